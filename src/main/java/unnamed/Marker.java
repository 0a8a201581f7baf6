package unnamed;

/** A type that only marks its implementers, such as EmptyMarker. */
public interface Marker {}
