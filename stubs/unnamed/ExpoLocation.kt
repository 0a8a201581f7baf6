/*
 * Stand-in for expo-location's module (not served here) as the app reaches it: its location provider
 * over the platform's LocationManager, a request's options, the requests started on the provider,
 * its coded errors, the settings-result listener, the foreground-service background session, and a
 * location request that resolves its promise with the position.
 */
package unnamed

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import expo.modules.location.next.locationForegroundService.BackgroundSessionOptions
import kotlinx.coroutines.CompletableDeferred

class LocationModule : Module() {
  @JvmField var mLocationProvider: LocationManager? = null
  @JvmField @Volatile var isAppInForeground = true
  @JvmField var activeSession: BackgroundSession? = null
  @JvmField var restarts = 0

  override fun definition(): ModuleDefinitionData = ModuleDefinitionBuilder(this, false).apply { name = "ExpoLocation" }.buildModule()

  fun reactContext(): Context = appContext.reactContextHolder.get()!!

  companion object {
    @JvmStatic fun activeSessionOf(module: LocationModule) = module.activeSession

    @JvmStatic fun markRestarted(module: LocationModule) {
      module.restarts++
    }
  }
}

/** A location request: the provider, how often and after how far a location is sent (also a call's timeout). */
class RequestOptions(
  @JvmField val provider: String = LocationManager.GPS_PROVIDER,
  @JvmField val intervalMillis: Long = 1000,
  @JvmField val minDistance: Float = 0f,
  @JvmField val timeoutMillis: Long = 0,
)

fun interface ProviderResultListener {
  fun onProviderResult(result: Int)
}

object LocationRequests {
  /** Sends each location to the callback's onSuccess; a provider that can't be used fails the callback. */
  @JvmStatic fun start(provider: LocationManager?, request: RequestOptions, callback: ResultCallback) {
    if (provider == null) return callback.fail(CodedError(1))
    try {
      provider.requestLocationUpdates(request.provider, request.intervalMillis, request.minDistance, { callback.onSuccess(it) }, Looper.getMainLooper())
    } catch (e: SecurityException) {
      callback.fail(CodedError(2))
    } catch (e: IllegalArgumentException) {
      callback.fail(CodedError(3))
    }
  }
}

/** expo-location's errors by code. */
class CodedError(@JvmField val code: Int) : Exception(
  when (code) {
    1 -> "Location provider is unavailable"
    2 -> "Location permission is not granted"
    3 -> "Location provider is not known"
    10 -> "Location request failed due to unsatisfied device settings"
    else -> "Location error $code"
  }
)

/** A running foreground-service session; stopping it ends its updates. */
class BackgroundSession(@JvmField val options: BackgroundSessionOptions) {
  @JvmField @Volatile var stopped = false
}

object ForegroundServiceControl {
  @JvmStatic fun stop(session: BackgroundSession?) {
    session?.stopped = true
  }
}

/** A started session, ready once its service runs. */
class SessionStarted(@JvmField val session: BackgroundSession) {
  @JvmField val ready = CompletableDeferred<Unit>()
}

/** Why a session could not start. */
class SessionRefused(@JvmField val reason: String)

object BackgroundSessionStarter {
  /** From the background a session can't start its service; otherwise it starts, ready at once. */
  @JvmStatic fun start(context: Context, options: BackgroundSessionOptions, inBackground: Boolean): Any {
    if (inBackground) return SessionRefused("The app is in the background")
    return SessionStarted(BackgroundSession(options)).also { it.ready.complete(Unit) }
  }
}

open class LocationController(@JvmField val promise: PendingPromise) {
  fun onLocationResult(location: Location) {
    promise.resolve(
      Bundle().apply {
        putDouble("latitude", location.latitude)
        putDouble("longitude", location.longitude)
        putFloat("accuracy", location.accuracy)
        putLong("timestamp", location.time)
      },
    )
  }
}
