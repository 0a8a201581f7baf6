/*
 * Gathers a notification's parts in mutable properties and makes a platform Notification only when
 * build is called. The small icon and the flags live on the raw notification field, changed
 * directly or through setFlag. build copies them onto the builder's result and also reads
 * FLAG_HIGH_PRIORITY from them to decide how urgent the full-screen intent is. The channel id is
 * used only on Android O and later, and so is timeoutAfter.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Build

/** Builds a notification field by field: the small icon and flags gather in [notification] until [build]. */
class NotificationBuilder(private val context: Context, private val channelId: String) {
  @JvmField val notification = Notification()
  var contentTitle: CharSequence? = null
  var contentText: CharSequence? = null
  var category: String? = null
  var priority = Notification.PRIORITY_DEFAULT
  var visibility = Notification.VISIBILITY_PRIVATE
  var usesChronometer = false
  var contentIntent: PendingIntent? = null
  var fullScreenIntent: PendingIntent? = null
  var timeoutAfter = 0L
  private var style: CallNotificationStyle? = null

  fun setFlag(flag: Int, on: Boolean) {
    // Sets or clears just the bits of flag. For example, flags 0x2 with flag 0x8 on gives 0xA, and
    // turning it off returns 0x2.
    notification.flags = if (on) notification.flags or flag else notification.flags and flag.inv()
  }

  fun setStyle(style: CallNotificationStyle) {
    this.style = style
  }

  fun build(): Notification {
    @Suppress("DEPRECATION")
    val builder = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Notification.Builder(context, channelId)
    } else {
      Notification.Builder(context)
    })
      .setSmallIcon(notification.icon)
      .setContentTitle(contentTitle)
      .setContentText(contentText)
      .setCategory(category)
      .setPriority(priority)
      .setVisibility(visibility)
      .setUsesChronometer(usesChronometer)
      .setContentIntent(contentIntent)
      .setFullScreenIntent(fullScreenIntent, notification.flags and Notification.FLAG_HIGH_PRIORITY != 0)
    if (timeoutAfter > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) builder.setTimeoutAfter(timeoutAfter)
    style?.applyTo(builder)
    // OR keeps any flags the built notification already carries, such as those the style set, and
    // adds the gathered ones.
    return builder.build().also { it.flags = it.flags or notification.flags }
  }

  companion object {
    /**
     * 5 * 1024 = 5120 characters. limitLength cuts longer texts to their first 5120 and returns
     * null or shorter texts unchanged.
     */
    private const val MAX_LENGTH = 5 * 1024

    /** Cuts a text to the length a notification keeps. */
    @JvmStatic
    fun limitLength(text: CharSequence?): CharSequence? =
      if (text != null && text.length > MAX_LENGTH) text.subSequence(0, MAX_LENGTH) else text
  }
}
