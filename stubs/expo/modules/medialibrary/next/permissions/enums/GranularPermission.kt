/* Stand-in for expo-media-library's granular permissions (not here). */
package expo.modules.medialibrary.next.permissions.enums

enum class GranularPermission { AUDIO, PHOTO, VIDEO }
