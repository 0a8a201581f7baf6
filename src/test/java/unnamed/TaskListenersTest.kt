/*
 * Tests PendingTaskImpl's listeners and continuations with an executor that only queues runnables.
 * Listeners therefore run when runQueued drains the queue, not at completion. listenTo registers
 * one listener of each kind, and each appends a line to heard. runQueued runs everything queued,
 * including runnables added while it drains, then returns and clears what was heard.
 */
package unnamed

import java.util.ArrayDeque
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TaskListenersTest {
  private val queued = ArrayDeque<Runnable>()
  private val executor = Executor { queued.add(it) }
  private val heard = ArrayList<String>()

  private fun listenTo(task: PendingTaskImpl) {
    task.addOnCompleteListener(executor, object : CompleteListener {
      override fun onComplete(task: PendingTask) { heard.add("complete ${task.isSuccessful()}") }
    })
    task.addOnSuccessListener(executor, object : SuccessListener {
      override fun onSuccess(result: Any?) { heard.add("success $result") }
    })
    task.addOnFailureListener(executor, object : FailureListener {
      override fun onFailure(error: Exception) { heard.add("failure ${error.message}") }
    })
    task.addOnCanceledListener(executor, object : CancelListener {
      override fun onCanceled() { heard.add("canceled") }
    })
  }

  private fun runQueued(): List<String> {
    while (queued.isNotEmpty()) queued.poll()!!.run()
    return heard.toList().also { heard.clear() }
  }

  @Test fun listenersRunOnTheirExecutorForTheTasksOutcome() {
    val succeeds = PendingTaskImpl()
    listenTo(succeeds)
    succeeds.setResult("ok")
    // Completing only queues the listener runs; nothing is heard until the queue drains.
    assertTrue(heard.isEmpty())
    // Only the complete listener and the one matching the outcome run, in the order they were
    // added.
    assertEquals(listOf("complete true", "success ok"), runQueued())

    val fails = PendingTaskImpl()
    listenTo(fails)
    fails.setException(IllegalStateException("boom"))
    assertEquals(listOf("complete false", "failure boom"), runQueued())

    val cancelled = PendingTaskImpl()
    listenTo(cancelled)
    cancelled.markCanceled()
    assertEquals(listOf("complete false", "canceled"), runQueued())

    // A listener added after completion still runs.
    listenTo(succeeds)
    assertEquals(listOf("complete true", "success ok"), runQueued())
  }

  @Test fun continuationCompletesItsTaskLikeTheTaskItAnswers() {
    val source = PendingTaskImpl()
    val next = source.continueWithTask(executor, object : ContinuationFn {
      // The continuation's task takes on the result of the task this function returns.
      override fun then(task: PendingTask) = TaskUtil.completed("${task.getResult()}!")
    })
    val empty = source.continueWithTask(executor, object : ContinuationFn {
      override fun then(task: PendingTask): PendingTask? = null
    })
    source.setResult("done")
    runQueued()
    assertEquals("done!", next.getResult())
    // A continuation that returns null leaves its task failed with NullPointerException.
    assertTrue(empty.getException() is NullPointerException)
  }

  @Test fun executorKeyMatchesOnItsListenerOnly() {
    val listener = object : Listener {}
    val keys = hashMapOf(ExecutorKey(listener, executor) to 1)
    // Keys compare by listener alone: a different executor still finds the entry, and a different
    // listener does not.
    assertEquals(1, keys[ExecutorKey(listener, TaskUtil.DIRECT)])
    assertEquals(null, keys[ExecutorKey(object : Listener {}, executor)])
  }
}
