/*
 * Stand-in for Material components (not served here): the carousel's decorations and keylines, the
 * colour blend, and a tinted widget's tint state; the carousel's keyline refresh, a badge and a
 * navigation item's parts.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.carousel.CarouselLayoutManager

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

/** A carousel's posted work; kind 17 works out its keylines again. */
class LayoutRunnable(private val target: Any, private val kind: Int) : Runnable {
  override fun run() {
    if (kind == 17) (target as CarouselLayoutManager).refreshKeylines()
  }
}

/** A badge drawn over its anchor view. */
class BadgeDrawable : ColorDrawable() {
  @JvmField var anchor: View? = null

  fun attachTo(anchor: View, parent: ViewGroup?) {
    this.anchor = anchor
    anchor.overlay.add(this)
  }
}

/** A navigation item: its badge over the anchor, and a container that wraps its content. */
class PanelHost(
  @JvmField val container: ViewGroup,
  @JvmField val anchorView: View,
  @JvmField val contentView: View,
) {
  @JvmField var shadow: BadgeDrawable? = null
  @JvmField var sizeMode = 0
  @JvmField var widthMode = 0
  @JvmField var maxWidth = 0
  @JvmField var measuredWidth = 0
  @JvmField var padding = 0
}
