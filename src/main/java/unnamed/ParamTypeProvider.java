/*
 * Supplies Kotlin KType values for Expo module parameter types through thirty shared Function0
 * instances, one for each index from 0 to 29, all created once in the static initializer. Each
 * instance stores only its index. invoke switches on that index and returns Reflection.typeOf for
 * the matching class, covering the media library Query and Album, the primitive int, and many
 * expo.modules.ui parameter classes. Callers pick the field for the type they need and call invoke
 * when they want the type, so the reflection lookup happens at that point and not when the class
 * loads.
 */
package unnamed;

import expo.modules.medialibrary.next.objects.album.Album;
import expo.modules.medialibrary.next.objects.query.Query;
import expo.modules.ui.AlignParams;
import expo.modules.ui.AlphaParams;
import expo.modules.ui.AnimateContentSizeParams;
import expo.modules.ui.BackgroundParams;
import expo.modules.ui.BlurParams;
import expo.modules.ui.BorderParams;
import expo.modules.ui.ClipParams;
import expo.modules.ui.DefaultMinSizeParams;
import expo.modules.ui.FillMaxHeightParams;
import expo.modules.ui.FillMaxSizeParams;
import expo.modules.ui.FillMaxWidthParams;
import expo.modules.ui.OffsetParams;
import expo.modules.ui.PaddingAllParams;
import expo.modules.ui.PaddingParams;
import expo.modules.ui.RotateParams;
import expo.modules.ui.SemanticsParams;
import expo.modules.ui.ShadowGeometryParams;
import expo.modules.ui.ShadowParams;
import expo.modules.ui.SizeParams;
import expo.modules.ui.TestIDParams;
import expo.modules.ui.WeightParams;
import expo.modules.ui.WrapContentHeightParams;
import expo.modules.ui.WrapContentWidthParams;
import expo.modules.ui.ZIndexParams;
import expo.modules.ui.convertibles.GraphicsLayerParams;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class ParamTypeProvider implements Function0
{
    /**
     * Selects the switch case in invoke. Values outside 0 to 28 fall to the default and yield
     * ClipParams, so 29, -1 and 100 all give the same type.
     */
    public final int index;

    /**
     * Index 0. It shares its result type, Query, with queryTypeAlt at index 2, but the two are
     * separate instances and therefore not the same object.
     */
    public static final ParamTypeProvider queryType;

    /**
     * Index 1, the only entry built from a primitive class instead of a parameter class.
     */
    public static final ParamTypeProvider intType;

    public static final ParamTypeProvider queryTypeAlt;

    public static final ParamTypeProvider albumType;

    public static final ParamTypeProvider paddingAllType;

    public static final ParamTypeProvider defaultMinSizeType;

    public static final ParamTypeProvider wrapContentWidthType;

    public static final ParamTypeProvider wrapContentHeightType;

    public static final ParamTypeProvider offsetType;

    public static final ParamTypeProvider backgroundType;

    public static final ParamTypeProvider paddingType;

    public static final ParamTypeProvider borderType;

    public static final ParamTypeProvider shadowType;

    public static final ParamTypeProvider shadowGeometryType;

    /**
     * Index 14. It returns ShadowGeometryParams, just like shadowGeometryType at index 13.
     */
    public static final ParamTypeProvider shadowGeometryTypeAlt;

    public static final ParamTypeProvider alphaType;

    public static final ParamTypeProvider blurType;

    public static final ParamTypeProvider rotateType;

    public static final ParamTypeProvider sizeType;

    public static final ParamTypeProvider graphicsLayerType;

    public static final ParamTypeProvider zIndexType;

    public static final ParamTypeProvider animateContentSizeType;

    public static final ParamTypeProvider fillMaxSizeType;

    public static final ParamTypeProvider weightType;

    public static final ParamTypeProvider fillMaxWidthType;

    public static final ParamTypeProvider alignType;

    public static final ParamTypeProvider testIdType;

    public static final ParamTypeProvider fillMaxHeightType;

    public static final ParamTypeProvider semanticsType;

    /**
     * Index 29, which reaches the default branch of invoke instead of a case of its own.
     */
    public static final ParamTypeProvider clipType;

    /**
     * No range check is done here. Any int is accepted, and it only decides the result later, when
     * invoke runs.
     */
    public ParamTypeProvider(int index)
    {
        super();

        this.index = index;
    }

    /**
     * The result depends on the final index field alone, and nothing else is read or written.
     * Every call on the same instance therefore maps to the same class.
     */
    @Override
    public final Object invoke()
    {
        switch (this.index) {
        // Indexes 0 to 3 serve the media library types and the primitive int; indexes 4 onward
        // serve the ui parameter classes.
        case 0:
            return Reflection.typeOf(Query.class);
        case 1:
            return Reflection.typeOf(int.class);
        // The second Query entry, reached through queryTypeAlt.
        case 2:
            return Reflection.typeOf(Query.class);
        case 3:
            return Reflection.typeOf(Album.class);
        case 4:
            // Index 4, paddingAllType. The remaining cases follow the order in which the fields
            // are declared above.
            return Reflection.typeOf(PaddingAllParams.class);
        case 5:
            return Reflection.typeOf(DefaultMinSizeParams.class);
        case 6:
            return Reflection.typeOf(WrapContentWidthParams.class);
        case 7:
            return Reflection.typeOf(WrapContentHeightParams.class);
        case 8:
            return Reflection.typeOf(OffsetParams.class);
        case 9:
            return Reflection.typeOf(BackgroundParams.class);
        case 10:
            return Reflection.typeOf(PaddingParams.class);
        case 11:
            return Reflection.typeOf(BorderParams.class);
        case 12:
            return Reflection.typeOf(ShadowParams.class);
        case 13:
            return Reflection.typeOf(ShadowGeometryParams.class);
        // The second ShadowGeometryParams entry, reached through shadowGeometryTypeAlt.
        case 14:
            return Reflection.typeOf(ShadowGeometryParams.class);
        case 15:
            return Reflection.typeOf(AlphaParams.class);
        case 16:
            return Reflection.typeOf(BlurParams.class);
        case 17:
            return Reflection.typeOf(RotateParams.class);
        case 18:
            return Reflection.typeOf(SizeParams.class);
        case 19:
            return Reflection.typeOf(GraphicsLayerParams.class);
        case 20:
            return Reflection.typeOf(ZIndexParams.class);
        case 21:
            return Reflection.typeOf(AnimateContentSizeParams.class);
        case 22:
            return Reflection.typeOf(FillMaxSizeParams.class);
        case 23:
            return Reflection.typeOf(WeightParams.class);
        case 24:
            return Reflection.typeOf(FillMaxWidthParams.class);
        case 25:
            return Reflection.typeOf(AlignParams.class);
        case 26:
            return Reflection.typeOf(TestIDParams.class);
        case 27:
            return Reflection.typeOf(FillMaxHeightParams.class);
        case 28:
            return Reflection.typeOf(SemanticsParams.class);
        // Catches 29 and every index that has no case, so an index such as 35 also returns the
        // ClipParams type.
        default:
            return Reflection.typeOf(ClipParams.class);
        }
    }

    static {
        // Builds one instance per index in ascending order, from 0 through 29. The field name on
        // each line tells which case of invoke that instance reaches.
        queryType = new ParamTypeProvider(0);
        intType = new ParamTypeProvider(1);
        queryTypeAlt = new ParamTypeProvider(2);
        albumType = new ParamTypeProvider(3);
        paddingAllType = new ParamTypeProvider(4);
        defaultMinSizeType = new ParamTypeProvider(5);
        wrapContentWidthType = new ParamTypeProvider(6);
        wrapContentHeightType = new ParamTypeProvider(7);
        offsetType = new ParamTypeProvider(8);
        backgroundType = new ParamTypeProvider(9);
        paddingType = new ParamTypeProvider(10);
        borderType = new ParamTypeProvider(11);
        shadowType = new ParamTypeProvider(12);
        shadowGeometryType = new ParamTypeProvider(13);
        shadowGeometryTypeAlt = new ParamTypeProvider(14);
        alphaType = new ParamTypeProvider(15);
        blurType = new ParamTypeProvider(16);
        rotateType = new ParamTypeProvider(17);
        sizeType = new ParamTypeProvider(18);
        graphicsLayerType = new ParamTypeProvider(19);
        zIndexType = new ParamTypeProvider(20);
        animateContentSizeType = new ParamTypeProvider(21);
        fillMaxSizeType = new ParamTypeProvider(22);
        weightType = new ParamTypeProvider(23);
        fillMaxWidthType = new ParamTypeProvider(24);
        alignType = new ParamTypeProvider(25);
        testIdType = new ParamTypeProvider(26);
        fillMaxHeightType = new ParamTypeProvider(27);
        semanticsType = new ParamTypeProvider(28);
        clipType = new ParamTypeProvider(29);
    }
}
