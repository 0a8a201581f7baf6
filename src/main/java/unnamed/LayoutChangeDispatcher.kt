/*
 * Reacts to view layout changes for several unrelated owners by casting the target according to
 * the kind code. Depending on the kind, it defers work with View.post, resizes or repositions
 * dependent views, hands off to another handler, or releases the target. Branches 0, 3 and 5 act
 * only when width or height really changed; the other branches run on every layout pass.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.carousel.CarouselLayoutManager
import expo.modules.ui.RNHostView
import expo.modules.video.FullscreenPlayerActivity
import kotlin.math.max
import kotlin.math.min

// One listener class shared by several owners; [kind] selects how [target] reacts to a layout change.
class LayoutChangeDispatcher(
    val target: Any, val kind: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        when (kind) {
            0 -> {
                val layoutManager = target as CarouselLayoutManager
                // A pure move keeps the size, so it is skipped. Posting runs the relayout after
                // the current layout pass instead of inside it.
                if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return
                v.post(LayoutRunnable(layoutManager, 17))
            }

            1 -> {
                val activity = target as FullscreenPlayerActivity
                val container = activity.x
                PlayerHelper.bind(activity, PlayerHelper.create(container))
            }

            2 -> {
                val panel = target as PanelHost
                val layout = panel.container
                val aux = panel.anchorView
                // The shadow is re-bounded to the anchor's drawing rect only while the anchor is
                // visible.
                if (aux.visibility == View.VISIBLE) {
                    val drawable = panel.shadow
                    if (drawable != null) {
                        val rect = Rect()
                        aux.getDrawingRect(rect)
                        drawable.setBounds(rect)
                        drawable.attachTo(aux, null)
                    }
                }
                val lp = panel.contentView.layoutParams as FrameLayout.LayoutParams
                // The content size plus its own margins is the space the container must enclose.
                val enclosingW = (right - left) + lp.rightMargin + lp.leftMargin
                val enclosingH = (bottom - top) + lp.topMargin + lp.bottomMargin
                if (panel.sizeMode == 1 && panel.widthMode == -2) {
                    val childLp = layout.layoutParams as FrameLayout.LayoutParams
                    var changed = false
                    if (panel.widthMode == -2 && layout.measuredWidth != enclosingW) {
                        // Example: enclosingW 300, maxWidth 500, panel measuredWidth 640, padding
                        // 20 gives min(500, 600) = 500, then max(300, 500) = 500.
                        childLp.width = max(
                            enclosingW, min(panel.maxWidth, panel.measuredWidth - panel.padding * 2)
                        )
                        changed = true
                    }
                    // Height only grows to fit; a taller container is left alone.
                    if (layout.measuredHeight < enclosingH) {
                        childLp.height = enclosingH
                        changed = true
                    }
                    // Assigning layoutParams requests a new layout, so it happens once and only
                    // when something changed.
                    if (changed) layout.layoutParams = childLp
                }
            }

            3 -> {
                val anchor = target as PopupAnchor
                val offset = anchor.margin
                val popup = anchor.popup
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    if (popup.isShowing) {
                        anchor.reposition()
                        val w = anchor.width
                        // Places the popup above the anchor, aligned to its right edge. Example:
                        // anchor width 300, popup width 120, margin 8 gives x = 172. Passing -1
                        // for width and height keeps the popup's current size.
                        val x = w - popup.width - offset
                        val y = -popup.height - offset
                        popup.update(v, x, y, -1, -1)
                    }
                }
            }

            4 -> {
                val helper = target as MeasureHelper
                val inDen = helper.root
                val rootW = inDen.width - inDen.paddingLeft - inDen.paddingRight
                val rootH = inDen.height - inDen.paddingBottom - inDen.paddingTop
                val panelViewW = helper.first
                val panelViewH = helper.last
                // A null panel view counts as 0. Its height on the next line adds vertical margins
                // and subtracts vertical padding.
                val panelW = MeasureHelper.sizeOf(panelViewW) - (if (panelViewW != null) panelViewW.paddingLeft + panelViewW.paddingRight else 0)
                val panelH = (if (panelViewW != null) panelViewW.height else 0) + (panelViewW?.layoutParams?.let { if (it is ViewGroup.MarginLayoutParams) it.topMargin + it.bottomMargin else 0 } ?: 0) - (if (panelViewW != null) panelViewW.paddingTop + panelViewW.paddingBottom else 0)
                val leadingW = MeasureHelper.sizeOf(helper.leading)
                val trailingW = MeasureHelper.sizeOf(helper.trailing)
                val paddedW = max(panelW, leadingW + trailingW)
                val lastH = (if (panelViewH != null) panelViewH.height else 0) + (panelViewH?.layoutParams?.let { if (it is ViewGroup.MarginLayoutParams) it.topMargin + it.bottomMargin else 0 } ?: 0)
                // Example: inner root 400 by 600, paddedW 300, panelH 200, lastH 100 gives 400 >
                // 300 and 600 > 400, so the layout is horizontal and compact becomes false.
                val horizontal = rootW > paddedW && rootH > (panelH + 2 * lastH)
                // PostRunnable 1 is posted only when compact flips.
                if (helper.compact != !horizontal) {
                    helper.compact = !horizontal
                    v.post(PostRunnable(helper, 1))
                }
                val widthChanged = right - left != oldRight - oldLeft
                // In non-compact mode, a width change alone also schedules PostRunnable 2.
                if (!helper.compact && widthChanged) {
                    v.post(PostRunnable(helper, 2))
                }
            }

            5 -> {
                val tracker = target as ViewPortHolder
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    tracker.refresh()
                    Tracer.trace()
                    tracker.viewPort
                }
            }

            6 -> RNHostView.relayoutOnSizeChange(
                target as RNHostView, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
            )

            else -> {
                (target as Releasable).release()
            }
        }
    }
}
