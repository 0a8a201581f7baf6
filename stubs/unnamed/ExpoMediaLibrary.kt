/*
 * Stand-in for expo-media-library's MediaStore query pieces (not served here): a query of the files
 * table with a selection, its arguments, order, limit and offset, rows read off the cursor, and each
 * row's content URI by media type.
 */
package unnamed

import android.app.ActivityThread
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.MediaStore

/** Flag 1 passes limit and offset as query arguments (API 30), 0 in the sort order. */
class MediaQueryBuilder(
  private val selection: String?,
  private val selectionArgs: Array<String>?,
  private val sortOrder: String?,
  private val limit: Int?,
  private val offset: Int?,
  private val flag: Int,
) {
  fun query(projection: Array<String>, cancellation: Any?): Cursor? {
    val resolver = ActivityThread.currentApplication().contentResolver
    val files = MediaStore.Files.getContentUri("external")
    val signal = cancellation as CancellationSignal?
    if (flag == 1) {
      val args = Bundle().apply {
        putString("android:query-arg-sql-selection", selection)
        putStringArray("android:query-arg-sql-selection-args", selectionArgs)
        putString("android:query-arg-sql-sort-order", sortOrder)
        limit?.let { putInt("android:query-arg-limit", it) }
        offset?.let { putInt("android:query-arg-offset", it) }
      }
      return resolver.query(files, projection, args, signal)
    }
    val order = listOfNotNull(sortOrder, limit?.let { "LIMIT $it" }, offset?.let { "OFFSET $it" }).joinToString(" ").ifEmpty { null }
    return resolver.query(files, projection, selection, selectionArgs, order, signal)
  }
}

/** The cursor's rows from [start] on; each row is the cursor moved to it. */
class CursorRows(private val cursor: Cursor, private val start: Int) : Iterable<Cursor> {
  override fun iterator() = object : Iterator<Cursor> {
    private var position = start - 1

    override fun hasNext() = position + 1 < cursor.count

    override fun next(): Cursor = cursor.also { it.moveToPosition(++position) }
  }
}

object CursorValues {
  @JvmStatic fun mediaType(row: Cursor, column: Int) = row.getInt(column)
}

object MediaUris {
  /** 1 image, 2 audio, 3 video; other files under the files table. */
  @JvmStatic fun contentUri(id: Long, mediaType: Int): Uri {
    val base = when (mediaType) {
      1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
      2 -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
      3 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
      else -> MediaStore.Files.getContentUri("external")
    }
    return ContentUris.withAppendedId(base, id)
  }
}
