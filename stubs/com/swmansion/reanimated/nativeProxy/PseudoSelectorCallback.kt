/* Stand-in for Reanimated's PseudoSelectorCallback (com.swmansion.reanimated.nativeProxy): told of a view's new state. */
package com.swmansion.reanimated.nativeProxy

fun interface PseudoSelectorCallback {
  fun onChange(viewTag: Int, state: Int)
}
