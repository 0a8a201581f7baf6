/*
 * A Function0 that builds a Kotlin reflection type on demand, chosen by kind. The types cover
 * video records, enums, the VideoPlayer class, primitives, a list and an Either. Each public
 * constant is a shared instance with a fixed kind, and invoke computes the type on each call
 * without keeping a result. Several kinds yield the same type, so some constants differ only in
 * kind.
 */
package unnamed;

import android.net.Uri;

import expo.modules.kotlin.types.Either;
import expo.modules.video.enums.AudioMixingMode;
import expo.modules.video.player.VideoPlayer;
import expo.modules.video.records.AudioTrack;
import expo.modules.video.records.BufferOptions;
import expo.modules.video.records.PlayerBuilderOptions;
import expo.modules.video.records.ScrubbingModeOptions;
import expo.modules.video.records.SeekTolerance;
import expo.modules.video.records.SubtitleTrack;
import expo.modules.video.records.VideoSize;
import expo.modules.video.records.VideoSource;
import expo.modules.video.records.VideoThumbnailOptions;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;
import kotlin.time.Duration;

public final class ReflectedTypeProvider implements Function0 {
    public static final ReflectedTypeProvider NULLABLE_VIDEO_SOURCE_TYPE = new ReflectedTypeProvider(0);
    public static final ReflectedTypeProvider NULLABLE_BOOLEAN_TYPE = new ReflectedTypeProvider(1);
    public static final ReflectedTypeProvider NULLABLE_PLAYER_BUILDER_OPTIONS_TYPE = new ReflectedTypeProvider(2);
    /**
     * Kinds 3, 6, 7, 8, 9 and 11 all yield the same non-null VideoPlayer type.
     */
    public static final ReflectedTypeProvider VIDEO_PLAYER_TYPE_3 = new ReflectedTypeProvider(3);
    public static final ReflectedTypeProvider DURATION_LIST_TYPE = new ReflectedTypeProvider(4);
    public static final ReflectedTypeProvider NULLABLE_THUMBNAIL_OPTIONS_TYPE = new ReflectedTypeProvider(5);
    public static final ReflectedTypeProvider VIDEO_PLAYER_TYPE_6 = new ReflectedTypeProvider(6);
    public static final ReflectedTypeProvider VIDEO_PLAYER_TYPE_7 = new ReflectedTypeProvider(7);
    public static final ReflectedTypeProvider VIDEO_PLAYER_TYPE_8 = new ReflectedTypeProvider(8);
    public static final ReflectedTypeProvider VIDEO_PLAYER_TYPE_9 = new ReflectedTypeProvider(9);
    public static final ReflectedTypeProvider NULLABLE_EITHER_URI_VIDEO_SOURCE_TYPE = new ReflectedTypeProvider(10);
    public static final ReflectedTypeProvider VIDEO_PLAYER_TYPE_11 = new ReflectedTypeProvider(11);
    /**
     * Kinds 12 and 27 both give non-null double, and kinds 14, 21 and 26 all give non-null float.
     */
    public static final ReflectedTypeProvider DOUBLE_TYPE = new ReflectedTypeProvider(12);
    public static final ReflectedTypeProvider NULLABLE_AUDIO_TRACK_TYPE = new ReflectedTypeProvider(13);
    public static final ReflectedTypeProvider FLOAT_TYPE = new ReflectedTypeProvider(14);
    /**
     * Kinds 15 through 19 all yield the non-null boolean type built from the primitive class.
     */
    public static final ReflectedTypeProvider BOOLEAN_TYPE_15 = new ReflectedTypeProvider(15);
    public static final ReflectedTypeProvider BOOLEAN_TYPE_16 = new ReflectedTypeProvider(16);
    public static final ReflectedTypeProvider BOOLEAN_TYPE_17 = new ReflectedTypeProvider(17);
    public static final ReflectedTypeProvider BOOLEAN_TYPE_18 = new ReflectedTypeProvider(18);
    public static final ReflectedTypeProvider BOOLEAN_TYPE_19 = new ReflectedTypeProvider(19);
    public static final ReflectedTypeProvider BUFFER_OPTIONS_TYPE = new ReflectedTypeProvider(20);
    public static final ReflectedTypeProvider FLOAT_TYPE_21 = new ReflectedTypeProvider(21);
    public static final ReflectedTypeProvider AUDIO_MIXING_MODE_TYPE = new ReflectedTypeProvider(22);
    /**
     * Kind 23 repeats kind 1, a nullable Boolean built from the boxed class.
     */
    public static final ReflectedTypeProvider NULLABLE_BOOLEAN_TYPE_23 = new ReflectedTypeProvider(23);
    public static final ReflectedTypeProvider NULLABLE_SEEK_TOLERANCE_TYPE = new ReflectedTypeProvider(24);
    public static final ReflectedTypeProvider NULLABLE_SCRUBBING_MODE_OPTIONS_TYPE = new ReflectedTypeProvider(25);
    public static final ReflectedTypeProvider FLOAT_TYPE_26 = new ReflectedTypeProvider(26);
    public static final ReflectedTypeProvider DOUBLE_TYPE_27 = new ReflectedTypeProvider(27);
    public static final ReflectedTypeProvider NULLABLE_VIDEO_SIZE_TYPE = new ReflectedTypeProvider(28);
    public static final ReflectedTypeProvider NULLABLE_SUBTITLE_TRACK_TYPE = new ReflectedTypeProvider(29);
    /**
     * Selects the branch in invoke and is set only by the constructor.
     */
    public final int kind;

