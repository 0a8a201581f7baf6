/*
 * A Marker implementation that declares no state or behavior.
 */
package unnamed;

public final class EmptyMarker implements Marker {}
