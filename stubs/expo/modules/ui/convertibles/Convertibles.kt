/* Stand-in for expo-ui's convertible parameters (not here). */
package expo.modules.ui.convertibles

import expo.modules.kotlin.records.Record

class VerticalArrangementCustom : Record {
  @JvmField var spacedBy: Int? = null
  fun getSpacedBy() = spacedBy
}

class GraphicsLayerParams : Record
