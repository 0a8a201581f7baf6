/*
 * Request contract: start with a priority and callback, then cancel or release; it also reports
 * its state and result type.
 */
package unnamed;

public interface CancellableRequest{

    public ResultSource getState();
    public void start(LoadPriority resContext, FetchCallback receiver);
    public void cancel();
    public void release();
    public Class getResultType();
}
