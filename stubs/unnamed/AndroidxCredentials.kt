/* Stand-in for androidx.credentials (not served here): a request's response and its failure. */
package unnamed

class Completion(@JvmField val credential: Any?)

class Outcome(message: String?) : Exception(message)
