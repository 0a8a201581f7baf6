/*
 * Stand-in for React Native's AppearanceModule (com.facebook.react.modules.appearance), not served
 * here: the colour scheme the app set ("light", "dark" or another value for the system's).
 */
package com.facebook.react.modules.appearance

class AppearanceModule {
  companion object {
    @JvmField @Volatile var colorScheme: String? = null

    /** Records the scheme JS set. */
    @JvmStatic fun setColorScheme(scheme: String) {
      colorScheme = scheme.takeIf { it == "light" || it == "dark" }
    }
  }
}
