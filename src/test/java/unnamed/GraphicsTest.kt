/*
 * Exercises small graphics helpers under Robolectric, each test building its own objects: an edge
 * effect cache sized by a packed size, the overscroll configuration defaults, RenderState's change
 * tracking and frame-gated node updates, GeometryUtils on packed offsets, WaveAnimationState's
 * rule for rebuilding shapes, and the value semantics of PercentSize and EdgeInsets.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GraphicsTest {
  @Test fun edgeEffectCacheMakesTintedSizedEdgesOnce() {
    val cache = EdgeEffectCache(Robolectric.buildActivity(Activity::class.java).setup().get(), Color.RED)
    val unsized = cache.getHorizontalEndEdge()
    // The width goes in the high 32 bits and the height in the low ones, so this is 300 wide and
    // 200 high; vertical edges then get a maxHeight of 200 and horizontal ones 300.
    cache.size = (300L shl 32) or 200L
    val top = cache.getVerticalStartEdge()
    assertSame(top, cache.getVerticalStartEdge())
    assertEquals(Color.RED, top.color)
    assertEquals(200, top.maxHeight)
    assertEquals(300, cache.getHorizontalStartEdge().maxHeight)
    // The end edge made before any size was set keeps maxHeight 0 and is handed back again, so
    // setting the size does not resize edges already made.
    assertEquals(0, unsized.maxHeight)
    assertSame(unsized, cache.getHorizontalEndEdge())

    // A fresh effect is finished and not stretched (Robolectric's edge effects ignore pulls).
    assertFalse(EdgeEffectCache.isActive(top))
    assertFalse(EdgeEffectCache.hasDistance(top))
    assertFalse(EdgeEffectCache.isActive(null))
    assertFalse(EdgeEffectCache.hasDistance(null))
  }

  @Test fun overscrollConfigurationHasTheGreyGlowAndNoPadding() {
    val configuration = OverscrollConfiguration()
    assertEquals(OverscrollConfiguration(), configuration)
    assertEquals(OverscrollConfiguration().hashCode(), configuration.hashCode())
    assertEquals(0xFF666666.toInt(), ColorValue.toArgb(configuration.glowColor.value))
    assertEquals(InsetsValues(0f, 0f, 0f, 0f), configuration.drawPadding)
  }

  @Test fun renderStateTracksChangesAndAppliesOnlyLaterFrames() {
    val state = RenderState()
    // updateState reports true whenever an argument differs from the previous call, and false for
    // the same arguments twice.
    assertTrue(state.updateState(5, 0, null, 0, 0))
    assertFalse(state.updateState(5, 0, null, 0, 0))
    val matrix = FloatArray(9)
    assertTrue(state.updateState(5, 0, matrix, 0, 0))
    assertTrue(state.updateState(5, 0, null, 1, -1))
    // The last two arguments are packed with 1 in the high word and the 32 bits of -1 in the low
    // word.
    assertEquals(0x00000001FFFFFFFFL, state.lastKey)

    val node = RenderNode(2f, 3f)
    state.applyNode(node, 7, 8, matrix, 100)
    assertEquals(listOf(2f, 3f, 7L, 8L, matrix), node.applied)
    // Frame 100 was already applied, so this call leaves the 7 in place; frame 101 is later and
    // replaces it with 9.
    state.applyNode(node, 9, 9, null, 100)
    assertEquals(7L, node.applied[2])
    state.applyNode(node, 9, 9, null, 101)
    assertEquals(9L, node.applied[2])
  }

  @Test fun geometryUtilsWorkOnPackedOffsets() {
    // The vector (3, 4) has length 5, giving (0.6, 0.8); a zero vector gives 0 instead of dividing
    // by zero.
    assertEquals(Offset.of(0.6f, 0.8f), GeometryUtils.normalize(3f, 4f))
    assertEquals(0L, GeometryUtils.normalize(0f, 0f))
    // 2 + (4 - 2) * 0.25 = 2.5, and -0.25 wraps into the unit range as 0.75.
    assertEquals(2.5f, GeometryUtils.lerp(2f, 4f, 0.25f))
    assertEquals(0.75f, GeometryUtils.wrapUnit(-0.25f))
    val point = GeometryUtils.fromAngle(2f, GeometryUtils.PI / 2)
    assertEquals(0f, Offset.x(point), 1e-6f)
    assertEquals(2f, Offset.y(point), 1e-6f)
  }

  @Test fun waveAnimationStateRebuildsItsShapesOnlyWhenTheSegmentsChange() {
    val state = WaveAnimationState()
    val size = Size.pack(200f, 300f)
    state.update(size, 20f, 0f, false)
    // For a 200 x 300 size and wavelength 20 there are 31 segments; the end shape has twice as
    // many vertices, and no morph exists while the last argument is false.
    assertEquals(31, state.segments.get())
    assertEquals(31, state.startSpec.vertexCount)
    assertEquals(62, state.endSpec.vertexCount)
    assertTrue(state.startSpec.vertices.all { it in 0f..1f })
    assertNull(state.animation)

    val start = state.startSpec
    state.update(size, 20f, 8f, true)
    assertSame(start, state.startSpec)
    assertNotNull(state.animation)
    // Another size with the same segment count keeps the shapes and the morph.
    val morph = state.animation
    state.update(Size.pack(196f, 300f), 20f, 0f, true)
    assertSame(morph, state.animation)
    state.update(Size.pack(20f, 20f), 20f, 0f, true)
    assertEquals(5, state.segments.get())
    assertNotEquals(morph, state.animation)
    try {
      state.update(size, 0f, 0f, true)
      fail()
    } catch (e: IllegalArgumentException) {
      assertEquals("Wavelength should be greater than zero", e.message)
    }
  }

  @Test fun percentSizeAndEdgeInsetsAreValues() {
    // 25 is a quarter of the rect's 100 side; the string shows a whole percent.
    assertEquals(25f, PercentSize(0.25f).sizeFor(RectF(0f, 0f, 200f, 100f)))
    assertEquals("25%", PercentSize(0.255f).toString())

    val insets = EdgeInsets(1f, 2f, 3f, Float.NaN)
    // Equality treats NaN as equal to NaN but 0 and -0 as different.
    assertEquals(EdgeInsets(1f, 2f, 3f, Float.NaN), insets)
    assertEquals(EdgeInsets(1f, 2f, 3f, Float.NaN).hashCode(), insets.hashCode())
    assertNotEquals(EdgeInsets.ZERO, EdgeInsets(-0f, 0f, 0f, 0f))
    assertEquals("EdgeInsets(left=1.0, top=2.0, right=3.0, bottom=NaN)", insets.toString())
  }
}
