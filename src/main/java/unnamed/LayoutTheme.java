package unnamed;

/** The theme a LayoutGroup carries. */
public class LayoutTheme {}
