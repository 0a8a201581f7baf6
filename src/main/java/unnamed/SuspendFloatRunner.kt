/*
 * Writes value into a FloatRef inside execute on DispatcherDefault.Default, then returns what the
 * ref holds.
 */
package unnamed

import kotlin.jvm.internal.Ref

suspend fun FloatCoroutineDispatcher.runFloatOnDefault(
  value: Float
): Float {
  val result = Ref.FloatRef()
  this.execute(
    DispatcherDefault.Default
  ) {
    result.element = value
  }
  return result.element
}
