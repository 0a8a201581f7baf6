/*
 * Supplies Kotlin KType values on demand: each shared constant carries an integer id, and invoke
 * switches on that id to build the result through kotlin.jvm.internal.Reflection. Ids 0 to 4 and
 * 19 give nullable types. Most other ids give non-null types of String, the option classes,
 * JavaScriptObject, int or DomWebView. Ids 12 and 13 go through CommonUtils.typeOfProjection, and
 * id 14 yields a ColorValue instead of a type. invoke keeps no cache of its own, so every call
 * builds its result again.
 */
package unnamed;

import expo.modules.camera.records.CameraMode;
import expo.modules.camera.records.VideoQuality;
import expo.modules.camera.records.VideoStabilizationMode;
import expo.modules.clipboard.GetImageOptions;
import expo.modules.clipboard.GetStringOptions;
import expo.modules.clipboard.SetImageOptions;
import expo.modules.clipboard.SetStringOptions;
import expo.modules.kotlin.jni.JavaScriptObject;
import expo.modules.kotlin.views.ComposeFunctionHolder;
import expo.modules.webview.DomWebView;
import expo.modules.webview.ScrollToParam;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

public final class KTypeSupplier implements Function0 {
    /**
     * Each constant is a distinct instance with its own id, though many give the same result.
     * STRING_TYPE_5, STRING_TYPE_7 and STRING_TYPE_10, for example, all give non-null String.
     * invoke reads only typeId, never the constant's name.
     */
    public static final KTypeSupplier FLOAT_TYPE = new KTypeSupplier(0);
    public static final KTypeSupplier CAMERA_MODE_TYPE = new KTypeSupplier(1);
    public static final KTypeSupplier BOOLEAN_TYPE = new KTypeSupplier(2);
    public static final KTypeSupplier VIDEO_QUALITY_TYPE = new KTypeSupplier(3);
    public static final KTypeSupplier VIDEO_STABILIZATION_TYPE = new KTypeSupplier(4);
    public static final KTypeSupplier STRING_TYPE_5 = new KTypeSupplier(5);
    public static final KTypeSupplier GET_STRING_OPTIONS_TYPE = new KTypeSupplier(6);
    public static final KTypeSupplier STRING_TYPE_7 = new KTypeSupplier(7);
    public static final KTypeSupplier SET_STRING_OPTIONS_TYPE = new KTypeSupplier(8);
    public static final KTypeSupplier GET_IMAGE_OPTIONS_TYPE = new KTypeSupplier(9);
    public static final KTypeSupplier STRING_TYPE_10 = new KTypeSupplier(10);
    public static final KTypeSupplier SET_IMAGE_OPTIONS_TYPE = new KTypeSupplier(11);
    public static final KTypeSupplier COMPOSE_HOLDER_TYPE_12 = new KTypeSupplier(12);
    public static final KTypeSupplier COMPOSE_HOLDER_TYPE_13 = new KTypeSupplier(13);
    public static final KTypeSupplier LONG_VALUE_TYPE = new KTypeSupplier(14);
    public static final KTypeSupplier STRING_TYPE_15 = new KTypeSupplier(15);
    public static final KTypeSupplier STRING_TYPE_16 = new KTypeSupplier(16);
    public static final KTypeSupplier STRING_TYPE_17 = new KTypeSupplier(17);
    public static final KTypeSupplier STRING_TYPE_18 = new KTypeSupplier(18);
    public static final KTypeSupplier NULLABLE_STRING_TYPE = new KTypeSupplier(19);
    public static final KTypeSupplier JAVASCRIPT_OBJECT_TYPE = new KTypeSupplier(20);
    public static final KTypeSupplier STRING_TYPE_21 = new KTypeSupplier(21);
    public static final KTypeSupplier INT_TYPE = new KTypeSupplier(22);
    public static final KTypeSupplier STRING_TYPE_23 = new KTypeSupplier(23);
    public static final KTypeSupplier DOM_WEBVIEW_TYPE_24 = new KTypeSupplier(24);
    public static final KTypeSupplier DOM_WEBVIEW_TYPE_25 = new KTypeSupplier(25);
    public static final KTypeSupplier SCROLL_TO_PARAM_TYPE = new KTypeSupplier(26);
    public static final KTypeSupplier DOM_WEBVIEW_TYPE_27 = new KTypeSupplier(27);
    public static final KTypeSupplier STRING_TYPE_28 = new KTypeSupplier(28);
    public static final KTypeSupplier DOM_WEBVIEW_TYPE_DEFAULT = new KTypeSupplier(29);

