/*
 * Holds one shared DefaultSerializer, created once when the class loads.
 */
package unnamed;

public abstract class Defaults {
    public static final DefaultSerializer instance;

    static {
        DefaultSerializer defaultSerializer = new DefaultSerializer();
        instance = defaultSerializer;
    }
}
