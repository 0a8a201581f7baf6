/* Stand-in for expo-camera's picture-saved event record (not here). */
package expo.modules.camera.common

import android.os.Bundle
import expo.modules.kotlin.records.Record

class PictureSavedEvent : Record {
  @JvmField var id: Int = 0
  fun getId() = id
  @JvmField var data: Bundle = Bundle()
  fun getData() = data
}
