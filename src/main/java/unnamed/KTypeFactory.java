/*
 * Supplies Kotlin KType values on demand. Each of thirty shared instances carries an index, and
 * invoke() switches on it to build the matching type through kotlin.jvm.internal.Reflection.
 * Because the class implements Function0, an instance can be handed to any code that takes a
 * no-argument Kotlin function, and the type is built only when that code calls invoke. The
 * instances hold no state beyond the index. Several indices produce equal types, so which constant
 * is used matters only for telling call sites apart.
 */
package unnamed;

import expo.modules.image.records.SourceMap;
import expo.modules.kotlin.views.ComposeFunctionHolder;
import expo.modules.ui.HostView;
import expo.modules.ui.LazyColumnView;
import expo.modules.ui.LazyItemsPoolView;
import expo.modules.ui.LazyItemsSlotView;
import expo.modules.ui.LazyItemsView;
import expo.modules.ui.LazyRowView;
import expo.modules.ui.PlainTooltipView;
import expo.modules.ui.RNHostView;
import expo.modules.ui.RichTooltipView;
import expo.modules.ui.SlotView;
import expo.modules.ui.SnackbarView;
import expo.modules.ui.colors.MaterialColorsOptions;
import expo.modules.ui.icon.IconView;
import expo.modules.ui.image.ImageView;
import expo.modules.ui.state.ObservableState;
import expo.modules.ui.state.WorkletCallback;
import expo.modules.ui.textfield.InnerTextFieldView;
import expo.modules.ui.textfield.PlaceholderView;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

public final class KTypeFactory implements Function0 {
    /**
     * Index 0 gives a nullable List whose single type argument is an invariant projection of
     * SourceMap.
     */
    public static final KTypeFactory NULLABLE_SOURCE_MAP_LIST_TYPE = new KTypeFactory(0);
    /**
     * Indices 1 through 4 all build the non-null String type; they are separate instances with
     * equal results.
     */
    public static final KTypeFactory STRING_TYPE_1 = new KTypeFactory(1);
    public static final KTypeFactory STRING_TYPE_2 = new KTypeFactory(2);
    public static final KTypeFactory STRING_TYPE_3 = new KTypeFactory(3);
    public static final KTypeFactory STRING_TYPE_4 = new KTypeFactory(4);
    /**
     * Index 5 gives the non-null WorkletCallback type.
     */
    public static final KTypeFactory WORKLET_CALLBACK_TYPE = new KTypeFactory(5);
    /**
     * Indices 6, 28 and 29 all build the non-null ObservableState type.
     */
    public static final KTypeFactory OBSERVABLE_STATE_TYPE_6 = new KTypeFactory(6);
    /**
     * Indices 7 through 21 each map one view class to its non-null type, in the same order as the
     * constants here.
     */
    public static final KTypeFactory HOST_VIEW_TYPE = new KTypeFactory(7);
    public static final KTypeFactory RN_HOST_VIEW_TYPE = new KTypeFactory(8);
    public static final KTypeFactory SLOT_VIEW_TYPE = new KTypeFactory(9);
    public static final KTypeFactory IMAGE_VIEW_TYPE = new KTypeFactory(10);
    public static final KTypeFactory LAZY_ITEMS_VIEW_TYPE = new KTypeFactory(11);
    public static final KTypeFactory SNACKBAR_VIEW_TYPE = new KTypeFactory(12);
    public static final KTypeFactory INNER_TEXT_FIELD_VIEW_TYPE = new KTypeFactory(13);
    public static final KTypeFactory PLACEHOLDER_VIEW_TYPE = new KTypeFactory(14);
    public static final KTypeFactory ICON_VIEW_TYPE = new KTypeFactory(15);
    public static final KTypeFactory LAZY_COLUMN_VIEW_TYPE = new KTypeFactory(16);
    public static final KTypeFactory LAZY_ROW_VIEW_TYPE = new KTypeFactory(17);
    public static final KTypeFactory LAZY_ITEMS_POOL_VIEW_TYPE = new KTypeFactory(18);
    public static final KTypeFactory LAZY_ITEMS_SLOT_VIEW_TYPE = new KTypeFactory(19);
    public static final KTypeFactory PLAIN_TOOLTIP_VIEW_TYPE = new KTypeFactory(20);
    public static final KTypeFactory RICH_TOOLTIP_VIEW_TYPE = new KTypeFactory(21);
    /**
     * Index 22 is the only nullable type here without type arguments.
     */
    public static final KTypeFactory NULLABLE_MATERIAL_COLORS_OPTIONS_TYPE = new KTypeFactory(22);
    /**
     * Indices 23 and 25 both build their type through CommonUtils.typeOfProjection from
     * ComposeView and ComposeFunctionHolder, with identical arguments.
     */
    public static final KTypeFactory COMPOSE_FUNCTION_TYPE_23 = new KTypeFactory(23);
    /**
     * Indices 24 and 26 both give the type of the primitive int class.
     */
    public static final KTypeFactory INT_TYPE_24 = new KTypeFactory(24);
    public static final KTypeFactory COMPOSE_FUNCTION_TYPE_25 = new KTypeFactory(25);
    public static final KTypeFactory INT_TYPE_26 = new KTypeFactory(26);
    /**
     * Index 27 gives a Map with invariant String keys and invariant nullable Object values, which
     * is Map<String, Any?> in Kotlin terms.
     */
    public static final KTypeFactory STRING_OBJECT_MAP_TYPE = new KTypeFactory(27);
    public static final KTypeFactory OBSERVABLE_STATE_TYPE_28 = new KTypeFactory(28);
    public static final KTypeFactory OBSERVABLE_STATE_TYPE_29 = new KTypeFactory(29);
    /**
     * Set once by the constructor and read only by invoke. Any index outside 0 to 28 reaches the
     * default branch, so 29, negative numbers and anything above behave alike.
     */
    public final int index;

