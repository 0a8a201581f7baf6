package unnamed

import java.io.OutputStream

/** Serialises a value into a stream: bytes as they are, anything else as its UTF-8 text. */
object ContentWriter {
  @JvmStatic fun writeTo(content: Any?, sink: OutputStream) {
    sink.use {
      it.write(content as? ByteArray ?: content.toString().toByteArray())
    }
  }
}
