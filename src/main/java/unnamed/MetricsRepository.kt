/*
 * Stores and queries app metrics through MetricsDatabase, wrapping each operation as a lambda
 * object that is handed to QueryRunner.perform along with the DAO's database. Writes pass false,
 * true as the last two flags, and reads pass true, false. Before events are written, their
 * attributes are merged with the current ContextAttributes and re-encoded as JSON by
 * encodeAttributes. Session lookups by id split the ids into chunks and run one IN query per
 * chunk.
 */
package unnamed

import android.content.Context
import expo.modules.appmetrics.storage.MetricsDatabase
import java.util.Date

/**
 * Repository providing access to the local metrics storage.
 */
class MetricsRepository(val context: Context) {
    companion object {
        /**
         * Builds a copy of the entries with the session ID applied to all of them.
         * Also merges any active [ContextAttributes] entries into each entry's attributes.
         */
        @JvmStatic
        fun withSessionId(sessionId: String, entries: List<LogEntry>): List<LogEntry> =
            entries.map { entry ->
                entry.copy(
                    sessionId = sessionId,
                    attributes = encodeAttributes(entry.attributes),
                )
            }

        /**
         * A non-null input that fails to decode as a map is returned unchanged, so undecodable
         * attributes are kept as they are rather than dropped.
         */
        @JvmStatic
        fun encodeAttributes(attributesJson: String?): String? {
            val existingAttributes = attributesJson?.let(AttributeCodec::decodeToMap)
            if (attributesJson != null && existingAttributes == null) {
                return attributesJson
            }

            // An empty context map counts as absent.
            val contextAttributes = ContextAttributes
                .current
                .get()
                .takeIf { it.isNotEmpty() }

            // For example, context {a:1, b:2} and event {b:3} merge to {a:1, b:3}, because the
            // right-hand map wins on duplicate keys.
            val mergedAttributes =
                if (contextAttributes == null) {
                    existingAttributes
                } else if (existingAttributes.isNullOrEmpty()) {
                    contextAttributes
                } else {
                    // Event-level attributes override context attributes with the same key.
                    contextAttributes + existingAttributes
                }

            // If nothing was merged, the original string is returned as is, which may be null.
            return mergedAttributes
                ?.mapValues { (_, value) -> AttributeCodec.toJsonElement(value) }
                ?.let { jsonMap ->
                    JsonCodec.encodeToString(Attributes.serializer(), Attributes(jsonMap))
                }
                ?: attributesJson
        }
    }

    val database = MetricsDatabase.getDatabase(context)

    suspend fun insertEvents(sessionId: String, events: List<EventRecord>) {
        // Every event gets the session id and merged attributes before the batch insert.
        val eventsWithSession = events.map { event ->
            event.copy(
                sessionId = sessionId,
                attributes = encodeAttributes(event.attributes),
            )
        }
        val eventDao = database.eventDao()
        QueryRunner.perform(eventDao.db, DaoBatchLambda(9, eventDao, eventsWithSession), false, true)
    }

    suspend fun deleteExpired() {
        // Cutoff is seven days before now.
        val cutoffDateString = DateFormatter.toStorageString(Date(System.currentTimeMillis() - 604800000L))
        QueryRunner.perform(database.metricDao().db, StringArgLambda(cutoffDateString, 4), false, true)
        QueryRunner.perform(database.sessionDao().db, StringArgLambda(cutoffDateString, 21), false, true)
    }

    suspend fun clearAll() {
        QueryRunner.perform(database.sessionDao().db, SessionTableLambda(11), false, true)
        QueryRunner.perform(database.metricDao().db, ValueTableLambda(6), false, true)
    }

    suspend fun deleteOlderThan(timestampMillis: Long) {
        QueryRunner.perform(database.logDao().db, LongArgLambda(timestampMillis, 5), false, true)
    }

    suspend fun getSessionValue(sessionId: String): String? {
        // Returns null when no row matches.
        val row = QueryRunner.perform(database.metricDao().db, StringArgLambda(sessionId, 5), true, false) as SessionValue?
        return row?.value
    }

    suspend fun getSession(sessionId: String): Any? =
        QueryRunner.perform(database.sessionDao().db, StringArgLambda(sessionId, 23), true, false)

    @Suppress("UNCHECKED_CAST")
    suspend fun loadSessionsByIds(sessionIds: Collection<String>): List<SessionRow> {
        val loadedSessions = ArrayList<SessionRow>()
        // Queries the ids chunk by chunk.
        sessionIds.chunkedForQuery().forEach { sessionIdChunk ->
            val sessionDao = database.sessionDao()
            val builder = StringBuilder()
            builder.append("SELECT * FROM sessions WHERE id IN (")
            // The placeholder count comes from the chunk size, so the IN list matches the ids
            // passed to SqlListLambda.
            QueryPlaceholders.append(sessionIdChunk.size, builder)
            val sql = builder.append(")").toString()
            // Rows from each chunk are appended in order to one list.
            loadedSessions += QueryRunner.perform(
                sessionDao.db,
                SqlListLambda(0, sql, sessionIdChunk),
                true,
                false,
            ) as List<SessionRow>
        }
        return loadedSessions
    }
}
