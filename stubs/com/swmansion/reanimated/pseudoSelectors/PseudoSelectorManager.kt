/*
 * Stand-in for Reanimated's pseudo-selector manager (com.swmansion.reanimated.pseudoSelectors), not
 * served here: the pseudo-selector state of each view tag, and the callback told of each change.
 */
package com.swmansion.reanimated.pseudoSelectors

import com.swmansion.reanimated.nativeProxy.PseudoSelectorCallback

class PseudoSelectorManager {
  @JvmField val states = HashMap<Int, Int>()

  companion object {
    /** Sets the view's state and tells the callback when it changed. */
    @JvmStatic fun updateState(manager: PseudoSelectorManager, viewTag: Int, state: Int, callback: PseudoSelectorCallback) {
      if (manager.states.put(viewTag, state) != state) callback.onChange(viewTag, state)
    }
  }
}
