/*
 * Stand-in for ML Kit's barcode scanner (not served here) and the scanner module over it: there is
 * no barcode model here, so a scan finds no barcodes; a closed scanner fails.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import java.io.IOException

class BarcodeScanner {
  @JvmField @Volatile var closed = false

  fun process(bitmap: Bitmap): List<ScanResult> {
    check(!closed) { "The scanner is closed" }
    return emptyList()
  }

  fun close() {
    closed = true
  }
}

object BarcodeMapper {
  @JvmStatic fun toResult(result: ScanResult): Bundle = Bundle().apply { putInt("type", result.format) }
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
