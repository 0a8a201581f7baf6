/* Stand-in for expo-ui's state shared with JS worklets (not here). */
package expo.modules.ui.state

import kotlinx.coroutines.flow.MutableStateFlow

/** A value JS and the views share: `x` holds it, `G0` sets it. */
class ObservableState(initial: Any?) {
  @JvmField val x = MutableStateFlow(initial)

  fun G0(value: Any?) {
    x.value = value
  }
}

/** A JS worklet the UI thread calls back. */
class WorkletCallback
