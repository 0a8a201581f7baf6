/*
 * Lazily supplies Kotlin KType descriptions of argument and return types: each instance's invoke
 * maps its stored index to one KType. nullableTypeOf produces the nullable form (T?), and typeOf
 * produces the non-null form. The public constants create one shared instance for each index from
 * 0 to 29. Several indexes produce equal types: 12 and 23 both give non-null String, 17 and 28
 * both give non-null NetworkRequestObserver, and 27 and 29 both give nullable
 * NetworkRequestFilter.
 */
package unnamed;

import android.net.Uri;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import expo.modules.appmetrics.MetricAttributes;
import expo.modules.appmetrics.NetworkTracesConfigParam;
import expo.modules.appmetrics.jserrors.ErrorReport;
import expo.modules.appmetrics.logevents.LogEventOptions;
import expo.modules.appmetrics.networkrequests.NetworkRequestFilter;
import expo.modules.appmetrics.networkrequests.NetworkRequestObserver;
import expo.modules.appmetrics.storage.JsMetric;
import expo.modules.appmetrics.storage.SessionSharedObject;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

public final class KTypeFactory2 implements Function0 {
    /**
     * The index is stored without a range check. Any value outside 0 to 28, including negatives,
     * reaches the default branch.
     */
    public KTypeFactory2(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // No cache is kept, so each invoke asks Reflection for the type again.
        switch (index) {
            case 0: {
                return Reflection.nullableTypeOf(JsArgumentValue.class);
            }
            case 1: {
                // The primitive boolean class maps to Kotlin's non-null Boolean.
                return Reflection.typeOf(boolean.class);
            }
            case 2: {
                return Reflection.nullableTypeOf(TypedArrayLongList.class);
            }
            case 3: {
                return Reflection.nullableTypeOf(JsArrayArgument.class);
            }
            case 4: {
                return Reflection.nullableTypeOf(ReadableArray.class);
            }
            case 5: {
                return Reflection.nullableTypeOf(ReadableMap.class);
            }
            case 6: {
                return Reflection.nullableTypeOf(URL.class);
            }
            case 7: {
                return Reflection.nullableTypeOf(Uri.class);
            }
            case 8: {
                return Reflection.nullableTypeOf(URI.class);
            }
            case 9: {
                return Reflection.nullableTypeOf(File.class);
            }
            case 10: {
                return Reflection.nullableTypeOf(Object.class);
            }
            case 11: {
                return Reflection.nullableTypeOf(Unit.class);
            }
            case 12: {
                // Non-null String. Index 19 gives the nullable form of the same class.
                return Reflection.typeOf(String.class);
            }
            case 13: {
                return Reflection.nullableTypeOf(JsObjectArgument.class);
            }
            case 14: {
                // The primitive array classes (bytes here, then longs and ints) map to non-null
                // Kotlin array types.
                return Reflection.typeOf(byte[].class);
            }
            case 15: {
                return Reflection.typeOf(long[].class);
            }
            case 16: {
                return Reflection.typeOf(int[].class);
            }
            case 17: {
                return Reflection.typeOf(NetworkRequestObserver.class);
            }
            case 18: {
                return Reflection.typeOf(SessionSharedObject.class);
            }
            case 19: {
                return Reflection.nullableTypeOf(String.class);
            }
            case 20: {
                return Reflection.typeOf(JsMetric.class);
            }
            case 21: {
                return Reflection.typeOf(ErrorReport.class);
            }
            case 22: {
                return Reflection.nullableTypeOf(MetricAttributes.class);
            }
            case 23: {
                // Returns the same non-null String type as index 12.
                return Reflection.typeOf(String.class);
            }
            case 24: {
                return Reflection.nullableTypeOf(LogEventOptions.class);
            }
            case 25: {
                final KTypeProjection.Companion companion = KTypeProjection.Companion;
                // Builds a nullable Map<String, Any?>. The key argument is non-null String, the
                // value argument is nullable Object, and both are invariant projections, so
                // neither allows in or out variance.
                return Reflection.nullableTypeOf(Map.class, companion.invariant(Reflection.typeOf(String.class)),
                        companion.invariant(Reflection.nullableTypeOf(Object.class)));
            }
            case 26: {
                return Reflection.typeOf(NetworkTracesConfigParam.class);
            }
            case 27: {
                return Reflection.nullableTypeOf(NetworkRequestFilter.class);
            }
            case 28: {
                // Returns the same type as index 17.
                return Reflection.typeOf(NetworkRequestObserver.class);
            }
            default: {
                // Reached by index 29 and any other unmatched value. It gives the same type as
                // index 27.
                return Reflection.nullableTypeOf(NetworkRequestFilter.class);
            }
        }
    }

