/* Stand-in for expo-clipboard's options (not here). */
package expo.modules.clipboard

import expo.modules.kotlin.records.Record

class GetStringOptions : Record

class SetStringOptions : Record

class GetImageOptions : Record

class SetImageOptions(@JvmField val isSensitive: Boolean = false) : Record
