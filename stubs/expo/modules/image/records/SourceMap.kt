/* Stand-in for expo-image's image source record (not here). */
package expo.modules.image.records

import expo.modules.kotlin.records.Record

class SourceMap(@JvmField val uri: String? = null) : Record

class ImageLoadOptions(@JvmField val maxWidth: Int = -1, @JvmField val maxHeight: Int = -1) : Record
