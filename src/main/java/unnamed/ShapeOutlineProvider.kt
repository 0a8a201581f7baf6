package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Outlines a view by kind: 2 is an oval filling the view; others take the background's outline. */
class ShapeOutlineProvider(private val kind: Int) : ViewOutlineProvider() {
  override fun getOutline(view: View, outline: Outline) {
    if (kind == 2) {
      outline.setOval(0, 0, view.width, view.height)
    } else {
      BACKGROUND.getOutline(view, outline)
    }
  }
}
