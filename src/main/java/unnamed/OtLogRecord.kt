/*
 * Holds one log record in a serializable form. A secondary constructor used when decoding takes a
 * bitmask of the fields that were read. The companion supplies the serializer and a per-field
 * array of child serializers.
 */
package unnamed

import kotlin.LazyThreadSafetyMode
import kotlin.Lazy

@SerializableAnnotation
data class OtLogRecord(
    val timeUnixNano: Long,
    val observedTimeUnixNano: Long,
    val severityNumber: Int,
    val severityText: String,
    val body: LogRecordBody,
    val attributes: List<Any?>,
    val droppedAttributesCount: Int? = null
) {
    // Deserialization constructor; the bits of seen mark which fields were present.
    constructor(
        seen: Int,
        timeUnixNano: Long,
        observedTimeUnixNano: Long,
        severityNumber: Int,
        severityText: String,
        body: LogRecordBody,
        attributes: List<Any?>,
        droppedAttributesCount: Int?
    ) : this(
        timeUnixNano,
        observedTimeUnixNano,
        severityNumber,
        severityText,
        body,
        attributes,
        if ((seen and 0x40) == 0) null else droppedAttributesCount
    ) {
        // The low six bits (0x3f = 63) stand for the six fields without defaults, so seen = 0x3d,
        // lacking bit 1 for observedTimeUnixNano, reports a missing field. Bit 0x40 only decides
        // whether droppedAttributesCount is kept or set to null.
        if (63 != (seen and 0x3f)) {
            MissingFieldReporter.report(seen, 63, OtLogRecordSerializer.INSTANCE.descriptor)
        }
    }

    companion object {
        /**
         * Only index 5, body, has an entry. PUBLICATION mode lets concurrent first reads each run
         * the initializer, but all of them see one stored value.
         */
        @JvmField
        val childSerializers: Array<Lazy<Any?>?> = arrayOf<Lazy<Any?>?>(
            null, null, null, null, null,
            lazy(LazyThreadSafetyMode.PUBLICATION, SerializerInitializer(28)),
            null
        )

        fun serializer() = OtLogRecordSerializer.INSTANCE
    }
}
