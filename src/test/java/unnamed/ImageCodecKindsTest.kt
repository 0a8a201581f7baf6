/*
 * Tests ImageCodec's kinds under Robolectric: turning YUV, JPEG and JPEG_R camera images into
 * rotated bitmaps, the alignment constants on packed sizes, proto message lookup, service creation
 * and the database singleton, then equivalence, request creation by SDK level and small value
 * conversions. yuv() builds a fresh image on each call because conversion closes the image it is
 * given.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.os.Build
import android.util.Size
import expo.modules.appmetrics.storage.MetricsDatabase
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ImageCodecKindsTest {
  private val app = RuntimeEnvironment.getApplication()

  /** A 4x2 YUV_420_888 image: white on the left half, black on the right. */
  private fun yuv(): CameraImage {
    val luma = byteArrayOf(-1, -1, 0, 0, -1, -1, 0, 0)
    // A lambda, so each chroma plane wraps its own buffer and reading one plane does not move the
    // other's position.
    val chroma = { ByteBuffer.wrap(byteArrayOf(-128, -128)) }
    return CameraImage(4, 2, ImageFormat.YUV_420_888, arrayOf(ImagePlane(ByteBuffer.wrap(luma), 4, 1), ImagePlane(chroma(), 2, 1), ImagePlane(chroma(), 2, 1)))
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun postViewImagesBecomeRotatedBitmaps() {
    val image = yuv()
    // A quarter turn swaps the sides, so the 4 x 2 image comes out 2 wide and 4 high.
    val bitmap = ImageCodec.DEFAULT.convertToBitmap(ProcessingArgs(ImageFormat.YUV_420_888, image, 90))
    assertEquals(listOf(2, 4), listOf(bitmap.width, bitmap.height))
    // Turned a quarter clockwise, the white left half is on top.
    assertEquals(Color.WHITE, bitmap.getPixel(0, 0))
    assertEquals(Color.BLACK, bitmap.getPixel(1, 3))
    // The conversion closes the source image.
    assertTrue(image.closed)

    val jpeg = JpegEncoder.encode(yuv(), Rect(0, 0, 4, 2), 90, 0)
    val jpegImage = CameraImage(4, 2, ImageFormat.JPEG, arrayOf(ImagePlane(ByteBuffer.wrap(jpeg), 0, 0)))
    // A JPEG encoded from the same YUV picture and turned 270 degrees also comes out 2 x 4.
    val rotated = ImageCodec.DEFAULT.convertToBitmap(ProcessingArgs(ImageFormat.JPEG, jpegImage, 270))
    assertEquals(listOf(2, 4), listOf(rotated.width, rotated.height))

    // A JPEG_R picture (a JPEG with a gain map beside it) decodes as a JPEG: 6x2, white on the left third.
    val picture = Bitmap.createBitmap(IntArray(12) { if (it % 6 < 2) Color.WHITE else Color.BLACK }, 6, 2, Bitmap.Config.ARGB_8888)
    val jpegR = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
    val jpegRImage = CameraImage(6, 2, ImageFormat.JPEG_R, arrayOf(ImagePlane(ByteBuffer.wrap(jpegR), 0, 0)))
    val turned = ImageCodec.DEFAULT.convertToBitmap(ProcessingArgs(ImageFormat.JPEG_R, jpegRImage, 270))
    assertEquals(listOf(2, 6), listOf(turned.width, turned.height))
    // Turned three quarters clockwise, the white left third is at the bottom.
    assertEquals(listOf(true, true), listOf(Color.red(turned.getPixel(0, 5)) > 200, Color.red(turned.getPixel(1, 0)) < 50))
    // NV21 is not among the handled formats and is rejected.
    assertThrows(IllegalArgumentException::class.java) { ImageCodec.DEFAULT.convertToBitmap(ProcessingArgs(ImageFormat.NV21, yuv(), 0)) }
  }

  @Test
  fun alignmentConstantsPlaceContent() {
    // Packs the width into the high 32 bits and the height into the low ones; align returns the
    // offset packed the same way.
    fun packed(width: Int, height: Int) = (width.toLong() shl 32) or height.toLong()
    // A 10 x 10 box centred in 30 x 30 sits at (30 - 10) / 2 = 10 on both axes, and TOP_LEFT under
    // Rtl is mirrored to x = 20.
    assertEquals(packed(10, 10), ImageCodec.CENTER.align(packed(10, 10), packed(30, 30), LayoutDirection.Ltr))
    assertEquals(packed(20, 20), ImageCodec.BOTTOM_RIGHT.align(packed(10, 10), packed(30, 30), LayoutDirection.Ltr))
    assertEquals(packed(20, 0), ImageCodec.TOP_LEFT.align(packed(10, 10), packed(30, 30), LayoutDirection.Rtl))
    // The right bias puts 10 inside 30 at 20 left to right and at 0 right to left.
    assertEquals(20, ImageCodec.RIGHT_BIAS.align(10, 30, LayoutDirection.Ltr))
    assertEquals(0, ImageCodec.RIGHT_BIAS.align(10, 30, LayoutDirection.Rtl))
    assertEquals(10, ImageCodec.MIDDLE_BIAS.align(10, 30))
  }

  @Test
  fun protoMessageInfoComponentsAndDatabase() {
    val codec = ImageCodec.DEFAULT
    assertTrue(codec.isMessageType(ProtoMessage::class.java))
    assertSame(GeneratedMessageLite.defaultInstanceOf(ProtoMessage::class.java), codec.getMessageInfo(ProtoMessage::class.java)!!.defaultInstance)
    assertFalse(codec.isMessageType(String::class.java))
    // A class that is not a message gives null, but a message subclass with no default instance
    // registered throws.
    assertNull(codec.getMessageInfo(String::class.java))
    abstract class Unregistered : GeneratedMessageLite()
    assertThrows(IllegalStateException::class.java) { codec.getMessageInfo(Unregistered::class.java) }

    val shared = MlKitComponentContext()
    val container = object : ServiceContainer() {
      // The container hands out the application for Context and the shared component context for
      // any other type.
      override fun get(type: Class<*>): Any? = if (type == Context::class.java) app else shared
    }
    assertSame(app, (codec.createService(container) as ContextService).context)
    // The default kind builds a service around the Context, while kind 24 wraps the shared object.
    assertSame(shared, (ImageCodec(24).createService(container) as ServiceWrapper).shared)

    // Cleared first so getDatabase has to create the instance; the next call returns the same one,
    // which is also stored in INSTANCE.
    MetricsDatabase.INSTANCE = null
    val database = codec.getDatabase(app)
    assertSame(database, codec.getDatabase(app))
    assertSame(database, MetricsDatabase.INSTANCE)
  }

  @Test
  @Config(sdk = [35])
  fun equalityRequestsAndConversions() {
    assertTrue(ImageCodec.KIND_SIX.isEquivalent("a", "a"))
    // The default kind compares all five fields, and null does not match a value.
    assertTrue(ImageCodec.DEFAULT.isEquivalent(Equivalence(1, 2, 3, 4, 5), Equivalence(1, 2, 3, 4, 5)))
    assertFalse(ImageCodec.DEFAULT.isEquivalent(Equivalence(1, 2, 3, 4, 5), Equivalence(1, 2, 3, 4, 6)))
    assertFalse(ImageCodec.DEFAULT.isEquivalent(null, Equivalence(1, 2, 3, 4, 5)))
    assertEquals("StructuralEqualityPolicy", ImageCodec.KIND_SIX.toString())

    val listener = ImageListener { _, _ -> }
    fun request(type: ImageCodec) = ImageCodec.createRequest(7, type, null, listener, null, null, Size(640, 480), "gps")
    assertTrue(request(ImageCodec.KIND_FIVE) is ImageRequestSimple)
    assertTrue(request(ImageCodec.KIND_FIVE_B) is ImageRequestFull)
    // The test runs at SDK 35, so KIND_FIVE_E builds the full request here; below 35 the assertion
    // expects a request that is not ImageRequestFull.
    assertEquals(Build.VERSION.SDK_INT >= 35, request(ImageCodec.KIND_FIVE_E) is ImageRequestFull)
    assertThrows(IllegalStateException::class.java) { request(ImageCodec.KIND_FIVE_D) }

    assertEquals(0x4040000040400000L, ImageCodec.DEFAULT.divideFloatBits(2.0f.toRawBits().toLong(), 6.0f.toRawBits().toLong()))
    assertEquals(listOf(1, "b"), ImageCodec.KIND_THREE.convertUri(arrayOf<Any?>(1, "b")))
    assertEquals(ReturnType.WRITEABLE_ARRAY, ImageCodec.KIND_THREE.getReturnType())
    assertEquals("https://a.example/x", ImageCodec.DEFAULT.convertUri(java.net.URI("https://a.example/x")))
    // copyRange(1, 2) takes two bytes starting at index 1, giving [2, 3].
    assertEquals(listOf<Byte>(2, 3), ImageCodec.DEFAULT.copyRange(1, 2, byteArrayOf(1, 2, 3, 4)).toList())
  }
}
