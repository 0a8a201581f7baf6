/*
 * Stand-in for Play services' document scanner (not served here): its result (pages and PDF), the
 * scanner's launch session, and the result a scan (or a barcode read) gives the app.
 */
package unnamed

import android.content.IntentSender
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class ScanningResult(@JvmField val pages: List<Uri>, @JvmField val pdf: Uri?) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeTypedList(pages)
    dest.writeParcelable(pdf, flags)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ScanningResult> {
      override fun createFromParcel(source: Parcel) =
        ScanningResult(source.createTypedArrayList(Uri.CREATOR)!!, source.readParcelable(Uri::class.java.classLoader, Uri::class.java))

      override fun newArray(size: Int) = arrayOfNulls<ScanningResult>(size)
    }
  }
}

/** A scan's outcome: canceled, or the scanner's result; a barcode read carries its format and text. */
class ScanResult(@JvmField val canceled: Boolean, @JvmField val result: ScanningResult?) {
  @JvmField var format = 0
  @JvmField var text: String? = null

  constructor(format: Int, text: String?) : this(false, null) {
    this.format = format
    this.text = text
  }
}

/** The options a scan is started with. */
class ScanRequest(@JvmField val pageLimit: Int, @JvmField val pdf: Boolean) : Serializable

/** The scanner's launch session; its IntentSender is set once the scanner is prepared. */
class ScannerSession {
  @JvmField var intentSender: IntentSender? = null
}

open class ScannerHost {
  @JvmField val session = ScannerSession()
}

/** The scanner module's pending scan and the promise it settles. */
class ScanSession {
  @JvmField var pendingRequest: ScanRequest? = null
  @JvmField var promise: PendingPromise? = null
}
