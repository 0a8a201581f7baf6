/* Stand-in for CameraX's image processing (not here; the real one is native): YUV_420_888 to rotated RGBA. */
package androidx.camera.core

import java.nio.ByteBuffer
import unnamed.CameraImage
import unnamed.ImageHolder
import unnamed.ImagePlane

object ImageProcessingUtil {
  /**
   * Converts [image] into [buffer] as RGBA rows of the holder's reader (its size is the rotated
   * one), and answers the reader's new image over them; null when the reader has no image free.
   */
  @JvmStatic fun convertYUVToRGB(image: CameraImage, holder: ImageHolder, buffer: ByteBuffer, rotationDegrees: Int, onePixelShiftEnabled: Boolean): CameraImage? {
    val (y, u, v) = image.getPlanes()
    fun sample(plane: ImagePlane, x: Int, row: Int) = plane.getBuffer().get(row * plane.getRowStride() + x * plane.getPixelStride()).toInt() and 0xFF
    val out = holder.reader
    val w = image.width
    val h = image.height
    for (oy in 0 until out.height) for (ox in 0 until out.width) {
      val (sx, sy) = when ((rotationDegrees % 360 + 360) % 360) {
        90 -> oy to h - 1 - ox
        180 -> w - 1 - ox to h - 1 - oy
        270 -> w - 1 - oy to ox
        else -> ox to oy
      }
      val luma = sample(y, sx, sy).toFloat()
      val cb = sample(u, sx / 2, sy / 2) - 128f
      val cr = sample(v, sx / 2, sy / 2) - 128f
      val i = (oy * out.width + ox) * 4
      buffer.put(i, (luma + 1.402f * cr).toInt().coerceIn(0, 255).toByte())
      buffer.put(i + 1, (luma - 0.344136f * cb - 0.714136f * cr).toInt().coerceIn(0, 255).toByte())
      buffer.put(i + 2, (luma + 1.772f * cb).toInt().coerceIn(0, 255).toByte())
      buffer.put(i + 3, 0xFF.toByte())
    }
    return out.acquire(arrayOf(ImagePlane(buffer, out.width * 4, 4)))
  }
}
