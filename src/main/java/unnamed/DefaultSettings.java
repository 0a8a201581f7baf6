/*
 * Builds one shared ServiceContainer whose five map fields all hold empty maps, set up once when
 * the class loads.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

import kotlin.collections.MapsKt;

public abstract class DefaultSettings
{
    public static final ServiceContainer EMPTY_SETTINGS;

    static
    {
        Map firstMap = MapsKt.emptyMap();

        Map secondMap = MapsKt.emptyMap();

        Map thirdMap = MapsKt.emptyMap();

        Map fourthMap = MapsKt.emptyMap();

        Map fifthMap = MapsKt.emptyMap();

        // If any map is null before it is stored, class initialization fails with a
        // NullPointerException.
        Objects.requireNonNull(firstMap);
        Objects.requireNonNull(secondMap);
        Objects.requireNonNull(thirdMap);
        Objects.requireNonNull(fourthMap);
        Objects.requireNonNull(fifthMap);

        ServiceContainer settings = new ServiceContainer();
        settings.first = firstMap;
        settings.second = secondMap;
        settings.third = thirdMap;
        settings.fourth = fourthMap;
        settings.fifth = fifthMap;

        // Every reader gets this same instance.
        EMPTY_SETTINGS = settings;
    }

}
