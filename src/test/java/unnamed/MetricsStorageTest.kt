/*
 * Runs MetricsRepository against a real database under Robolectric, resetting the database
 * singleton before each test and closing it afterwards. Rows go in through raw SQL in the storage
 * date format and come back through the repository's queries. This checks both the SQL and how
 * dates, context attributes and session ids are applied. The file also checks the JSON shape of
 * the OTLP records and the null-aware cursor readers.
 */
package unnamed

import android.database.MatrixCursor
import expo.modules.appmetrics.storage.MetricsDatabase
import java.util.Date
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MetricsStorageTest {
  private lateinit var repository: MetricsRepository
  private val db get() = repository.database.writableDatabase
  private val day = 86_400_000L

  @Before fun open() {
    // Clearing the singleton makes the repository open a new database instance rather than reuse
    // the one the previous test closed.
    MetricsDatabase.INSTANCE = null
    repository = MetricsRepository(RuntimeEnvironment.getApplication())
  }

  @After fun close() {
    // Context attributes are global, so they are emptied here to keep one test's values out of the
    // next.
    ContextAttributes.current.set(emptyMap())
    repository.database.close()
  }

  private fun addSession(id: String, start: Date) =
    db.execSQL("INSERT INTO sessions (id, startDate, isActive, environment) VALUES (?, ?, 1, ?)", arrayOf(id, DateFormatter.toStorageString(start), "dev"))

  private fun addMetric(sessionId: String, value: Double, at: Date) = db.execSQL(
    "INSERT INTO metrics (sessionId, category, name, value, timestamp) VALUES (?, 'ui', 'ttr', ?, ?)",
    arrayOf<Any>(sessionId, value, DateFormatter.toStorageString(at)),
  )

  private fun addLog(timestamp: Long) =
    db.execSQL("INSERT INTO logs (sessionId, timestamp, severity, body) VALUES ('s', ?, 'INFO', 'hi')", arrayOf(timestamp))

  /**
   * Reads the single COUNT(*) value; use closes the cursor.
   */
  private fun count(table: String) = db.rawQuery("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }

  @Test fun attributesMergeUnderTheEntrysOwn() {
    assertNull(MetricsRepository.encodeAttributes(null))
    // Valid JSON is re-encoded compactly; with no context attributes, a null input stays null.
    assertEquals("{\"a\":1}", MetricsRepository.encodeAttributes("{ \"a\" : 1 }"))
    ContextAttributes.current.set(mapOf("screen" to "Home", "b" to 1))
    // Context keys come first, the entry's own keys win on a clash (b becomes 2), and new keys
    // such as c are appended.
    assertEquals("""{"screen":"Home","b":2,"c":[true,null]}""", MetricsRepository.encodeAttributes("""{"b":2,"c":[true,null]}"""))
    assertEquals("""{"screen":"Home","b":1}""", MetricsRepository.encodeAttributes(null))
    // Text that is not a JSON object, whether malformed or an array, comes back unchanged.
    assertEquals("{oops", MetricsRepository.encodeAttributes("{oops"))
    assertEquals("[1]", MetricsRepository.encodeAttributes("[1]"))

    // withSessionId replaces the empty session id and merges the context into the entry's
    // attributes the same way.
    val entries = MetricsRepository.withSessionId("s1", listOf(LogEntry(sessionId = "", timestamp = 5, severity = "INFO", body = "x", attributes = "{\"b\":3}")))
    assertEquals(LogEntry(sessionId = "s1", timestamp = 5, severity = "INFO", body = "x", attributes = """{"screen":"Home","b":3}"""), entries.single())
  }

  @Test fun eventsAreStoredWithTheSessionAndMergedAttributes() = runBlocking {
    ContextAttributes.current.set(mapOf("build" to 7))
    // Both events end up under s9, whatever session id they carried, including the non-empty old.
    repository.insertEvents("s9", listOf(EventRecord(sessionId = "", name = "open", timestamp = "t1", attributes = "{\"x\":\"y\"}"), EventRecord(sessionId = "old", name = "tap", timestamp = "t2")))
    val rows = db.rawQuery("SELECT sessionId, name, attributes FROM events ORDER BY id", null).use {
      buildList { while (it.moveToNext()) add(listOf(it.getString(0), it.getString(1), it.getString(2))) }
    }
    // The event without attributes still receives the context attributes.
    assertEquals(listOf(listOf("s9", "open", """{"build":7,"x":"y"}"""), listOf("s9", "tap", """{"build":7}""")), rows)
  }

  @Test fun sessionsAreReadByIdAndInChunks() = runBlocking {
    val now = Date()
    for (i in 0 until 1200) addSession("s$i", now)
    addMetric("s1", 1.5, Date(now.time - 1000))
    addMetric("s1", 2.5, now)

    assertEquals(SessionRow("s3", DateFormatter.toStorageString(now), null, true, "dev"), repository.getSession("s3"))
    assertNull(repository.getSession("none"))
    // The session value is the later metric's value as text: 2.5 at now beats 1.5 a second
    // earlier; a session without metrics gives null.
    assertEquals("2.5", repository.getSessionValue("s1"))
    assertNull(repository.getSessionValue("s2"))
    val ids = (0 until 1200 step 2).map { "s$it" } + "none"
    // Of the 601 requested ids, the 600 even-numbered sessions come back and the unknown id is
    // dropped; only the set is compared, not the order.
    assertEquals(ids.dropLast(1).toSet(), repository.loadSessionsByIds(ids).map { it.id }.toSet())
  }

  @Test fun olderRowsGoAndNewerStay() = runBlocking {
    val now = System.currentTimeMillis()
    addSession("old", Date(now - 8 * day))
    addSession("new", Date(now - 6 * day))
    addMetric("old", 1.25, Date(now - 8 * day))
    addMetric("new", 1.25, Date(now - 1 * day))
    addLog(1000)
    addLog(3000)

    // Sessions and metrics eight days old are removed while six-day and one-day-old ones stay, so
    // the cutoff lies between six and eight days.
    repository.deleteExpired()
    assertEquals(listOf("new"), repository.loadSessionsByIds(listOf("old", "new")).map { it.id })
    assertNull(repository.getSessionValue("old"))
    assertEquals("1.25", repository.getSessionValue("new"))

    // deleteOlderThan compares against the log timestamp: 1000 goes and 3000 stays.
    repository.deleteOlderThan(2000)
    assertEquals(1, count("logs"))

    repository.clearAll()
    assertEquals(0, count("sessions"))
    assertEquals(0, count("metrics"))
  }

  @Test fun otlpRecordsSerializeToJson() {
    val spans = OTScopeSpans(ScopeSpan("app-metrics", "1.0"), listOf(ScopeSpan("load")))
    assertEquals(
      """{"scope":{"name":"app-metrics","version":"1.0"},"spans":[{"name":"load"}]}""",
      JsonCodec.encodeToString(OTScopeSpans.serializer(), spans),
    )

    // The attributes list may hold maps with mixed value types as well as null entries.
    val record = OtLogRecord(10, 11, 9, "INFO", LogRecordBody("started"), listOf(mapOf("key" to "route", "value" to 2), null))
    val json = Json.encodeToString(OtLogRecord.serializer(), record)
    assertEquals(
      """{"timeUnixNano":10,"observedTimeUnixNano":11,"severityNumber":9,"severityText":"INFO",""" +
        """"body":{"stringValue":"started"},"attributes":[{"key":"route","value":2},null]}""",
      json,
    )
    // An integer attribute value decodes back as a Long, so the expected record uses 2L.
    assertEquals(record.copy(attributes = listOf(mapOf("key" to "route", "value" to 2L), null)), Json.decodeFromString(OtLogRecord.serializer(), json))
    // droppedAttributesCount may be absent from the input and is read when present.
    assertEquals(3, Json.decodeFromString(OtLogRecord.serializer(), json.dropLast(1) + ""","droppedAttributesCount":3}""").droppedAttributesCount)

    val missing = assertThrows(MissingFieldException::class.java) {
      Json.decodeFromString(OtLogRecord.serializer(), """{"timeUnixNano":1,"severityNumber":9,"severityText":"","body":{"stringValue":""},"attributes":[]}""")
    }
    // observedTimeUnixNano is required: leaving it out is reported as the single missing field.
    assertEquals(listOf("observedTimeUnixNano"), missing.missingFields)
  }

  @Test fun cursorReadersAnswerValuesAndNulls() {
    val cursor = MatrixCursor(arrayOf("n", "s"))
    cursor.addRow(arrayOf<Any?>(42L, "x"))
    cursor.addRow(arrayOf<Any?>(null, null))
    cursor.moveToFirst()
    // Both readers return the column value, or null when the cell is SQL NULL.
    assertEquals(42L, NullableLongGetter(cursor, 0))
    assertEquals("x", NullableStringFunction.NULLABLE_STRING_FUNCTION(cursor, 1))
    cursor.moveToNext()
    assertNull(NullableLongGetter(cursor, 0))
    assertNull(NullableStringFunction.NULLABLE_STRING_FUNCTION(cursor, 1))
  }
}
