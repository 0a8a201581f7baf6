package unnamed;

/** The state a LayoutGroup carries. */
public class LayoutState {}
