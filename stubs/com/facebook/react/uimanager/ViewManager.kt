/*
 * Stand-in for React Native's ViewManager (com.facebook.react.uimanager), not served here: a
 * manager keeps the views it made for reuse, drops them on trimMemory, and stops on invalidate.
 */
package com.facebook.react.uimanager

import android.view.View

open class ViewManager {
  @JvmField val recyclableViews = ArrayList<View>()
  @JvmField @Volatile var invalidated = false

  open fun invalidate() {
    invalidated = true
    recyclableViews.clear()
  }

  open fun trimMemory() {
    recyclableViews.clear()
  }
}
