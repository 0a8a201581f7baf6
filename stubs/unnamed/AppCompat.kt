/*
 * Stand-in for AppCompat (not served here) as its panel-menu callback reaches it: menus (over the
 * platform's own menu) with their root, the panels a window's menus open in, a text view's helper,
 * and the app-wide night mode.
 */
package unnamed

import android.content.Context
import android.view.Menu
import android.view.Window
import android.widget.TextView

open class MenuBuilder(context: Context, @JvmField val parentMenu: MenuBuilder? = null) :
  Menu by com.android.internal.view.menu.MenuBuilder(context) {
  open fun getRootMenu(): MenuBuilder = parentMenu?.getRootMenu() ?: this
}

class PanelState(@JvmField val featureId: Int, @JvmField val menu: MenuBuilder?) {
  @JvmField var isOpen = true
}

open class MenuPresenter(@JvmField val window: Window) {
  @JvmField var hasActionBar = false
  @JvmField var destroyed = false
  @JvmField var panels: Array<PanelState?>? = null

  /** Closes an open panel, telling the window's callback when asked to. */
  open fun closePanel(panel: PanelState, callListener: Boolean) {
    if (callListener) callOnPanelClosed(panel.featureId, panel, panel.menu)
    panel.isOpen = false
  }

  /** Reports an open panel closed to the window's callback. */
  open fun callOnPanelClosed(featureId: Int, panel: PanelState?, menu: MenuBuilder?) {
    if (panel != null && !panel.isOpen) return
    panel?.isOpen = false
    if (!destroyed) window.callback?.onPanelClosed(featureId, menu ?: panel?.menu ?: return)
  }
}

class TextViewHelper(@JvmField val view: TextView)

/** The app-wide night mode (AppCompatDelegate's default): 1 no, 2 yes, -1 follow the system. */
object NightMode {
  @JvmStatic @Volatile var mode = -1
    private set

  @JvmStatic fun setDefault(mode: Int) {
    require(mode in -1..3) { "Not a night mode: $mode" }
    this.mode = mode
  }
}
