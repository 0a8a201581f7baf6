/*
 * Key event subclass reporting the name topKeyDown; construction passes surface, key event and
 * view tag to the base.
 */
package unnamed;

import android.view.KeyEvent;

public final class TopKeyDownEvent extends KeyEventBase {
    @Override
    public final String getEventName() {
        return "topKeyDown";
    }

    public TopKeyDownEvent(int surfaceId, KeyEvent keyEvent, int viewTag) {
        super(surfaceId, keyEvent, viewTag);
    }
}
