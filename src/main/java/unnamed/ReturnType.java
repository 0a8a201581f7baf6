package unnamed;

/** The kind of value a native function hands back to JS. */
public enum ReturnType {
    LONG, STRING, WRITEABLE_ARRAY, MAP
}
