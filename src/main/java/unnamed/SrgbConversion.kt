package unnamed

import kotlin.math.pow

/** The sRGB transfer curve between 0..255 channel values and linear light in 0..1. */
object SrgbConversion {
  @JvmStatic
  fun toLinear(value: Int): Float {
    val v = value / 255f
    return if (v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f)
  }

  @JvmStatic
  fun fromLinear(value: Float): Int {
    val v = value.coerceIn(0f, 1f)
    val srgb = if (v <= 0.0031308f) v * 12.92f else 1.055f * v.pow(1 / 2.4f) - 0.055f
    return (srgb * 255f + 0.5f).toInt()
  }
}
