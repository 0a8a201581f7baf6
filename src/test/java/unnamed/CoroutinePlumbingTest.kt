/*
 * Checks coroutine plumbing built on kotlinx.coroutines. It covers a lambda that runs its block in
 * a transaction context and clears a thread-local afterwards, and a mutex-guarded action taken in
 * turn. It also covers a select clause on a channel and cancellation exceptions that carry a job.
 * Tests run in runBlocking, so launched coroutines interleave on one thread at suspension points
 * such as yield and delay.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutinePlumbingTest {
  @Test fun contextSwitchRunsTheBlockInTheTransactionContextAndLeavesIt() = runBlocking {
    val threadLocal = ThreadLocal<CoroutineContext?>()
    var seen: Triple<Any?, Any?, Any?>? = null
    var resumed: Result<Any?>? = null
    // Records how the lambda finished, so the block's result can be read after the lambda returns.
    val continuation = PendingContinuation(kotlin.coroutines.Continuation(coroutineContext) { resumed = it })
    val lambda = ContextSwitchLambda(ContextOwner(threadLocal), continuation) {
      yield()
      seen = Triple(coroutineContext[ContinuationInterceptor], coroutineContext[InterceptorElement]?.interceptor, threadLocal.get())
      "done"
    }
    // Inside, the block sees the caller's interceptor both in the context and through
    // InterceptorElement, and the thread-local is set. After the call the thread-local is null
    // again.
    lambda(this)
    val interceptor = coroutineContext[ContinuationInterceptor]
    assertSame(interceptor, seen!!.first)
    assertSame(interceptor, seen!!.second)
    assertNotNull(seen!!.third)
    assertNull(threadLocal.get())
    assertEquals("done", resumed!!.getOrThrow())
  }

  @Test fun twoCoroutinesTakeTheLockInTurn() = runBlocking {
    val mutex: Mutex = Mutex()
    val order = ArrayList<String>()
    // Each holder logs entry and exit around a delay, so holders that overlapped would interleave
    // their lines.
    fun holder(name: String) = LockedAction(mutex) { order += "$name in"; delay(5); order += "$name out"; name }
    suspend fun withLock(owner: LockedAction) = suspendCoroutineUninterceptedOrReturn<Any?> { LockedAction.runLocked(owner, it) }
    val first = launch { withLock(holder("a")) }
    val second = launch { withLock(holder("b")) }
    first.join(); second.join()
    assertEquals(listOf("a in", "a out", "b in", "b out"), order)
    assertTrue(!mutex.isLocked)

    // With the mutex taken from outside, c cannot enter until unlock, so the log stays at four
    // lines.
    LockWithoutOwnerReference.lockWithoutOwner(mutex)
    val waiting = launch { withLock(holder("c")) }
    yield()
    assertEquals(4, order.size)
    mutex.unlock()
    waiting.join()
    assertEquals("c out", order.last())
  }

  @Test fun selectReceivesFromTheChannelRegisteredThroughTheReference() = runBlocking {
    val channel = SelectImpl<String>(1)
    // The send comes later, so select waits on the onReceive clause and maps the value it
    // receives.
    launch { delay(5); channel.send("hello") }
    assertEquals("HELLO", select { channel.onReceive { it.uppercase() } })
  }

  @Test fun cancellationExceptionsCarryTheirJob() {
    val job = Job()
    val cancelled = JobCancelledException("stopped", null, job)
    assertSame(job, cancelled.job)
    assertEquals(JobCancelledException("stopped", null, job), cancelled)
    // A null job compares equal to NonCancellable. Equal messages and jobs give equal hashes, so
    // the exceptions work as set keys, and no stack trace is filled in.
    assertEquals(JobCancelledException("stopped", null, NonCancellable), JobCancelledException("stopped", null, null))
    assertTrue(hashSetOf(JobCancelledException(null, null, job)).contains(JobCancelledException(null, null, job)))
    assertTrue(cancelled.toString().endsWith("; job=$job"))
    assertEquals(0, cancelled.stackTrace.size)

    val work = WorkJob(job)
    assertSame(job, WorkCancellationException("timed out", work).failure.job)
  }
}
