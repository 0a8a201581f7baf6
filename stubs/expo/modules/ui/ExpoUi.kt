/*
 * Stand-in for expo-ui's Android views and props (not here), under their own package: the slot view
 * whose children fill a named slot of its parent, and the props of the cards.
 */
package expo.modules.ui

import android.content.Context
import expo.modules.kotlin.views.ExpoComposeView
import unnamed.AppContextRef
import unnamed.ComposerLike

/** A named slot: its child views are composed where the parent puts the slot. */
class SlotView(context: Context, appContext: AppContextRef) : ExpoComposeView<Any?>(context, appContext) {
  var slotName: String? = null

  override fun Content(composer: ComposerLike, changed: Int) {
    for (i in 0 until childCount) renderView(getChildAt(i), composer)
  }
}
