/*
 * Combines scope ownership and cancellation with access to a session and its options.
 */
package unnamed;

public interface SessionHandle extends ScopeOwner, Cancelable {
    Session getSession();

    SessionOptions getOptions();
}
