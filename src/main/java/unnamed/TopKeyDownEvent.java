package unnamed;

import android.view.KeyEvent;

/**
 * Differs from KeyEventBase only in the event name it reports.
 */
public final class TopKeyDownEvent extends KeyEventBase {
    @Override
    public final String getEventName() {
        return "topKeyDown";
    }

    public TopKeyDownEvent(int i, KeyEvent keyEvent, int i2) {
        super(i, keyEvent, i2);
    }
}
