/*
 * Wraps one call to StatefulContent.render as a two-argument function. The constructor captures
 * every render argument plus a changed-bits int. Each invoke() call then re-runs render with those
 * same captured values, using the Composer passed to invoke and flags derived from the stored int.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class StatefulContentLambda implements Function2 {
    public final ContentState $state;
    public final ContentModifier $modifier;
    public final boolean $enabled;
    public final ContentKey $key;
    public final ContentDataSource $dataSource;
    public final Function3 $content;
    public final Function2 $onEvent;
    public final Function2 $onControlEvent;
    public final boolean $loading;
    public final BeforeContentSlot $beforeContent;
    public final AfterContentSlot $afterContent;
    public final ContentLayout $layout;
    public final ContentPresentation $presentation;
    public final ContentGeometry $geometry;
    public final ContentRendering $rendering;
    public final ContentInteraction $interaction;
    public final ContentLifecycle $lifecycle;
    /**
     * Stored as received. The low bit is added only inside invoke(), so every call derives its
     * flags from the same original value.
     */
    public final int $$changed;

    public StatefulContentLambda(ContentState state, ContentModifier modifier, boolean enabled, ContentKey key, ContentDataSource dataSource, Function3 content, Function2 onEvent, Function2 onControlEvent, boolean loading, BeforeContentSlot beforeContent, AfterContentSlot afterContent, ContentLayout layout, ContentPresentation presentation, ContentGeometry geometry, ContentRendering rendering, ContentInteraction interaction, ContentLifecycle lifecycle, int changed) {
        this.$state = state;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$key = key;
        this.$dataSource = dataSource;
        this.$content = content;
        this.$onEvent = onEvent;
        this.$onControlEvent = onControlEvent;
        this.$loading = loading;
        this.$beforeContent = beforeContent;
        this.$afterContent = afterContent;
        this.$layout = layout;
        this.$presentation = presentation;
        this.$geometry = geometry;
        this.$rendering = rendering;
        this.$interaction = interaction;
        this.$lifecycle = lifecycle;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).getClass();
        // The low bit is forced on before ComposeFlags.updateChangedFlags transforms the value.
        // For example, a stored 4 becomes 5 before the call.
        int changedFlags = ComposeFlags.updateChangedFlags(this.$$changed | 1);
        StatefulContent.render(this.$state, this.$modifier, this.$enabled, this.$key, this.$dataSource, this.$content, this.$onEvent, this.$onControlEvent, this.$loading, this.$beforeContent, this.$afterContent, this.$layout, this.$presentation, this.$geometry, this.$rendering, this.$interaction, this.$lifecycle, composer, changedFlags);
        // Function2 requires an Object result, so the call returns Unit.INSTANCE after render
        // finishes.
        return Unit.INSTANCE;
    }
}
