/* Stand-in for a React Native geolocation library's accuracy levels, from the finest to the coarsest provider. */
package unnamed

enum class LocationAccuracy { HIGH, BALANCED, LOW, PASSIVE }
