/*
 * Computes one camera value for a CameraInfoSource, chosen by selector. Selector 0 reports whether
 * the capabilities include value 9, which the code comments as constrained high-speed video.
 * Selector 1 returns the size with the largest SizeArea from the source's sizesLazy, or null.
 * Selector 2 wraps the stream configuration map in StreamSizes, or returns null with a warning.
 * Any other selector lists high-speed video sizes through the source's mapLazy, falling back to an
 * empty list. invoke returns an Object, so callers must cast the result according to the selector
 * they built the provider with.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class CameraSizesProvider implements Function0 {
    /**
     * Branch selector. Any value other than 0, 1 or 2 takes the high-speed sizes path.
     */
    public final int selector;
    public final CameraInfoSource cameraInfo;

    public CameraSizesProvider(CameraInfoSource cameraInfo, int selector) {
        this.selector = selector;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public final Object invoke() {
        int currentSelector = this.selector;
        Size[] highSpeedSizes = null;
        Object result = null;
        CameraInfoSource source = this.cameraInfo;

        switch (currentSelector) {
            case 0:
                // Check for high-speed video capability
                CameraCharacteristicsWrapper characteristics = source.characteristics;
                CameraCharacteristics.Key key = CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES;
                // getClass serves as a null check on the key: a null key throws
                // NullPointerException before the characteristics are read.
                key.getClass();
                int[] capabilities = (int[]) ((CharacteristicsReader) characteristics).get(key);
                boolean hasHighSpeedCapability = false;
                // A missing capabilities array is treated the same as one without value 9, so the
                // result is false.
                if (capabilities != null) {
                    for (int capability : capabilities) {
                        if (capability == 9) { // 9 is REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO
                            hasHighSpeedCapability = true;
                            break;
                        }
                    }
                }
                return hasHighSpeedCapability;
                
            case 1:
                // Find the largest size by area
                Collection largestSize = (Collection) source.sizesLazy.getValue();
                // An empty collection is turned into null, so the method returns null instead of
                // throwing.
                if (largestSize.isEmpty()) {
                    largestSize = null;
                }
                if (largestSize != null) {
                    Iterator iterator = ((Iterable) largestSize).iterator();
                    if (iterator.hasNext()) {
                        Object largest = iterator.next();
                        // With a single size, that size is returned without computing its area.
                        // Only a strictly larger area replaces the current choice, so on ties the
                        // earliest size wins.
                        if (iterator.hasNext()) {
                            int largestArea = SizeArea.of((Size) largest);
                            while (true) {
                                Object current = iterator.next();
                                int currentArea = SizeArea.of((Size) current);
                                if (largestArea < currentArea) {
                                    largest = current;
                                    largestArea = currentArea;
                                }
                                if (!iterator.hasNext()) break;
                            }
                        }
                        result = (Size) largest;
                    } else {
                        Errors.noSuchElement();
                    }
                }
                return result;
                
            case 2:
                // Get SCALER_STREAM_CONFIGURATION_MAP
                CameraCharacteristicsWrapper charsWrapper = source.characteristics;
                CameraCharacteristics.Key<StreamConfigurationMap> mapKey = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP;
                // getClass serves as a null check on the key, as in case 0.
                mapKey.getClass();
                StreamConfigurationMap configMap = (StreamConfigurationMap) ((CharacteristicsReader) charsWrapper).get(mapKey);
                // Without a configuration map, the method logs a warning and returns null. A null
                // map is never wrapped in StreamSizes.
                if (configMap != null) {
                    return new StreamSizes(configMap, new SizeLambda(charsWrapper));
                }
                Logger.warn("Cannot retrieve SCALER_STREAM_CONFIGURATION_MAP");
                return result;
                
            default:
                // Get high speed video sizes
                StreamSizes streamSizes = (StreamSizes) source.mapLazy.getValue();
                StreamConfigurationMap streamMap = (StreamConfigurationMap) streamSizes.holder.map;
                // The map held inside StreamSizes may be null. In that case no sizes are read and
                // the empty list below is returned.
                if (streamMap != null) {
                    highSpeedSizes = streamMap.getHighSpeedVideoSizes();
                    result = highSpeedSizes;
                }
                // Only a non-null array is converted to a list. Every other outcome returns an
                // empty list, never null.
                if (result != null) {
                    List sizesList = ArraysKt.toList(highSpeedSizes);
                    if (sizesList != null) {
                        return sizesList;
                    }
                }
                return CollectionsKt.emptyList();
        }
    }
}
