package unnamed

import kotlin.coroutines.Continuation

/** Kind 14: where a row that has room left starts, for a row of the given size (start side). */
class ArrangementLambda(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
  override fun invoke(size: Any?, layoutDirection: Any?): Any? = if (layoutDirection == LayoutDirection.Ltr) 0 else size as Int
}

/** Reruns a segmented row: kind 1 [ComposableGroupsKt.ItemSlot], kind 0 [ComposableGroupsKt.PaddedItemSlot]. */
class RowRestart(
  @JvmField val modifier: ModifierChain,
  @JvmField val spacing: Float,
  @JvmField val content: ComposableContent,
  @JvmField val changed: Int,
  @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(composer: Any?, flags: Any?): Any? {
    val restart = ComposeFlags.updateChangedFlags(changed or 1)
    if (kind == 1) {
      ComposableGroupsKt.ItemSlot(modifier, spacing, content, composer as Composer, restart)
    } else {
      ComposableGroupsKt.PaddedItemSlot(modifier, spacing, content, composer as Composer, restart)
    }
    return Unit
  }
}

/** Reruns [ComposableGroupsKt.ToggleLayout] with its arguments. */
class ToggleSegmentRestart(
  private val scope: ToggleRowScope, private val checked: Boolean, private val onCheckedChange: Function1<*, *>,
  private val shape: ButtonShape, private val modifier: ModifierChain, private val enabled: Boolean,
  private val colors: ULongTuple12, private val border: BorderSpec, private val padding: PaddingSpec,
  private val icon: Function2<*, *, *>, private val label: ComposableContent, private val changed: Int,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(composer: Any?, flags: Any?): Any? {
    ComposableGroupsKt.ToggleLayout(
      scope, checked, onCheckedChange, shape, modifier, enabled, colors, border, padding, icon, label,
      composer as Composer, ComposeFlags.updateChangedFlags(changed or 1),
    )
    return Unit
  }
}

/** Reruns [ComposableGroupsKt.FieldLayout] with its arguments. */
class SelectSegmentRestart(
  private val scope: SelectRowScope, private val selected: Boolean, private val onClick: Function0<*>,
  private val shape: ButtonShape, private val modifier: ModifierChain, private val enabled: Boolean,
  private val colors: ULongTuple12, private val border: BorderSpec, private val padding: PaddingSpec,
  private val icon: Function2<*, *, *>, private val label: ComposableContent, private val changed: Int,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(composer: Any?, flags: Any?): Any? {
    ComposableGroupsKt.FieldLayout(
      scope, selected, onClick, shape, modifier, enabled, colors, border, padding, icon, label,
      composer as Composer, ComposeFlags.updateChangedFlags(changed or 1),
    )
    return Unit
  }
}

/**
 * A segmented button's content: kinds 1 and 2 compose [ComposableGroupsKt.ButtonRow] inside the
 * button's surface; kind 0 reruns ButtonRow with the flags it was given.
 */
class SegmentContentLambda private constructor(
  @JvmField val icon: Function2<*, *, *>,
  @JvmField val label: ComposableContent,
  @JvmField val padding: PaddingSpec,
  @JvmField val changed: Int,
  @JvmField val kind: Int,
  restart: Boolean,
) : Function2<Any?, Any?, Any?> {
  constructor(icon: Function2<*, *, *>, label: ComposableContent, padding: PaddingSpec, kind: Int, marker: Byte) :
    this(icon, label, padding, 0, kind, false)

  constructor(icon: Function2<*, *, *>, label: ComposableContent, padding: PaddingSpec, changed: Int) :
    this(icon, label, padding, changed, 0, true)

  override fun invoke(composer: Any?, flags: Any?): Any? {
    val slots = composer as Composer
    val given = flags as Int
    if (kind == 0) {
      ComposableGroupsKt.ButtonRow(icon, label, padding, slots, ComposeFlags.updateChangedFlags(changed or 1))
    } else if (slots.shouldExecute(given and 1, given and 3 != 2)) {
      ComposableGroupsKt.ButtonRow(icon, label, padding, slots, 0)
    } else {
      slots.skipToGroupEnd()
    }
    return Unit
  }
}

/** The content of [ComposableGroupsKt.ButtonRow] (kind 19): icon and label laid out by [policy]. */
class ContentLambda(
  @JvmField val icon: Function2<*, *, *>,
  @JvmField val label: ComposableContent,
  @JvmField val policy: ContentPolicy,
  @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Any?, flags: Any?): Any? {
    val slots = composer as Composer
    emitNode(slots, "Layout", mapOf("measurePolicy" to policy)) {
      (icon as Function2<Any?, Any?, Any?>).invoke(slots, 0)
      label.invoke(slots, 0)
    }
    return Unit
  }
}

/** A segmented button's default icon: a check mark (18 dp) while [checked]; kinds 0 and 1 alike. */
class SegmentIcon(@JvmField val kind: Int, @JvmField val checked: Boolean) : Function2<Any?, Any?, Any?> {
  override fun invoke(composer: Any?, flags: Any?): Any? {
    val slots = composer as Composer
    if (checked) emitNode(slots, "Icon", mapOf("icon" to "Check", "width" to 18, "height" to 18))
    return Unit
  }
}

/** Semantics of the segmented parts: kind 7 a radio button, kind 8 a group of selectable ones. */
class SemanticsLambda(@JvmField val kind: Int) : Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(properties: Any?): Any? {
    val semantics = properties as MutableMap<String, Any?>
    if (kind == 7) semantics["role"] = "RadioButton" else semantics["selectableGroup"] = true
    return Unit
  }
}

/**
 * Kind 3: lays a segmented button out at its measured size and draws it above its neighbours while
 * [checked] (5) and while interactions go on ([count]).
 */
class LayoutLambda(@JvmField val count: RowState, @JvmField val checked: Boolean, @JvmField val kind: Int) :
  Function3<Any?, Any?, Any?, Any?> {
  override fun invoke(scope: Any?, measurable: Any?, constraints: Any?): Any? {
    val placeable = (measurable as Measurable).measure(constraints as Long)
    val zIndex = (count as MutableIntCell).value + if (checked) 5f else 0f
    return (scope as DensityScope).layout(placeable.width, placeable.height, { placement: PlacementScope ->
      PlacementScope.place(placement, placeable, 0, 0)
      placeable.zIndex = zIndex
    })
  }
}

/** Counts the interactions going on at [interactions] into [state] (kind 12): up at a start, down at an end. */
class InteractionCollector(
  @JvmField val interactions: InteractionTracker,
  @JvmField val state: RowState,
  @JvmField val completion: Any?,
  @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: Any?, continuation: Any?): Any? {
    val counter = state as MutableIntCell
    return callSuspending(continuation as Continuation<*>) {
      interactions.interactions.collect { if (it.start) counter.value++ else counter.value-- }
    }
  }
}

/** Kind 1: a lazy list's state starting at [index]. */
class InitialStateFactory(@JvmField val index: Int, @JvmField val kind: Int) : Function0<Any?> {
  override fun invoke(): Any? = RowState(index)
}
