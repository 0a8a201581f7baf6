package unnamed

import android.view.KeyEvent

/** A key event sent to JS for the view with the tag: the key code, its character, action and modifiers. */
abstract class KeyEventBase(@JvmField val surfaceId: Int, @JvmField val keyEvent: KeyEvent, @JvmField val viewTag: Int) {
  abstract fun getEventName(): String

  fun getEventData(): Map<String, Any> =
    mapOf(
      "keyCode" to keyEvent.keyCode,
      "key" to (keyEvent.unicodeChar.takeIf { it != 0 }?.let { String(Character.toChars(it)) } ?: ""),
      "action" to keyEvent.action,
      "repeatCount" to keyEvent.repeatCount,
      "shiftKey" to keyEvent.isShiftPressed,
      "altKey" to keyEvent.isAltPressed,
      "ctrlKey" to keyEvent.isCtrlPressed,
      "metaKey" to keyEvent.isMetaPressed,
    )
}
