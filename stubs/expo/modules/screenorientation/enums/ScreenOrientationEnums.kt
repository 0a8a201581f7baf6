/* Stand-in for expo-screen-orientation's enums (not here): the JS orientation locks and Android's orientation attrs. */
package expo.modules.screenorientation.enums

enum class OrientationLock(val value: Int) {
  Default(0), All(1), Portrait(2), PortraitUp(3), PortraitDown(4), Landscape(5), LandscapeLeft(6), LandscapeRight(7), Other(8), Unknown(9)
}

/** ActivityInfo's screenOrientation values and the lock each one means. */
enum class OrientationAttr(val value: Int, private val lock: OrientationLock) {
  Unspecified(-1, OrientationLock.Default),
  FullSensor(10, OrientationLock.All),
  SensorPortrait(7, OrientationLock.Portrait),
  Portrait(1, OrientationLock.PortraitUp),
  ReversePortrait(9, OrientationLock.PortraitDown),
  SensorLandscape(6, OrientationLock.Landscape),
  ReverseLandscape(8, OrientationLock.LandscapeLeft),
  Landscape(0, OrientationLock.LandscapeRight),
  User(2, OrientationLock.Other),
  Behind(3, OrientationLock.Other),
  Sensor(4, OrientationLock.Other),
  NoSensor(5, OrientationLock.Other);

  @JvmName("toOrientationLock\$expo_screen_orientation_release")
  fun toOrientationLock(): OrientationLock = lock

  companion object
}

class InvalidOrientationException(message: String) : RuntimeException(message)
