package unnamed

import java.io.File

/** A file or folder on disk, with the MIME type its source gave, if any. */
open class FileSystemEntry(val file: File, val type: String? = null) {
  val fileName: String get() = file.name

  fun exists(): Boolean = file.exists()
}
