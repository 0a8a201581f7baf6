/*
 * Runs uploads and downloads through FileTransferCoroutine against a local JDK HttpServer, then
 * checks the recorded requests, the results, progress and error codes. The server's handlers run
 * on a cached pool, so every request's method, Content-Type, X-Test header and body go into
 * `received` under its lock. The /stalls handler signals requestArrived and blocks until released.
 * stop() counts released down before stopping the server, so that handler can finish. A last test
 * drives a frame loop with a FrameClock and a TransferManager.
 */
package unnamed

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import expo.modules.filesystem.DownloadTaskOptions
import expo.modules.filesystem.FileSystemDownloadTask
import expo.modules.filesystem.FileSystemFile
import expo.modules.filesystem.FileSystemPath
import expo.modules.filesystem.FileSystemUploadTask
import expo.modules.filesystem.UploadTaskOptions
import expo.modules.filesystem.UploadType
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class FileTransferCoroutineTest {
  private class Received(val method: String, val contentType: String?, val header: String?, val body: String)

  private val received = ArrayList<Received>()
  private val requestArrived = CountDownLatch(1)
  private val released = CountDownLatch(1)
  /**
   * Port 0 lets the system choose a free port, and base reads back the port actually bound.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    executor = Executors.newCachedThreadPool()
    createContext("/upload") { it.answer(201, "stored") }
    createContext("/broken") { it.answer(500, "broken") }
    createContext("/stalls") {
      requestArrived.countDown()
      released.await()
      it.answer(200, "late")
    }
    createContext("/files/report.txt") { it.answer(200, "the report") }
    start()
  }
  private val base = "http://127.0.0.1:${server.address.port}"
  private val dir = Files.createTempDirectory("transfers").toFile()
  private val photo = File(dir, "photo.png").apply { writeText("PNGDATA") }

  /**
   * The request body is read fully and recorded before the status is sent, so the assertions see
   * exactly what the client sent.
   */
  private fun HttpExchange.answer(status: Int, body: String) {
    val sent = requestBody.readBytes().decodeToString()
    synchronized(received) {
      received += Received(requestMethod, requestHeaders.getFirst("Content-Type"), requestHeaders.getFirst("X-Test"), sent)
    }
    sendResponseHeaders(status, body.length.toLong())
    responseBody.use { it.write(body.toByteArray()) }
  }

  /**
   * released is counted down first, so a handler still blocked in /stalls returns before the
   * server stops.
   */
  @After fun stop() {
    released.countDown()
    server.stop(0)
  }

  private fun upload(task: FileSystemUploadTask, path: String, file: File, options: UploadTaskOptions) =
    runBlocking { FileTransferCoroutine(0).invoke(null, arrayOf(task, base + path, FileSystemFile(file), options)) }

  @Test fun uploadsMultipartAndRawWithProgress() {
    val task = FileSystemUploadTask()
    val progress = ArrayList<Pair<Long, Long>>()
    task.progressListener = { sent, total -> progress += sent to total }
    // The multipart upload carries one form field. The last progress report has sent equal to
    // total.
    val form = upload(task, "/upload", photo, UploadTaskOptions(UploadType.MULTIPART, parameters = mapOf("album" to "holiday")))
    assertEquals(201, (form as Map<*, *>)["status"])
    assertEquals("stored", form["body"])
    val multipart = received.single()
    assertTrue(multipart.contentType!!.startsWith("multipart/form-data"))
    // The file goes under its own name, typed from it, beside the form's fields.
    listOf("name=\"album\"", "holiday", "name=\"photo.png\"; filename=\"photo.png\"", "Content-Type: image/png", "PNGDATA")
      .forEach { assertTrue(it, multipart.body.contains(it)) }
    assertEquals(progress.last().second, progress.last().first)

    progress.clear()
    // A raw PUT sends the file bytes as the body with the given header. "PNGDATA" is 7 bytes,
    // hence the final 7 to 7.
    upload(task, "/upload", photo, UploadTaskOptions(UploadType.BINARY_CONTENT, "PUT", mapOf("X-Test" to "yes")))
    val raw = received.last()
    assertEquals(listOf("PUT", "yes", "PNGDATA"), listOf(raw.method, raw.header, raw.body))
    assertEquals(7L to 7L, progress.last())

    // A file that does not exist fails the upload with code 11 rather than sending a request.
    val missing = assertThrows(FileTransferException::class.java) { upload(task, "/upload", File(dir, "gone.png"), UploadTaskOptions()) }
    assertEquals(11, missing.code)
  }

  /**
   * A 500 response is not thrown but comes back as a result carrying the status and body.
   */
  @Test fun aFailingServerComesBackAsItsStatusAndBody() {
    val result = upload(FileSystemUploadTask(), "/broken", photo, UploadTaskOptions()) as Map<*, *>
    assertEquals(500, result["status"])
    assertEquals("broken", result["body"])
  }

  /**
   * The upload blocks in /stalls while the test waits up to 5 s for the request to arrive.
   * Cancelling and joining the job must also end the HTTP call, which the loop below checks by
   * polling the client dispatcher.
   */
  @Test fun cancellingTheUploadCancelsItsCall() = runBlocking {
    val task = FileSystemUploadTask()
    val job = launch(Dispatchers.IO) {
      FileTransferCoroutine(0).invoke(null, arrayOf(task, "$base/stalls", FileSystemFile(photo), UploadTaskOptions()))
    }
    assertTrue(requestArrived.await(5, TimeUnit.SECONDS))
    job.cancel()
    job.join()
    assertTrue(task.x)
    // The call ends while the server still holds its answer back.
    val dispatcher = FileSystemUploadTask.httpClient.client.dispatcher
    // The deadline is 10 s in nanoseconds, and the loop checks every 10 ms.
    val deadline = System.nanoTime() + 10_000_000_000L
    while (dispatcher.runningCallsCount() > 0 && System.nanoTime() < deadline) Thread.sleep(10)
    assertEquals(0, dispatcher.runningCallsCount())
  }

  /**
   * The file name comes from the URL's last path segment. bytesWritten is preset to 99 so the
   * assert shows it is replaced by the 10 bytes of "the report".
   */
  @Test fun downloadsIntoAFolderAndReturnsTheFilesUri() {
    val task = FileSystemDownloadTask().apply { bytesWritten = 99 }
    val uri = runBlocking {
      FileTransferCoroutine(1).invoke(null, arrayOf(task, URI("$base/files/report.txt"), FileSystemPath(dir), DownloadTaskOptions()))
    }
    val saved = File(dir, "report.txt")
    assertEquals(saved.toURI().toString(), uri)
    assertEquals("the report", saved.readText())
    assertEquals(listOf(saved, 10L), listOf(task.destination, task.bytesWritten))

    // A 404 with null options throws, carrying the status as its code.
    val failed = assertThrows(FileTransferException::class.java) {
      runBlocking { FileTransferCoroutine(1).invoke(null, arrayOf(task, URI("$base/files/none"), FileSystemPath(dir), null)) }
    }
    assertEquals(404, failed.code)
  }

  /**
   * Invalidated tasks wait for the next frame and then run in the order queued. A frame also
   * clears the removed references and their states, leaves the status count at 0 and posts one
   * action. The yields let the loop start and handle each frame.
   */
  @Test fun theFrameLoopRecomposesPendingTasksOnEachFrame() = runBlocking {
    val owner = TransferManager()
    val clock = FrameClock()
    val runs = ArrayList<String>()
    val loop = launch { FileTransferCoroutine(owner).invoke(null, clock) }
    yield()
    owner.invalidate(TransferTask { runs += "a" })
    owner.invalidate(TransferTask { runs += "b" })
    yield()
    // Nothing runs before the frame comes.
    assertEquals(emptyList<String>(), runs)
    val reference = EntryReference()
    owner.removedReferences += reference
    owner.referenceStates[reference] = "state"
    clock.sendFrame(16_000_000L)
    yield()
    assertEquals(listOf("a", "b"), runs)
    assertEquals(0, owner.status.count.get())
    assertEquals(1, owner.status.actions.posted.size)
    assertTrue(owner.removedReferences.isEmpty() && owner.referenceStates.isEmpty())

    owner.invalidate(TransferTask { runs += "c" })
    yield()
    clock.sendFrame(32_000_000L)
    yield()
    assertEquals(listOf("a", "b", "c"), runs)
    loop.cancel()
  }
}
