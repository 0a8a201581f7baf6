/*
 * Composable functions for a segmented button row, in the Compose style: each takes a Composer and
 * a changed bitmask, opens a restart group, and runs or skips its body based on dirty bits. Each
 * one ends by installing a restart block that re-runs it with the same arguments. ItemSlot and
 * PaddedItemSlot emit a row layout node and call their content with a remembered row scope.
 * ToggleLayout and FieldLayout each draw one segment weighted inside that scope, picking colours
 * from a 12-value tuple by state. Segment content is passed as a SegmentContentLambda holding
 * icon, label and padding. rememberRowState gives each segment a remembered state cell and
 * launches a collector on its interaction source.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ComposableGroupsKt {
    /**
     * Emits a row node and runs content with a ToggleRowScope remembered in this group, so every
     * recomposition passes the same scope object. The row modifier is given a minimum height of
     * 40, and its height then uses the Min intrinsic size.
     */
    public static final void ItemSlot(ModifierChain modifier, float spacing, ComposableContent content, Composer composer,
            int changed) {
        Composer slots = composer;
        slots.startRestartGroup(1844783038);
        // For each parameter, 4 means changed and 2 means unchanged in the lowest slot. The 0x30
        // constant fills the spacing slot.
        int dirty = (slots.changed(modifier) ? 4 : 2) | changed | 0x30;
        // The body is skipped only when bit 0 is clear and bits 1, 4 and 7 are all set (dirty &
        // 0x93 == 0x92). That requires the modifier to compare equal, the forced spacing slot, and
        // bit 7 set by the caller.
        if (slots.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            SegmentDefaults defaults = SegmentDefaults.INSTANCE;
            ModifierChain sized = IntrinsicModifiers.height(SizeModifiers.defaultMinSizeMasked(modifier, 0.0F, 40.0F, 1),
                    IntrinsicSizeKind.Min);
            RowPolicy policy = RowLayout.measurePolicy(new SpacedArrangement(-1.0F, true, new ArrangementLambda(14)),
                    Alignments.rowAlignment, slots, 48);
            int hashCode = Long.hashCode(slots.compoundKeyHash);
            LocalValueMap locals = slots.currentLocals();
            ModifierChain materialized = ModifierMaterializer.materialize(slots, sized);
            UiNodeFactory.Companion.getClass();
            // Reuses the existing layout node on recomposition and creates one only while
            // inserting. The setters below must run between startReusableNode and end(true) so
            // they target this node.
            slots.startReusableNode();
            if (slots.inserting) {
                slots.createNode(NodeConstructors.nodeConstructor);
            } else {
                slots.useNode();
            }
            NodeUpdater.set(slots, policy, NodeSetters.setMeasurePolicy);
            NodeUpdater.set(slots, locals, NodeSetters.setLocals);
            NodeUpdater.set(slots, hashCode, NodeSetters.setKeyHash);
            // Pending node updates are flushed before the modifier is set, so the materialized
            // modifier is applied after the policy, locals and key hash.
            NodeUpdater.applyPending(slots);
            NodeUpdater.set(slots, materialized, NodeSetters.setModifier);
            // The scope is created on the first composition only. Later runs read the same
            // instance back from the slot table.
            Object remembered = slots.rememberedValue();
            if (remembered == ComposerEmpty.EMPTY) {
                remembered = new ToggleRowScope();
                slots.updateRememberedValue(remembered);
            }
            content.invoke((ToggleRowScope) remembered, slots, Integer.valueOf(54));
            slots.end(true);
            spacing = 1.0F;
        } else {
            slots.skipToGroupEnd();
        }
        RestartScope scope = slots.endRestartGroup();
        if (scope != null) {
            // re-runs this group with the same arguments on recomposition
            scope.block = new RowRestart(modifier, spacing, content, changed, 1);
        }
    }

    /**
     * Draws one toggleable segment. It resolves defaults for border, padding and icon, then picks
     * border, container and content colours from the tuple by enabled and checked. Finally it
     * draws a toggle surface that takes weight 1 in the row, with a minimum button size and a
     * LayoutLambda fed by the remembered row state.
     */
    public static final void ToggleLayout(ToggleRowScope scope, boolean checked, Function1 onCheckedChange,
            ButtonShape shape, ModifierChain modifier, boolean enabled, ULongTuple12 colors, BorderSpec border,
            PaddingSpec contentPadding, Function2 icon, ComposableContent label, Composer composer, int changed) {
        Composer slots = composer;
        slots.startRestartGroup(697872538);
        // Parameters are packed into 3-bit slots: scope uses bits 1-3, checked 4-6,
        // onCheckedChange 7-9, shape 10-12, modifier 13-15, enabled 16-18 and colors 19-21. In
        // each slot the first set bit marks changed, the lower one unchanged. 0x36400000 fills the
        // border, padding and icon slots.
        int dirty = changed | (slots.changed(scope) ? 4 : 2) | (slots.changed(checked) ? 32 : 16)
                | (slots.changedInstance(onCheckedChange) ? 256 : 128) | (slots.changed(shape) ? 2048 : 1024)
                | (slots.changed(modifier) ? 16384 : 8192) | (slots.changed(enabled) ? 131072 : 65536)
                | (slots.changed(colors) ? 1048576 : 524288) | 0x36400000;
        // A second mask for the label, which does not fit in the first int.
        int dirty1 = (slots.changedInstance(label) ? 32 : 16) | 6;
        BorderSpec usedBorder;
        PaddingSpec usedPadding;
        Function2 usedIcon;
        // 0x12492492 is the pattern with every slot in dirty marked unchanged. The body is skipped
        // only when that holds, the label slot in dirty1 also reads unchanged, and bit 0 is clear.
        if (slots.shouldExecute(dirty & 1, (0x12492493 & dirty) != 306783378 || (dirty1 & 0x13) != 18)) {
            slots.startDefaults();
            int dirty2;
            // When the caller set bit 0 and the defaults are still valid, the defaults group is
            // skipped and the passed border, padding and icon are kept. Otherwise all three are
            // recomputed.
            if ((changed & 1) != 0 && !slots.defaultsInvalid()) {
                slots.skipToGroupEnd();
                // Clears bits 22-24, the border slot, before the mask is reused for the surface
                // call.
                dirty2 = dirty & 0xfe3fffff;
                usedBorder = border;
                usedPadding = contentPadding;
                usedIcon = icon;
            } else {
                SegmentDefaults defaults = SegmentDefaults.INSTANCE;
                // Colour mapping used below too: for enabled+checked, enabled+unchecked,
                // disabled+checked and disabled+unchecked, the border takes value3/6/9/12. The
                // container takes value1/4/7/10 and the content value2/5/8/11, in that order.
                // Example: disabled and checked gives container value7, content value8 and border
                // value9.
                usedBorder = StrokeFactory.create(enabled && checked ? colors.value3
                        : enabled && !checked ? colors.value6
                        : !enabled && checked ? colors.value9 : colors.value12, 1.0F);
                dirty2 = dirty & 0xfe3fffff;
                FixedPadding defaultPadding = SegmentDefaults.contentPadding;
                // The default icon lambda is remembered under a fixed key, with a SegmentIcon
                // capturing the checked flag.
                ComposableContent defaultIcon = ComposableLambdas.remember(1181873313, new SegmentIcon(0, checked), slots);
                usedPadding = defaultPadding;
                usedIcon = defaultIcon;
            }
            slots.endDefaults();
            // The replace group wraps the tracker slot. If nothing is remembered there,
            // InteractionTrackers supplies a tracker.
            slots.startReplaceGroup(-1615192863);
            Object remembered = slots.rememberedValue();
            InteractionTracker interactions = (InteractionTracker) (remembered == ComposerEmpty.EMPTY
                    ? InteractionTrackers.newTracker(slots) : remembered);
            slots.end(false);
            long containerColor;
            if (enabled && checked) {
                containerColor = colors.value1;
            } else if (enabled && !checked) {
                containerColor = colors.value4;
            } else if (!enabled && checked) {
                containerColor = colors.value7;
            } else {
                containerColor = colors.value10;
            }
            long contentColor;
            if (enabled && checked) {
                contentColor = colors.value2;
            } else {
                contentColor = enabled && !checked ? colors.value5
                        : !enabled && checked ? colors.value8 : colors.value11;
            }
            // The row state is remembered per segment and passed with checked into LayoutLambda,
            // which takes part in laying out the weighted modifier.
            RowState count = rememberRowState(interactions, slots);
            // The last mask re-packs dirty2 for the surface's parameter order. >>3 moves checked
            // and onCheckedChange to slots 0-1, >>6 moves enabled from bits 16-18 to 10-12, and
            // <<3 moves shape from bits 10-12 to 13-15.
            SurfaceLayout.toggleSurface(checked, onCheckedChange,
                    SizeModifiers.defaultMinSize(LayoutModifiers.layout(scope.weight(modifier, 1.0F, true),
                            new LayoutLambda(count, checked, 3)), ButtonSizes.minWidth, ButtonSizes.minHeight()),
                    enabled, shape, containerColor, contentColor, 0.0F, 0.0F, usedBorder, interactions,
                    ComposableLambdas.remember(1717860164,
                            new SegmentContentLambda(usedIcon, label, usedPadding, 1, (byte) 0), slots),
                    slots, dirty2 >> 3 & 0x7e | dirty2 >> 6 & 0x1c00 | dirty2 << 3 & 0xe000, 384);
        } else {
            slots.skipToGroupEnd();
            usedBorder = border;
            usedPadding = contentPadding;
            usedIcon = icon;
        }
        RestartScope restartScope = slots.endRestartGroup();
        // The restart block stores the resolved border, padding and icon, so a restart reuses the
        // values chosen on this run.
        if (restartScope != null) {
            restartScope.block = new ToggleSegmentRestart(scope, checked, onCheckedChange, shape, modifier, enabled,
                    colors, usedBorder, usedPadding, usedIcon, label, changed);
        }
    }

    /**
     * Select counterpart of ToggleLayout, with the same defaults and the same colour mapping keyed
     * on selected. It draws a click surface driven by onClick, and the weighted modifier also
     * carries a remembered semantics lambda.
     */
    public static final void FieldLayout(SelectRowScope scope, boolean selected, Function0 onClick, ButtonShape shape,
            ModifierChain modifier, boolean enabled, ULongTuple12 colors, BorderSpec border, PaddingSpec contentPadding,
            Function2 icon, ComposableContent label, Composer composer, int changed) {
        Composer slots = composer;
        slots.startRestartGroup(1532041126);
        int dirty;
        // A parameter is compared only when the caller left its slot bits at zero. Otherwise the
        // caller's bits are kept and no comparison runs.
        if ((changed & 6) == 0) {
            dirty = (slots.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int unchangedBit = 16;
        if ((changed & 0x30) == 0) {
            dirty |= slots.changed(selected) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= slots.changedInstance(onClick) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= slots.changed(shape) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= slots.changed(modifier) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= slots.changed(enabled) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= slots.changed(colors) ? 1048576 : 524288;
        }
        // If the caller left the border slot empty, it is marked with 0x400000. 0x36000000 fills
        // the padding and icon slots.
        int dirty1 = ((0xc00000 & changed) == 0 ? dirty | 0x400000 : dirty) | 0x36000000;
        int dirty2 = (slots.changedInstance(label) ? 32 : unchangedBit) | 6;
        BorderSpec usedBorder;
        Function2 usedIcon;
        PaddingSpec usedPadding;
        if (slots.shouldExecute(dirty1 & 1, (0x12492493 & dirty1) != 306783378 || (dirty2 & 0x13) != 18)) {
            slots.startDefaults();
            PaddingSpec padding;
            int dirty3;
            // Same default resolution as ToggleLayout. Skipping keeps the passed border, padding
            // and icon; otherwise the border colour comes from state and the padding and icon come
            // from SegmentDefaults and a remembered SegmentIcon.
            if ((changed & 1) != 0 && !slots.defaultsInvalid()) {
                slots.skipToGroupEnd();
                padding = contentPadding;
                usedIcon = icon;
                dirty3 = dirty1 & 0xfe3fffff;
                usedBorder = border;
            } else {
                SegmentDefaults defaults = SegmentDefaults.INSTANCE;
                usedBorder = StrokeFactory.create(enabled && selected ? colors.value3
                        : enabled && !selected ? colors.value6
                        : !enabled && selected ? colors.value9 : colors.value12, 1.0F);
                padding = SegmentDefaults.contentPadding;
                usedIcon = ComposableLambdas.remember(-643804033, new SegmentIcon(1, selected), slots);
                dirty3 = dirty1 & 0xfe3fffff;
            }
            slots.endDefaults();
            slots.startReplaceGroup(-1579573323);
            Object remembered = slots.rememberedValue();
            EmptySlot empty = ComposerEmpty.EMPTY;
            InteractionTracker interactions = (InteractionTracker) (remembered == empty
                    ? InteractionTrackers.newTracker(slots) : remembered);
            slots.end(false);
            long containerColor;
            if (enabled && selected) {
                containerColor = colors.value1;
            } else if (enabled && !selected) {
                containerColor = colors.value4;
            } else if (!enabled && selected) {
                containerColor = colors.value7;
            } else {
                containerColor = colors.value10;
            }
            long contentColor;
            if (enabled && selected) {
                contentColor = colors.value2;
            } else {
                contentColor = enabled && !selected ? colors.value5
                        : !enabled && selected ? colors.value8 : colors.value11;
            }
            RowState count = rememberRowState(interactions, slots);
            ModifierChain sized = SizeModifiers.defaultMinSize(LayoutModifiers.layout(scope.weight(modifier, 1.0F, true),
                    new LayoutLambda(count, selected, 3)), ButtonSizes.minWidth, ButtonSizes.minHeight());
            // The semantics lambda is stored once, so the modifier chain receives the same
            // instance on every recomposition.
            Object semantics = slots.rememberedValue();
            if (semantics == empty) {
                semantics = new SemanticsLambda(7);
                slots.updateRememberedValue(semantics);
            }
            // usedPadding is assigned inside the argument list, so on this path it holds the
            // resolved padding when the restart block reads it.
            SurfaceLayout.clickSurface(selected, onClick, Semantics.apply(sized, false, (Function1) semantics), enabled,
                    shape, containerColor, contentColor, 0.0F, 0.0F, usedBorder, interactions,
                    ComposableLambdas.remember(-1208080836,
                            new SegmentContentLambda(usedIcon, label, usedPadding = padding, 2, (byte) 0), slots),
                    slots, dirty3 >> 3 & 0x7e | dirty3 >> 6 & 0x1c00 | dirty3 << 3 & 0xe000, 384);
        } else {
            slots.skipToGroupEnd();
            usedBorder = border;
            usedPadding = contentPadding;
            usedIcon = icon;
        }
        RestartScope restartScope = slots.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new SelectSegmentRestart(scope, selected, onClick, shape, modifier, enabled, colors,
                    usedBorder, usedPadding, usedIcon, label, changed);
        }
    }

    /**
     * Emits a box node padded by contentPadding and aligned by Alignments.boxAlignment. Inside it
     * provides a typography style to a remembered content lambda that holds icon, label and a
     * remembered content policy.
     */
    public static final void ButtonRow(Function2 icon, ComposableContent label, PaddingSpec contentPadding,
            Composer composer, int changed) {
        Composer slots = composer;
        slots.startRestartGroup(-1069265073);
        // Slots: icon in bits 1-3, label in bits 4-6, padding in bits 7-9. The body is skipped
        // only when all three compared equal and bit 0 is clear.
        int dirty = (slots.changedInstance(icon) ? 4 : 2) | changed | (slots.changedInstance(label) ? 32 : 16)
                | (slots.changed(contentPadding) ? 256 : 128);
        if (slots.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            BiasAlignment alignment = Alignments.boxAlignment;
            ModifierChain padded = PaddingModifiers.padding(EmptyModifier.instance, contentPadding);
            LayoutPolicy policy = BoxLayout.measurePolicy(alignment, false);
            int hashCode = Long.hashCode(slots.compoundKeyHash);
            LocalValueMap locals = slots.currentLocals();
            ModifierChain materialized = ModifierMaterializer.materialize(slots, padded);
            UiNodeFactory.Companion.getClass();
            slots.startReusableNode();
            // Node creation and setter order follow ItemSlot: create or reuse, then policy,
            // locals, key hash, flush and modifier.
            if (slots.inserting) {
                slots.createNode(NodeConstructors.nodeConstructor);
            } else {
                slots.useNode();
            }
            NodeUpdater.set(slots, policy, NodeSetters.setMeasurePolicy);
            NodeUpdater.set(slots, locals, NodeSetters.setLocals);
            NodeUpdater.set(slots, hashCode, NodeSetters.setKeyHash);
            NodeUpdater.applyPending(slots);
            NodeUpdater.set(slots, materialized, NodeSetters.setModifier);
            TextStyleSpec textStyle = TypographyTokens.styleOf(slots, 9);
            ContentPolicy contentPolicy = ContentPolicies.remember(slots, 1);
            TextStyleProvider.provide(textStyle,
                    ComposableLambdas.remember(-1372614088, new ContentLambda(icon, label, contentPolicy, 19), slots),
                    slots, 48);
            slots.end(true);
        } else {
            slots.skipToGroupEnd();
        }
        RestartScope scope = slots.endRestartGroup();
        if (scope != null) {
            // This restart block reuses SegmentContentLambda with the original arguments to re-run
            // ButtonRow.
            scope.block = new SegmentContentLambda(icon, label, contentPadding, changed);
        }
    }

    /**
     * Works like ItemSlot, but first wraps the modifier in a semantics lambda and hands content a
     * remembered SelectRowScope. Its restart block is built with variant 0 instead of 1.
     */
    public static final void PaddedItemSlot(ModifierChain modifier, float spacing, ComposableContent content,
            Composer composer, int changed) {
        Composer slots = composer;
        slots.startRestartGroup(2041406825);
        int dirty = (slots.changed(modifier) ? 4 : 2) | changed | 0x30;
        if (slots.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            SegmentDefaults defaults = SegmentDefaults.INSTANCE;
            ModifierChain sized = IntrinsicModifiers.height(SizeModifiers.defaultMinSizeMasked(
                    Semantics.apply(modifier, false, new SemanticsLambda(8)), 0.0F, 40.0F, 1), IntrinsicSizeKind.Min);
            RowPolicy policy = RowLayout.measurePolicy(new SpacedArrangement(-1.0F, true, new ArrangementLambda(14)),
                    Alignments.rowAlignment, slots, 48);
            int hashCode = Long.hashCode(slots.compoundKeyHash);
            LocalValueMap locals = slots.currentLocals();
            ModifierChain materialized = ModifierMaterializer.materialize(slots, sized);
            UiNodeFactory.Companion.getClass();
            slots.startReusableNode();
            if (slots.inserting) {
                slots.createNode(NodeConstructors.nodeConstructor);
            } else {
                slots.useNode();
            }
            NodeUpdater.set(slots, policy, NodeSetters.setMeasurePolicy);
            NodeUpdater.set(slots, locals, NodeSetters.setLocals);
            NodeUpdater.set(slots, hashCode, NodeSetters.setKeyHash);
            NodeUpdater.applyPending(slots);
            NodeUpdater.set(slots, materialized, NodeSetters.setModifier);
            Object remembered = slots.rememberedValue();
            if (remembered == ComposerEmpty.EMPTY) {
                remembered = new SelectRowScope();
                slots.updateRememberedValue(remembered);
            }
            content.invoke((SelectRowScope) remembered, slots, Integer.valueOf(54));
            slots.end(true);
            spacing = 1.0F;
        } else {
            slots.skipToGroupEnd();
        }
        RestartScope scope = slots.endRestartGroup();
        if (scope != null) {
            scope.block = new RowRestart(modifier, spacing, content, changed, 0);
        }
    }

    /**
     * Returns a state cell that starts at 0 and survives recomposition, and keeps a collector tied
     * to the given interaction source. The collector is rebuilt when the source changes or the
     * slot is empty. It is then passed to a launched effect keyed on the source.
     */
    public static final RowState rememberRowState(InteractionTracker interactions, Composer composer) {
        Composer slots = composer;
        // The two rememberedValue reads take consecutive slots, so the cell must be read before
        // the collector and the order must not change.
        Object remembered = slots.rememberedValue();
        EmptySlot empty = ComposerEmpty.EMPTY;
        if (remembered == empty) {
            remembered = new MutableIntCell(0);
            slots.updateRememberedValue(remembered);
        }
        RowState state = (RowState) remembered;
        boolean sourceChanged = slots.changed(interactions);
        Object collector = slots.rememberedValue();
        if (sourceChanged || collector == empty) {
            collector = new InteractionCollector(interactions, state, null, 12);
            slots.updateRememberedValue(collector);
        }
        // restarts the collector whenever the interaction source changes
        Effects.launched(slots, interactions, (Function2) collector);
        return state;
    }
}
