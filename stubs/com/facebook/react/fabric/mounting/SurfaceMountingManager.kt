/*
 * Stand-in for React Native's Fabric SurfaceMountingManager (com.facebook.react.fabric.mounting),
 * not served here: the posted step that sends an accessibility event to a mounted view.
 */
package com.facebook.react.fabric.mounting

import android.view.View
import kotlin.jvm.internal.Ref

class SurfaceMountingManager {
  companion object {
    /** Sends the event type to the view with the tag, counting the events sent. */
    @JvmStatic fun sendAccessibilityEvent(reactTag: Int, eventType: Int, sent: Ref.IntRef, view: View) {
      if (view.id != reactTag) return
      view.sendAccessibilityEvent(eventType)
      sent.element++
    }
  }
}
