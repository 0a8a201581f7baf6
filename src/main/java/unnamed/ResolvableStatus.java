package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class ResolvableStatus extends StatusException {

    public ResolvableStatus(Status status) {
        super(status);
    }

    public final void startResolution(Activity activity, int requestCode) {
        try {
            Bundle bundle;
            Status status = this.status;
            // Without a resolution, nothing is started and no error is raised.
            if (status.resolution != null) {
                // An options bundle is built only on API 34 and above. Older versions pass null.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    bundle = null;
                } else {
                    bundle = ActivityOptionsApi34.configure(ActivityOptions.makeBasic()).toBundle();
                }
                PendingIntent pendingIntent = status.resolution;
                Checks.notNull(pendingIntent);
                // The request code comes back with the result in the activity's
                // onActivityResult.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0, bundle);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the checked send exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
