/*
 * Checks that SyncedFileWriter replaces a file's contents instead of appending, and that after
 * close a further write throws IllegalStateException and leaves the file untouched.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SyncedFileWriterTest {
  @Test fun writesAndSyncsTheFileAndRefusesOnceClosed() {
    val file = File.createTempFile("synced", ".txt").apply { writeText("old contents") }
    val writer = SyncedFileWriter(file)
    runBlocking { writer.writeAndSync("new") }
    assertEquals("new", file.readText())

    writer.close()
    assertThrows(IllegalStateException::class.java) { runBlocking { writer.writeAndSync("again") } }
    assertEquals("new", file.readText())
  }
}
