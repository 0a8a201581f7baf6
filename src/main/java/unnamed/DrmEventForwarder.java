/*
 * Forwards MediaDrm events to the session controller's handler: each event becomes a Message whose
 * what is the event code and whose obj is the session id, and the extra and data values are not
 * passed on.
 */
package unnamed;

import android.media.MediaDrm;
import android.os.Handler;
import android.os.Message;

public final class DrmEventForwarder implements MediaDrm.OnEventListener {
    public final DrmEventListener target;

    public DrmEventForwarder(MediaDrmWrapper drmWrapper, DrmEventListener listener) {
        this.target = listener;
    }

    @Override
    public final void onEvent(MediaDrm mediaDrm, byte[] sessionId, int event, int extra, byte[] data) {
        Handler handler = ((DrmSessionController)this.target.sessionManager).mediaDrmHandler;
        // Calling getClass on the handler makes a null handler throw NullPointerException here,
        // before any message is built.
        handler.getClass();
        Message message = handler.obtainMessage(event, sessionId);
        message.sendToTarget();
    }
}
