/*
 * Declares resetting, reading and updating of an int-array state.
 */
package unnamed;

public interface StateHolder {
    public void reset();
    public int[] getState();
    public boolean onStateChange(int[] state);
}
