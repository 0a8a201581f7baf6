/* Stand-in for expo-ui's Material colour options (not here). */
package expo.modules.ui.colors

import expo.modules.kotlin.records.Record

class MaterialColorsOptions : Record
