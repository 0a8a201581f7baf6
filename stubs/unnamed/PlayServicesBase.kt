/*
 * Stand-in for Play services base (not served here): the exception of a failed call with its
 * status, and the telemetry client, which has no Play services to log to here, so each log fails;
 * a Dynamite module's versions.
 */
package unnamed

import android.app.ActivityOptions
import android.content.Context
import com.google.android.gms.common.api.Status

open class StatusException(@JvmField val status: Status) :
  Exception("${status.statusCode}: ${status.statusMessage ?: ""}")

object ActivityOptionsApi34 {
  /** Lets the intent start its activity from the background. */
  @JvmStatic fun configure(options: ActivityOptions): ActivityOptions =
    options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
}

class TelemetryConfig(@JvmField val api: String)

class TelemetryEvent(
  @JvmField val methodKey: Int,
  @JvmField val resultCode: Int,
  @JvmField val connectionResult: Int,
  @JvmField val startTimeMillis: Long,
  @JvmField val endTimeMillis: Long,
  @JvmField val callingModule: String?,
  @JvmField val callingEntryPoint: String?,
  @JvmField val serviceId: Int,
  @JvmField val latencyMillis: Int,
)

class TelemetryBatch(@JvmField val version: Int, @JvmField val events: List<TelemetryEvent>)

class TelemetryClient(private val context: Context, @JvmField val config: TelemetryConfig) {
  fun logEvents(batch: TelemetryBatch): PendingTask =
    PendingTaskImpl().also { it.setException(IllegalStateException("Play services are not available to log ${config.api}")) }
}

object TelemetryClients {
  @JvmStatic fun create(context: Context, config: TelemetryConfig) = TelemetryClient(context, config)
}

/** The result of connecting to Play services; 0 is success. */
class ConnectionResult(@JvmField val statusCode: Int)

interface ConnectionListener {
  fun onConnectionFailed(result: ConnectionResult)
}

/** A client's listener, read as listener or target. */
class ListenerWrapper(@JvmField val listener: Any?) {
  @JvmField val target: Any? = listener
}

/** A Dynamite module's versions: the remote (Play services) one and the local one bundled with the app; 0 is none. */
interface ResourceResolver {
  fun queryPrimary(context: android.content.Context, name: String, forceStaging: Boolean): Int

  fun queryFallback(context: android.content.Context, name: String): Int
}

/** A version policy's choice: 1 the remote module, -1 the local one, 0 neither. */
class ResourceResult {
  @JvmField var primaryValue = 0
  @JvmField var fallbackValue = 0
  @JvmField var choice = 0
}
