/*
 * Foreground colour span that also carries the StyledSpan marker, passing its colour straight to
 * the platform span.
 */
package unnamed;

import android.text.style.ForegroundColorSpan;

public final class ForegroundSpan extends ForegroundColorSpan implements StyledSpan {
    public ForegroundSpan(int i) {
        super(i);
    }
}
