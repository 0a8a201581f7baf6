package unnamed

import java.io.FileOutputStream
import java.io.OutputStream

/** Writes through to the stream but leaves it open on close, so its owner can still sync it. */
class OutputStreamSink(private val stream: FileOutputStream) : OutputStream() {
  override fun write(b: Int) = stream.write(b)

  override fun write(b: ByteArray, off: Int, len: Int) = stream.write(b, off, len)

  override fun close() = stream.flush()
}
