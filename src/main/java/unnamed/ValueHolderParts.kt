package unnamed

import java.io.Serializable

/*
 * The small types ValueHolder's kinds work on: ranges, listener registrations, result writers,
 * state updates, block copies, the time computation MemoizingTimeProvider caches, and pools.
 */

/** A text range from [start] to [end]. */
class TextRange(val start: Int, val end: Int)

class RangeOwner(@JvmField val range: TextRange)

class Registration(@JvmField val persistent: Boolean)

/** Where a stream's values go: each value, or the failure that ends it. */
interface ResultWriter {
  fun write(value: Any?)

  fun fail(t: Throwable)
}

class StateUpdate(@JvmField val state: Int)

interface StateUpdater {
  fun update(update: StateUpdate)
}

class SerializedKey(@JvmField val id: Int) : Serializable

/** Blocks by id. */
class ValueHolderB {
  @JvmField val blocks = HashMap<Int, Any?>()
}

class BlockFactory(@JvmField val blocks: Map<Int, Any?>) {
  companion object {
    /** Copies block [id] of [factory] into [holder]. */
    @JvmStatic fun copy(factory: BlockFactory, holder: ValueHolderB, id: Int) {
      holder.blocks[id] = factory.blocks[id]
    }
  }
}

/** A pool of arrays of one kind (construction only here). */
class ArrayPool(@JvmField val kind: Int)

class TimeEpoch

/** The source a time is computed for, compared by reference. */
class TimeWindowSource

/** A time computed from a window [start, end] of packed values. */
interface TimeProvider {
  fun computeCached(start: Long, end: Long, epoch: TimeEpoch?, source: TimeWindowSource?): Long
}

class PackedValue(@JvmField val packed: Long) {
  companion object {
    @JvmStatic fun isEqual(first: Long, second: Long) = first == second
  }
}

class PackedResult(@JvmField val value: Long)

/** The serializer Defaults shares (construction only here). */
class DefaultSerializer
