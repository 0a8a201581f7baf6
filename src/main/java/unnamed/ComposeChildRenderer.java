/*
 * Connects a ComposeFunctionHolder to composable child rendering and event dispatch. Each render
 * method opens a group on the composer and records whether each argument and this renderer
 * changed. It then calls the matching Child or Children method on the holder, or skips to the
 * group end when nothing changed and the composer is skipping. Afterwards it registers a restart
 * lambda that holds the original arguments.
 */
package unnamed;

import expo.modules.kotlin.views.ComposeFunctionHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeChildRenderer {
    public final ComposeFunctionHolder holder;
    public final AppContextRef appContext;
    public final Function2 eventDispatcher;
    public final RenderScope context;

    /**
     * Reads the app context and the global event dispatcher from the holder once, at construction.
     */
    public ComposeChildRenderer(ComposeFunctionHolder holder, RenderScope context) {
        this.holder = holder;
        this.context = context;
        this.appContext = holder.getAppContext();
        this.eventDispatcher = holder.getGlobalEventDispatcher();
    }

    public void renderChild(
            RenderScope child,
            int index,
            Composer composer,
            int changed
    ) {
        ComposerImpl $composer = ( ComposerImpl ) composer;
        $composer.startGroup(1968519269);
        int dirty = changed;
        // Each argument gets a slot in dirty, with each slot worth eight times the one before: the
        // first slot is 2 when unchanged and 4 when changed. When bit 8 of changed is set, the
        // first argument is compared by instance rather than by equality. Slots the caller already
        // filled in changed are left as they are.
        if ((changed & 6) == 0) {
            dirty |= (((changed & 8) == 0 ? $composer.changed(child) : $composer.changedInstance(child)) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= $composer.changed(index) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= $composer.changedInstance(this) ? 256 : 128;
        }
        // Skips only when bit 0 is clear and all three slots read unchanged. For example, 2|16|128
        // = 146, so dirty & 147 == 146. The mask 126 passes the child and index slots on to the
        // holder and drops this renderer's slot.
        if ((dirty & 147) != 146 || !$composer.getSkipping()) {
            holder.Child(child, index, $composer, dirty & 126);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdate endRestartGroup = $composer.endGroup();
        // A null result means there is no restart scope. Otherwise the lambda replays this call
        // with the original changed value.
        if (endRestartGroup != null) {
            endRestartGroup.block = new IndexedRestartLambda(this, child, index, changed, 3);
        }
    }

    public void renderChildren(
            RenderScope children,
            Composer composer,
            int changed
    ) {
        ComposerImpl $composer = ( ComposerImpl ) composer;
        $composer.startGroup(724828937);
        int dirty = changed;
        if ((changed & 6) == 0) {
            dirty |= (((changed & 8) == 0 ? $composer.changed(children) : $composer.changedInstance(children)) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= $composer.changedInstance(this) ? 32 : 16;
        }
        // With two slots the unchanged pattern is 2|16 = 18, and dirty & 14 hands only the
        // children slot to the holder.
        if ((dirty & 19) != 18 || !$composer.getSkipping()) {
            holder.Children(children, $composer, dirty & 14);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdate endRestartGroup = $composer.endGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new RestartLambda(this, children, changed, 19);
        }
    }

    public void renderChildrenWith(
            ChildScope contentMapping,
            Function1 transform,
            Composer composer,
            int changed
    ) {
        ComposerImpl $composer = ( ComposerImpl ) composer;
        $composer.startGroup(693283164);
        int dirty = changed;
        if ((changed & 6) == 0) {
            dirty |= (((changed & 8) == 0 ? $composer.changed(contentMapping) : $composer.changedInstance(contentMapping)) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= $composer.changedInstance(transform) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= $composer.changedInstance(this) ? 256 : 128;
        }
        // Same test as in renderChild. Here contentMapping and transform fill the first two slots,
        // and dirty & 126 passes both on.
        if ((dirty & 147) != 146 || !$composer.getSkipping()) {
            holder.Children(contentMapping, transform, $composer, dirty & 126);
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdate endRestartGroup = $composer.endGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new SwitchLambda(changed, 29, this, contentMapping, transform);
        }
    }

    /**
     * Gets or creates the holder's callback for the event's name and handler, then dispatches
     * value through it.
     */
    public void dispatchEvent(
            EventSpec event,
            Object value
    ) {
        ((EventCallback) holder.getOrCreateEventCallback(
                (String) event.name,
                (Function1) event.handler
        )).dispatch(value);
    }
}
