/* Stand-in for androidx.activity (not served here): the request to launch an IntentSender for a result. */
package unnamed

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

class SenderRequest(
  @JvmField val intentSender: IntentSender,
  @JvmField val fillInIntent: Intent?,
  @JvmField val flagsMask: Int,
  @JvmField val flagsValues: Int,
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(intentSender, flags)
    dest.writeParcelable(fillInIntent, flags)
    dest.writeInt(flagsMask)
    dest.writeInt(flagsValues)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SenderRequest> {
      override fun createFromParcel(source: Parcel) = SenderRequest(
        source.readParcelable(IntentSender::class.java.classLoader, IntentSender::class.java)!!,
        source.readParcelable(Intent::class.java.classLoader, Intent::class.java),
        source.readInt(),
        source.readInt(),
      )

      override fun newArray(size: Int) = arrayOfNulls<SenderRequest>(size)
    }
  }
}
