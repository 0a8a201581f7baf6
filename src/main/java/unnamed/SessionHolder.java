/*
 * Holds a ValueSlot built with 16; clearSession casts the slot's value to SessionState and sets it
 * to null.
 */
package unnamed;

public final class SessionHolder {
    public final ValueSlot slot = new ValueSlot(16);

    public final void clearSession() {
        ((SessionState) slot.value).set(null);
    }
}
