/*
 * Stand-in for ML Kit's barcode scanner (not served here) and the scanner module over it: a scan hands
 * the bitmap's pixels on to ZXing, and each barcode it finds comes back with ML Kit's number for its
 * format and its text; a closed scanner fails.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import java.io.IOException

class BarcodeScanner {
  @JvmField @Volatile var closed = false

  fun process(bitmap: Bitmap): List<ScanResult> {
    check(!closed) { "The scanner is closed" }
    val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
    val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
    val found = try {
      GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(image, mapOf(DecodeHintType.TRY_HARDER to true))
    } catch (e: NotFoundException) {
      emptyArray()
    }
    return found.map { ScanResult(formatOf(it.barcodeFormat), it.text) }
  }

  /** ML Kit's number for a ZXing format; -1 (unknown) for one ML Kit doesn't read. */
  private fun formatOf(format: BarcodeFormat): Int = when (format) {
    BarcodeFormat.CODE_128 -> 1
    BarcodeFormat.CODE_39 -> 2
    BarcodeFormat.CODE_93 -> 4
    BarcodeFormat.CODABAR -> 8
    BarcodeFormat.DATA_MATRIX -> 16
    BarcodeFormat.EAN_13 -> 32
    BarcodeFormat.EAN_8 -> 64
    BarcodeFormat.ITF -> 128
    BarcodeFormat.QR_CODE -> 256
    BarcodeFormat.UPC_A -> 512
    BarcodeFormat.UPC_E -> 1024
    BarcodeFormat.PDF_417 -> 2048
    BarcodeFormat.AZTEC -> 4096
    else -> -1
  }

  fun close() {
    closed = true
  }
}

object BarcodeMapper {
  @JvmStatic fun toResult(result: ScanResult): Bundle = Bundle().apply {
    putInt("type", result.format)
    putString("data", result.text)
  }
}

class ScannerException private constructor(@JvmField val code: Int, message: String?) : Exception(message) {
  constructor(code: Int) : this(code, "Scanning failed (code $code)")
  constructor(message: String?) : this(0, message)
}

/** The image to scan and the barcode formats wanted. */
class ScanOptions(@JvmField val imagePath: String, @JvmField val formats: List<Int>)

class ScannerModule(@JvmField val scanner: BarcodeScanner) {
  /** Scans the image at the options' path; the barcodes found come back under "barcodes". */
  fun scan(context: Context, options: ScanOptions): Bundle {
    val bitmap = BitmapFactory.decodeFile(options.imagePath) ?: throw IOException("Could not load the image at ${options.imagePath}")
    val found = scanner.process(bitmap).filter { it.format in options.formats }
    return Bundle().apply { putParcelableArrayList("barcodes", ArrayList(found.map(BarcodeMapper::toResult))) }
  }
}
