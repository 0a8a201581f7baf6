/*
 * A closeable resource that runs a suspending operation and returns its result.
 */
package unnamed

interface SuspendableResource : AutoCloseable {
  suspend fun <R> runExclusive(exclusive: Boolean, operation: suspend (Any?) -> R): R
}
