/*
 * Provides a LogSink that holds no state and reads none of its arguments, so null tags, messages,
 * maps or throwables cause no failure.
 */
package unnamed;

import java.util.Map;

// Accepts every log call and discards it.
public final class SilentLogger implements LogSink {
    @Override
    public final boolean isLoggable(String tag) {
        return false;
    }

    @Override
    public final void markTag(String tag) {
    }

    @Override
    public final void clearTag(String tag) {
    }

    @Override
    public final void logEvent(LoggedEvent event, String message, boolean flag) {
    }

    @Override
    public final void logError(String tag, String message, Throwable throwable, Map attributes) {
    }

    @Override
    public final void logInfo(String tag, String message) {
    }

    @Override
    public final void logThrowable(LoggedEvent event, String message, Throwable throwable, boolean flag) {
    }

    @Override
    public final void logWarning(String tag, String message) {
    }

    @Override
    public final void logWithContext(String tag, String message, Map attributes) {
    }

    @Override
    public final void logWithObject(LoggedEvent event, Object context, String message, boolean flag) {
    }

    /**
     * Only logDebug lacks the final modifier, but the class itself is final, so it still cannot be
     * overridden.
     */
    @Override
    public void logDebug(String tag, String message, boolean flag) {
    }
}
