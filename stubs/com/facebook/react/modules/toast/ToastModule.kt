/*
 * Stand-in for React Native's ToastModule (com.facebook.react.modules.toast), not served here:
 * shows a toast with a duration and a gravity.
 */
package com.facebook.react.modules.toast

import android.content.Context
import android.widget.Toast

class ToastModule(@JvmField val context: Context) {
  companion object {
    @JvmStatic fun showWithGravity(module: ToastModule, message: String, duration: Int, gravity: Int) {
      val toast = Toast.makeText(module.context, message, duration)
      toast.setGravity(gravity, 0, 0)
      toast.show()
    }
  }
}
