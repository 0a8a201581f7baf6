package unnamed

/** Runs the tasks submitted to it. */
fun interface Executor {
  fun submit(task: Runnable)
}

/** Kind 2, the task DispatchHolder.refresh submits (its body is not in the tree: it does nothing). */
class KeychainTask(private val kind: Int) : Runnable {
  override fun run() {}
}

interface Caller

/** Values bound per caller. */
open class Binder {
  @JvmField val bound = HashMap<Caller, Any?>()

  companion object {
    @JvmStatic fun bind(binder: Binder, caller: Caller, value: Any?) {
      binder.bound[caller] = value
    }
  }
}

fun interface Scaler {
  fun scale(value: Float): Float
}

fun interface Combiner {
  fun combine(value: Any?): Any?
}

/** The state of a continuation that has not resumed yet. */
class SafeContinuation
