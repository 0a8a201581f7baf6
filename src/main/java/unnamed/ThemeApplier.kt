/*
 * Kind 0 hands the value to AppearanceModule; other kinds map dark to 2, light to 1 and anything
 * else to -1 for NightMode.
 */
package unnamed

import com.facebook.react.modules.appearance.AppearanceModule

class ThemeApplier(val value: String, val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 -> AppearanceModule.setColorScheme(value)
      else -> {
        NightMode.setDefault(
          when (value) {
            "dark" -> 2
            "light" -> 1
            else -> -1
          }
        )
      }
    }
  }
}
