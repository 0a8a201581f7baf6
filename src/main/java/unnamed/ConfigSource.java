package unnamed;

/** Where SharedConfig's settings come from. */
public class ConfigSource {}
