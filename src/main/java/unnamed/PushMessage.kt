package unnamed

import android.os.Bundle

/** A push as the messaging service receives it: the data of its intent, without the envelope keys. */
class PushMessage(extras: Bundle) {
  val data: Map<String, String> = extras.keySet()
    .filterNot { it == "from" || it.startsWith("google.") || it.startsWith("gcm.") }
    .mapNotNull { key -> extras.getString(key)?.let { key to it } }
    .toMap()
}
