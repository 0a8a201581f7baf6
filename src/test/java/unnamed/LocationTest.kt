/*
 * Tests LocationProviderUtils and LocationCallbackAdapter against Robolectric's LocationManager
 * shadow, with enable() switching on exactly the named providers and switching every other one
 * off.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationTest {
  private val app = RuntimeEnvironment.getApplication()
  private val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  private val context = ReactApplicationContext(app)

  private fun enable(vararg on: String) {
    for (provider in manager.allProviders) shadowOf(manager).setProviderEnabled(provider, provider in on)
  }

  @Test fun gpsIsListedOnlyWithFineLocation() {
    enable("gps", "network")
    // Without fine location permission gps is left out even though it is enabled.
    assertEquals(listOf("network"), LocationProviderUtils.getEnabledProviders(app, manager).sorted())
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    assertEquals(listOf("gps", "network"), LocationProviderUtils.getEnabledProviders(app, manager).sorted())
  }

  @Test fun providerFallsBackToTheNextEnabledOne() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    enable("network", "passive")
    // High accuracy falls back to network while gps is off.
    assertEquals("network", LocationProviderUtils.resolveProvider(LocationAccuracy.HIGH, context, manager))
    // enable("gps") also switches network and passive off, so balanced finds gps but low finds
    // nothing.
    enable("gps")
    assertEquals("gps", LocationProviderUtils.resolveProvider(LocationAccuracy.BALANCED, context, manager))
    assertNull(LocationProviderUtils.resolveProvider(LocationAccuracy.LOW, context, manager))
    enable()
    // With every provider off, even passive resolves to null.
    assertNull(LocationProviderUtils.resolveProvider(LocationAccuracy.PASSIVE, context, manager))
  }

  @Test fun settingsResultStartsUpdatesOrFailsWithCode10() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    enable("gps")
    val results = ArrayList<Any?>()
    val callback = object : ResultCallback {
      override fun onSuccess(result: Any?) {
        results.add(result)
      }

      override fun onError(t: Throwable) {
        results.add((t as CodedError).code)
      }
    }
    val module = LocationModule().apply { mLocationProvider = manager }
    // A result of -1 starts location updates, so the simulated fix reaches the callback once the
    // main looper runs; a result of 0 fails with a CodedError of code 10.
    LocationCallbackAdapter(module, RequestOptions(), callback).onProviderResult(-1)
    val fix = Location("gps").apply { latitude = 52.5; longitude = 13.4 }
    shadowOf(manager).simulateLocation(fix)
    shadowOf(Looper.getMainLooper()).idle()
    LocationCallbackAdapter(module, RequestOptions(), callback).onProviderResult(0)
    assertEquals(52.5, (results[0] as Location).latitude, 0.0)
    assertEquals(10, results[1])
  }
}
