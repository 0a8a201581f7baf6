/*
 * Stand-in for AppCompat (not served here) as its panel-menu and menu-presenter callbacks reach it: menus (over the
 * platform's own menu) with their root and submenus, the panels a window's menus open in, and a text
 * view's helper and font target.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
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

/** A menu as the menu presenter's callback sees it; close(true) closes its submenus too. */
open class Child(context: Context, parent: Child? = null) : MenuBuilder(context, parent) {
  @JvmField var closed = false

  fun getRoot(): Child = getRootMenu() as Child

  open fun close(closeAllMenus: Boolean) {
    closed = true
  }
}

class MenuEntry(@JvmField val id: Int)

/** A submenu: the menu it opens from and the item that opens it. */
class ChildNode(context: Context, @JvmField val parent: Child, @JvmField val item: MenuEntry) : Child(context, parent)

/** A menu presenter: its root menu, its callback and the item whose submenu is open. */
class ParentNode(@JvmField val root: Child) {
  @JvmField var listener: NodeListener? = null
  @JvmField var openedId = 0
}

/** A text view waiting for a font; applyTypeface answers whether it took the typeface. */
open class FontTarget(private val view: TextView) {
  fun applyTypeface(typeface: Typeface): Boolean {
    if (view.typeface == typeface) return false
    view.typeface = typeface
    return true
  }

  fun refresh(force: Boolean) {
    view.requestLayout()
    if (force) view.invalidate()
  }
}
