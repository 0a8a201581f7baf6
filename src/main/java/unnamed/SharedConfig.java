/*
 * Creates a shared instance at class initialization; every instance builds its own ConfigSource
 * and wraps it in a new ConfigDelegate.
 */
package unnamed;

public final class SharedConfig {
    public static final SharedConfig instance;
    public final ConfigDelegate delegate;

    static {
        SharedConfig actualSharedConfig = new SharedConfig();
        instance = actualSharedConfig;
    }

    public SharedConfig() {
        ConfigSource source = new ConfigSource();
        this.delegate = new ConfigDelegate(source);
    }
}
