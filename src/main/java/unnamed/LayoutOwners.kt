package unnamed

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

/** A popup shown at an anchor [margin] px inside its edges; [width] is the anchor's. */
class PopupAnchor(@JvmField val anchor: View, @JvmField val popup: PopupWindow, @JvmField val margin: Int) {
  val width: Int
    get() = anchor.width

  /** Measures the popup's content again and takes its size. */
  fun reposition() {
    val content = popup.contentView ?: return
    content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    popup.width = content.measuredWidth
    popup.height = content.measuredHeight
  }
}

/** Lays [root] out side by side, or stacked when [compact]. */
class MeasureHelper(@JvmField val root: ViewGroup) {
  @JvmField var first: View? = null
  @JvmField var last: View? = null
  @JvmField var leading: View? = null
  @JvmField var trailing: View? = null
  @JvmField var compact = false

  companion object {
    /** A view's width with its side margins; 0 for none. */
    @JvmStatic fun sizeOf(view: View?): Int {
      if (view == null) return 0
      val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
      return view.width + (lp?.leftMargin ?: 0) + (lp?.rightMargin ?: 0)
    }
  }
}

/** Kind 1 applies the helper's compact choice; kind 2 lays the root out again. */
class PostRunnable(private val helper: MeasureHelper, private val kind: Int) : Runnable {
  override fun run() {
    if (kind == 1) (helper.root as? LinearLayout)?.orientation = if (helper.compact) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
    helper.root.requestLayout()
  }
}

/** The part of [view] that is shown. */
class ViewPortHolder(@JvmField val view: View) {
  @JvmField var viewPort = Rect()

  fun refresh() {
    viewPort = Rect(0, 0, view.width, view.height)
  }
}

object Tracer {
  @JvmStatic fun trace() {
    Log.v("Tracer", "viewport refreshed")
  }
}

interface Releasable {
  fun release()
}
