/*
 * Stand-in for Room's runtime (androidx.room, not here): running a DAO's statement block on the
 * database, read-only or writable, in a transaction or not, off the caller's thread.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object QueryRunner {
  suspend fun perform(db: SQLiteOpenHelper, block: (SQLiteDatabase) -> Any?, isReadOnly: Boolean, inTransaction: Boolean): Any? =
    withContext(Dispatchers.IO) {
      val database = if (isReadOnly) db.readableDatabase else db.writableDatabase
      if (!inTransaction) return@withContext block(database)
      database.beginTransaction()
      try {
        block(database).also { database.setTransactionSuccessful() }
      } finally {
        database.endTransaction()
      }
    }
}

/** Room.databaseBuilder: the database class (made with its context and file name) and its migration flags. */
object RoomFactory {
  @JvmStatic fun builder(context: android.content.Context, type: Class<*>, name: String) = RoomBuilder(context, type, name)
}

class RoomBuilder(private val context: android.content.Context, private val type: Class<*>, private val name: String) {
  @JvmField var requireMigration = true
  @JvmField var allowDestructiveDowngrade = false

  fun build(): Any = type.getConstructor(android.content.Context::class.java, String::class.java).newInstance(context, name)
}
