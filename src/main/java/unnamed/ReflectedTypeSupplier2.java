/*
 * Supplies Kotlin KType values selected by a fixed index, and in one case performs a cleanup
 * instead. Each of the thirty shared instances, INSTANCE through INSTANCE$29, fixes one index, and
 * invoke switches on it. Most cases return typeOf or nullableTypeOf for a single class; two build
 * parameterized types, a nullable Map of String to String and a nullable Either of Uri and
 * VideoSource. Index 12 returns Unit after clearing a callback, index 0 reaches the final return
 * after the switch, and index 29 or any other value outside 0 to 28 goes to default.
 */
package unnamed;

import android.net.Uri;

import expo.modules.kotlin.types.Either;
import expo.modules.securestore.SecureStoreOptions;
import expo.modules.splashscreen.SplashScreenOptions;
import expo.modules.updates.UpdatesModule;
import expo.modules.updates.reloadscreen.ReloadScreenOptions;
import expo.modules.video.SurfaceVideoView;
import expo.modules.video.TextureVideoView;
import expo.modules.video.VideoThumbnail;
import expo.modules.video.player.VideoPlayer;
import expo.modules.video.records.VideoSource;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

public final class ReflectedTypeSupplier2
implements Function0 {
    /**
     * Set once at construction; values 0 to 28 pick their own case and any other value picks
     * default.
     */
    private final int index;

    public ReflectedTypeSupplier2(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Several indexes share results: 1, 5, 6 and 16 give nullable String; 3, 8 and 15 give
        // non-null String; 2, 4, 7 and 9 give SecureStoreOptions; 13 and 14 give nullable
        // ReloadScreenOptions; 17 and 20 give primitive long; 21 and 27 give VideoPlayer; 22, 24,
        // 25 and 26 give SurfaceVideoView.
        switch (this.index) {
            // Reached by any index without a case, which among the shared instances is only 29,
            // and yields the non-null VideoThumbnail type.
            default: {
                return Reflection.typeOf(VideoThumbnail.class);
            }
            case 28: {
                // Both type arguments are invariant and non-null, while the Either itself is
                // nullable.
                KTypeProjection.Companion companion = KTypeProjection.Companion;
                return Reflection.nullableTypeOf(Either.class, companion.invariant(Reflection.typeOf(Uri.class)), companion.invariant(Reflection.typeOf(VideoSource.class)));
            }
            case 27: {
                return Reflection.typeOf(VideoPlayer.class);
            }
            case 26: {
                return Reflection.typeOf(SurfaceVideoView.class);
            }
            case 25: {
                return Reflection.typeOf(SurfaceVideoView.class);
            }
            case 24: {
                return Reflection.typeOf(SurfaceVideoView.class);
            }
            case 23: {
                return Reflection.typeOf(TextureVideoView.class);
            }
            case 22: {
                return Reflection.typeOf(SurfaceVideoView.class);
            }
            case 21: {
                return Reflection.typeOf(VideoPlayer.class);
            }
            // Long.TYPE is the primitive long class, so this gives Kotlin's non-null Long type.
            case 20: {
                return Reflection.typeOf(Long.TYPE);
            }
            case 19: {
                // The Map is nullable, but its key and value arguments are non-null invariant
                // String types.
                return Reflection.nullableTypeOf(Map.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)), KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
            }
            case 18: {
                return Reflection.nullableTypeOf(UpdatesModule.UpdatesConfigurationOverrideParam.class);
            }
            case 17: {
                return Reflection.typeOf(Long.TYPE);
            }
            case 16: {
                return Reflection.nullableTypeOf(String.class);
            }
            case 15: {
                return Reflection.typeOf(String.class);
            }
            case 14: {
                return Reflection.nullableTypeOf(ReloadScreenOptions.class);
            }
            case 13: {
                return Reflection.nullableTypeOf(ReloadScreenOptions.class);
            }
            // This case returns Unit in every path; it clears the holder's callback only when both
            // the current delegate and its callback holder are non-null, and otherwise does
            // nothing.
            case 12: {
                CallbackHolder callbackHolder;
                // The static current value is read once into a local, so the null check and the
                // call that follows use the same delegate.
                SecureStoreDelegate secureStoreDelegate = CoroutineDispatcherProvider.current;
                if (secureStoreDelegate != null && (callbackHolder = secureStoreDelegate.getCallbackHolder()) != null) {
                    callbackHolder.callback = null;
                }
                return Unit.INSTANCE;
            }
            // Integer.class here yields a nullable Kotlin Int type.
            case 11: {
                return Reflection.nullableTypeOf(Integer.class);
            }
            case 10: {
                return Reflection.typeOf(SplashScreenOptions.class);
            }
            case 9: {
                return Reflection.typeOf(SecureStoreOptions.class);
            }
            case 8: {
                return Reflection.typeOf(String.class);
            }
            case 7: {
                return Reflection.typeOf(SecureStoreOptions.class);
            }
            case 6: {
                return Reflection.nullableTypeOf(String.class);
            }
            case 5: {
                return Reflection.nullableTypeOf(String.class);
            }
            case 4: {
                return Reflection.typeOf(SecureStoreOptions.class);
            }
            case 3: {
                return Reflection.typeOf(String.class);
            }
            case 2: {
                return Reflection.typeOf(SecureStoreOptions.class);
            }
            case 1: {
                return Reflection.nullableTypeOf(String.class);
            }
            // Case 0 has no body and leaves the switch, so index 0 gets nullable String from the
            // final return rather than the default result.
            case 0: 
        }
        return Reflection.nullableTypeOf(String.class);
    }

    /**
     * The number after INSTANCE$ equals the index passed in, e.g. INSTANCE$12 runs the
     * callback-clearing case; INSTANCE itself uses index 0.
     */
    public static final ReflectedTypeSupplier2 INSTANCE = new ReflectedTypeSupplier2(0);
    public static final ReflectedTypeSupplier2 INSTANCE$1 = new ReflectedTypeSupplier2(1);
    public static final ReflectedTypeSupplier2 INSTANCE$2 = new ReflectedTypeSupplier2(2);
    public static final ReflectedTypeSupplier2 INSTANCE$3 = new ReflectedTypeSupplier2(3);
    public static final ReflectedTypeSupplier2 INSTANCE$4 = new ReflectedTypeSupplier2(4);
    public static final ReflectedTypeSupplier2 INSTANCE$5 = new ReflectedTypeSupplier2(5);
    public static final ReflectedTypeSupplier2 INSTANCE$6 = new ReflectedTypeSupplier2(6);
    public static final ReflectedTypeSupplier2 INSTANCE$7 = new ReflectedTypeSupplier2(7);
    public static final ReflectedTypeSupplier2 INSTANCE$8 = new ReflectedTypeSupplier2(8);
    public static final ReflectedTypeSupplier2 INSTANCE$9 = new ReflectedTypeSupplier2(9);
    public static final ReflectedTypeSupplier2 INSTANCE$10 = new ReflectedTypeSupplier2(10);
    public static final ReflectedTypeSupplier2 INSTANCE$11 = new ReflectedTypeSupplier2(11);
    public static final ReflectedTypeSupplier2 INSTANCE$12 = new ReflectedTypeSupplier2(12);
    public static final ReflectedTypeSupplier2 INSTANCE$13 = new ReflectedTypeSupplier2(13);
    public static final ReflectedTypeSupplier2 INSTANCE$14 = new ReflectedTypeSupplier2(14);
    public static final ReflectedTypeSupplier2 INSTANCE$15 = new ReflectedTypeSupplier2(15);
    public static final ReflectedTypeSupplier2 INSTANCE$16 = new ReflectedTypeSupplier2(16);
    public static final ReflectedTypeSupplier2 INSTANCE$17 = new ReflectedTypeSupplier2(17);
    public static final ReflectedTypeSupplier2 INSTANCE$18 = new ReflectedTypeSupplier2(18);
    public static final ReflectedTypeSupplier2 INSTANCE$19 = new ReflectedTypeSupplier2(19);
    public static final ReflectedTypeSupplier2 INSTANCE$20 = new ReflectedTypeSupplier2(20);
    public static final ReflectedTypeSupplier2 INSTANCE$21 = new ReflectedTypeSupplier2(21);
    public static final ReflectedTypeSupplier2 INSTANCE$22 = new ReflectedTypeSupplier2(22);
    public static final ReflectedTypeSupplier2 INSTANCE$23 = new ReflectedTypeSupplier2(23);
    public static final ReflectedTypeSupplier2 INSTANCE$24 = new ReflectedTypeSupplier2(24);
    public static final ReflectedTypeSupplier2 INSTANCE$25 = new ReflectedTypeSupplier2(25);
    public static final ReflectedTypeSupplier2 INSTANCE$26 = new ReflectedTypeSupplier2(26);
    public static final ReflectedTypeSupplier2 INSTANCE$27 = new ReflectedTypeSupplier2(27);
    public static final ReflectedTypeSupplier2 INSTANCE$28 = new ReflectedTypeSupplier2(28);
    /**
     * Index 29 has no case of its own, so this instance always returns the VideoThumbnail type
     * from default.
     */
    public static final ReflectedTypeSupplier2 INSTANCE$29 = new ReflectedTypeSupplier2(29);
}
