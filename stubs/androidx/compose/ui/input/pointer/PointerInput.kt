/*
 * Stand-in for Compose UI's pointer input (androidx.compose.ui.input.pointer), which is not here:
 * the scope a pointer-input handler runs in, which hands it the pointer events one by one, and the
 * handler that runs in it.
 */
package androidx.compose.ui.input.pointer

/** One pointer event: where the pointer is, whether it is down, and whether the gesture was taken away. */
class PointerEvent(val x: Float, val y: Float, val pressed: Boolean, val cancelled: Boolean = false)

interface PointerInputScope {
  /** Waits for the next pointer event. */
  suspend fun awaitPointerEvent(): PointerEvent
}

fun interface PointerInputEventHandler {
  suspend operator fun PointerInputScope.invoke()
}
