/*
 * Stand-in for the parts of the Compose runtime (androidx.compose.runtime, not served here) that
 * FileTransferCoroutine's frame loop works on, under the short names the app's code gives them:
 * TransferManager is the recomposer, TransferTask a composition, FrameClock the frame clock and
 * FrameWork the recomposer's per-frame body; ObjectSet, PairList and the rest are its collections.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/** A MutableState: a value that composables read and write. */
class StateHolder2<T>(var value: T)

/** A composition: recompose runs its work; stop and pause end or hold it. */
open class TransferTask(private val work: () -> Unit) {
  var stopped = false
  var paused = false

  fun recompose() = work()

  fun stop() {
    stopped = true
  }

  fun pause() {
    paused = true
  }
}

class EntryReference

class PendingAction(val kind: Int) : Runnable {
  override fun run() {}
}

/** Actions posted to run after a frame, kept in order. */
class ActionQueue {
  val posted = ArrayList<Runnable>()

  fun post(action: Runnable) {
    posted += action
  }
}

class TransferStatus {
  /** Invalidations since the last frame. */
  val count = AtomicInteger()
  val actions = ActionQueue()
}

class TransferManager {
  val lock = Any()
  var workContinuation: CancellableContinuation<Unit>? = null
  val pendingTasks = ArrayList<Any?>()
  val removedReferences = ArrayList<Any?>()
  val stateMaps = Pair(HashMap<Any?, Any?>(), HashMap<Any?, Any?>())
  val pendingStates = HashMap<Any?, Any?>()
  val referenceStates = HashMap<EntryReference, Any?>()
  val status = TransferStatus()
  val released = ArrayList<TransferTask>()

  fun hasPendingWork() = synchronized(lock) { pendingTasks.isNotEmpty() }

  fun hasFrameWork() = hasPendingWork()

  fun release(task: TransferTask) {
    released += task
  }

  /** Queues task for the next frame and wakes the frame loop if it waits. */
  fun invalidate(task: TransferTask) {
    val waiting = synchronized(lock) {
      pendingTasks += task
      status.count.incrementAndGet()
      workContinuation.also { workContinuation = null }
    }
    waiting?.resume(Unit)
  }
}

/** One frame's work: recomposes every task that was pending when the frame came. */
class FrameWork(
  private val owner: TransferManager,
  sharedSet: ObjectSet,
  appliedSet: ObjectSet,
  private val pendingList: MutableList<Any?>,
  queuedList: MutableList<Any?>,
  pendingSet: ObjectSet,
  activeList: MutableList<Any?>,
  activeSet: ObjectSet,
  sharedView: ObjectSetView,
) : (Long) -> Unit {
  override fun invoke(frameTimeNanos: Long) {
    FileTransferCoroutine.drainPendingTasks(pendingList, owner)
    pendingList.forEach { (it as TransferTask).recompose() }
    pendingList.clear()
  }
}

/** A frame clock driven by hand: each sendFrame runs the frame work waiting for it. */
class FrameClock {
  private val waiting = ArrayList<Pair<FrameWork, CancellableContinuation<Unit>>>()

  suspend fun withFrame(onFrame: FrameWork) = suspendCancellableCoroutine { continuation ->
    synchronized(waiting) { waiting += onFrame to continuation }
  }

  fun sendFrame(frameTimeNanos: Long) {
    val due = synchronized(waiting) { waiting.toList().also { waiting.clear() } }
    due.forEach { (work, continuation) ->
      work(frameTimeNanos)
      continuation.resume(Unit)
    }
  }
}

/**
 * A set in slots of eight: each byte of metadata tells its slot's state (0x80 empty, below 0x80
 * taken), and the byte after the last slot is the end marker 0xFF.
 */
class ObjectSet {
  val elements = arrayOfNulls<Any?>(7)
  val metadata = longArrayOf(LAST_GROUP, EMPTY_GROUP)

  fun clear() {
    elements.fill(null)
    metadata[0] = LAST_GROUP
  }

  private companion object {
    // 0x80 in every byte, and 0x80 in bytes 0-6 with 0xFF in byte 7.
    const val EMPTY_GROUP = -0x7f7f7f7f7f7f7f80L
    const val LAST_GROUP = -0x7f7f7f7f7f7f80L
  }
}

class ObjectSetView(val set: ObjectSet)

/** A growable array: size items at the front of content. */
class PairList(capacity: Int) {
  var content = arrayOfNulls<Any?>(capacity)
  var size = 0

  fun add(item: Any?) {
    if (size == content.size) content = content.copyOf(maxOf(4, size * 2))
    content[size++] = item
  }
}

object ListCopies {
  @JvmStatic fun copyOf(items: List<Any?>) = PairList(items.size).apply { items.forEach { add(it) } }
}

object EmptyLists {
  @JvmField val pairs = PairList(0)
}
