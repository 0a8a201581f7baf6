/*
 * Stand-in for Material's carousel layout manager (not served here): its orientation, the bounds of
 * its recycler view, and the refresh its layout-change listener posts.
 */
package com.google.android.material.carousel

import androidx.recyclerview.widget.RecyclerView

class CarouselLayoutManager(@JvmField val orientation: Int) : RecyclerView.LayoutManager() {
  /** The recycler view's bounds inside its padding. */
  inner class Bounds {
    fun getParentTop() = recyclerView?.paddingTop ?: 0

    fun getParentBottom() = recyclerView?.let { it.height - it.paddingBottom } ?: 0

    fun getParentLeft() = recyclerView?.paddingLeft ?: 0

    fun getParentRight() = recyclerView?.let { it.width - it.paddingRight } ?: 0
  }

  @JvmField val orientationHelper = Bounds()

  /** How many times the keylines were worked out again. */
  @JvmField var refreshCount = 0

  fun isHorizontal() = orientation == 0

  fun refreshKeylines() {
    refreshCount++
    recyclerView?.requestLayout()
  }
}
