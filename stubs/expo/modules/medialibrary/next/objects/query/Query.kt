/* Stand-in for expo-media-library's asset query (not here): its MediaStore selection and the assets it makes. */
package expo.modules.medialibrary.next.objects.query

import android.net.Uri
import expo.modules.medialibrary.next.objects.asset.Asset

/**
 * The selection, its arguments, the sort order, limit and offset, and the cancellation signal;
 * [assetMaker] makes the assets.
 */
class Query(
  @JvmField val selection: String?,
  @JvmField val selectionArgs: Array<String>?,
  @JvmField val sortOrder: String?,
  @JvmField val limit: Int?,
  @JvmField val offset: Int?,
  @JvmField val cancellationSignal: Any?,
) {
  @JvmField val assetMaker = AssetMaker()

  class AssetMaker {
    fun create(uri: Uri) = Asset(uri)
  }
}
