/*
 * Picks a location provider name for a requested accuracy. getEnabledProviders lists the enabled
 * providers, dropping gps unless fine location is granted. resolveProvider then walks a fixed
 * fallback chain over that list until it reaches an enabled provider or runs out.
 */
package unnamed

import android.content.Context
import android.location.LocationManager
import android.os.Build
import com.facebook.react.bridge.ReactApplicationContext

object LocationProviderUtils {
  @JvmStatic
  fun getEnabledProviders(
    context: Context,
    locationManager: LocationManager
  ): ArrayList<String> {
    // A check result of 0 is treated as granted; the check runs once, before any filtering.
    val canUseGPS = Permissions.check(context, "android.permission.ACCESS_FINE_LOCATION") == 0
    return locationManager.getProviders(true)
      .filterTo(ArrayList(), fun(provider: String): Boolean {
        // The GPS provider is only kept when fine location is granted
        return if (provider != "gps") true else canUseGPS
      })
  }

  @JvmStatic
  fun resolveProvider(
    provider: LocationAccuracy,
    context: ReactApplicationContext,
    locationManager: LocationManager,
  ): String? {
    val enabledProviders = getEnabledProviders(context, locationManager)

    var fallbackProvider: String? =
      when (provider.ordinal) {
        // Ordinals 0 and 1 start at fused on Android 12 (S) and later, and at gps before that, so
        // older devices never try fused.
        0, 1 ->
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) LocationManager.FUSED_PROVIDER else "gps"
        2 -> "network"
        3 -> LocationManager.PASSIVE_PROVIDER
        else -> {
          Errors.noMatchingBranch()
          return null
        }
      }

    // Falls back fused -> gps -> network -> passive until an enabled provider is found
    while (fallbackProvider != null && fun(gmsProvider: String): Boolean {
        return !enabledProviders.contains(gmsProvider)
      }(fallbackProvider)
    ) {
      // Example: on an older device with only network enabled, ordinal 0 starts at gps, which is
      // not listed, then moves to network, which is returned.
      fallbackProvider =
        when (fallbackProvider) {
          LocationManager.FUSED_PROVIDER ->
            "gps"
          "gps" ->
            "network"
          else ->
            LocationManager.PASSIVE_PROVIDER.takeIf { it != fallbackProvider }
        }
    }

    return fallbackProvider
  }
}
