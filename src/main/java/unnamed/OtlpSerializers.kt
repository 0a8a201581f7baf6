/*
 * Provides serialization for OTLP JSON log records: small serializable value classes, a serializer
 * for arbitrary attribute values, and a hand-written OtLogRecord serializer. The attribute
 * serializer converts values to and from JsonElement through AttributeCodec. OtLogRecordSerializer
 * writes the seven fields by index. When reading, it records each decoded index as a bit in a mask
 * and passes that mask to the OtLogRecord constructor with the values. MissingFieldReporter turns
 * such a mask and a required mask into a MissingFieldException that names the absent fields.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonElement

// OpenTelemetry (OTLP JSON) pieces of the exported logs and spans.

/** An instrumentation scope: its name and version. */
@Serializable
data class ScopeSpan(val name: String, val version: String? = null)

/** A log record's body, an OTLP string value. */
@Serializable
data class LogRecordBody(val stringValue: String)

/** Marks a class whose serializer is written out by hand. */
@Target(AnnotationTarget.CLASS)
annotation class SerializableAnnotation

object MissingFieldReporter {
  /** Throws for the required fields (bits of `required`) that `seen` lacks. */
  @OptIn(ExperimentalSerializationApi::class)
  @JvmStatic fun report(seen: Int, required: Int, descriptor: SerialDescriptor): Nothing {
    // Element i counts as missing when bit i is set in required and clear in seen. For example,
    // required 0b0101 with seen 0b0001 reports only element 2.
    val missing = (0 until descriptor.elementsCount).filter { required and (1 shl it) != 0 && seen and (1 shl it) == 0 }
    throw MissingFieldException(missing.map(descriptor::getElementName), descriptor.serialName)
  }
}

/** Any attribute value, written as the JSON it stands for (JSON formats only). */
object AnyValueSerializer : KSerializer<Any?> {
  /**
   * Reuses JsonElement's descriptor, so this serializer only works with a format that can encode
   * JsonElement, such as Json.
   */
  override val descriptor = JsonElement.serializer().descriptor

  override fun serialize(encoder: Encoder, value: Any?) =
    encoder.encodeSerializableValue(JsonElement.serializer(), AttributeCodec.toJsonElement(value))

  override fun deserialize(decoder: Decoder): Any? =
    AttributeCodec.fromJsonElement(decoder.decodeSerializableValue(JsonElement.serializer()))
}

/** Builds a serializer lazily; kind 28 is the one of a log record's attributes. */
class SerializerInitializer(private val kind: Int) : () -> Any? {
  /**
   * Every instance, whatever its kind, builds a list serializer of AnyValueSerializer.
   */
  override fun invoke(): Any? = ListSerializer(AnyValueSerializer)
}

class OtLogRecordSerializer private constructor() : KSerializer<OtLogRecord> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("OtLogRecord") {
    element<Long>("timeUnixNano")
    element<Long>("observedTimeUnixNano")
    element<Int>("severityNumber")
    element<String>("severityText")
    element("body", LogRecordBody.serializer().descriptor)
    element("attributes", attributesSerializer().descriptor)
    // Marked optional, so a null count can be omitted; serialize writes index 6 only when the
    // value is non-null.
    element<Int?>("droppedAttributesCount", isOptional = true)
  }

  @Suppress("UNCHECKED_CAST")
  private fun attributesSerializer() = OtLogRecord.childSerializers[5]!!.value as KSerializer<List<Any?>>

  override fun serialize(encoder: Encoder, value: OtLogRecord) = encoder.encodeStructure(descriptor) {
    encodeLongElement(descriptor, 0, value.timeUnixNano)
    encodeLongElement(descriptor, 1, value.observedTimeUnixNano)
    encodeIntElement(descriptor, 2, value.severityNumber)
    encodeStringElement(descriptor, 3, value.severityText)
    encodeSerializableElement(descriptor, 4, LogRecordBody.serializer(), value.body)
    encodeSerializableElement(descriptor, 5, attributesSerializer(), value.attributes)
    value.droppedAttributesCount?.let { encodeIntElement(descriptor, 6, it) }
  }

  override fun deserialize(decoder: Decoder): OtLogRecord = decoder.decodeStructure(descriptor) {
    // Bit i is set once element i has been read, so OtLogRecord's constructor can tell which
    // fields came from the input. The values below are used for fields that never appear.
    var seen = 0
    var time = 0L
    var observed = 0L
    var severity = 0
    var severityText = ""
    var body = LogRecordBody("")
    var attributes = emptyList<Any?>()
    var dropped: Int? = null
    while (true) {
      val index = decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> time = decodeLongElement(descriptor, 0)
        1 -> observed = decodeLongElement(descriptor, 1)
        2 -> severity = decodeIntElement(descriptor, 2)
        3 -> severityText = decodeStringElement(descriptor, 3)
        4 -> body = decodeSerializableElement(descriptor, 4, LogRecordBody.serializer())
        5 -> attributes = decodeSerializableElement(descriptor, 5, attributesSerializer())
        6 -> dropped = decodeIntElement(descriptor, 6)
        else -> throw IllegalArgumentException("Unknown field $index")
      }
      // This runs after every decoded index. Indices 0 to 6 fit in the low seven bits; for
      // example, reading only fields 0, 3 and 4 gives 0b11001 = 25.
      seen = seen or (1 shl index)
    }
    OtLogRecord(seen, time, observed, severity, severityText, body, attributes, dropped)
  }

  companion object {
    /**
     * The private constructor leaves this as the only instance.
     */
    @JvmField val INSTANCE = OtLogRecordSerializer()
  }
}