    @Override
    public final Object invoke() {
        int index = this.index;
        // Kept in a local so cases 24 and 26 can both pass the primitive int class.
        Class<Integer> intClass = int.class;
        switch (index) {
            case 0:
                // The element type SourceMap is built first, wrapped as an invariant projection
                // and given as the only type argument of a nullable List.
                return Reflection.nullableTypeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(SourceMap.class)));
            case 1:
                return Reflection.typeOf(String.class);
            case 2:
                return Reflection.typeOf(String.class);
            case 3:
                return Reflection.typeOf(String.class);
            case 4:
                return Reflection.typeOf(String.class);
            case 5:
                return Reflection.typeOf(WorkletCallback.class);
            case 6:
                return Reflection.typeOf(ObservableState.class);
            case 7:
                return Reflection.typeOf(HostView.class);
            case 8:
                return Reflection.typeOf(RNHostView.class);
            case 9:
                return Reflection.typeOf(SlotView.class);
            case 10:
                return Reflection.typeOf(ImageView.class);
            case 11:
                return Reflection.typeOf(LazyItemsView.class);
            case 12:
                return Reflection.typeOf(SnackbarView.class);
            case 13:
                return Reflection.typeOf(InnerTextFieldView.class);
            case 14:
                return Reflection.typeOf(PlaceholderView.class);
            case 15:
                return Reflection.typeOf(IconView.class);
            case 16:
                return Reflection.typeOf(LazyColumnView.class);
            case 17:
                return Reflection.typeOf(LazyRowView.class);
            case 18:
                return Reflection.typeOf(LazyItemsPoolView.class);
            case 19:
                return Reflection.typeOf(LazyItemsSlotView.class);
            case 20:
                return Reflection.typeOf(PlainTooltipView.class);
            case 21:
                return Reflection.typeOf(RichTooltipView.class);
            case 22:
                return Reflection.nullableTypeOf(MaterialColorsOptions.class);
            case 23:
                return CommonUtils.typeOfProjection(ComposeView.class, KTypeProjection.Companion, ComposeFunctionHolder.class);
            case 24:
                return Reflection.typeOf(intClass);
            case 25:
                return CommonUtils.typeOfProjection(ComposeView.class, KTypeProjection.Companion, ComposeFunctionHolder.class);
            case 26:
                return Reflection.typeOf(intClass);
            case 27:
                Class<Map> mapClass = Map.class;
                KTypeProjection.Companion companion = KTypeProjection.Companion;
                // Both projections are invariant; only the value type is nullable, so null values
                // fit the type but null keys do not.
                return Reflection.typeOf(mapClass, companion.invariant(Reflection.typeOf(String.class)), companion.invariant(Reflection.nullableTypeOf(Object.class)));
            case 28:
                return Reflection.typeOf(ObservableState.class);
            default:
                return Reflection.typeOf(ObservableState.class);
        }
    }

    /**
     * The constructor is public, so extra instances can be made; any of them behaves exactly like
     * the constant with the same index.
     */
    public KTypeFactory(int index) {
        this.index = index;
    }
}
