package unnamed

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.graphics.Bitmap
import java.util.TreeSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/** Takes a bitmap or the failure to make one. */
interface BitmapCallback {
  fun setResult(bitmap: Bitmap)

  fun setException(e: Exception)
}

/** A bitmap, or its failure, that a waiter gets once [latch] is open. */
class BitmapResult {
  @JvmField val latch = CountDownLatch(1)
  @JvmField var bitmap: Bitmap? = null
  @JvmField var error: Exception? = null
}

/** Maps a value to another. */
interface EntryMapper {
  fun apply(o: Any?): Any
}

/** The map an entry view belongs to. */
open class EntryOwner

/** A map entry seen through its owner. */
class EntryView(@JvmField val entry: Map.Entry<*, *>, @JvmField val owner: EntryOwner) : Map.Entry<Any?, Any?> {
  override val key: Any? get() = entry.key
  override val value: Any? get() = entry.value

  override fun toString() = "$key=$value"
}

/** A cell changed by compare-and-set. */
class StateCell(initial: Any?) {
  private val ref = AtomicReference(initial)

  var value: Any?
    get() = ref.get()
    set(v) = ref.set(v)

  fun compareAndSet(expected: Any?, next: Any?) = ref.compareAndSet(expected, next)
}

object StateCells {
  @JvmStatic fun create(initial: Any?) = StateCell(initial)
}

/** A phase of work; a later phase has a higher [order]. */
open class Phase(@JvmField val order: Int)

class IdlePhase : Phase(0)

class ActivePhase(order: Int) : Phase(order)

class FinishedPhase : Phase(Int.MAX_VALUE)

object PhaseDefaults {
  @JvmField val initial = Phase(-1)
}

/** A node of a tree, at its depth; attached while it is in the tree. */
interface TreeNode {
  fun isAttached(): Boolean

  fun depth(): Int
}

object NodeComparators {
  /** By depth, then by identity, so that two nodes are never equal unless they are the same. */
  @JvmField val DEPTH = Comparator<TreeNode> { a, b ->
    val byDepth = a.depth().compareTo(b.depth())
    if (byDepth != 0) byDepth else System.identityHashCode(a).compareTo(System.identityHashCode(b))
  }
}

/** The nodes, shallowest first. */
class NodeSet(comparator: Comparator<TreeNode>) : TreeSet<TreeNode>(comparator)

/** An entry over a span of text. */
class RangeEntry(@JvmField val span: IntRange, @JvmField val value: Any?) {
  override fun toString() = "RangeEntry(${span.first}..${span.last}, $value)"
}

/** What a task is made from. */
interface TaskSource

/** A multi-kind future callback; kind 14 reports a failed end-of-stream buffer to its encoder. */
class IndexedCallback(@JvmField val owner: Any?, @JvmField val kind: Int) : FutureCallback {
  override fun onSuccess(result: Any?) {}

  override fun onFailure(t: Throwable) {
    if (kind == 14) {
      val encoder = (owner as PooledHolder).value as CodecEncoder
      encoder.reportError(if (t is android.media.MediaCodec.CodecException) 1 else 0, t.message, t)
    }
  }
}

/** Why and when a process of the app ended. */
data class ExitRecord(val timestamp: Long, val reason: Int, val status: Int, val pid: Int, val description: String?)

object ExitReasons {
  @JvmStatic fun historical(activityManager: ActivityManager, packageName: String): List<ApplicationExitInfo> =
    activityManager.getHistoricalProcessExitReasons(packageName, 0, 0)
}

data class HolderSpec(val width: Int, val height: Int, val flags: Int, val wrapWidth: Boolean, val wrapHeight: Boolean)

object BoundsError {
  @JvmStatic fun raise(position: Int, limit: Int): Nothing = throw IndexOutOfBoundsException("position $position, limit $limit")
}
