package unnamed

import android.database.Cursor

/** Cursor columns read as nullable values: a NULL column gives null. */
object CursorHelper {
  @JvmStatic fun getNullableLong(cursor: Cursor, index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)

  @JvmStatic fun getNullableString(cursor: Cursor, index: Int): String? =
    if (cursor.isNull(index)) null else cursor.getString(index)
}
