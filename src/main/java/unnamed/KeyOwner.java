package unnamed;

/** Something that holds a key, such as KeyWrapper. */
public interface KeyOwner {}
