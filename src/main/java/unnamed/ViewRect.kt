package unnamed

/** A view's frame: its origin in a parent's coordinates and its size. */
data class ViewRect(val x: Float, val y: Float, val width: Float, val height: Float) {
  constructor(x: Int, y: Int, width: Int, height: Int) : this(x.toFloat(), y.toFloat(), width.toFloat(), height.toFloat())
}

/** Insets on the four edges, in pixels. */
data class WindowInsetsValues(@JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float, @JvmField val left: Float) {
  constructor(top: Int, right: Int, bottom: Int, left: Int) : this(top.toFloat(), right.toFloat(), bottom.toFloat(), left.toFloat())
}