    /**
     * Chooses the KType returned by invoke. The constants below are the only instances this class
     * creates.
     */
    public final int index;

    public static final KTypeFactory2 NULLABLE_JS_ARGUMENT_VALUE = new KTypeFactory2(0);
    public static final KTypeFactory2 BOOLEAN_TYPE = new KTypeFactory2(1);
    public static final KTypeFactory2 NULLABLE_TYPED_ARRAY_LONG_LIST = new KTypeFactory2(2);
    public static final KTypeFactory2 NULLABLE_JS_ARRAY_ARGUMENT = new KTypeFactory2(3);
    public static final KTypeFactory2 NULLABLE_READABLE_ARRAY = new KTypeFactory2(4);
    public static final KTypeFactory2 NULLABLE_READABLE_MAP = new KTypeFactory2(5);
    public static final KTypeFactory2 NULLABLE_URL = new KTypeFactory2(6);
    public static final KTypeFactory2 NULLABLE_ANDROID_URI = new KTypeFactory2(7);
    public static final KTypeFactory2 NULLABLE_JAVA_URI = new KTypeFactory2(8);
    public static final KTypeFactory2 NULLABLE_FILE = new KTypeFactory2(9);
    public static final KTypeFactory2 NULLABLE_OBJECT = new KTypeFactory2(10);
    public static final KTypeFactory2 NULLABLE_UNIT = new KTypeFactory2(11);
    public static final KTypeFactory2 STRING_TYPE = new KTypeFactory2(12);
    public static final KTypeFactory2 NULLABLE_JS_OBJECT_ARGUMENT = new KTypeFactory2(13);
    public static final KTypeFactory2 BYTE_ARRAY_TYPE = new KTypeFactory2(14);
    public static final KTypeFactory2 LONG_ARRAY_TYPE = new KTypeFactory2(15);
    public static final KTypeFactory2 INT_ARRAY_TYPE = new KTypeFactory2(16);
    public static final KTypeFactory2 NETWORK_REQUEST_OBSERVER_TYPE = new KTypeFactory2(17);
    public static final KTypeFactory2 SESSION_SHARED_OBJECT_TYPE = new KTypeFactory2(18);
    public static final KTypeFactory2 NULLABLE_STRING_TYPE = new KTypeFactory2(19);
    public static final KTypeFactory2 JS_METRIC_TYPE = new KTypeFactory2(20);
    public static final KTypeFactory2 ERROR_REPORT_TYPE = new KTypeFactory2(21);
    public static final KTypeFactory2 NULLABLE_METRIC_ATTRIBUTES_TYPE = new KTypeFactory2(22);
    public static final KTypeFactory2 STRING_TYPE_NON_NULL = new KTypeFactory2(23);
    public static final KTypeFactory2 NULLABLE_LOG_EVENT_OPTIONS_TYPE = new KTypeFactory2(24);
    /**
     * Index 25 yields the nullable map type, even though the constant's name leaves out
     * "nullable".
     */
    public static final KTypeFactory2 MAP_STRING_OBJECT_TYPE = new KTypeFactory2(25);
    public static final KTypeFactory2 NETWORK_TRACES_CONFIG_PARAM_TYPE = new KTypeFactory2(26);
    public static final KTypeFactory2 NULLABLE_NETWORK_REQUEST_FILTER_TYPE = new KTypeFactory2(27);
    public static final KTypeFactory2 NETWORK_REQUEST_OBSERVER_TYPE_ALT = new KTypeFactory2(28);
    /**
     * Index 29 has no case of its own and relies on the default branch.
     */
    public static final KTypeFactory2 NULLABLE_NETWORK_REQUEST_FILTER_ALT = new KTypeFactory2(29);
}
