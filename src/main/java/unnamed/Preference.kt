/*
 * Pairs a string key with an optional Long value; equality compares both.
 */
package unnamed

data class Preference(
  @JvmField public val key: String,
  @JvmField public val value: Long?,
)
