/*
 * Runs each continuation owner through a real suspension to check that it hands the step's result
 * back to the caller, or passes its failure on. The call helper gives the owner the current
 * continuation, so the owner either returns a value at once or suspends and later resumes that
 * continuation. failure turns a thrown error into a return value. Every step delays first so each
 * owner is tested across a suspension. The file-level suppression lets the file refer to
 * declarations that would otherwise not be visible to it, such as ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ContinuationFramesTest {
  /**
   * The owner returns either the result itself or the suspension marker. In the second case the
   * caller waits until the owner resumes it.
   */
  private suspend fun call(owner: (Continuation<Any?>) -> Any?): Any? = suspendCoroutineUninterceptedOrReturn { owner(it) }

  private suspend fun failure(owner: (Continuation<Any?>) -> Any?): Throwable? =
    try { call(owner); null } catch (e: Throwable) { e }

  /**
   * Suspends once, then returns count items from start or throws for a negative start. The
   * repository's success and failure paths both therefore cross a suspension.
   */
  private val segmentLoader = object : SegmentLoader {
    override fun load(items: List<*>, index: Int, config: LoadConfig, start: Int, count: Int, flags: Int, continuation: ContinuationImpl) =
      callSuspending(continuation) { delay(1); if (start < 0) throw IllegalStateException("bad start"); items.subList(start, start + count) }

    override fun segmentAt(index: Int, offset: Int): SegmentSlice? = null

    override fun release(index: Int) {}
  }

  /** Each owner, given the step it runs, as a call that hands in its continuation. */
  private val owners: Map<String, (suspend () -> Any?) -> (Continuation<Any?>) -> Any?> = mapOf(
    "Worker" to { step -> { c -> Worker { _, _ -> step() }.execute(7L, null, c) } },
    "ResumableOwner.resume" to { step -> { c -> ResumableOwner { step() }.resume(c) } },
    "ResumableOwner.execute" to { step -> { c -> ResumableOwner { step() }.execute("arg", c) } },
    "TaskOwner" to { step -> { c -> TaskOwner.process(TaskOwner(step), c) } },
    "ResumableWorker" to { step -> { c -> ResumableWorker { step() }.process("text", c) } },
    "SuspendOwner" to { step -> { c -> SuspendOwner(step).resume(c) } },
    "ShapeSuspendOwner" to { step -> { c -> ShapeSuspendOwner(step).execute(c) } },
    "DispatcherRef" to { step -> { c -> DispatcherRef { step() }.execute(null, c) } },
    "RetryingStep" to { step -> { c -> RetryingStep(1) { step() }.run(c) } },
    "LockedAction" to { step -> { c -> LockedAction(Mutex(), step).let { LockedAction.runLocked(it, c) } } },
  )

  /**
   * Each owner must give back 42 and rethrow the step's own exception, which is recognised by a
   * message equal to the owner's name.
   */
  @Test fun eachFrameResumesItsOwnerWithTheResultAndPassesAFailureOn() = runBlocking {
    for ((name, owner) in owners) {
      assertEquals(name, 42, call(owner { delay(1); 42 }))
      val error = failure(owner { delay(1); throw IllegalStateException(name) })
      assertTrue(name, error is IllegalStateException && error.message == name)
    }
  }

  @Test fun listAndSegmentOwnersCarryTheirPlaceAcrossSuspensions() = runBlocking {
    assertEquals(2, call { ListSource(listOf(1, 2, 3)) { delay(1); it != 2 }.load(null, it) })
    assertTrue(failure { ListSource(listOf(1)) { delay(1); error("no load") }.load(null, it) } is IllegalStateException)

    val repository = SegmentRepository(segmentLoader)
    // Offset 1 with count 2 yields b and c. A start of -1 makes the loader throw after it has
    // suspended.
    assertEquals(listOf("b", "c"), call { repository.loadSegments(listOf("a", "b", "c"), 1, 2, LoadConfig(), it) })
    assertTrue(failure { repository.loadSegments(listOf("a"), -1, 1, LoadConfig(), it) } is IllegalStateException)
  }

  @Test fun retryingOwnerTriesAgainUntilItsAttemptsRunOut() = runBlocking {
    val attempts = ArrayList<Int>()
    // Attempts are numbered from 0, and a failure is retried while attempts remain. With 3
    // attempts the third succeeds; with 2 both fail and the error from attempt 1 is the one
    // thrown.
    val retried = RetryingStep(3) { attempt -> attempts += attempt; delay(1); if (attempt < 2) throw IllegalStateException("try $attempt"); "done" }
    assertEquals("done", call { retried.run(it) })
    assertEquals(listOf(0, 1, 2), attempts)
    val error = failure { RetryingStep(2) { attempt -> delay(1); throw IllegalStateException("try $attempt") }.run(it) }
    assertEquals("try 1", error?.message)
  }

  @Test fun combinatorAppliesItsBlockAfterTheWait() = runBlocking {
    // The block runs on the state's value after the wait, so 5 doubled gives 10.
    assertEquals(10, call { Combinator.execute(CallState(5), 5L, { v: Any? -> (v as Int) * 2 }, it) })
    assertTrue(failure { Combinator.execute(CallState(null), 1L, { _: Any? -> throw IllegalStateException() }, it) } is IllegalStateException)
  }

  @Test fun suspendOperationsParkACallUntilItsRequestResumes() = runBlocking {
    val queue = ArrayList<PendingRequest>()
    val step = StepResult()
    // The call parks itself as a PendingRequest in the queue. Resuming that request completes the
    // call with the step object, and cancelling it ends the call with the cancellation's own
    // exception.
    val parked = async { call { SuspendOperations.execute(queue, step, it) } }
    yield()
    assertEquals(1, queue.size)
    queue[0].continuation.resumeWith(Result.success(Unit))
    assertSame(step, parked.await())

    val cancelled = async { failure { SuspendOperations.execute(queue, step, it) } }
    yield()
    queue[1].continuation.cancel(CancellationException("gone"))
    assertEquals("gone", cancelled.await()?.message)
  }

  @Test fun aResumeBeforeInvokeIsRefused() {
    // The frame's label is preset to 5 with the sign bit set, and the frame is handed back to its
    // own worker. The worker refuses it with the resume-before-invoke message.
    val frame = DelayedContinuation(Worker { _, _ -> 1 }, null).apply { label = 5 or Int.MIN_VALUE }
    try {
      frame.worker.execute(0L, null, frame)
      fail()
    } catch (e: IllegalStateException) {
      assertEquals("call to 'resume' before 'invoke' with coroutine", e.message)
    }
  }
}
