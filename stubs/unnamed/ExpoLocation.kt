/* Stand-in for expo-location's module (not here): a location request that resolves its promise with the position. */
package unnamed

import android.location.Location
import android.os.Bundle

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
