/*
 * Combines ExecutorService with AutoCloseable so that one object can be both submitted to and
 * closed.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public interface CloseableExecutorService extends ExecutorService, AutoCloseable {
}
