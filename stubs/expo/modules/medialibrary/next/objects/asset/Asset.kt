/* Stand-in for expo-media-library's asset (not here): an item of MediaStore by its content URI. */
package expo.modules.medialibrary.next.objects.asset

import android.net.Uri

class Asset(uri: Uri) {
  @JvmField val location = AssetLocation(uri)
}

/** Where an asset is: its content URI. */
class AssetLocation(private val uri: Uri) {
  fun contentUri() = uri
}
