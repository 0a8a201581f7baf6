/*
 * Tests layout nodes that measure and place children through Long-packed constraints from
 * ConstraintsUtil: padding, intrinsic width, the search bar's measure policy,
 * RowColumnParentData's equality and ScrollableStateAdapter's metrics and scrolling. Child records
 * the constraints it was given and takes the largest size they allow, so a placed child shows
 * exactly what its parent offered.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.fail
import org.junit.Test

class LayoutNodesTest {
  private fun size(p: Placeable) = listOf(p.x, p.y, p.width, p.height)

  /** A child that takes the largest size its constraints allow. */
  private class Child(override val layoutId: Any?) : Measurable, LayoutIdParentData {
    var constraints = 0L
    val placeable = Placeable()

    override fun measure(constraints: Long): Placeable = placeable.also {
      this.constraints = constraints
      it.width = ConstraintsUtil.maxWidth(constraints)
      it.height = ConstraintsUtil.maxHeight(constraints)
    }
  }

  @Test fun paddingShrinksTheChildsConstraintsAndPlacesItInsideThePadding() {
    val node = PaddingModifier().apply { paddingStart = 8f; paddingTop = 4f; paddingEnd = 8f; paddingBottom = 4f }
    val child = object : Measurable {
      var constraints = 0L
      val placeable = Placeable()
      override fun measure(constraints: Long) = placeable.also { this.constraints = constraints; it.width = 100; it.height = 10 }
    }
    // At density 2 the padding is 16 px on each side and 8 px top and bottom: the child may use
    // 200 - 32 = 168 by 100 - 16 = 84, the result is 100 + 32 = 132 by 10 + 16 = 26, and the child
    // lands at (16, 8).
    val result = node.measure(LayoutBuilder(2f, LayoutDirection.Ltr), child, ConstraintsUtil.create(0, 200, 0, 100))
    assertEquals(ConstraintsUtil.create(0, 168, 0, 84), child.constraints)
    assertEquals(listOf(132, 26), listOf(result.width, result.height))
    result.placeChildren()
    assertEquals(listOf(16, 8), listOf(child.placeable.x, child.placeable.y))
  }

  @Test fun intrinsicWidthFixesTheWidthAtTheChildsIntrinsicWidth() {
    val child = object : IntrinsicChild {
      override fun minWidthFor(height: Int) = height / 2 - 60
      override fun maxWidthFor(height: Int) = height
    }
    val node = IntrinsicWidthModifier(0).apply { intrinsicSize = IntrinsicMode.Max; enabled = true }
    val incoming = ConstraintsUtil.create(0, 500, 0, 200)
    // Max mode asks maxWidthFor the incoming max height 200 and fixes the width at 200, leaving
    // the height unbounded.
    assertEquals(ConstraintsUtil.create(200, 200, 0, ConstraintsUtil.INFINITY), node.contentConstraints(child, incoming))
    // In Max mode the min intrinsic width is the child's max one: maxWidthFor(100) = 100.
    assertEquals(100, node.minIntrinsicWidth(object : IntrinsicScope {}, child, 100))
    node.intrinsicSize = IntrinsicMode.Min
    // Min mode gives 200 / 2 - 60 = 40; with max height 100 it is 50 - 60 = -10, clamped to 0.
    assertEquals(ConstraintsUtil.create(40, 40, 0, ConstraintsUtil.INFINITY), node.contentConstraints(child, incoming))
    // A negative intrinsic width becomes 0.
    assertEquals(ConstraintsUtil.create(0, 0, 0, ConstraintsUtil.INFINITY), node.contentConstraints(child, ConstraintsUtil.create(0, 500, 0, 100)))
  }

  @Test fun searchBarMeasuresItsPartsExpandedCollapsedAndDuringTheBackGesture() {
    val back = MutableState<Any?>(null)
    val bar = BarSizeSpec(1f, AnimatedFloat(1f))
    val policy = SearchBarMeasurePolicy(back, bar, InsetsValues(16f, 0f, 16f, 0f), { 24 }, MutableState<Any?>(null))
    val constraints = ConstraintsUtil.create(0, 1000, 0, 2000)
    fun measure(): List<Child> {
      // Children are found by layoutId, so leaving out "Surface" below fails with
      // NoSuchElementException.
      val children = listOf(Child("Surface"), Child("InputField"), Child("Content"))
      val result = policy.measure(DensityScope(), children, constraints)
      // Every measure in this test reports the full incoming 1000 x 2000.
      assertEquals(listOf(1000, 2000), listOf(result.width, result.height))
      result.placeChildren()
      return children
    }

    // Expanded: the surface fills the space, the field sits inside the padding below the insets.
    var (surface, field, content) = measure()
    assertEquals(listOf(0, 0, 1000, 2000), size(surface.placeable))
    assertEquals(listOf(16, 32, 968, 56), size(field.placeable))
    // The content takes the rest below 96: 2000 - 96 = 1904.
    assertEquals(listOf(0, 96, 1000, 1904), size(content.placeable))

    // Collapsed: the default 360 x 56 dp, centred.
    bar.expansion = 0f
    bar.animatable.value = 0f
    measure().let { (s, f, c) -> surface = s; field = f; content = c }
    // The collapsed bar is centred: (1000 - 360) / 2 = 320.
    assertEquals(listOf(320, 0, 360, 56), size(surface.placeable))
    assertEquals(listOf(320, 0, 360, 56), size(field.placeable))
    assertEquals(0, content.placeable.height)

    // Half-way through the back gesture the expanded bar shrinks toward 90 % of the space.
    bar.expansion = 1f
    bar.animatable.value = 1f
    back.value = BackEventState(0.5f)
    // 925 lies between the full 1000 and 90 % of it, 900.
    assertEquals(925, measure()[0].placeable.width)

    try {
      policy.measure(DensityScope(), listOf(Child("InputField")), constraints)
      fail()
    } catch (e: NoSuchElementException) {
    }
  }

  @Test fun rowColumnParentDataComparesItsFieldsAndNamesThem() {
    val alignment = CrossAxisAlignment()
    fun data(weight: Float) = RowColumnParentData().apply { this.weight = weight; crossAxisAlignment = alignment }
    assertEquals(data(Float.NaN), data(Float.NaN))
    assertEquals(data(1f).hashCode(), data(1f).hashCode())
    assertNotEquals(data(1f), data(2f))
    // Equality treats NaN as equal to itself but 0 and -0 as different.
    assertNotEquals(data(0f), data(-0f))
    assertEquals(
      "RowColumnParentData(weight=0.0, fill=true, crossAxisAlignment=null, flowLayoutData=null)",
      RowColumnParentData().toString()
    )
  }

  @Test fun scrollableStateAdapterReportsTheListsSemanticsAndScrollsToAnItem() {
    val info = ItemsLayoutInfo(LayoutOrientation.Vertical, -100, 2000, 1080, 1920, 100)
    val adapter = ScrollableStateAdapter(LazyItemsState(info, 50), true)
    // Offset range is 2000 - (-100) = 2100; the viewport is the height 1920 when vertical and the
    // width 1080 when horizontal.
    assertEquals(1920, adapter.getViewportSize())
    assertEquals(1080, ScrollableStateAdapter(LazyItemsState(ItemsLayoutInfo(LayoutOrientation.Horizontal, 0, 0, 1080, 1920, 100), 1), false).getViewportSize())
    assertEquals(2100, adapter.getOffsetRange())
    assertEquals(3080f, adapter.getScrollExtent())
    // With the flag true the 50 items go in the first dimension, otherwise in the second.
    assertEquals(GridDimensions(50, 1), adapter.getGridDimensions())
    assertEquals(GridDimensions(1, 50), ScrollableStateAdapter(LazyItemsState(info, 50), false).getGridDimensions())

    val completion = object : CoroutineContinuation {
      override val context = EmptyCoroutineContext
      override fun resumeWith(result: Result<Any?>) {}
    }
    // Scrolling completes without suspending and returns Unit; item 3 at 100 each is 300.
    assertEquals(Unit, adapter.scrollToItem(3, completion))
    assertEquals(300f, adapter.getScrollPosition())
    // Item 99 is past the last of 50 items, so the position stops at item 49: 4900.
    adapter.scrollToItem(99, completion)
    assertEquals(4900f, adapter.getScrollPosition())
  }
}
