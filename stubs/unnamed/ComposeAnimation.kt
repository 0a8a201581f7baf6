/*
 * Stand-in for Compose foundation and animation pieces (not served here) that ValueHolder's
 * callbacks reach: integer bounds, the bring-into-view request queue, popup alignment, decay
 * animations and a carousel's snap positions.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.exp

/** An integer rectangle. */
data class IntBounds(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)

/** Requests waiting to be brought into view; [items] holds [size] of them. */
class RequestQueue(@JvmField var items: Array<PendingRequest?>, @JvmField var size: Int) {
  fun add(request: PendingRequest) {
    if (size == items.size) items = items.copyOf(size * 2)
    items[size++] = request
  }

  fun remove(request: PendingRequest) {
    val index = items.indexOf(request)
    if (index < 0 || index >= size) return
    System.arraycopy(items, index + 1, items, index, size - index - 1)
    items[--size] = null
  }

  fun clear() {
    items.fill(null, 0, size)
    size = 0
  }
}

object AlignmentMath {
  /** A popup of [size] starting at [start], or ending there right-to-left, kept within [space]. */
  @JvmStatic fun align(start: Int, size: Int, space: Int, ltr: Boolean): Int =
    (if (ltr) start else start - size).coerceIn(0, maxOf(0, space - size))
}

/** What an animation moves: its current value. */
open class AnimationTarget(@JvmField var value: Float)

class AnimationState(@JvmField val value: Float, @JvmField val velocity: Float)

object AnimationStates {
  /** [mask] is the default-argument mask of the compiled call. */
  @JvmStatic fun create(value: Float, velocity: Float, mask: Int) = AnimationState(value, velocity)
}

/** Exponential decay: the velocity falls by e^(-friction * seconds). */
class DecaySpec(@JvmField val friction: Float)

/** The continuation a suspended animation resumes; these animations run to their end at once. */
interface Resumable

class AnimationOutcome(@JvmField val value: Float, @JvmField val velocity: Float)

object Animations {
  /** Runs frames of 16 ms from [state] until the speed drops below 1 unit per second, handing each value to [onFrame]. */
  @JvmStatic fun animateDecay(
    target: AnimationTarget,
    initialValue: Float,
    state: AnimationState,
    spec: DecaySpec,
    onFrame: Function1<Any?, Any?>,
    resumable: Resumable?,
  ): Any {
    target.value = initialValue
    var velocity = state.velocity
    var frames = 0
    while (abs(velocity) >= 1f && frames < 10_000) {
      frames++
      val decay = exp(-spec.friction * 0.016f)
      target.value += velocity * (1 - decay) / spec.friction
      velocity *= decay
      onFrame.invoke(target.value)
    }
    return AnimationOutcome(target.value, velocity)
  }
}

/** A carousel's measure: the viewport and item sizes and where the focal item starts. */
class Measure(@JvmField val viewportSize: Int, @JvmField val itemSize: Int, @JvmField val focalOffset: Int)

class Layout(measure: Measure?) {
  @JvmField val measureState = MutableState<Measure?>(measure)
}

object Layouts {
  /** Where item [index] of [count] snaps: the first at the start, the last at the end, the others at the focal point. */
  @JvmStatic fun resolve(measure: Measure?, index: Int, count: Int): Int = when {
    measure == null || index == 0 -> 0
    index == count - 1 -> measure.viewportSize - measure.itemSize
    else -> measure.focalOffset
  }
}
