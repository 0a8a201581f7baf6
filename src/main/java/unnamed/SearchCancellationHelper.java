/*
 * Holds a context and a result dispatcher bound to a main-looper Handler. It also holds an
 * executor, a cancellation signal and a pending query, all of which start out null.
 */
package unnamed;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class SearchCancellationHelper extends ProviderBase
{
    public final Context context;

    public final ResultDispatcher dispatcher;

    public Executor executor;

    public CancellationSignal cancellationSignal;

    public QueryCallback pendingQuery;

    public SearchCancellationHelper(Context ctx)
    {
        super();
        // Throws a NullPointerException at once for a null context.
        ctx.getClass();

        this.context = ctx;

        Handler handler = new Handler(Looper.getMainLooper());

        this.dispatcher = new ResultDispatcher(this, handler, 3);
    }
}
