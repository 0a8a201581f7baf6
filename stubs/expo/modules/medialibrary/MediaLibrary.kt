/* Stand-in for expo-media-library's legacy arguments (not here). */
package expo.modules.medialibrary

import expo.modules.kotlin.records.Record

class AssetsOptions : Record

enum class GranularPermission { AUDIO, PHOTO, VIDEO }
