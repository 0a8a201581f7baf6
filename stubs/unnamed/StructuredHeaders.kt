/*
 * Stand-in for the HTTP structured fields library (RFC 8941, not served here): a dictionary
 * member's value with its parameters, serialised.
 */
package unnamed

import android.util.Base64

object StructuredValues {
  /** A bare item: ?1 / ?0, a number, a quoted string or :base64: bytes. */
  @JvmStatic fun appendItem(sb: StringBuilder, value: Any?): StringBuilder = when (value) {
    is Boolean -> sb.append(if (value) "?1" else "?0")
    is Number -> sb.append(value)
    is ByteArray -> sb.append(':').append(Base64.encodeToString(value, Base64.NO_WRAP)).append(':')
    else -> sb.append('"').append(value.toString().replace("\\", "\\\\").replace("\"", "\\\"")).append('"')
  }
}

/** Parameters: each ";key", with "=value" unless the value is true. */
class Parameters(private val values: Map<String, Any?>) {
  init {
    values.keys.forEach(Keys::validate)
  }

  fun appendTo(sb: StringBuilder): StringBuilder {
    for ((key, value) in values) {
      sb.append(';').append(key)
      if (value != true) StructuredValues.appendItem(sb.append('='), value)
    }
    return sb
  }
}

/** An item and its parameters. */
class Option(private val value: Any?, private val parameters: Parameters) {
  fun get(): Any? = value

  fun getFlag() = parameters

  fun appendTo(sb: StringBuilder): StringBuilder = parameters.appendTo(StructuredValues.appendItem(sb, value))
}
