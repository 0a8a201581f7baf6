/*
 * LayoutChangeDispatcher takes a target and a kind number and, on each layout change, acts on that
 * target according to the kind; each test drives one kind from 0 to 7. The layout helper passes
 * the new and old sizes as right and bottom with left and top at 0, and idle runs whatever the
 * listener posted to the main looper.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.carousel.CarouselLayoutManager
import expo.modules.ui.RNHostView
import expo.modules.video.FullscreenPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LayoutChangeDispatcherTest {
  private val context get() = RuntimeEnvironment.getApplication()

  private fun layout(listener: LayoutChangeDispatcher, v: View, width: Int, height: Int, oldWidth: Int, oldHeight: Int) =
    listener.onLayoutChange(v, 0, 0, width, height, 0, 0, oldWidth, oldHeight)

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** A view in a shown window, so that what it posts runs. */
  private fun attachedView() = View(context).also { Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(it) }

  @Test fun carouselRefreshesAfterAResizeOnly() {
    val manager = CarouselLayoutManager(0)
    RecyclerView(context).setLayoutManager(manager)
    val v = attachedView()
    // Same old and new size: no refresh, even after posted work runs.
    layout(LayoutChangeDispatcher(manager, 0), v, 100, 50, 100, 50)
    idle()
    assertEquals(0, manager.refreshCount)
    layout(LayoutChangeDispatcher(manager, 0), v, 120, 50, 100, 50)
    idle()
    // A width change from 100 to 120 refreshes once, after the looper runs.
    assertEquals(1, manager.refreshCount)
  }

  @Test fun fullscreenPlayerTakesItsPlayersPlace() {
    val activity = Robolectric.buildActivity(FullscreenPlayerActivity::class.java).setup().get()
    activity.x = View(activity)
    layout(LayoutChangeDispatcher(activity, 1), activity.x!!, 10, 10, 0, 0)
    // Kind 1 leaves the activity with a source rect hint.
    assertNotNull(activity.sourceRectHint)
  }

  @Test fun panelPlacesItsBadgeAndWrapsItsContent() {
    val container = FrameLayout(context).apply { layoutParams = FrameLayout.LayoutParams(10, 10) }
    val anchor = View(context)
    val content = View(context).apply { layoutParams = FrameLayout.LayoutParams(0, 0).apply { leftMargin = 8; rightMargin = 8; topMargin = 2 } }
    val panel = PanelHost(container, anchor, content).apply {
      shadow = BadgeDrawable(); sizeMode = 1; widthMode = -2; maxWidth = 400; measuredWidth = 500; padding = 20
    }
    layout(LayoutChangeDispatcher(panel, 2), content, 300, 40, 0, 0)
    assertSame(anchor, panel.shadow!!.anchor)
    // Width is capped at maxWidth 400 though 500 was measured, and height is the content's 40 plus
    // its top margin of 2.
    assertEquals(400, (container.layoutParams as FrameLayout.LayoutParams).width)
    assertEquals(42, (container.layoutParams as FrameLayout.LayoutParams).height)
  }

  @Test fun popupFollowsItsAnchorWhileShowing() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val anchorView = View(activity)
    activity.setContentView(anchorView)
    val popup = PopupWindow(View(activity), 30, 20)
    val anchor = PopupAnchor(anchorView, popup, 4)
    layout(LayoutChangeDispatcher(anchor, 3), anchorView, 100, 50, 90, 50)
    // Nothing happens while the popup is hidden; once shown, the same change sets its width to 0.
    assertFalse(popup.isShowing)
    popup.showAsDropDown(anchorView)
    layout(LayoutChangeDispatcher(anchor, 3), anchorView, 100, 50, 90, 50)
    assertEquals(0, popup.width)
  }

  @Test fun measureHelperStacksWhenTheChildrenDoNotFit() {
    val root = LinearLayout(context)
    val helper = MeasureHelper(root)
    val v = attachedView()
    layout(LayoutChangeDispatcher(helper, 4), v, 100, 50, 100, 50)
    // Kind 4 sets compact at once, even with an unchanged size, and changes the orientation only
    // when posted work runs.
    assertTrue(helper.compact)
    idle()
    assertEquals(LinearLayout.VERTICAL, root.orientation)
  }

  @Test fun viewPortRefreshesOnResize() {
    val view = View(context)
    view.layout(0, 0, 30, 20)
    val holder = ViewPortHolder(view)
    layout(LayoutChangeDispatcher(holder, 5), view, 30, 20, 30, 20)
    // An unchanged size leaves the view port empty; a changed width copies the view's 30 x 20
    // bounds in.
    assertEquals(Rect(), holder.viewPort)
    layout(LayoutChangeDispatcher(holder, 5), view, 30, 20, 10, 20)
    assertEquals(Rect(0, 0, 30, 20), holder.viewPort)
  }

  @Test fun hostViewAndReleasableKinds() {
    val host = RNHostView(context)
    layout(LayoutChangeDispatcher(host, 6), View(context), 10, 10, 0, 0)
    // Kind 6 requests a layout on the host, and kind 7 releases its target once whatever the size.
    assertTrue(host.isLayoutRequested)
    var released = 0
    layout(LayoutChangeDispatcher(object : Releasable { override fun release() { released++ } }, 7), View(context), 0, 0, 0, 0)
    assertEquals(1, released)
  }
}
