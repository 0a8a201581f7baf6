package unnamed

import java.io.File
import java.io.FileOutputStream

/**
 * Syncs changes to the underlying file before closing the output stream.
 */
class SyncedFileWriter(file: File) : FileWriterBase(file) {
  suspend fun writeAndSync(content: Any?) {
    // A closed writer reports through Check.fail and writes nothing.
    if (closed.get()) {
      Errors.illegalState("This scope has already been closed.")
      return
    }

    FileOutputStream(file).use { fos ->
      ContentWriter.writeTo(content, OutputStreamSink(fos))
      // This forces the written bytes to the device before the stream closes.
      fos.fd.sync()
    }
  }
}
