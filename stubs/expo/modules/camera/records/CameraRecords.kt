/* Stand-in for expo-camera's records (not here). */
package expo.modules.camera.records

enum class CameraMode { PICTURE, VIDEO }

enum class VideoQuality { VIDEO2160P, VIDEO1080P, VIDEO720P, VIDEO480P, VIDEO4X3 }

enum class VideoStabilizationMode { OFF, STANDARD, CINEMATIC, AUTO }
