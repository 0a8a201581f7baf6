/*
 * Stand-in for Material components (not served here): the carousel's decorations and keylines, the
 * colour blend, and a tinted widget's tint state.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

abstract class ItemDecorationBase {
  open fun onDraw(c: Canvas, parent: RecyclerView) {}
}

/** One keyline of a carousel: where it sits and its mask. */
class KeylineEntry(@JvmField val loc: Float, @JvmField val mask: Float)

object ColorBlend {
  @JvmStatic fun interpolate(fraction: Float, from: Int, to: Int) = ArgbEvaluator().evaluate(fraction, from, to) as Int
}

class TintState {
  @JvmField var tintList: ColorStateList? = null
}

/** A widget that tints its drawables with its state's tint list. */
open class TintHost {
  @JvmField val state = TintState()

  open fun applyTint(drawable: Drawable) {
    state.tintList?.let { drawable.setTintList(it) }
  }
}
