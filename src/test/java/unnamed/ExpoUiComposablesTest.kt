/*
 * Drives card, segmented-row, row-state, text-field and child-rendering composables through
 * ComposerImpl and checks the UiNode props and children they emit. Each test sets content with
 * setContent and reads the nodes back with nodes(). It then changes an input and calls
 * recomposeAll, or invalidates one restart scope and calls recompose, to see which bodies rerun
 * and which nodes are kept. Default colours are compared against the light Material scheme. Child
 * views enter through ComposeFunctionHolder and ComposeChildRenderer, and events reach the
 * appContext jsListener as (view name, event, body) triples.
 */
package unnamed

import android.graphics.Color
import android.view.View
import expo.modules.kotlin.views.ComposeFunctionHolder
import expo.modules.ui.CardBorder
import expo.modules.ui.CardColorsProps
import expo.modules.ui.CardProps
import expo.modules.ui.ElevatedCardProps
import expo.modules.ui.OutlinedCardProps
import expo.modules.ui.SlotView
import expo.modules.ui.textfield.BasicTextFieldProps
import expo.modules.ui.textfield.TextFieldProps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The tests cast lambdas and props to raw Function types, so the unchecked-cast warnings are
 * silenced for the whole class.
 */
@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class ExpoUiComposablesTest {
  private val context = RuntimeEnvironment.getApplication()
  /**
   * The text-field and child-rendering tests set jsListener on this shared appContext to record
   * dispatched events.
   */
  private val appContext = AppContextRef(context)
  /**
   * Default colours are asserted against this light scheme, so the composables are expected to
   * resolve their theme to it under the test composer.
   */
  private val scheme = LocalMaterialTheme.lightScheme

  /**
   * Builds a holder named "Card" with null props and `children` plain views; "Card" is the view
   * name that events from ComposeChildRenderer report.
   */
  private fun holder(children: Int, content: Function4<Any?, Any?, Any?, Any?, Any?> = { _, _, _, _ -> Unit }) =
    ComposeFunctionHolder(context, appContext, "Card", content, null as Any?).apply {
      repeat(children) { addView(View(context)) }
    }

  /**
   * Collects each non-null restart scope in the group tree, parent before children, so a test can
   * pick out one scope by the type of its block.
   */
  private fun restartScopes(group: Group): List<RestartScope> =
    listOfNotNull(group.scope) + group.children.flatMap { restartScopes(it) }

  /**
   * A filled card keeps the explicit container colour, elevation and border width, takes its other
   * colours and the border colour from the scheme, and drops modifier types it does not know.
   */
  @Test fun cardsResolveTheirColoursAndSkipWhenNothingChanged() {
    val renderer = ComposeChildRenderer(holder(2), RenderScope())
    // The "unknown" modifier is dropped, which leaves only "padding" in the chain; the border has
    // a null colour and width 2, which yields BorderStroke(2f, outlineVariant).
    var props = CardProps(
      modifiers = listOf(mapOf("\$type" to "padding", "all" to 8), mapOf("\$type" to "unknown")),
      colors = CardColorsProps(containerColor = Color.valueOf(Color.RED)),
      elevation = 3f,
      border = CardBorder(null, 2f),
    )
    val composer = ComposerImpl()
    // Counts runs of the whole content lambda. props is a var read inside it, so reassigning props
    // changes what the next recomposition passes in.
    var runs = 0
    composer.setContent { runs++; CardComposables.filledCard(renderer, props, it, 0) }
    val card = composer.nodes().single()
    assertEquals("filled", card["kind"])
    assertEquals(ColorValue.argb(Color.RED), card["containerColor"])
    assertEquals(scheme.onSurface, card["contentColor"])
    // Disabled content is the onSurface colour at alpha 0.38.
    assertEquals(ColorValue.withAlpha(scheme.onSurface, 0.38f), card["disabledContentColor"])
    assertEquals(3f, card["elevation"])
    assertEquals(BorderStroke(2f, scheme.outlineVariant), card["border"])
    assertEquals(listOf("padding"), (card["modifier"] as ModifierChain).names())
    // Each of the holder's two plain views becomes one AndroidView child.
    assertEquals(listOf("AndroidView", "AndroidView"), card.children.map { it.name })

    // Same renderer and props: the body is skipped and the card stays as it was.
    val group = composer.root.children.single()
    composer.recomposeAll()
    assertSame(card, composer.nodes().single())
    // The group object is kept as well as the node, so the skipped card reuses its slot rather
    // than being rebuilt.
    assertSame(group, composer.root.children.single())

    // The copied props differ, so the card reruns. A null elevation comes out as 0f, and a null
    // border leaves no border.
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
    // Exactly one scope in the tree has a RestartLambda block. Invalidating it reruns only the
    // children, so runs stays 3 and the card goes from 2 to 3 children.
    restartScopes(composer.root).single { it.block is RestartLambda }.invalidate()
    composer.recompose()
    assertEquals(3, runs)
    assertEquals(3, composer.nodes().single().children.size)
  }

  /**
   * An elevated card defaults to surfaceContainerLow, elevation 1 and no border. An outlined card
   * defaults to surface with a 1-wide outlineVariant border, and it keeps an explicitly given
   * content colour.
   */
  @Test fun elevatedAndOutlinedCardsTakeTheirOwnDefaults() {
    val renderer = ComposeChildRenderer(holder(1), RenderScope())
    val composer = ComposerImpl()
    composer.setContent {
      CardComposables.elevatedCard(renderer, ElevatedCardProps(), it, 0)
      CardComposables.outlinedCard(
        renderer, OutlinedCardProps(colors = CardColorsProps(contentColor = Color.valueOf(Color.BLUE))), it, 0,
      )
    }
    // nodes() returns the emitted nodes in emission order, so the elevated card comes first.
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

  /**
   * Content that emits a "Text" node of the given width and height 20; the widths drive the
   * placement arithmetic below.
   */
  private fun text(width: Int) = ComposableContent(width, { composer: Any?, _: Any? ->
    emitNode(composer as Composer, "Text", mapOf("width" to width, "height" to 20))
  } as Function2<Any?, Any?, Any?>)

  @Test fun segmentedRowsPlaceTheirButtonsAndKeepTheirState() {
    // Twelve distinct values show which slot each state reads: the checked button uses 1–3, the
    // unchecked one 4–6 and the disabled one 7–9, as container, content and border colour.
    val colors = ULongTuple12(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)
    val checkedChanges = ArrayList<Any?>()
    var clicks = 0
    val composer = ComposerImpl()
    composer.setContent { c ->
      ComposableGroupsKt.ItemSlot(EmptyModifier.instance, 0f, ComposableContent(1, { scope: Any?, slots: Any?, _: Any? ->
        for (checked in listOf(true, false)) {
          // The loop emits one checked and one unchecked button into the same row, in that order.
          ComposableGroupsKt.ToggleLayout(
            scope as ToggleRowScope, checked, { v: Any? -> checkedChanges += v }, ButtonShape(20f, 0f),
            EmptyModifier.instance, true, colors, null, null, null, text(30), slots as Composer, 0,
          )
        }
      } as Function3<Any?, Any?, Any?, Any?>), c, 0)
      ComposableGroupsKt.PaddedItemSlot(EmptyModifier.instance, 0f, ComposableContent(2, { scope: Any?, slots: Any?, _: Any? ->
        ComposableGroupsKt.FieldLayout(
          scope as SelectRowScope, true, { clicks++ }, ButtonShape(20f, 20f), EmptyModifier.instance, false, colors,
          null, null, null, text(40), slots as Composer, 0,
        )
      } as Function3<Any?, Any?, Any?, Any?>), c, 0)
    }
    val (toggleRow, selectRow) = composer.nodes()
    val (on, off) = toggleRow.children
    assertEquals(listOf(1L, 2L, BorderStroke(1f, 3)), listOf(on["containerColor"], on["contentColor"], on["border"]))
    assertEquals(listOf(4L, 5L, BorderStroke(1f, 6)), listOf(off["containerColor"], off["contentColor"], off["border"]))
    // The checked one shows the check icon before its label, 8 apart and centred; rows overlap
    // their buttons by 1.
    assertEquals(listOf("Icon", "Text"), on.children.single().children.single().children.map { it.name })
    // Traced from the results: the text sits at 26 = icon width 18 + gap 8, and the icon's y of 1
    // is (20 − 18) / 2. The checked content is 18 + 8 + 30 = 56 wide, so with the 1 overlap the
    // unchecked button starts at 55 and the row ends at 55 + 30 = 85.
    toggleRow.measure(ConstraintsUtil.create(0, 1000, 0, 1000))
    assertEquals(listOf(0, 55), listOf(on.placeable.x, off.placeable.x))
    assertEquals(85, toggleRow.placeable.width)
    val content = on.children.single().children.single()
    assertEquals(listOf(0 to 1, 26 to 0), content.children.map { it.placeable.x to it.placeable.y })

    // Disabled and selected: the disabled colours, a radio button in a selectable group.
    val field = selectRow.children.single()
    assertEquals(listOf(7L, 8L, BorderStroke(1f, 9)), listOf(field["containerColor"], field["contentColor"], field["border"]))
    // The semantics blocks from both the field's and the row's modifier chains are run into one
    // map. Together they give the radio-button role and the selectable-group flag.
    val semantics = LinkedHashMap<String, Any?>()
    listOf(field, selectRow).forEach { node ->
      (node["modifier"] as ModifierChain).elements.filter { it.name == "semantics" }
        .forEach { (it.args[1] as Function1<Any?, Any?>).invoke(semantics) }
    }
    assertEquals(mapOf("role" to "RadioButton", "selectableGroup" to true), semantics)
    (on["onCheckedChange"] as Function1<Any?, Any?>).invoke(false)
    (field["onClick"] as Function0<*>).invoke()
    // onCheckedChange hands its argument straight to the callback, and onClick calls its lambda
    // once per invoke.
    assertEquals(listOf<Any?>(false), checkedChanges)
    assertEquals(1, clicks)

    // A press on the checked button raises it above its neighbours; the count survives a recomposition.
    (on["interactions"] as InteractionTracker).tryEmit(Interaction(true))
    composer.recomposeAll()
    // The first button's modifier holds a layout element. Its measure block is called directly
    // with a bare Text node, and placing the result gives that node z-index 6.
    val zLayout = (composer.nodes()[0].children[0]["modifier"] as ModifierChain).elements.single { it.name == "layout" }
    val leaf = UiNode("Text").apply { props["width"] = 10 }
    val result = (zLayout.args[0] as Function3<Any?, Any?, Any?, Any?>)
      .invoke(DensityScope(), leaf, ConstraintsUtil.create(0, 100, 0, 100)) as MeasureResult
    result.placeChildren()
    assertEquals(6f, leaf.placeable.zIndex)
  }

  /**
   * Each composition appends one state per group, so indices 0–1 come from setContent, 2–3 from
   * the first recomposeAll and 4–5 from the second. states[2] and states[4] are therefore the
   * first group's state on the later passes.
   */
  @Test fun rememberedRowStatesSurviveRecompositionAndSavedState() {
    val registry = SaveableRegistry()
    val states = ArrayList<RowState>()
    var index = 4
    val composer = ComposerImpl()
    composer.setContent { c ->
      c.provide(mapOf(Saveables.registryKey to registry)) {
        // The loop value is both the group key and the defaults argument. With 1, the initial
        // index comes out 0 instead of 4.
        for (defaults in 0..1) {
          c.startReplaceableGroup(defaults)
          states += LayoutDefaults.rememberRowState(index, c as ComposerImpl, defaults)
          c.end(false)
        }
      }
    }
    assertEquals(listOf(4, 0), states.map { it.firstVisibleItemIndex })
    states[0].firstVisibleItemIndex = 7
    composer.recomposeAll()
    assertSame(states[0], states[2])
    // The index is only the initial one: a new one leaves the kept state as it is.
    index = 5
    composer.recomposeAll()
    assertSame(states[0], states[4])
    assertEquals(7, states[4].firstVisibleItemIndex)

    // Saved, a state comes back in a new composition with its scroll position.
    states[4].firstVisibleItemIndex = 9
    val restored = ArrayList<RowState>()
    // A fresh composer whose registry is seeded from performSave of the first. Its initial index
    // of 5 is ignored in favour of the saved 9.
    ComposerImpl().setContent { c ->
      c.provide(mapOf(Saveables.registryKey to SaveableRegistry(registry.performSave()))) {
        c.startReplaceableGroup(0)
        restored += LayoutDefaults.rememberRowState(5, c as ComposerImpl, 0)
        c.end(false)
      }
    }
    assertEquals(9, restored.single().firstVisibleItemIndex)

    // The default params are vertical, their child constraints have infinite max width, and their
    // measure result is 0 wide.
    val empty = LayoutDefaults.defaultParams
    assertEquals(LayoutOrientation.Vertical, empty.orientation)
    assertEquals(ConstraintsUtil.INFINITY, ConstraintsUtil.maxWidth(empty.childConstraints))
    assertEquals(0, empty.measureResult.width)
  }

  @Test fun textFieldsRenderFromTheirPropsAndHandTheirValuesOn() {
    val events = ArrayList<List<Any?>>()
    appContext.jsListener = { view, event, body -> events += listOf(view, event, body) }
    // The four states take, in order, the value, the focus flag, an entry the callbacks below
    // leave null, and the pressed flag.
    val states = List(4) { ValueState(null) }
    val content = TextFieldRenderer(
      states[0], states[1], states[2], states[3], TextFieldStyle("colors"), ShapeSpec("rounded"),
      TextFieldStyle(TextStyleSpec(16f)), TextFieldStyle(PaddingSpec(4f, 4f, 4f, 4f)), TextFieldStyle(null), 0,
    )
    val view = ComposeFunctionHolder(context, appContext, "TextField", content, TextFieldProps("hello", "Name") as Any?)
    val composer = ComposerImpl()
    composer.setContent { view.Content(it, 0) }
    val field = composer.nodes().single()
    assertEquals("TextField", field.name)
    assertEquals(listOf("hello", "Name", "colors", "rounded", TextStyleSpec(16f)),
      listOf(field["value"], field["placeholder"], field["colors"], field["shape"], field["textStyle"]))

    (field["onValueChange"] as Function1<Any?, Any?>).invoke("hello!")
    (field["onFocusChange"] as Function1<Any?, Any?>).invoke(true)
    (field["onPressChange"] as Function1<Any?, Any?>).invoke(true)
    // The value and focus changes are also sent to JS, but the press change is only stored, so the
    // listener records two events.
    assertEquals(listOf<Any?>("hello!", true, null, true), states.map { it.value })
    assertEquals(listOf(
      listOf("TextField", "onValueChange", mapOf("value" to "hello!")),
      listOf("TextField", "onFocusChange", mapOf("value" to true)),
    ), events)
    // The callbacks are remembered: a recomposition hands the same ones on.
    val onValueChange = field["onValueChange"]
    composer.recomposeAll()
    assertSame(onValueChange, composer.nodes().single()["onValueChange"])

    val basic = TextFieldRenderer(
      states[0], states[1], states[2], states[3], TextFieldStyle(null), ShapeSpec(null), TextFieldStyle(null),
      TextFieldStyle(null), TextFieldStyle(null), 1,
    )
    val basicView = ComposeFunctionHolder(context, appContext, "BasicTextField", basic, BasicTextFieldProps("x") as Any?)
    ComposerImpl().apply { setContent { basicView.Content(it, 0) } }.nodes().single().let { node ->
      assertEquals("BasicTextField", node.name)
      (node["onValueChange"] as Function1<Any?, Any?>).invoke("xy")
    }
    assertEquals("xy", states[0].value)
    assertEquals(listOf("BasicTextField", "onValueChange", mapOf("value" to "xy")), events.last())
    // Props are required.
    assertThrows(NullPointerException::class.java) {
      // Invoking the content with null props throws, so callers must supply props.
      ComposerImpl().setContent { content.invoke(ComposeChildRenderer(view, RenderScope()), null, it, 0) }
    }
  }

  @Test fun functionViewScopeRendersItsChildrenAndSendsEvents() {
    val events = ArrayList<List<Any?>>()
    appContext.jsListener = { view, event, body -> events += listOf(view, event, body) }
    // The slot's two views sit at index 1 of the holder, between two plain views.
    val slot = SlotView(context, appContext).apply { repeat(2) { addView(View(context)) } }
    val view = holder(0).apply {
      addView(View(context))
      addView(slot)
      addView(View(context))
    }
    val renderer = ComposeChildRenderer(view, RenderScope())
    // The provider reports the holder's three direct children, and after a fourth view is added it
    // reports 4.
    assertEquals(3, ChildCountProvider(renderer, 1).invoke())
    val composer = ComposerImpl()
    composer.setContent { c ->
      renderer.renderChild(RenderScope(), 1, c, 0)
      // The filter skips the SlotView, leaving holder views 0 and 2.
      renderer.renderChildrenWith(ChildScope(), { v: Any? -> v !is SlotView }, c, 0)
      ComposeSlotContent(slot, 1).invoke(c, 0)
      // A null slot emits nothing, so the list asserted below has six views: the slot's two, views
      // 0 and 2, then the slot's two again.
      ComposeSlotContent(null, 1).invoke(c, 0)
    }
    val shown = composer.nodes().map { it["view"] }
    val slotViews = listOf(slot.getChildAt(0), slot.getChildAt(1))
    assertEquals(slotViews + listOf(view.getChildAt(0), view.getChildAt(2)) + slotViews, shown)
    view.addView(View(context))
    assertEquals(4, ChildCountProvider(renderer, 0).invoke())

    // A Map body is passed through as the event body, and any other body is wrapped under "value".
    renderer.dispatchEvent(EventSpec("onTap", null), mapOf("x" to 1))
    renderer.dispatchEvent(EventSpec("onTap", null), "again")
    assertEquals(listOf(
      listOf("Card", "onTap", mapOf("x" to 1)),
      listOf("Card", "onTap", mapOf("value" to "again")),
    ), events)
    // An event's name must be a String.
    assertThrows(ClassCastException::class.java) { renderer.dispatchEvent(EventSpec(7, null), null) }
  }
}
