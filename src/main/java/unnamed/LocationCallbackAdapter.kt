/*
 * A provider result of -1 starts the location request on the module's provider; any other result
 * fails the callback with code 10.
 */
package unnamed

class LocationCallbackAdapter(
  val module: LocationModule,
  val request: RequestOptions,
  val callback: ResultCallback,
) : ProviderResultListener {
  override fun onProviderResult(result: Int) {
    if (result == -1) {
      val provider = module.mLocationProvider

      return LocationRequests.start(provider, request, callback)
    }

    return callback.fail(CodedError(10))
  }
}
