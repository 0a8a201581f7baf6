/*
 * Checks Compose-style values under Robolectric: bias alignment, conversion that answers false,
 * percent corner sizes, a shader brush applied to a Paint, baseline merging, a trie map's values
 * view and common helpers. Sizes and offsets travel as one Long, with the first value in the high
 * 32 bits and the second in the low 32. The local helpers pack and unpack them that way.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Paint
import kotlin.reflect.KTypeProjection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeValuesTest {
  /**
   * Width goes in the high half and height in the low half. The mask stops a negative height from
   * spreading its sign bits into the width.
   */
  private fun size(width: Int, height: Int) = (width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL)

  /**
   * Splits the packed result back into an x to y pair.
   */
  private fun BiasAlignment.at(size: Long, space: Long, direction: LayoutDirection) =
    align(size, space, direction).let { (it shr 32).toInt() to it.toInt() }

  @Test fun biasAlignmentPlacesStartCentreAndEndInBothDirections() {
    val size = size(20, 10)
    val space = size(100, 50)
    assertEquals(0 to 0, BiasAlignment(-1f, -1f).at(size, space, LayoutDirection.Ltr))
    // Bias maps -1 to 1 onto 0 to the free space, which is 80 by 40. Bias 0 gives (40, 20) and
    // bias 1 gives (80, 40).
    assertEquals(40 to 20, BiasAlignment(0f, 0f).at(size, space, LayoutDirection.Ltr))
    assertEquals(80 to 40, BiasAlignment(1f, 1f).at(size, space, LayoutDirection.Ltr))
    // Right to left, start is on the right.
    assertEquals(80 to 0, BiasAlignment(-1f, -1f).at(size, space, LayoutDirection.Rtl))
    assertEquals(0 to 40, BiasAlignment(1f, 1f).at(size, space, LayoutDirection.Rtl))
    // Content taller than the space goes above it without touching x.
    assertEquals(40 to -5, BiasAlignment(0f, 0f).at(size(20, 60), space, LayoutDirection.Ltr))
    assertEquals("BiasAlignment(horizontalBias=-1.0, verticalBias=1.0)", BiasAlignment(-1f, 1f).toString())
  }

  @Test fun savingAValueAnswersFalseForNullOrWhatCantBeSaved() {
    val scope = object : ConversionContext {}
    // The converter maps an empty string to null, which resolveOrFalse reports as false. A null
    // value gives false without calling the converter.
    val converter = ValueConverter { _, value -> (value as String).takeIf { it.isNotEmpty() }?.uppercase() }
    assertEquals("ANN", ConstantRegistry.resolveOrFalse("ann", converter, scope))
    assertEquals(false, ConstantRegistry.resolveOrFalse("", converter, scope))
    assertEquals(false, ConstantRegistry.resolveOrFalse(null, { _, _ -> throw AssertionError("not called") }, scope))
  }

  @Test fun percentCornerSizeTakesItsShareOfTheShorterSide() {
    // The shorter side is 80, and 25% of 80 is 20. The scale snapshot leaves this result
    // unchanged.
    assertEquals(20f, PercentCornerSize(25f).resolve(Size.pack(200f, 80f), ScaleSnapshot(2f, 1f)))
    assertEquals("CornerSize(size = 25.0%)", PercentCornerSize(25f).toString())
    // 100.5 and -1 fall outside the accepted range and are rejected.
    assertThrows(IllegalArgumentException::class.java) { PercentCornerSize(100.5f) }
    assertThrows(IllegalArgumentException::class.java) { PercentCornerSize(-1f) }
  }

  @Test fun shaderBrushSetsThePaintUpForEachSize() {
    val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
    val shader = BitmapShaders.createBitmapShader(ImageBitmapHandle(bitmap))
    assertTrue(shader is BitmapShader)
    val brush = ShaderBrush(shader)
    val paint = Paint()
    // Alpha 0.5 becomes paint alpha 128, half of 255 rounded. The colour's RGB bits are zero.
    brush.applyTo(0.5f, Size.pack(10f, 20f), DrawScope(paint))
    assertSame(shader, paint.shader)
    assertEquals(128, paint.alpha)
    assertEquals(0, paint.color and 0xFFFFFF)
    assertEquals(Size.pack(10f, 20f), brush.lastSize)
    // Reapplying at the same size keeps the same holder and only updates alpha.
    val holder = brush.shaderHolder
    brush.applyTo(1f, Size.pack(10f, 20f), DrawScope(paint))
    assertSame(holder, brush.shaderHolder)
    assertEquals(255, paint.alpha)

    // An empty size drops the shader until a size comes again.
    brush.applyTo(1f, Size.pack(0f, 20f), DrawScope(paint))
    assertNull(brush.shaderHolder)
    assertNull(paint.shader)
    assertEquals(Size.UNSPECIFIED, brush.lastSize)
  }

  @Test fun baselinesMergeThroughMinAndMax() {
    // The first constant keeps the smaller baseline and the second the larger. MIN answers 2 for
    // 2.9 and 5, the smaller value as an Int.
    assertEquals(3, Sentinels.FIRST_CONSTANT.merge(3, 7))
    assertEquals(7, Sentinels.SECOND_CONSTANT.merge(3, 7))
    assertEquals(2, MinFunction.MIN.invoke(2.9, 5))
  }

  @Test fun mapValuesViewSeesTheTriesValues() {
    val map = TrieMap()
    for (i in 0 until 300) map.put("k$i", i)
    // Overwriting k5 keeps the count at 300, and the two colliding keys bring it to 302.
    map.put("k5", 500)
    // "Aa" and "BB" hash alike, so they share the last level.
    map.put("Aa", -1)
    map.put("BB", -2)
    val values = MapValuesCollection(map)
    assertEquals(302, values.size)
    assertTrue(values.contains(500))
    assertTrue(values.contains(-2))
    assertFalse(values.contains(5))
    val expected = (0 until 300).map { if (it == 5) 500 else it } + listOf(-1, -2)
    assertEquals(expected.sorted(), values.iterator().asSequence().map { it as Int }.toList().sorted())
    // The view refuses add, but clear empties the map behind it.
    assertThrows(UnsupportedOperationException::class.java) { values.add(1) }
    values.clear()
    assertEquals(0, map.size())
    assertFalse(values.iterator().hasNext())
  }

  @Test fun commonUtilsHelpers() {
    // combine adds the long's hash to the seed and then multiplies by the factor.
    assertEquals((java.lang.Long.hashCode(5L) + 7) * 31, CommonUtils.combine(7, 31, 5L))
    // Index 2 of 3 passes, while the size itself and -1 both throw.
    CommonUtils.checkIndex(2, 3)
    assertThrows(IndexOutOfBoundsException::class.java) { CommonUtils.checkIndex(3, 3) }
    assertThrows(IndexOutOfBoundsException::class.java) { CommonUtils.checkIndex(-1, 3) }
    // Builds List<String> as a KType from the element class and the outer class.
    val type = CommonUtils.typeOfProjection(String::class.java, KTypeProjection.Companion, List::class.java)
    assertEquals(List::class, type.classifier)
    assertEquals(String::class, type.arguments.single().type!!.classifier)
  }
}
