/* Stand-in for expo-media-library's media types (not here), with MediaStore's media_type numbers. */
package expo.modules.medialibrary.next.objects.wrappers

enum class MediaType(@JvmField val mediaStoreType: Int) { AUDIO(2), IMAGE(1), VIDEO(3), UNKNOWN(0) }
