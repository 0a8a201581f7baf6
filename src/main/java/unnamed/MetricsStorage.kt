package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import expo.modules.appmetrics.storage.MetricsDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

// The app-metrics tables' rows and the statements their DAOs run (what Room generates for them).

/** A log line (table logs); timestamp in epoch milliseconds, attributes as a JSON object. */
data class LogEntry(
  val id: Long = 0,
  val sessionId: String,
  val timestamp: Long,
  val severity: String,
  val body: String,
  val attributes: String? = null,
)

/** An event (table events); timestamp as DateFormatter stores it. */
data class EventRecord(
  val id: Long = 0,
  val sessionId: String,
  val name: String,
  val timestamp: String,
  val attributes: String? = null,
)

data class SessionValue(val value: String?)

/** A session (table sessions). */
data class SessionRow(
  val id: String,
  val startDate: String,
  val endDate: String?,
  val isActive: Boolean,
  val environment: String?,
)

private fun Cursor.toSessionRow() = SessionRow(
  getString(getColumnIndexOrThrow("id")),
  getString(getColumnIndexOrThrow("startDate")),
  CursorHelper.getNullableString(this, getColumnIndexOrThrow("endDate")),
  getInt(getColumnIndexOrThrow("isActive")) != 0,
  CursorHelper.getNullableString(this, getColumnIndexOrThrow("environment")),
)

private fun Cursor.sessionRows(): List<SessionRow> = use { buildList { while (moveToNext()) add(toSessionRow()) } }

/** Kind 9: inserts the events. */
class DaoBatchLambda(private val kind: Int, private val dao: MetricsDatabase.Dao, private val items: List<EventRecord>) : (SQLiteDatabase) -> Any? {
  override fun invoke(db: SQLiteDatabase): Any? {
    for (event in items) {
      val values = ContentValues()
      values.put("sessionId", event.sessionId)
      values.put("name", event.name)
      values.put("timestamp", event.timestamp)
      values.put("attributes", event.attributes)
      db.insertOrThrow("events", null, values)
    }
    return Unit
  }
}

/**
 * Statements with one text argument: 4 drops the metrics before a date, 5 reads the latest metric
 * value of a session, 21 drops the sessions started before a date, 23 reads a session.
 */
class StringArgLambda(private val arg: String, private val kind: Int) : (SQLiteDatabase) -> Any? {
  override fun invoke(db: SQLiteDatabase): Any? = when (kind) {
    4 -> db.delete("metrics", "timestamp < ?", arrayOf(arg))
    5 -> db.rawQuery("SELECT value FROM metrics WHERE sessionId = ? ORDER BY timestamp DESC, id DESC LIMIT 1", arrayOf(arg))
      .use { if (it.moveToFirst()) SessionValue(CursorHelper.getNullableString(it, 0)) else null }
    21 -> db.delete("sessions", "startDate < ?", arrayOf(arg))
    else -> db.rawQuery("SELECT * FROM sessions WHERE id = ?", arrayOf(arg)).sessionRows().firstOrNull()
  }
}

/** Kind 11: empties the sessions. */
class SessionTableLambda(private val kind: Int) : (SQLiteDatabase) -> Any? {
  override fun invoke(db: SQLiteDatabase): Any? = db.delete("sessions", null, null)
}

/** Kind 6: empties the metrics. */
class ValueTableLambda(private val kind: Int) : (SQLiteDatabase) -> Any? {
  override fun invoke(db: SQLiteDatabase): Any? = db.delete("metrics", null, null)
}

/** Kind 5: drops the logs older than a time in epoch milliseconds. */
class LongArgLambda(private val arg: Long, private val kind: Int) : (SQLiteDatabase) -> Any? {
  override fun invoke(db: SQLiteDatabase): Any? = db.delete("logs", "timestamp < ?", arrayOf(arg.toString()))
}

/** Kind 0: the sessions a query with one placeholder per id selects. */
class SqlListLambda(private val kind: Int, private val sql: String, private val args: List<String>) : (SQLiteDatabase) -> Any? {
  override fun invoke(db: SQLiteDatabase): Any? = db.rawQuery(sql, args.toTypedArray()).sessionRows()
}

object QueryPlaceholders {
  /** Appends `count` comma-separated `?`. */
  @JvmStatic fun append(count: Int, builder: StringBuilder) {
    for (i in 0 until count) builder.append(if (i == 0) "?" else ",?")
  }
}

/** Ids in chunks that fit SQLite's limit of bound arguments. */
fun <T> Collection<T>.chunkedForQuery(): Iterable<List<T>> = chunked(999)

object DateFormatter {
  /** ISO 8601 in UTC with milliseconds; such strings sort as their times do. */
  @JvmStatic fun toStorageString(date: Date): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}

/** The attributes set for everything recorded from now on. */
object ContextAttributes {
  @JvmField val current = AtomicReference<Map<String, Any?>>(emptyMap())
}

/** A JSON object of attributes. */
@Serializable
@JvmInline
value class Attributes(val values: Map<String, JsonElement>)

object AttributeCodec {
  /** The JSON object's entries as plain values, or null when the text is not a JSON object. */
  @JvmStatic fun decodeToMap(json: String): Map<String, Any?>? {
    val element = try {
      Json.parseToJsonElement(json)
    } catch (e: IllegalArgumentException) {
      return null
    }
    return (element as? JsonObject)?.mapValues { (_, value) -> fromJsonElement(value) }
  }

  @JvmStatic fun fromJsonElement(element: JsonElement): Any? = when (element) {
    is JsonNull -> null
    is JsonPrimitive -> if (element.isString) element.content else element.booleanOrNull ?: element.longOrNull ?: element.doubleOrNull
    is JsonArray -> element.map(::fromJsonElement)
    is JsonObject -> element.mapValues { (_, value) -> fromJsonElement(value) }
  }

  @JvmStatic fun toJsonElement(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is Boolean -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJsonElement(v) })
    is Iterable<*> -> JsonArray(value.map(::toJsonElement))
    is Array<*> -> JsonArray(value.map(::toJsonElement))
    else -> JsonPrimitive(value.toString())
  }
}
