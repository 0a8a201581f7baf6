package unnamed

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/** A write scope over one file; once closed it writes no more. */
open class FileWriterBase(val file: File) {
  val closed = AtomicBoolean(false)

  fun close() {
    closed.set(true)
  }
}
