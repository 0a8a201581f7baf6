/*
 * Passes a payload's ContentInfo to a view's own receive-content handling and wraps whatever the
 * view leaves unconsumed back into a payload.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ContentReceiverCompat {
    public static String[] getReceiveContentMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ContentPayload performReceiveContent(View view, ContentPayload payload) {
        ContentInfo info = payload.impl.getContentInfo();
        // A payload without ContentInfo fails here with NullPointerException before the view is
        // asked.
        Objects.requireNonNull(info);
        ContentInfo received = view.performReceiveContent(info);
        // A null result means the view consumed all of the content.
        if (received == null) {
            return null;
        }
        // The view consumed nothing, so the original payload is returned as is
        if (received == info) {
            return payload;
        }
        // Only part was consumed, so the remainder gets a new holder and payload.
        return new ContentPayload(new DispatchHolder(received));
    }
}
