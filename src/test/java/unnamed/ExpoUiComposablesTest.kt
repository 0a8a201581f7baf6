package unnamed

import android.graphics.Color
import android.view.View
import expo.modules.kotlin.views.ComposeFunctionHolder
import expo.modules.ui.CardBorder
import expo.modules.ui.CardColorsProps
import expo.modules.ui.CardProps
import expo.modules.ui.ElevatedCardProps
import expo.modules.ui.OutlinedCardProps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExpoUiComposablesTest {
  private val context = RuntimeEnvironment.getApplication()
  private val appContext = AppContextRef(context)
  private val scheme = LocalMaterialTheme.lightScheme

  private fun holder(children: Int, content: Function4<Any?, Any?, Any?, Any?, Any?> = { _, _, _, _ -> Unit }) =
    ComposeFunctionHolder(context, appContext, "Card", content, null as Any?).apply {
      repeat(children) { addView(View(context)) }
    }

  private fun restartScopes(group: Group): List<RestartScope> =
    listOfNotNull(group.scope) + group.children.flatMap { restartScopes(it) }

  @Test fun cardsResolveTheirColoursAndSkipWhenNothingChanged() {
    val renderer = ComposeChildRenderer(holder(2), RenderScope())
    var props = CardProps(
      modifiers = listOf(mapOf("\$type" to "padding", "all" to 8), mapOf("\$type" to "unknown")),
      colors = CardColorsProps(containerColor = Color.valueOf(Color.RED)),
      elevation = 3f,
      border = CardBorder(null, 2f),
    )
    val composer = ComposerImpl()
    var runs = 0
    composer.setContent { runs++; CardComposables.filledCard(renderer, props, it, 0) }
    val card = composer.nodes().single()
    assertEquals("filled", card["kind"])
    assertEquals(ColorValue.argb(Color.RED), card["containerColor"])
    assertEquals(scheme.onSurface, card["contentColor"])
    assertEquals(ColorValue.withAlpha(scheme.onSurface, 0.38f), card["disabledContentColor"])
    assertEquals(3f, card["elevation"])
    assertEquals(BorderStroke(2f, scheme.outlineVariant), card["border"])
    assertEquals(listOf("padding"), (card["modifier"] as ModifierChain).names())
    assertEquals(listOf("AndroidView", "AndroidView"), card.children.map { it.name })

    // Same renderer and props: the body is skipped and the card stays as it was.
    val group = composer.root.children.single()
    composer.recomposeAll()
    assertSame(card, composer.nodes().single())
    assertSame(group, composer.root.children.single())

    props = props.copy(elevation = null, border = null)
    composer.recomposeAll()
    assertEquals(0f, composer.nodes().single()["elevation"])
    assertNull(composer.nodes().single()["border"])

    // The card's restart block reruns its body by itself (not the content around it).
    card.props["elevation"] = 9f
    composer.root.children.single().scope!!.invalidate()
    composer.recompose()
    assertEquals(3, runs)
    assertEquals(0f, card["elevation"])

    // Its children's restart block reruns them alone, so a view added since shows up.
    renderer.holder.addView(View(context))
    restartScopes(composer.root).single { it.block is RestartLambda }.invalidate()
    composer.recompose()
    assertEquals(3, runs)
    assertEquals(3, composer.nodes().single().children.size)
  }

  @Test fun elevatedAndOutlinedCardsTakeTheirOwnDefaults() {
    val renderer = ComposeChildRenderer(holder(1), RenderScope())
    val composer = ComposerImpl()
    composer.setContent {
      CardComposables.elevatedCard(renderer, ElevatedCardProps(), it, 0)
      CardComposables.outlinedCard(
        renderer, OutlinedCardProps(colors = CardColorsProps(contentColor = Color.valueOf(Color.BLUE))), it, 0,
      )
    }
    val (elevated, outlined) = composer.nodes()
    assertEquals(scheme.surfaceContainerLow, elevated["containerColor"])
    assertEquals(1f, elevated["elevation"])
    assertNull(elevated["border"])
    assertEquals(scheme.surface, outlined["containerColor"])
    assertEquals(ColorValue.argb(Color.BLUE), outlined["contentColor"])
    // Outlined: disabled content comes from the container's content colour; the border defaults.
    assertEquals(ColorValue.withAlpha(scheme.onSurface, 0.38f), outlined["disabledContentColor"])
    assertEquals(BorderStroke(1f, scheme.outlineVariant), outlined["border"])
  }
}
