/* Stand-in for expo-media-library's album (not here): the assets of one bucket of MediaStore's files. */
package expo.modules.medialibrary.next.objects.album

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import expo.modules.medialibrary.next.objects.asset.Asset

class Album(private val context: Context, @JvmField val id: String) {
  /** The album's assets, read from MediaStore. */
  fun assets(): List<Asset> {
    val files = MediaStore.Files.getContentUri("external")
    val assets = ArrayList<Asset>()
    context.contentResolver.query(files, arrayOf("_id"), "bucket_id = ?", arrayOf(id), null)?.use { cursor ->
      while (cursor.moveToNext()) assets += Asset(ContentUris.withAppendedId(files, cursor.getLong(0)))
    }
    return assets
  }
}
