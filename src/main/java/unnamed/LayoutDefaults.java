/*
 * Provides a shared, empty list measure result and a composable helper that remembers a saveable
 * RowState keyed on a starting index.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

public abstract class LayoutDefaults {
    public static final ListMeasureResult defaultParams;

    /**
     * When bit 0 of defaults is set, the index falls back to 0. The remembered factory is rebuilt
     * when the index changed or the slot is still empty. Saveables.rememberSaved then uses it with
     * RowState.SAVER to create or restore the state.
     */
    public static final RowState rememberRowState(int index, ComposerImpl composer, int defaults) {
        if ((defaults & 1) != 0) {
            index = 0;
        }
        Object[] args = new Object[0];
        StateSaver saver = RowState.SAVER;
        boolean changed = composer.changed(index) | composer.changed(0);
        Composer state = composer;
        Object value = state.rememberedValue();
        if (changed || value == SlotMarkers.EMPTY) {
            value = new InitialStateFactory(index, 1);
            state.updateRememberedValue(value);
        }
        return (RowState) Saveables.rememberSaved(args, saver, (Function0) value, state, 0);
    }

    static {
        defaultParams = new ListMeasureResult(null, 0, false, 0.0F, new MeasureCallback(1), 0.0F, false, Scopes.create(EmptyCoroutineContext.INSTANCE), DensityDefaults.create(), ConstraintsUtil.create(0, 0, 0, 0, 15), 0, CollectionsKt.emptyList(), 0, 0, 0, LayoutOrientation.Vertical, 0, 0);
    }
}
