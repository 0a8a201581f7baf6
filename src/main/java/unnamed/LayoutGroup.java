/*
 * Immutable holder that groups a layout state, its content list, a theme and a text label, plus an
 * UNSET constant of zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LayoutGroup {
    public final LayoutState state;
    public final List content;
    public final LayoutTheme theme;
    public final String label;
    public static final int UNSET;

    static {
        UNSET = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    public LayoutGroup(LayoutState state, List content, LayoutTheme theme, String label) {
        this.state = state;
        this.content = content;
        this.theme = theme;
        this.label = label;
    }
}
