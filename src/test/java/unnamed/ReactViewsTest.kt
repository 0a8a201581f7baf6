/*
 * Checks small React view helpers using real Robolectric views. They cover the unimplemented-view
 * placeholder's one-time report, a key-down event, and the mix-blend-mode scan over a group's
 * direct children. They also cover geometry that maps a descendant's bounds and the window insets
 * into a view's own coordinates. Geometry needs measured and laid-out views, so the layout helper
 * must run before those queries.
 */
package unnamed

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowInsets
import android.widget.FrameLayout
import android.graphics.Insets
import men.realkink.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ReactViewsTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * Measures and lays out at an exact size from the origin so that child positions are fixed.
   */
  private fun layout(view: View, width: Int, height: Int) {
    view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    view.layout(0, 0, width, height)
  }

  @Test fun unimplementedViewReportsANewNameOnce() {
    val view = UnimplementedView(app)
    view.setName("RNCMaskedView")
    // Repeating the same name adds no log entry, and neither does the empty name, which only
    // updates the stored name, so exactly one entry results.
    view.setName("RNCMaskedView")
    view.setName("")
    assertEquals("", view.componentName)
    val logged = ShadowLog.getLogsForTag("ReactUnimplementedView")
    assertEquals(1, logged.size)
    assertTrue(logged[0].throwable.message!!.contains("'RNCMaskedView' is not registered"))
  }

  @Test fun topKeyDownEventCarriesItsKey() {
    val event = TopKeyDownEvent(3, KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_SHIFT_ON), 41)
    assertEquals("topKeyDown", event.getEventName())
    assertEquals(41, event.viewTag)
  }

  @Test fun mixBlendModeIsFoundOnADirectChildOnly() {
    val parent = FrameLayout(app)
    // The tagged view sits one level down, so it must not count.
    val nested = FrameLayout(app).apply { addView(View(app).apply { setTag(R.id.mix_blend_mode, "multiply") }) }
    parent.addView(View(app))
    parent.addView(nested)
    assertFalse(MixBlendModeChecker.hasMixBlendModeChild(parent))
    parent.addView(View(app).apply { setTag(R.id.mix_blend_mode, "screen") })
    assertTrue(MixBlendModeChecker.hasMixBlendModeChild(parent))
  }

  /**
   * A null child inside the reported count makes the scan throw IndexOutOfBoundsException rather
   * than skip it.
   */
  @Test(expected = IndexOutOfBoundsException::class)
  fun mixBlendModeCheckFailsOnAMissingChild() {
    val parent = object : FrameLayout(app) {
      override fun getChildCount() = 1
      override fun getChildAt(index: Int): View? = null
    }
    MixBlendModeChecker.hasMixBlendModeChild(parent)
  }

  @Test fun descendantRectIsInTheGroupsCoordinates() {
    val group = FrameLayout(app)
    val inner = FrameLayout(app)
    val child = View(app)
    inner.addView(child, FrameLayout.LayoutParams(30, 40).apply { leftMargin = 10; topMargin = 20 })
    group.addView(inner, FrameLayout.LayoutParams(200, 200).apply { leftMargin = 5 })
    layout(group, 300, 300)
    // Offsets add up along the chain: inner sits at x 5 and the child at 10,20 inside it, giving
    // 15,20 with size 30 × 40.
    assertEquals(ViewRect(15, 20, 30, 40), ViewGeometry.getDescendantRect(group, child))
    // A view attached elsewhere, or not attached at all, gives null.
    assertNull(ViewGeometry.getDescendantRect(group, View(app)))
    assertNull(ViewGeometry.getDescendantRect(inner, FrameLayout(app).apply { addView(View(app)) }.getChildAt(0)))
  }

  @Test fun visibleInsetsAreClippedToTheView() {
    val root = object : FrameLayout(app) {
      override fun getRootWindowInsets(): WindowInsets =
        WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0))
          .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build()
    }
    val target = View(app)
    root.addView(target, FrameLayout.LayoutParams(1080, 600).apply { topMargin = 10 })
    // Before layout the view has no position, so no insets are reported.
    assertNull(ViewGeometry.getVisibleWindowInsets(target))
    layout(root, 1080, 1920)
    // The view starts 10 px down, so only 24 − 10 = 14 px of the status bar overlaps it. The 48 px
    // navigation bar lies below the view's 610 px bottom in a 1920 px root, so the bottom inset is
    // 0.
    assertEquals(WindowInsetsValues(14f, 0f, 0f, 0f), ViewGeometry.getVisibleWindowInsets(target))
  }
}
