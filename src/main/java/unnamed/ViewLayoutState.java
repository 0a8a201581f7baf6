/*
 * Mutable holder for a dirty flag, a count, an index and a flag.
 */
package unnamed;

public final class ViewLayoutState {
    public boolean dirty;
    public int count;
    public int index;
    public boolean flag;

    public ViewLayoutState() {
    }
}
