package unnamed

/*
 * The interfaces that the merged multi-kind classes (DispatchHolder, IntSetter, ValueHolder)
 * implement. A class serves only some of each interface's methods, so every method has a default
 * that throws UnsupportedOperationException.
 */

/** A listener, as a key of listener maps. */
interface Listener

interface Receiver {
  fun invokeCallback(value: Any?): Unit = throw UnsupportedOperationException()

  fun setCount(count: Int): Unit = throw UnsupportedOperationException()

  fun setIndex(index: Int): Unit = throw UnsupportedOperationException()

  fun setFlag(flag: Int): Unit = throw UnsupportedOperationException()

  fun setDirty(dirty: Int): Unit = throw UnsupportedOperationException()
}

interface Setter {
  fun accept(target: Any?): Unit = throw UnsupportedOperationException()
}

interface Mapper {
  fun apply(value: Any?): Any? = throw UnsupportedOperationException()

  fun map(value: Any?): Any? = throw UnsupportedOperationException()
}

interface Action {
  fun invoke(target: Any?): Unit = throw UnsupportedOperationException()
}

interface UpdateListener {
  fun onUpdate(target: UpdateTarget): Unit = throw UnsupportedOperationException()
}
