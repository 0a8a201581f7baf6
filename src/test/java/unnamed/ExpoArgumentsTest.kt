/*
 * Tests two argument adapters. One reads a list of longs from a JavaScript typed array's
 * little-endian bytes. The other queries a fake media provider for each album's files and passes
 * all their URIs to a sink in one call.
 */
package unnamed

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import expo.modules.kotlin.jni.JavaScriptTypedArray
import expo.modules.medialibrary.next.objects.album.Album
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExpoArgumentsTest {
  /** MediaStore's files: (id, bucket) rows, selected by bucket. */
  class MediaFiles : ContentProvider() {
    /**
     * Each pair is a file id and the bucket it belongs to.
     */
    private val rows = listOf(11L to "b1", 12L to "b2", 13L to "b1", 14L to "b3")

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
      val cursor = MatrixCursor(arrayOf("_id"))
      // Only the exact selection "bucket_id = ?" matches; any other selection gives an empty
      // cursor.
      for ((id, bucket) in rows) if (selection == "bucket_id = ?" && bucket == args!![0]) cursor.addRow(arrayOf(id))
      return cursor
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
  }

  @Test fun aBigInt64ArrayReadsItsLongs() {
    // 24 bytes hold three little-endian longs: -1, 2^40 and 7.
    val bytes = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putLong(-1).putLong(1L shl 40).putLong(7)
    val list = TypedArrayLongList(JavaScriptTypedArray(bytes, 3))
    // The length counts 3 elements, not 24 bytes.
    assertEquals(3, list.getLength())
    assertEquals(1L shl 40, list.get(1))
    assertEquals(listOf(-1L, 1L shl 40, 7L), list.toList())
    // Index 3 is one past the end and -1 is negative, so both throw.
    assertThrows(IndexOutOfBoundsException::class.java) { list.get(3) }
    assertThrows(IndexOutOfBoundsException::class.java) { list.get(-1) }
  }

  @Test fun theAlbumsAssetsGoToTheSinkInOneCall() {
    // Registers MediaFiles under the media authority so that album queries reach it.
    Robolectric.setupContentProvider(MediaFiles::class.java, "media")
    val context = RuntimeEnvironment.getApplication()
    val submitted = ArrayList<List<Any?>>()
    val source = object : CollectorSource {
      override fun sink() = ItemSink { submitted += it }
    }
    runBlocking {
      AlbumAssetCollector(source).invoke(this, arrayOf(listOf(Album(context, "b1"), Album(context, "b3"), Album(context, "none")), false))
    }
    val files = "content://media/external/file"
    // b1 gives 11 and 13, b3 gives 14 and none gives nothing. All three albums' results land as
    // file URIs in a single sink call, in album order.
    assertEquals(listOf(listOf("$files/11", "$files/13", "$files/14")), submitted.map { items -> items.map(Any?::toString) })
  }
}
