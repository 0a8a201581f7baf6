/*
 * Stand-in for emoji2's EmojiCompat (not served here) as Compose text reaches it: its load state,
 * the callbacks told when loading ends, and the states Compose reads. No emoji font is loaded here:
 * loading ends when finishLoading says so.
 */
package unnamed

/** A state holding a value (Compose's State). */
interface Task {
  fun getValue(): Any?
}

class CompletedFuture(private val value: Boolean) : Task {
  override fun getValue() = value
}

class SettableResult(@Volatile private var value: Any?) : Task {
  override fun getValue() = value

  fun set(value: Any?) {
    this.value = value
  }
}

object Futures {
  @JvmStatic fun settable(initial: Boolean?) = SettableResult(initial)
}

/** Sets the font-load state to true once the fonts load; a failed load leaves it. */
open class InitCallback(private val result: SettableResult, private val owner: Any?) {
  open fun onInitialized() = result.set(true)

  open fun onFailed(error: Throwable?) {}
}

/** Load state: 0 loading, 1 loaded, 2 failed. */
class Dispatcher private constructor() {
  private var loadState = 0
  private val callbacks = ArrayList<InitCallback>()

  fun getLoadState() = synchronized(this) { loadState }

  fun registerInitCallback(callback: InitCallback) {
    val state = synchronized(this) { loadState.also { if (it == 0) callbacks.add(callback) } }
    if (state == 1) callback.onInitialized() else if (state == 2) callback.onFailed(null)
  }

  fun finishLoading(loaded: Boolean) {
    val waiting = synchronized(this) {
      loadState = if (loaded) 1 else 2
      ArrayList(callbacks).also { callbacks.clear() }
    }
    for (callback in waiting) if (loaded) callback.onInitialized() else callback.onFailed(null)
  }

  companion object {
    @Volatile private var instance: Dispatcher? = null

    /** Starts loading; a new instance replaces the last. */
    @JvmStatic fun init(): Dispatcher = Dispatcher().also { instance = it }

    @JvmStatic fun get(): Dispatcher = instance ?: throw IllegalStateException("EmojiCompat is not initialized.")
  }
}
