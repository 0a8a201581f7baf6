/*
 * Stand-in for AppCompat (not served here) as its panel-menu callback reaches it: menus (over the
 * platform's own menu) with their root, the panels a window's menus open in, a text view's helper,
 * and the app-wide night mode; the menu and presenter callbacks, a cascading popup's shown menus and
 * its hover task, and the toolbar's item-click dispatch; submenus, a presenter's opened item and a
 * text view's font target.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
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

  /** Closes the panel showing [menu]. */
  open fun onMenuClosed(menu: MenuBuilder) {
    closePanel(panels?.firstOrNull { it?.menu === menu } ?: return, true)
  }
}

/** A menu's callback: an item was clicked, the menu was detached. */
interface MenuCallback {
  fun onMenuItemClicked(menu: MenuBuilder?, menuItem: MenuItem?): Boolean

  fun onDetach(menu: MenuBuilder?)
}

/** A presenter's callback: a (sub)menu opens, a menu closes. */
interface MenuPresenterCallback {
  fun openMenu(menu: MenuBuilder): Boolean = throw UnsupportedOperationException()

  fun dismissMenu(menu: MenuBuilder, closing: Boolean): Unit = throw UnsupportedOperationException()
}

/** Told when the pointer hovers a menu's items. */
interface MenuItemHoverListener {
  fun cancelCallbacks(menu: MenuBuilder, item: MenuItem)

  fun postAtTime(menu: MenuBuilder, item: MenuEntry)
}

class ShownMenu(@JvmField val menu: MenuBuilder)

/** A popup of cascading menus, the first shown first. */
class CascadingPopup(@JvmField val handler: Handler) {
  @JvmField val shownMenus = ArrayList<ShownMenu>()
}

/** After a hover: closes the next shown menu and opens the hovered item's submenu. */
class HoverTask(
  private val kind: Int,
  private val owner: Any?,
  private val next: ShownMenu?,
  private val item: MenuEntry,
  private val menu: MenuBuilder,
) : Runnable {
  override fun run() {
    next?.menu?.close()
    val hovered = menu.findItem(item.id) ?: return
    if (hovered.isEnabled && hovered.hasSubMenu()) menu.performIdentifierAction(item.id, kind)
  }
}

/** A toolbar and its item-click listener. */
class ToolbarDelegate(@JvmField var listener: MenuItem.OnMenuItemClickListener?) {
  companion object {
    /** Whether the toolbar's listener handled the click. */
    @JvmStatic fun dispatchMenuItem(toolbar: ToolbarDelegate, item: MenuItem?): Boolean =
      item != null && toolbar.listener?.onMenuItemClick(item) == true
  }
}

/** A menu's owner and the listener its item clicks go to. */
class MenuContainer(@JvmField val itemListener: ListenerWrapper?)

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

/** The app-wide night mode (AppCompatDelegate's default): 1 no, 2 yes, -1 follow the system. */
object NightMode {
  @JvmStatic @Volatile var mode = -1
    private set

  @JvmStatic fun setDefault(mode: Int) {
    require(mode in -1..3) { "Not a night mode: $mode" }
    this.mode = mode
  }
}
