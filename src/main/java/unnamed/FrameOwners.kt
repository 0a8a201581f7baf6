/*
 * Hand-writes the state machines of several suspend functions in their compiled calling form. Each
 * entry method takes the caller's continuation last. It reuses that continuation as its frame when
 * it has the owner's frame type and a negative label; otherwise it wraps the continuation in a new
 * frame. Label 0 stores label 1 and then starts the work through callSuspending. So
 * COROUTINE_SUSPENDED goes back to the caller, and a later re-entry at label 1 reads the result
 * the frame kept. LockedAction, ListSource and RetryingStep run a lock phase or a loop on top of
 * this, and SuspendOperations parks the call in a queue the caller gives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

// The owners whose suspend functions the continuation frames re-enter, in the compiled form the
// frames call: the caller's continuation comes last, a frame whose label has the sign bit set is a
// resume, and the answer is COROUTINE_SUSPENDED or the function's value.

private const val RESUMED = Int.MIN_VALUE
/**
 * Thrown through Errors.illegalState for any label other than the ones an owner sets.
 */
private const val NOT_STARTED = "call to 'resume' before 'invoke' with coroutine"

/** Runs a suspend [block] for a caller that hands its continuation in itself. */
internal fun callSuspending(continuation: Continuation<*>, block: suspend () -> Any?): Any? =
  block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)

/** A resumed value as the frames that keep it raw hold it: the value, or a failure to rethrow. */
private fun unbox(value: Any?): Any? = Result<Any?>(value).getOrThrow()

/** Runs its task for a timestamp. */
class Worker(private val task: suspend (Long, Any?) -> Any?) {
  fun execute(timestamp: Long, argument: Any?, continuation: Continuation<*>): Any? {
    // Subtracting Int.MIN_VALUE clears the sign bit: a stored 1 or Int.MIN_VALUE reads as 1 again.
    // A non-negative label means the continuation is some other call's, so it gets wrapped
    // instead.
    val frame = (continuation as? DelayedContinuation)?.takeIf { it.label < 0 }?.apply { label -= RESUMED }
      ?: DelayedContinuation(this, continuation as ContinuationImpl)
    return when (frame.label) {
      // Label 1 is stored before the call, so a suspension leaves the frame ready to read its
      // result. A task that returns at once has its value returned directly.
      0 -> { frame.timestamp = timestamp; frame.label = 1; callSuspending(frame) { task(timestamp, argument) } }
      // getOrThrow rethrows a task that failed after suspending.
      1 -> frame.result.getOrThrow()
      else -> Errors.illegalState(NOT_STARTED)
    }
  }
}

/** Runs its step: [execute] with an argument, [resume] with none. */
class ResumableOwner(private val step: suspend (Any?) -> Any?) {
  fun resume(continuation: Continuation<*>): Any? {
    val frame = (continuation as? InvokeSuspendContinuation)?.takeIf { it.label < 0 }?.apply { label -= RESUMED }
      ?: InvokeSuspendContinuation(this, continuation as ContinuationImpl)
    return when (frame.label) {
      0 -> { frame.label = 1; callSuspending(frame) { step(null) } }
      // This frame keeps its result raw, so unbox turns a failure into a throw. The execute path's
      // frame holds a Result in outcome instead.
      1 -> unbox(frame.result)
      else -> Errors.illegalState(NOT_STARTED)
    }
  }

  fun execute(argument: Any?, continuation: Continuation<*>): Any? {
    val frame = (continuation as? StateContinuation)?.takeIf { it.label < 0 }?.apply { label -= RESUMED }
      ?: StateContinuation(this, continuation as ContinuationImpl)
    return when (frame.label) {
      // Unlike resume, the step gets the caller's argument rather than null.
      0 -> { frame.label = 1; callSuspending(frame) { step(argument) } }
      1 -> frame.outcome.getOrThrow()
      else -> Errors.illegalState(NOT_STARTED)
    }
  }
}

/** Loads its items one by one; the answer is how many of them loaded. */
class ListSource(private val items: List<*>, private val loadItem: suspend (Any?) -> Boolean) {
  fun load(argument: Any?, continuation: Continuation<*>): Any? {
    val frame = (continuation as? ListContinuation)?.takeIf { it.label < 0 }?.apply { label -= RESUMED }
      ?: ListContinuation(this, continuation as Continuation<Any?>)
    when (frame.label) {
      // The list is set only at label 0, so a resumed frame keeps iterating the list it started
      // with.
      0 -> frame.items = items
      // Label 1 means loadItem for the item at index suspended and has now resumed: it is counted
      // if true, and index moves past it. For items a true, b suspending then false, and c true,
      // the count is 2.
      1 -> { if (frame.result.getOrThrow() == true) frame.count++; frame.index++ }
      else -> Errors.illegalState(NOT_STARTED)
    }
    val pending = frame.items!!
    while (frame.index < pending.size) {
      val item = pending[frame.index]
      frame.label = 1
      val loaded = callSuspending(frame) { loadItem(item) }
      // Returns without moving index; the resume at label 1 does that.
      if (loaded === COROUTINE_SUSPENDED) return loaded
      if (loaded == true) frame.count++
      frame.index++
    }
    // An empty list returns 0 at once.
    return frame.count
  }
}

