/*
 * Stand-in for androidx.recyclerview (not served here): a view group with a layout manager that
 * draws its item decorations under its children.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.graphics.Canvas
import android.view.ViewGroup
import unnamed.ItemDecorationBase

open class RecyclerView(context: Context) : ViewGroup(context) {
  private var layout: LayoutManager? = null
  private val decorations = ArrayList<ItemDecorationBase>()

  init {
    setWillNotDraw(false)
  }

  fun getLayoutManager(): LayoutManager? = layout

  fun setLayoutManager(manager: LayoutManager?) {
    layout = manager
    manager?.recyclerView = this
    requestLayout()
  }

  fun addItemDecoration(decoration: ItemDecorationBase) {
    decorations.add(decoration)
    invalidate()
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

  override fun onDraw(c: Canvas) {
    super.onDraw(c)
    for (decoration in decorations) decoration.onDraw(c, this)
  }

  abstract class LayoutManager {
    @JvmField var recyclerView: RecyclerView? = null
  }
}
