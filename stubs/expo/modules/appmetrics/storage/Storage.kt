/*
 * Stand-in for expo-app-metrics' storage (not here): the Room database "app_metrics" (a SQLite
 * database here) with its DAOs (events, metrics, sessions, logs),
 * the JS metric record, and the session object JS holds.
 */
package expo.modules.appmetrics.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import expo.modules.kotlin.records.Record

class MetricsDatabase(context: Context, name: String?) : SQLiteOpenHelper(context, name, null, 1) {
  private val events = Dao(this)
  private val metrics = Dao(this)
  private val sessions = Dao(this)
  private val logs = Dao(this)

  fun eventDao() = events

  fun metricDao() = metrics

  fun sessionDao() = sessions

  fun logDao() = logs

  override fun onCreate(db: SQLiteDatabase) {
    db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT NOT NULL, name TEXT NOT NULL, timestamp TEXT NOT NULL, attributes TEXT)")
    db.execSQL("CREATE TABLE metrics (id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT NOT NULL, category TEXT NOT NULL, name TEXT NOT NULL, value REAL NOT NULL, timestamp TEXT NOT NULL, routeName TEXT, updateId TEXT, params TEXT)")
    db.execSQL("CREATE TABLE sessions (id TEXT PRIMARY KEY NOT NULL, startDate TEXT NOT NULL, endDate TEXT, isActive INTEGER NOT NULL, environment TEXT, appName TEXT, appVersion TEXT, buildNumber TEXT, appIdentifier TEXT, updateId TEXT, updateChannel TEXT, updateExtras TEXT, deviceModel TEXT, deviceManufacturer TEXT, osName TEXT, osVersion TEXT, language TEXT, region TEXT, timeZone TEXT, runtimeVersion TEXT, sdkVersion TEXT)")
    db.execSQL("CREATE TABLE logs (id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT NOT NULL, timestamp INTEGER NOT NULL, severity TEXT NOT NULL, body TEXT NOT NULL, attributes TEXT)")
    db.execSQL("CREATE TABLE network_spans (id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT NOT NULL, method TEXT NOT NULL, url TEXT NOT NULL, startTime INTEGER NOT NULL, duration INTEGER NOT NULL, status INTEGER NOT NULL)")
  }

  override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

  /** A DAO: the database its statements run on. */
  class Dao(@JvmField val db: MetricsDatabase) {
    @JvmField val database = db
  }

  companion object {
    /** The open database, once made. */
    @JvmField var INSTANCE: MetricsDatabase? = null

    /** The database of the app (one for the process). */
    fun getDatabase(context: Context): MetricsDatabase =
      INSTANCE ?: synchronized(this) { INSTANCE ?: MetricsDatabase(context.applicationContext, "app_metrics").also { INSTANCE = it } }
  }
}

/** A metric JS reports. */
class JsMetric : Record {
  @JvmField var sessionId: String = ""
  fun getSessionId() = sessionId
  @JvmField var category: String = ""
  fun getCategory() = category
  @JvmField var name: String = ""
  fun getName() = name
  @JvmField var value: Double = 0.0
  fun getValue() = value
  @JvmField var timestamp: String = ""
  fun getTimestamp() = timestamp
  @JvmField var routeName: String? = null
  fun getRouteName() = routeName
  @JvmField var updateId: String? = null
  fun getUpdateId() = updateId
  @JvmField var params: Map<String, Any?>? = null
  fun getParams() = params
}

/** What the metrics module keeps: the app's context and its database. */
class MetricsState(@JvmField val context: Context, @JvmField val database: MetricsDatabase)

class UpdateInfo(
  @JvmField val updateId: String?,
  @JvmField val channel: String?,
  @JvmField val extras: Map<String, String>?,
)

/** The app and device a session runs on. */
class AppInfo(
  @JvmField val appName: String?,
  @JvmField val appVersion: String?,
  @JvmField val buildNumber: String?,
  @JvmField val appIdentifier: String?,
  @JvmField val update: UpdateInfo?,
  @JvmField val deviceModel: String?,
  @JvmField val deviceManufacturer: String?,
  @JvmField val osName: String?,
  @JvmField val osVersion: String?,
  @JvmField val language: String?,
  @JvmField val region: String?,
  @JvmField val timeZone: String?,
  @JvmField val runtimeVersion: String?,
  @JvmField val sdkVersion: String?,
)

/** A session JS holds: the module state, the session's id and start date, and the app info. */
class SessionSharedObject(
  @JvmField val state: MetricsState,
  @JvmField val id: String,
  @JvmField val startDate: String,
  @JvmField val appInfo: AppInfo?,
)
