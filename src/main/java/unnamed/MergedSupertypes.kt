/*
 * Declares callback and accessor interfaces whose methods all have default bodies that throw
 * UnsupportedOperationException. An implementer overrides only the methods its kind answers. Any
 * method it leaves alone still compiles and links, and fails only when it is called. None of the
 * interfaces keeps state or asks for an order of calls, so each method stands alone.
 */
package unnamed

import android.content.ClipData
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import java.io.Serializable

/*
 * The interfaces that the merged multi-kind classes (DispatchHolder, IntSetter, ValueHolder)
 * implement. A class serves only some of each interface's methods, so every method has a default
 * that throws UnsupportedOperationException.
 */

/** A listener (a key of listener maps); menu panels report to it. */
interface Listener {
  /**
   * The return type is Boolean, but the default throws rather than returning false. A listener
   * that does not override this cannot be read as having declined the panel.
   */
  fun onPanelOpened(menuBuilder: MenuBuilder): Boolean = throw UnsupportedOperationException()

  fun onCloseMenu(menuBuilder: MenuBuilder, allMenusAreClosing: Boolean): Unit = throw UnsupportedOperationException()
}

interface ContentSource {
  fun getSource(): Int = throw UnsupportedOperationException()

  fun getContentInfo(): ContentInfo = throw UnsupportedOperationException()

  fun getClip(): ClipData = throw UnsupportedOperationException()

  fun getFlags(): Int = throw UnsupportedOperationException()
}

/** Also an accessibility node provider's callbacks (see NodeProviderApi19). */
interface Dispatchable {
  fun refresh(): Unit = throw UnsupportedOperationException()

  /**
   * A null return is an answer only from an overriding provider. An implementer that does not
   * override this throws instead of returning null.
   */
  fun getItem(virtualViewId: Int): MediaItemEntry? = throw UnsupportedOperationException()

  fun getItemAt(focus: Int): MediaItemEntry? = throw UnsupportedOperationException()

  fun onCommand(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean = throw UnsupportedOperationException()

  fun onCallback(virtualViewId: Int, info: MediaItemEntry, extraDataKey: String, arguments: Bundle?): Unit =
    throw UnsupportedOperationException()
}

interface Observer {
  fun onPermissionsResult(results: Any?): Unit = throw UnsupportedOperationException()
}

interface Decoder {
  fun applyBinary(first: Any?, second: Any?): Any? = throw UnsupportedOperationException()
}

interface Handler {
  fun onConnectionResult(result: ConnectionResult): Unit = throw UnsupportedOperationException()
}

interface Transformer {
  fun scaleValue(value: Float): Float = throw UnsupportedOperationException()

  fun computeOffset(from: Float, to: Float): Float = throw UnsupportedOperationException()
}

interface Loader {
  fun queryThumbnail(uri: Uri): Cursor? = throw UnsupportedOperationException()
}

interface Sink {
  fun bindValue(key: Serializable, value: Any?): Unit = throw UnsupportedOperationException()
}

interface Stream {
  fun onFailure(error: Any?): Unit = throw UnsupportedOperationException()

  /**
   * Failure and result are separate callbacks with separate throwing defaults. Overriding only
   * onResult leaves onFailure throwing when an error is delivered.
   */
  fun onResult(result: Any?): Unit = throw UnsupportedOperationException()
}

interface Closeable {
  fun getRegistry(): ListenerRegistry = throw UnsupportedOperationException()
}

interface Parser {
  fun apply(value: Any?): Output = throw UnsupportedOperationException()
}

interface Receiver {
  fun invokeCallback(value: Any?): Unit = throw UnsupportedOperationException()

  /**
   * Each setter takes an Int and returns nothing. Any setter an implementer skips throws on its
   * first call, even when the others are overridden.
   */
  fun setCount(count: Int): Unit = throw UnsupportedOperationException()

  fun setIndex(index: Int): Unit = throw UnsupportedOperationException()

  fun setFlag(flag: Int): Unit = throw UnsupportedOperationException()

  fun setDirty(dirty: Int): Unit = throw UnsupportedOperationException()
}

interface Setter {
  fun accept(target: Any?): Unit = throw UnsupportedOperationException()
}

interface Mapper {
  fun apply(value: Any?): Any? = throw UnsupportedOperationException()

  /**
   * apply and map have the same parameter and return types, yet each has its own throwing default.
   * Overriding one leaves the other throwing.
   */
  fun map(value: Any?): Any? = throw UnsupportedOperationException()
}

interface Action {
  fun invoke(target: Any?): Unit = throw UnsupportedOperationException()
}

interface UpdateListener {
  fun onUpdate(target: UpdateTarget): Unit = throw UnsupportedOperationException()
}
