/* Stand-in for expo-file-system's legacy options (not here). */
package expo.modules.filesystem.legacy

import expo.modules.kotlin.records.Record

class DeletingOptions : Record

class InfoOptionsLegacy : Record

class MakeDirectoryOptions : Record

class RelocatingOptions : Record
