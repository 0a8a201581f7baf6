/*
 * Contract for a playback controller: it reads and replaces its config, sets and removes a
 * listener, forwards events, and starts and stops playback.
 */
package unnamed;

public interface PlaybackController
extends ControllerBase {
    public abstract PlaybackConfig getConfig();

    public abstract void setConfig(PlaybackConfig config);

    public abstract void setListener(PlaybackListener listener);

    public abstract void handleEvent(Object event);

    public abstract void start();

    public abstract void removeListener(PlaybackListener listener);

    public abstract void stop();
}
