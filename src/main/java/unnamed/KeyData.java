package unnamed;

/** The key KeyWrapper holds; it compares by identity. */
public class KeyData {}
