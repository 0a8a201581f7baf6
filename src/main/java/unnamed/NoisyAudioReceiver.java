/*
 * Listens for the system broadcast that audio is about to become noisy and reacts by posting a
 * DispatchRunnable through the CallbackPoster.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NoisyAudioReceiver extends BroadcastReceiver {
    public final AudioFocusHelper audioManager;
    public final CallbackPoster listener;
    public final PlaybackEvents eventHandler;

    public NoisyAudioReceiver(AudioFocusHelper audioManager, CallbackPoster listener, PlaybackEvents eventHandler) {
        this.audioManager = audioManager;
        this.listener = listener;
        this.eventHandler = eventHandler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored; the matching case does no work inside onReceive and only
        // posts a runnable that holds this receiver.
        if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
            DispatchRunnable runnable = new DispatchRunnable(this, 7);
            this.listener.post(runnable);
        }
    }
}
