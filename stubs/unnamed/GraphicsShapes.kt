/*
 * Stand-in for androidx.graphics.shapes (not here) under the names the app's code gives it: polygons
 * as their vertices (circles and stars; the corner rounding is kept, not traced), normalizing into
 * the unit square, and a morph between two polygons.
 */
package unnamed

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** How a corner is rounded. */
class RoundingSpec(@JvmField val radius: Float, @JvmField val smoothing: Float) {
  /** The form with the smoothing left at 0 ([mask] marks it as defaulted). */
  constructor(radius: Float, mask: Int) : this(radius, 0f)
}

/** A polygon by its vertices, x and y in turn. */
class Polygon(@JvmField val vertices: FloatArray) {
  val vertexCount: Int get() = vertices.size / 2

  /** The polygon moved and scaled (keeping its shape) to fit the unit square, centred in it. */
  fun normalized(): Polygon {
    val xs = vertices.filterIndexed { i, _ -> i % 2 == 0 }
    val ys = vertices.filterIndexed { i, _ -> i % 2 == 1 }
    val width = xs.max() - xs.min()
    val height = ys.max() - ys.min()
    val side = maxOf(width, height)
    val dx = (side - width) / 2 - xs.min()
    val dy = (side - height) / 2 - ys.min()
    return Polygon(FloatArray(vertices.size) { i -> (vertices[i] + if (i % 2 == 0) dx else dy) / side })
  }
}

object Polygons {
  /** A regular polygon of [vertices] corners on the unit circle about the origin ([mask]: radius and centre defaulted). */
  @JvmStatic fun circle(vertices: Int, mask: Int): Polygon = Polygon(ring(vertices, 0f, 0f) { 1f })

  /**
   * A star of [points] outer corners at [radius] (1 when mask bit 1 is set) and as many inner ones at
   * [innerRadius], about ([cx], [cy]).
   */
  @JvmStatic
  fun star(
    points: Int, radius: Float, innerRadius: Float, rounding: RoundingSpec, innerRounding: RoundingSpec?,
    cx: Float, cy: Float, mask: Int,
  ): Polygon {
    val outer = if (mask and 2 != 0) 1f else radius
    return Polygon(ring(points * 2, cx, cy) { if (it % 2 == 0) outer else innerRadius })
  }

  private fun ring(count: Int, cx: Float, cy: Float, radius: (Int) -> Float) = FloatArray(count * 2) { i ->
    val corner = i / 2
    val angle = 2 * PI * corner / count
    if (i % 2 == 0) cx + radius(corner) * cos(angle).toFloat() else cy + radius(corner) * sin(angle).toFloat()
  }
}

/** A morph from [start] to [end]. */
class ShapeMorph(@JvmField val start: Polygon, @JvmField val end: Polygon)
