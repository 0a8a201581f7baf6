/*
 * Stand-in for CameraX's captured images (not served here): an image with its planes, the packets
 * the capture pipeline hands on, the YUV to JPEG encoder, Exif read from JPEG bytes and the quirks;
 * the image reader and the bitmap converter.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.util.Size
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.ByteBuffer

/** One plane of an image: its bytes, the bytes from one row to the next and from one pixel to the next. */
class ImagePlane(private val buffer: ByteBuffer, private val rowStride: Int, private val pixelStride: Int) {
  fun getBuffer() = buffer

  fun getRowStride() = rowStride

  fun getPixelStride() = pixelStride
}

/** A captured image: YUV_420_888 (three planes) or JPEG (one). */
open class CameraImage(
  @JvmField val width: Int,
  @JvmField val height: Int,
  @JvmField val format: Int,
  private val planes: Array<ImagePlane>,
) : AutoCloseable {
  @JvmField var closed = false

  fun getPlanes(): Array<ImagePlane> {
    check(!closed) { "Image is already closed" }
    return planes
  }

  override fun close() {
    closed = true
  }
}

class CaptureInfo(@JvmField val timestamp: Long)

/** An image (or its bytes) on its way through the capture pipeline, with where it came from. */
class ProcessingPacket(
  @JvmField val data: Any?,
  @JvmField val exif: ExifData?,
  @JvmField val format: Int,
  @JvmField val size: Size,
  @JvmField val cropRect: Rect,
  @JvmField val rotationDegrees: Int,
  @JvmField val transform: Matrix,
  @JvmField val captureInfo: CaptureInfo?,
)

class ImagePacket(@JvmField val input: ProcessingPacket, @JvmField val quality: Int)

class EncodingException(message: String) : Exception(message)

class ImageProcessingException(@JvmField val code: Int, message: String, cause: Throwable?) : Exception(message, cause)

object JpegEncoder {
  /** The crop of a YUV_420_888 image as JPEG bytes; the rotation stays with the packet. */
  @JvmStatic
  @Throws(EncodingException::class)
  fun encode(image: CameraImage, cropRect: Rect, quality: Int, rotationDegrees: Int): ByteArray {
    if (image.format != ImageFormat.YUV_420_888) throw EncodingException("Unsupported format ${image.format}")
    val (y, u, v) = image.getPlanes()
    fun sample(plane: ImagePlane, x: Int, row: Int) = plane.getBuffer().get(row * plane.getRowStride() + x * plane.getPixelStride()).toInt() and 0xFF
    val pixels = IntArray(cropRect.width() * cropRect.height())
    for (row in 0 until cropRect.height()) for (col in 0 until cropRect.width()) {
      val px = cropRect.left + col
      val py = cropRect.top + row
      val luma = sample(y, px, py).toFloat()
      val cb = sample(u, px / 2, py / 2) - 128f
      val cr = sample(v, px / 2, py / 2) - 128f
      fun clamp(value: Float) = value.toInt().coerceIn(0, 255)
      pixels[row * cropRect.width() + col] = (0xFF shl 24) or (clamp(luma + 1.402f * cr) shl 16) or
        (clamp(luma - 0.344f * cb - 0.714f * cr) shl 8) or clamp(luma + 1.772f * cb)
    }
    val bitmap = Bitmap.createBitmap(pixels, cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888)
    val out = ByteArrayOutputStream()
    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) throw EncodingException("JPEG compression failed")
    return out.toByteArray()
  }
}

/** Reads the Exif of JPEG bytes. */
class ExifParser(stream: InputStream) {
  @JvmField val exif = ExifInterface(stream)
}

class ExifData(parser: ExifParser) {
  private val exif = parser.exif

  fun getWidth() = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)

  fun getHeight() = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
}

object Transforms {
  @JvmField val NORMALIZED_RECT = RectF(0f, 0f, 1f, 1f)
}

/** The device quirks that apply, by class. */
class QuirkList(private val quirks: List<Any>) {
  fun <T> get(type: Class<T>): T? = quirks.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }
}

class JpegMetadataHolder(quirks: QuirkList) {
  @JvmField val quirk: Any? = quirks.get(androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk::class.java)
}

/** A post-view image to turn into a bitmap: its format, the image and its rotation. */
class ProcessingArgs(@JvmField val format: Int, @JvmField val image: Any?, @JvmField val rotationDegrees: Int)

/** An image reader: images of its size and format, at most [maxImages] open at once. */
class ImageReaderProxy(@JvmField val width: Int, @JvmField val height: Int, @JvmField val format: Int, private val maxImages: Int) {
  private val open = ArrayList<CameraImage>()

  /** A new image over [planes], or null when [maxImages] are still open. */
  @Synchronized fun acquire(planes: Array<ImagePlane>): CameraImage? {
    open.removeAll { it.closed }
    if (open.size >= maxImages) return null
    return CameraImage(width, height, format, planes).also { open += it }
  }

  @Synchronized fun close() = open.forEach { it.close() }
}

object ImageReaders {
  @JvmStatic fun create(width: Int, height: Int, format: Int, maxImages: Int) = ImageReaderProxy(width, height, format, maxImages)
}

/** The reader closed safely, once. */
class ImageHolder(@JvmField val reader: ImageReaderProxy) : AutoCloseable {
  override fun close() = reader.close()
}

object BitmapConverter {
  /** An RGBA_8888 image's pixels, or a JPEG (or JPEG_R) image's decoded bytes, as a bitmap. */
  @JvmStatic fun toBitmap(image: CameraImage): Bitmap {
    val buffer = image.getPlanes()[0].getBuffer()
    buffer.rewind()
    if (image.format == ImageFormat.JPEG || image.format == ImageFormat.JPEG_R) {
      val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
      return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw UnsupportedOperationException("Decode jpeg failed")
    }
    if (image.format != android.graphics.PixelFormat.RGBA_8888) throw UnsupportedOperationException("Unsupported format ${image.format}")
    val pixels = IntArray(image.width * image.height) {
      val i = it * 4
      (buffer.get(i + 3).toInt() and 0xFF shl 24) or (buffer.get(i).toInt() and 0xFF shl 16) or (buffer.get(i + 1).toInt() and 0xFF shl 8) or (buffer.get(i + 2).toInt() and 0xFF)
    }
    return Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
  }
}
