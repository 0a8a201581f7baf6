package unnamed

import expo.modules.ui.CardProps
import expo.modules.ui.ElevatedCardProps
import expo.modules.ui.OutlinedCardProps

/** A card's content (kinds 8 filled, 9 outlined, 10 elevated): the renderer's children in the card's column. */
class CardContentLambda(@JvmField val renderer: ComposeChildRenderer, @JvmField val kind: Int) :
  Function3<Any?, Any?, Any?, Any?> {
  override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
    val slots = composer as Composer
    val flags = changed as Int
    if (slots.shouldExecute(flags and 1, flags and 17 != 16)) {
      renderer.renderChildren(RenderScope(scope), slots, 0)
    } else {
      slots.skipToGroupEnd()
    }
    return Unit
  }
}

/** Reruns a card with its arguments: kind 4 filled, 5 outlined, 6 elevated. */
class CardRecomposeCallback(
  @JvmField val renderer: ComposeChildRenderer,
  @JvmField val props: Any,
  @JvmField val changed: Int,
  @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(composer: Any?, flags: Any?): Any? {
    val slots = composer as Composer
    val restart = ComposeFlags.updateChangedFlags(changed or 1)
    when (kind) {
      4 -> CardComposables.filledCard(renderer, props as CardProps, slots, restart)
      5 -> CardComposables.outlinedCard(renderer, props as OutlinedCardProps, slots, restart)
      else -> CardComposables.elevatedCard(renderer, props as ElevatedCardProps, slots, restart)
    }
    return Unit
  }
}
