/*
 * Stand-in for Play services Tasks (com.google.android.gms.tasks, not served here): a task that
 * completes once with a result, a failure or a cancellation, and hands its outcome to listeners,
 * each on its executor through an ExecutorDispatcher.
 */
package unnamed

import java.util.concurrent.Callable
import java.util.concurrent.Executor

interface TaskListener {
  fun onComplete(task: PendingTask)
}

interface CompleteListener {
  fun onComplete(task: PendingTask)
}

interface SuccessListener {
  fun onSuccess(result: Any?)
}

interface FailureListener {
  fun onFailure(error: Exception)
}

interface CancelListener {
  fun onCanceled()
}

interface ContinuationFn {
  fun then(task: PendingTask): PendingTask?
}

/** A task; the methods answer for a task that never completes unless an implementation says otherwise. */
interface PendingTask {
  fun isSuccessful(): Boolean = false

  fun getResult(): Any? = throw IllegalStateException("Task is not yet complete")

  fun getException(): Exception? = null

  fun addOnCompleteListener(executor: Executor, listener: CompleteListener): PendingTask = this

  fun addOnSuccessListener(executor: Executor, listener: SuccessListener): PendingTask = this

  fun addOnFailureListener(executor: Executor, listener: FailureListener): PendingTask = this

  fun addOnCanceledListener(executor: Executor, listener: CancelListener): PendingTask = this

  /** A failure listener run on the thread that completes the task. */
  fun onResult(listener: FailureListener): PendingTask = addOnFailureListener(TaskUtil.DIRECT, listener)
}

class PendingTaskImpl : PendingTask {
  private val lock = Any()
  private val listeners = ArrayList<TaskListener>()
  private var complete = false
  private var result: Any? = null
  private var exception: Exception? = null
  @JvmField @Volatile var canceled = false

  override fun isSuccessful() = synchronized(lock) { complete && !canceled && exception == null }

  override fun getResult(): Any? = synchronized(lock) {
    check(complete) { "Task is not yet complete" }
    if (canceled) throw IllegalStateException("Task is already canceled")
    exception?.let { throw RuntimeException(it) }
    result
  }

  override fun getException() = synchronized(lock) { exception }

  fun setResult(value: Any?) = finish { result = value }

  fun setException(error: Exception) = finish { exception = error }

  fun markCanceled() = finish { canceled = true }

  private fun finish(outcome: () -> Unit) {
    val waiting: List<TaskListener>
    synchronized(lock) {
      check(!complete) { "Task is already complete" }
      outcome()
      complete = true
      waiting = ArrayList(listeners)
      listeners.clear()
    }
    for (listener in waiting) listener.onComplete(this)
  }

  /** Calls the listener once the task completes, at once when it has. */
  fun addListener(listener: TaskListener): PendingTask {
    synchronized(lock) {
      if (!complete) {
        listeners.add(listener)
        return this
      }
    }
    listener.onComplete(this)
    return this
  }

  override fun addOnCompleteListener(executor: Executor, listener: CompleteListener) = addListener(ExecutorDispatcher(executor, listener))

  override fun addOnSuccessListener(executor: Executor, listener: SuccessListener) = addListener(ExecutorDispatcher(executor, listener))

  override fun addOnFailureListener(executor: Executor, listener: FailureListener) = addListener(ExecutorDispatcher(executor, listener))

  override fun addOnCanceledListener(executor: Executor, listener: CancelListener) = addListener(ExecutorDispatcher(executor, listener))

  /** A task completed like the one the continuation answers for this one. */
  fun continueWithTask(executor: Executor, continuation: ContinuationFn): PendingTask {
    val next = PendingTaskImpl()
    addListener(ExecutorDispatcher(executor, continuation, next))
    return next
  }
}

object TaskUtil {
  @JvmField val DIRECT = Executor { it.run() }

  @JvmStatic fun completed(result: Any?): PendingTask = PendingTaskImpl().also { it.setResult(result) }

  /** Runs the callable on the executor; the task completes with its result or its exception. */
  @JvmStatic fun callAsync(callable: Callable<*>, executor: Executor): PendingTask {
    val task = PendingTaskImpl()
    executor.execute {
      try {
        task.setResult(callable.call())
      } catch (e: Exception) {
        task.setException(e)
      }
    }
    return task
  }
}

/** Kind 17: tells a dispatcher's cancel listener. */
class IndexedRunnable(private val dispatcher: ExecutorDispatcher, private val kind: Int) : Runnable {
  override fun run() = (dispatcher.delegate as CancelListener).onCanceled()
}

/** Kinds 21, 22 and 23: tell a dispatcher's complete, failure or success listener. */
class TaskRunnable(
  private val dispatcher: ExecutorDispatcher,
  private val unused: Boolean,
  private val task: PendingTask,
  private val kind: Int,
) : Runnable {
  override fun run() = when (kind) {
    21 -> (dispatcher.delegate as CompleteListener).onComplete(task)
    22 -> (dispatcher.delegate as FailureListener).onFailure(task.getException()!!)
    else -> (dispatcher.delegate as SuccessListener).onSuccess(task.getResult())
  }
}

/** Kind 26: runs a dispatcher's continuation and completes its task like the task it answers. */
class ContinuationRunnable(
  private val dispatcher: ExecutorDispatcher,
  private val unused: Boolean,
  private val task: PendingTask,
  private val kind: Int,
) : Runnable {
  override fun run() {
    val next = try {
      (dispatcher.lock as ContinuationFn).then(task)
    } catch (e: Exception) {
      dispatcher.onFailure(e)
      return
    }
    if (next == null) {
      dispatcher.onFailure(NullPointerException("Continuation returned null"))
      return
    }
    next.addOnSuccessListener(TaskUtil.DIRECT, dispatcher as SuccessListener)
    next.addOnFailureListener(TaskUtil.DIRECT, dispatcher as FailureListener)
    next.addOnCanceledListener(TaskUtil.DIRECT, dispatcher as CancelListener)
  }
}
