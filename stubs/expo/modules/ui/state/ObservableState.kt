/* Stand-in for expo-ui's state shared with JS worklets (not here). */
package expo.modules.ui.state

import kotlinx.coroutines.flow.MutableStateFlow

/** A value JS and the views share. */
class ObservableState(initial: Any?) {
  @JvmField val value = MutableStateFlow(initial)

  fun setValue(value: Any?) {
    this.value.value = value
  }
}

/** A JS worklet the UI thread calls back. */
class WorkletCallback
