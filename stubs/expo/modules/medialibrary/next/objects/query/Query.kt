/* Stand-in for expo-media-library's asset query (not here): its MediaStore selection and the assets it makes. */
package expo.modules.medialibrary.next.objects.query

import android.net.Uri
import expo.modules.medialibrary.next.objects.asset.Asset

/** `z` selection, `X` its arguments, `Y` sort order, `Z` limit, `q0` offset, `y` the cancellation signal; `w` makes the assets. */
class Query(
  @JvmField val z: String?,
  @JvmField val X: Array<String>?,
  @JvmField val Y: String?,
  @JvmField val Z: Int?,
  @JvmField val q0: Int?,
  @JvmField val y: Any?,
) {
  @JvmField val w = AssetMaker()

  class AssetMaker {
    fun b(uri: Uri) = Asset(uri)
  }
}
