package unnamed

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/** The app's JSON: kotlinx-serialization's Json, under the name the storage code uses. */
class JsonCodec(private val json: Json) {
  fun <T> encode(serializer: SerializationStrategy<T>, value: T): String = json.encodeToString(serializer, value)

  companion object {
    @JvmField val instance = JsonCodec(Json)

    fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String = instance.encode(serializer, value)
  }
}
