package unnamed

/** The parts of a stateful content block, as its callers hand them over. */
open class ContentState

open class ContentModifier

open class ContentKey

open class ContentDataSource

open class BeforeContentSlot

open class AfterContentSlot

open class ContentLayout

open class ContentPresentation

open class ContentGeometry

open class ContentRendering

open class ContentInteraction

open class ContentLifecycle

object StatefulContent {
  /**
   * Emits a "StatefulContent" node with the block's state and parts; [content] composes inside it
   * with the state unless [loading]. The restart block reruns it with the same arguments.
   */
  @JvmStatic fun render(
    state: ContentState, modifier: ContentModifier, enabled: Boolean, key: ContentKey, dataSource: ContentDataSource,
    content: Function3<Any?, Any?, Any?, Any?>, onEvent: Function2<*, *, *>, onControlEvent: Function2<*, *, *>, loading: Boolean,
    beforeContent: BeforeContentSlot, afterContent: AfterContentSlot, layout: ContentLayout, presentation: ContentPresentation,
    geometry: ContentGeometry, rendering: ContentRendering, interaction: ContentInteraction, lifecycle: ContentLifecycle,
    composer: Composer, changed: Int,
  ) {
    composer.startRestartGroup(-1548305291)
    val props = mapOf(
      "state" to state, "modifier" to modifier, "enabled" to enabled, "key" to key, "dataSource" to dataSource,
      "onEvent" to onEvent, "onControlEvent" to onControlEvent, "loading" to loading, "layout" to layout,
    )
    emitNode(composer, "StatefulContent", props) {
      if (!loading) content.invoke(state, composer, 0)
    }
    composer.endRestartGroup()?.block = StatefulContentLambda(
      state, modifier, enabled, key, dataSource, content, onEvent, onControlEvent, loading, beforeContent, afterContent,
      layout, presentation, geometry, rendering, interaction, lifecycle, changed,
    ) as Function2<Any?, Any?, Any?>
  }
}
