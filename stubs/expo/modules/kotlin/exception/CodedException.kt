/*
 * Stand-in for expo-modules-core's coded exceptions (not served here): an exception that carries a
 * code JS reads, and the one that wraps any other failure.
 */
package expo.modules.kotlin.exception

open class CodedException(
  @JvmField val code: String,
  message: String?,
  cause: Throwable?,
) : Exception(message, cause) {
  constructor(message: String?, cause: Throwable? = null) : this("ERR_UNKNOWN", message, cause)
}

class UnexpectedException(cause: Throwable) : CodedException("ERR_UNEXPECTED", cause.message ?: cause.toString(), cause)
