/* Stand-in for expo-media-library's query records (not here). */
package expo.modules.medialibrary.next.records

import expo.modules.kotlin.records.Record

enum class AssetField { CREATION_TIME, MODIFICATION_TIME, MEDIA_TYPE, WIDTH, HEIGHT, DURATION }

class SortDescriptor(@JvmField val key: AssetField, @JvmField val ascending: Boolean = false) : Record

class AssetUriOptions : Record
