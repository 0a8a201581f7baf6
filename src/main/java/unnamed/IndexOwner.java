package unnamed;

/** The owner an OwnedIndex points into. */
public interface IndexOwner {}