    /**
     * The only state, and final, so a given instance answers every call by the same case.
     */
    public final int typeId;

    /**
     * Accepts any int without checks; ids outside 0 to 28 fall to the default branch.
     */
    public KTypeSupplier(int i) {
        this.typeId = i;
    }

    @Override
    public final Object invoke() {
        switch (this.typeId) {
            // Cases 0 to 4 mark their class as nullable. For example, FLOAT_TYPE.invoke() takes
            // case 0 and returns the nullable Float type, and CAMERA_MODE_TYPE takes case 1 for
            // nullable CameraMode.
            case 0:
                return Reflection.nullableTypeOf(Float.class);
            case 1:
                return Reflection.nullableTypeOf(CameraMode.class);
            case 2:
                return Reflection.nullableTypeOf(Boolean.class);
            case 3:
                return Reflection.nullableTypeOf(VideoQuality.class);
            case 4:
                return Reflection.nullableTypeOf(VideoStabilizationMode.class);
            case 5:
                return Reflection.typeOf(String.class);
            case 6:
                return Reflection.typeOf(GetStringOptions.class);
            case 7:
                return Reflection.typeOf(String.class);
            case 8:
                return Reflection.typeOf(SetStringOptions.class);
            case 9:
                return Reflection.typeOf(GetImageOptions.class);
            case 10:
                return Reflection.typeOf(String.class);
            case 11:
                return Reflection.typeOf(SetImageOptions.class);
            // Cases 12 and 13 are identical: both pass the ComposeHostView class, the
            // KTypeProjection companion and ComposeFunctionHolder to CommonUtils.typeOfProjection.
            case 12:
                return CommonUtils.typeOfProjection(ComposeHostView.class, KTypeProjection.Companion, ComposeFunctionHolder.class);
            case 13:
                return CommonUtils.typeOfProjection(ComposeHostView.class, KTypeProjection.Companion, ComposeFunctionHolder.class);
            case 14:
                // Id 14 returns a new ColorValue built from ColorValue.unsetColor instead of a
                // reflection type, and a fresh one on each call.
                return new ColorValue(ColorValue.unsetColor);
            case 15:
                return Reflection.typeOf(String.class);
            case 16:
                return Reflection.typeOf(String.class);
            case 17:
                return Reflection.typeOf(String.class);
            case 18:
                return Reflection.typeOf(String.class);
            // Id 19 is the one String case marked nullable. Every other String id (5, 7, 10, 15 to
            // 18, 21, 23 and 28) gives non-null String.
            case 19:
                return Reflection.nullableTypeOf(String.class);
            case 20:
                return Reflection.typeOf(JavaScriptObject.class);
            case 21:
                return Reflection.typeOf(String.class);
            case 22:
                return Reflection.typeOf(int.class);
            case 23:
                return Reflection.typeOf(String.class);
            case 24:
                return Reflection.typeOf(DomWebView.class);
            case 25:
                return Reflection.typeOf(DomWebView.class);
            case 26:
                return Reflection.typeOf(ScrollToParam.class);
            case 27:
                return Reflection.typeOf(DomWebView.class);
            case 28:
                return Reflection.typeOf(String.class);
            // Covers id 29, used by DOM_WEBVIEW_TYPE_DEFAULT, and any unlisted id such as -1 or
            // 30. All of them return non-null DomWebView, the same type that ids 24, 25 and 27
            // reach through explicit cases.
            default:
                return Reflection.typeOf(DomWebView.class);
        }
    }
}
