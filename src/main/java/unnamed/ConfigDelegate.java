package unnamed;

/** Hands SharedConfig's reads on to its source. */
public class ConfigDelegate {
    public final ConfigSource source;

    public ConfigDelegate(ConfigSource source) {
        this.source = source;
    }
}