    public ReflectedTypeProvider(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        // Primitive class literals used by the non-null boolean, float and double kinds. The
        // nullable Boolean kinds 1 and 23 use the boxed Boolean.class instead.
        Class<Boolean> boolType = boolean.class;
        Class<Float> floatType = float.class;
        Class<Double> doubleType = double.class;
        switch (kind) {
            case 0:
                return Reflection.nullableTypeOf(VideoSource.class);
            case 1:
                return Reflection.nullableTypeOf(Boolean.class);
            case 2:
                return Reflection.nullableTypeOf(PlayerBuilderOptions.class);
            case 3:
                return Reflection.typeOf(VideoPlayer.class);
            case 4:
                // The only list type: List with a Duration type argument, built through
                // CommonUtils with the KTypeProjection companion.
                return CommonUtils.typeOfProjection(Duration.class, KTypeProjection.Companion, List.class);
            case 5:
                return Reflection.nullableTypeOf(VideoThumbnailOptions.class);
            case 6:
                return Reflection.typeOf(VideoPlayer.class);
            case 7:
                return Reflection.typeOf(VideoPlayer.class);
            case 8:
                return Reflection.typeOf(VideoPlayer.class);
            case 9:
                return Reflection.typeOf(VideoPlayer.class);
            case 10:
                // A nullable Either whose two invariant type arguments are non-null Uri and
                // non-null VideoSource, in that order.
                return Reflection.nullableTypeOf(Either.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Uri.class)), KTypeProjection.Companion.invariant(Reflection.typeOf(VideoSource.class)));
            case 11:
                return Reflection.typeOf(VideoPlayer.class);
            case 12:
                return Reflection.typeOf(doubleType);
            case 13:
                return Reflection.nullableTypeOf(AudioTrack.class);
            case 14:
                return Reflection.typeOf(floatType);
            case 15:
                return Reflection.typeOf(boolType);
            case 16:
                return Reflection.typeOf(boolType);
            case 17:
                return Reflection.typeOf(boolType);
            case 18:
                return Reflection.typeOf(boolType);
            case 19:
                return Reflection.typeOf(boolType);
            case 20:
                return Reflection.typeOf(BufferOptions.class);
            case 21:
                return Reflection.typeOf(floatType);
            case 22:
                // AudioMixingMode and BufferOptions are the non-null record and enum types. Every
                // other named class in this switch is built nullable.
                return Reflection.typeOf(AudioMixingMode.class);
            case 23:
                return Reflection.nullableTypeOf(Boolean.class);
            case 24:
                return Reflection.nullableTypeOf(SeekTolerance.class);
            case 25:
                return Reflection.nullableTypeOf(ScrubbingModeOptions.class);
            case 26:
                return Reflection.typeOf(floatType);
            case 27:
                return Reflection.typeOf(doubleType);
            case 28:
                return Reflection.nullableTypeOf(VideoSize.class);
            default:
                // Kind 29 and any unlisted kind, negatives included, end here with nullable
                // SubtitleTrack.
                return Reflection.nullableTypeOf(SubtitleTrack.class);
        }
    }
}
