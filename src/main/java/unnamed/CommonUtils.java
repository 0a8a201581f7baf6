/*
 * Holds unrelated static helpers: hash mixing, index checks, state names, string building,
 * list-in-map insertion, Android trace sections and small Kotlin and Compose adapters. None of
 * them keeps state except the fixed STATE_TABLE that copyIntPrefix reads.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;
import android.os.Trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.KotlinNothingValueException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.UInt;
import kotlin.ULong;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

public abstract class CommonUtils implements SharedContract {
    /**
     * Holds the values 1 to 29 in order; copyIntPrefix copies a leading run of them.
     */
    public static final int[] STATE_TABLE = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};

    /**
     * Adds the seed to the long's hash and multiplies, with int overflow wrapping. Example: seed
     * 1, multiplier 31, value 5 gives (5 + 1) * 31 = 186. hashCombineLong uses the same formula.
     */
    public static int hashCombineUlong(int seed, int multiplier, long value) {
        return (Long.hashCode(value) + seed) * multiplier;
    }

    public static int combine(int seed, int multiplier, long value) {
        return hashCombineUlong(seed, multiplier, value);
    }

    /**
     * The valid range is 0 to size - 1, so a size of 0 rejects every index.
     */
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Turns a 1-based value into a 0-based one, so 3 becomes 2; a value of 0 throws a
     * NullPointerException.
     */
    public static int requireNonZeroIndex(int value) {
        if (value != 0) {
            return value - 1;
        }
        throw null;
    }

    /**
     * 1, 2 and 3 map to CONFIGURED, STARTED and RELEASED; any other state returns the four-letter
     * text "null", not a null reference.
     */
    public static String stateName(int state) {
        if (state != 1) {
            if (state == 2) {
                return "STARTED";
            }
            if (state == 3) {
                return "RELEASED";
            }
        } else {
            return "CONFIGURED";
        }
        return "null";
    }

    /**
     * A size above 29 makes arraycopy throw IndexOutOfBoundsException; a negative size fails when
     * the array is allocated.
     */
    public static int[] copyIntPrefix(int size) {
        int[] prefix = new int[size];
        System.arraycopy(STATE_TABLE, 0, prefix, 0, size);
        return prefix;
    }

    public static boolean isSameState(int state, int expected) {
        // A state of 0 throws a NullPointerException instead of returning false.
        if (state == 0) {
            throw null;
        }
        return state == expected;
    }

    public static float lerp(float value, float start, float fraction, float min) {
        // Example: value 5, start 2, fraction 0.5 and min 10 give (5 - 2) * 0.5 + 10 = 11.5.
        return (value - start) * fraction + min;
    }

    public static int hashCombineLong(int seed, int multiplier, long value) {
        return (Long.hashCode(value) + seed) * multiplier;
    }

    public static int addRangeEnd(int start, IntRange range) {
        // Example: start 3 and the range 0..9 give 12, since the end is inclusive.
        return range.getEndInclusive().intValue() + start;
    }

    public static int addUInt(UInt value, int amount) {
        return value.hashCode() + amount;
    }

    public static long endTraceAndElapsed(long startTime) {
        // Closes the most recently opened trace section, such as one opened by beginTrace;
        // startTime must come from SystemClock.elapsedRealtimeNanos for the difference to be a
        // duration.
        Trace.endSection();
        return SystemClock.elapsedRealtimeNanos() - startTime;
    }

    public static FetchResult invokeFetch(long value, ResultFetcher fetch) {
        return fetch.fetch(new ColorValue(value));
    }

    public static ClassCastException unexpectedItem(Iterator iterator) {
        // Advances the iterator by one element; getClass throws a NullPointerException if that
        // element is null. The exception is returned, and the caller has to throw it.
        iterator.next().getClass();
        return new ClassCastException();
    }

    public static String concatWithFloats(String prefix, float first, String middle, float second, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    public static String concatWithFloat(String prefix, String suffix, float value) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendBoolean(StringBuilder sb, boolean value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String formatToBuilder(Object[] args, int length, Locale locale, String format, StringBuilder sb) {
        // Only the first length arguments are formatted; if length is larger than the array,
        // Arrays.copyOf pads with nulls. The builder's whole contents are returned, not just the
        // formatted part.
        sb.append(String.format(locale, format, Arrays.copyOf(args, length)));
        return sb.toString();
    }

    public static StringBuilder newBuilder(String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        return sb;
    }

    public static StringBuilder newBuilderPair(String value, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder newBuilderTriple(String value, String middle, String suffix) {
        StringBuilder sb = new StringBuilder(value);
        sb.append(middle);
        sb.append(suffix);
        return sb;
    }

    public static ArrayList newListInLinkedMap(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList();
        // Any list already stored under the key is replaced by the new empty list.
        map.put(key, list);
        return list;
    }

    public static ArrayList newListInMap(Map map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    public static KotlinNothingValueException throwUnexpected(String message) {
        // Logs the message, then returns the exception for the caller to throw.
        Logger.error(message);
        return new KotlinNothingValueException();
    }

    public static Pair pairWithFlow(FlowSource flow, Pair pair) {
        return TuplesKt.to(pair, new FlowBinding(flow, null));
    }

    public static KType typeOfProjection(Class clazz, KTypeProjection.Companion companion, Class type) {
        return Reflection.typeOf(type, companion.invariant(Reflection.typeOf(clazz)));
    }

    public static void logError(int arg, String message, String component) {
        Log.e(component, message + arg);
    }

    public static void invokeAndNotify(int arg, Function2 content, ComposerImpl composer, boolean flag) {
        // The content is invoked with the composer and the boxed int before composer.end receives
        // the flag.
        content.invoke(composer, arg);
        composer.end(flag);
    }

    public static void beginTrace(String name, String prefix, Class clazz) {
        // The raw name is prefix, then the class's toString, then name; TraceNames.format shapes
        // it, and each call must be closed by a matching Trace.endSection.
        Trace.beginSection(TraceNames.format(prefix.concat(clazz + name)));
    }

    public static void appendInts(StringBuilder sb, int first, String middle, int second, String suffix) {
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
    }
}
