package unnamed

import android.view.KeyEvent

/** A key event for the view with the tag. */
abstract class KeyEventBase(@JvmField val surfaceId: Int, @JvmField val keyEvent: KeyEvent, @JvmField val viewTag: Int) {
  abstract fun getEventName(): String
}
