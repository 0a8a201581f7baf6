/* Stand-in for expo-updates' database (not here): the updates and the JSON metadata kept per scope, in SQLite. */
package expo.modules.updates.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.Date
import org.json.JSONObject

/** An update: its id, commit time, runtime version, scope and manifest. */
class UpdateEntity(
  @JvmField val id: String,
  @JvmField var commitTime: Date,
  @JvmField val runtimeVersion: String,
  @JvmField val scopeKey: String,
  @JvmField val manifest: JSONObject,
)

class UpdatesDatabase(context: Context, name: String?) : SQLiteOpenHelper(context, name, null, 1) {
  private val updates = UpdateDao(this)

  fun updateDao() = updates

  /** The JSON kept under [key] for [scopeKey], or null. */
  fun readJsonData(key: String, scopeKey: String): String? =
    readableDatabase.rawQuery("SELECT value FROM json_data WHERE key = ? AND scope_key = ?", arrayOf(key, scopeKey)).use {
      if (it.moveToFirst()) it.getString(0) else null
    }

  fun setJsonData(key: String, value: String, scopeKey: String) {
    writableDatabase.delete("json_data", "key = ? AND scope_key = ?", arrayOf(key, scopeKey))
    writableDatabase.insert("json_data", null, ContentValues().apply {
      put("key", key)
      put("value", value)
      put("last_updated", System.currentTimeMillis())
      put("scope_key", scopeKey)
    })
  }

  override fun onCreate(db: SQLiteDatabase) {
    // This updates table keeps only these six columns, fewer than expo-updates' own update entity,
    // which also tracks things such as the launch asset and launch counts.
    db.execSQL("CREATE TABLE updates (id TEXT PRIMARY KEY NOT NULL, commit_time INTEGER NOT NULL, runtime_version TEXT NOT NULL, scope_key TEXT NOT NULL, manifest TEXT NOT NULL, status TEXT NOT NULL)")
    db.execSQL("CREATE TABLE json_data (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, value TEXT NOT NULL, last_updated INTEGER NOT NULL, scope_key TEXT NOT NULL)")
  }

  /**
   * This stub does nothing on a version change, unlike the expo-updates database, which is a Room
   * database that runs migrations between its schema versions.
   */
  override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

  class UpdateDao(private val db: UpdatesDatabase) {
    fun insertUpdate(update: UpdateEntity, status: String) {
      db.writableDatabase.insertWithOnConflict("updates", null, ContentValues().apply {
        put("id", update.id)
        put("commit_time", update.commitTime.time)
        put("runtime_version", update.runtimeVersion)
        put("scope_key", update.scopeKey)
        put("manifest", update.manifest.toString())
        put("status", status)
      }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun setUpdateCommitTime(update: UpdateEntity, commitTime: Date) {
      db.writableDatabase.update("updates", ContentValues().apply { put("commit_time", commitTime.time) }, "id = ?", arrayOf(update.id))
      update.commitTime = commitTime
    }

    fun loadUpdate(id: String): UpdateEntity? =
      db.readableDatabase.rawQuery("SELECT id, commit_time, runtime_version, scope_key, manifest FROM updates WHERE id = ?", arrayOf(id)).use {
        if (it.moveToFirst()) UpdateEntity(it.getString(0), Date(it.getLong(1)), it.getString(2), it.getString(3), JSONObject(it.getString(4))) else null
      }
  }
}