class SessionInfo

/** Runs its action holding its mutex, as withLock does. */
class LockedAction(@JvmField val mutex: Mutex, private val action: suspend () -> Any?) {
  companion object {
    /**
     * Label 1 waits for the lock and label 2 runs the action while holding it. The mutex is kept
     * in the frame, so every unlock goes to the instance that was locked.
     */
    @JvmStatic fun runLocked(owner: LockedAction, continuation: Continuation<*>): Any? {
      val frame = (continuation as? LockContinuation)?.takeIf { it.labelBits < 0 }?.apply { labelBits -= RESUMED }
        ?: LockContinuation(owner, continuation as ContinuationImpl)
      when (frame.labelBits) {
        0 -> {
          val mutex = owner.mutex
          frame.mutex = mutex
          frame.labelBits = 1
          // A lock taken at once falls through to the action. A suspended lock resumes at label 1,
          // where getOrThrow rethrows a failed lock before falling through.
          if (callSuspending(frame) { mutex.lock(null) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        1 -> frame.result.getOrThrow()
        // Resuming after the action suspended: finally unlocks whether the result is a value or a
        // failure.
        2 -> try { return frame.result.getOrThrow() } finally { frame.mutex!!.unlock(frame.owner) }
        else -> Errors.illegalState(NOT_STARTED)
      }
      frame.labelBits = 2
      val value = try {
        callSuspending(frame) { owner.action() }
      } catch (e: Throwable) {
        // The action threw without suspending, so the lock is released before the rethrow.
        frame.mutex!!.unlock(frame.owner)
        throw e
      }
      // A suspended action keeps the lock held until the label 2 resume releases it.
      if (value !== COROUTINE_SUSPENDED) frame.mutex!!.unlock(frame.owner)
      return value
    }
  }
}

/** Processes its task. */
class TaskOwner(private val task: suspend () -> Any?) {
  companion object {
    @JvmStatic fun process(owner: TaskOwner, continuation: Continuation<*>): Any? {
      val frame = (continuation as? OwnerContinuation)?.takeIf { it.label < 0 }?.apply { label -= RESUMED }
        ?: OwnerContinuation(owner, continuation as ContinuationImpl)
      return when (frame.label) {
        // One suspension point; label 1 unboxes the raw result the frame kept.
        0 -> { frame.label = 1; callSuspending(frame) { owner.task() } }
        1 -> unbox(frame.result)
        else -> Errors.illegalState(NOT_STARTED)
      }
    }
  }
}

/** Processes a text. */
class ResumableWorker(private val work: suspend (String?) -> Any?) {
  fun process(text: Any?, continuation: Continuation<*>): Any? {
    val frame = (continuation as? ResumableContinuation)?.takeIf { it.resumeState < 0 }?.apply { resumeState -= RESUMED }
      ?: ResumableContinuation(this, continuation as ContinuationImpl)
    return when (frame.resumeState) {
      // The argument is cast to String? and kept in the frame before work runs, so a non-String
      // argument throws ClassCastException first.
      0 -> { frame.text = text as String?; frame.resumeState = 1; callSuspending(frame) { work(frame.text) } }
      1 -> frame.result.getOrThrow()
      else -> Errors.illegalState(NOT_STARTED)
    }
  }
}

/** Resumes its step. */
class SuspendOwner(private val step: suspend () -> Any?) {
  fun resume(continuation: Continuation<*>): Any? {
    val frame = (continuation as? SuspendOwnerContinuation)?.takeIf { it.label < 0 }?.apply { label -= RESUMED }
      ?: SuspendOwnerContinuation(this, continuation as ContinuationImpl)
    return when (frame.label) {
      // Same two-label shape as TaskOwner.process, but called on the instance.
      0 -> { frame.label = 1; callSuspending(frame) { step() } }
      1 -> unbox(frame.result)
      else -> Errors.illegalState(NOT_STARTED)
    }
  }
}

/** Runs its step with the attempt number, again after a failed attempt, until [attempts] failed. */
class RetryingStep(private val attempts: Int, private val step: suspend (Int) -> Any?) {
  /**
   * Attempts count from 0. The frame keeps attempt and the last error, so a resumed attempt
   * continues the same count.
   */
  fun run(continuation: Continuation<*>): Any? {
    val frame = (continuation as? RetryContinuation)?.takeIf { it.labelBits < 0 }?.apply { labelBits -= RESUMED }
      ?: RetryContinuation(this, continuation as ContinuationImpl)
    when (frame.labelBits) {
      0 -> frame.started = true
      1 -> {
        // A resumed attempt that succeeded answers its value. A failure that is not an Exception,
        // such as an Error, is rethrown instead of retried.
        val failure = frame.result.exceptionOrNull() ?: return frame.result.getOrNull()
        frame.error = failure as? Exception ?: throw failure
      }
      else -> Errors.illegalState(NOT_STARTED)
    }
    while (true) {
      frame.error?.let {
        // Cancellation is never retried. With attempts = 3, failures at attempts 0 and 1 lead to
        // attempts 1 and 2; a failure at attempt 2 gives 2 + 1 >= 3 and is thrown. With attempts
        // of 1 or less, the first failure is thrown.
        if (it is CancellationException || frame.attempt + 1 >= attempts) throw it
        frame.attempt++
        frame.error = null
      }
      // Set before each attempt, so a suspending attempt re-enters at the result check above.
      frame.labelBits = 1
      try {
        val attempt = frame.attempt
        // A suspending attempt returns COROUTINE_SUSPENDED here; one that finishes returns its
        // value.
        return callSuspending(frame) { step(attempt) }
      } catch (e: Exception) {
        // Only Exceptions are caught and retried; any other Throwable leaves at once.
        frame.error = e
      }
    }
  }
}

class Segment

class LoadConfig

class SegmentSlice

/** Loads segments through its loader. */
internal class SegmentRepository(private val loader: SegmentLoader) {
  fun loadSegments(items: Any?, start: Int, count: Int, config: Any?, continuation: Continuation<*>): Any? {
    val frame = (continuation as? SegmentContinuation)?.takeIf { it.label < 0 }?.apply { label -= RESUMED }
      ?: SegmentContinuation(this, continuation as ContinuationImpl)
    return when (frame.label) {
      0 -> {
        // A non-List items throws ClassCastException before the loader runs.
        frame.items = items as List<*>
        frame.index = start
        frame.label = 1
        // The frame itself goes to the loader as its continuation. The loader's answer,
        // COROUTINE_SUSPENDED included, returns unchanged, and the resume reads it at label 1.
        loader.load(items, 0, config as LoadConfig, start, count, 0, frame)
      }
      1 -> frame.result.getOrThrow()
      else -> Errors.illegalState(NOT_STARTED)
    }
  }
}

/** Runs its shape step. */
class ShapeSuspendOwner(private val step: suspend () -> Any?) {
  fun execute(continuation: Continuation<*>): Any? {
    val frame = (continuation as? ShapeSuspendState)?.takeIf { it.label < 0 }?.apply { label -= RESUMED }
      ?: ShapeSuspendState(this, continuation as ContinuationImpl)
    return when (frame.label) {
      0 -> { frame.label = 1; callSuspending(frame) { step() } }
      // This frame keeps its result in value, which is cast to Result before unwrapping.
      1 -> (frame.value as Result<Any?>).getOrThrow()
      else -> Errors.illegalState(NOT_STARTED)
    }
  }
}

class LoopContext

class LoopStep

/** Dispatches one step of a loop. */
class DispatcherRef(private val step: suspend (Any?) -> Any?) {
  fun execute(argument: Any?, continuation: Continuation<*>): Any? {
    val frame = (continuation as? StepContinuation)?.takeIf { it.state < 0 }?.apply { state -= RESUMED }
      ?: StepContinuation(this, continuation as ContinuationImpl)
    return when (frame.state) {
      // One suspension point; the resume rethrows the step's failure or answers its value.
      0 -> { frame.state = 1; callSuspending(frame) { step(argument) } }
      1 -> frame.result.getOrThrow()
      else -> Errors.illegalState(NOT_STARTED)
    }
  }
}

/** A value a combined call works on. */
class CallState(@JvmField var value: Any?)

class StepResult

/** A call parked until someone resumes (or cancels) its continuation. */
class PendingRequest(@JvmField val continuation: CancellableContinuation<Unit>)

/** Parks calls as pending requests. */
object SuspendOperations {
  /** Parks the call in [queue] until its request is resumed, then answers [step]. */
  @JvmStatic fun execute(queue: Any?, step: Any?, continuation: Continuation<*>): Any? {
    val frame = (continuation as? SuspendContinuation)?.takeIf { it.state < 0 }?.apply { state -= RESUMED }
      ?: SuspendContinuation(continuation as Continuation<Any?>)
    when (frame.state) {
      0 -> {
        // The step is kept in the frame before parking, because it is what the call answers once
        // resumed. A non-StepResult step throws ClassCastException.
        frame.result = step as StepResult?
        frame.state = 1
        val parked = callSuspending(frame) {
          // The request joins queue inside the suspension block, so whoever holds queue can resume
          // or cancel it. queue must be a MutableCollection of PendingRequest.
          suspendCancellableCoroutine<Unit> {
            val request = PendingRequest(it)
            frame.request = request
            (queue as MutableCollection<PendingRequest>).add(request)
          }
        }
        // Parked: the answer comes when the frame re-enters at label 1.
        if (parked === COROUTINE_SUSPENDED) return parked
      }
      // A failure kept in session is rethrown; otherwise the stored step is answered.
      1 -> frame.session.getOrThrow()
      else -> Errors.illegalState(NOT_STARTED)
    }
    // Reached both when the request was resumed before suspending and after the label 1 re-entry.
    return frame.result
  }
}

class ContinuationHandle

/** A spring: damping ratio, stiffness, and the distance under which it has settled. */
class SpringSpec(@JvmField val dampingRatio: Float, @JvmField val stiffness: Float, @JvmField val visibilityThreshold: Float)
