/* Stand-in for expo-modules-core's JS values held on the native side (not here). */
package expo.modules.kotlin.jni

import java.nio.ByteBuffer
import java.nio.ByteOrder

open class JavaScriptObject

/** A JS typed array over its bytes (little-endian, as JS engines keep them); length counts elements. */
class JavaScriptTypedArray(private val bytes: ByteBuffer, private val length: Int) : JavaScriptObject() {
  fun getLength() = length

  fun read8Byte(byteOffset: Int): Long = bytes.order(ByteOrder.LITTLE_ENDIAN).getLong(byteOffset)
}
