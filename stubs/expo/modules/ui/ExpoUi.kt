/*
 * Stand-in for expo-ui's Android views and props (not here), under their own package: the slot view
 * whose children fill a named slot of its parent, and the props of the cards.
 */
package expo.modules.ui

import android.content.Context
import android.graphics.Color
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

/** A card's colours; a colour not given is null. */
data class CardColorsProps(val containerColor: Color? = null, val contentColor: Color? = null)

data class CardBorder(val color: Color? = null, val width: Float = 1f)

/** A modifier config is a map with its "$type" and arguments. */
data class CardProps(
  val modifiers: List<Map<String, Any?>>? = null,
  val colors: CardColorsProps = CardColorsProps(),
  val elevation: Float? = null,
  val border: CardBorder? = null,
)

data class ElevatedCardProps(
  val modifiers: List<Map<String, Any?>>? = null,
  val colors: CardColorsProps = CardColorsProps(),
  val elevation: Float? = null,
)

data class OutlinedCardProps(
  val modifiers: List<Map<String, Any?>>? = null,
  val colors: CardColorsProps = CardColorsProps(),
  val elevation: Float? = null,
  val border: CardBorder? = null,
)
