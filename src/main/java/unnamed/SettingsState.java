/*
 * Mutable holder for a style container, a shape, a test id, a label and four boolean flags.
 */
package unnamed;

public final class SettingsState
{
    public ServiceContainer style;
    public Shape shape;
    public String testId;
    public String label;
    public boolean focusable;
    public boolean clickable;
    public boolean animated;
    public boolean visible;
}
