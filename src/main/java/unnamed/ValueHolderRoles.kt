package unnamed

import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import java.io.Serializable

/*
 * The interfaces ValueHolder (a merged multi-kind class) implements besides the shared ones in
 * MergedSupertypes.kt. Each kind serves only some methods, so every method has a default that
 * throws UnsupportedOperationException.
 */

/** A task's success and failure listeners. */
interface RequestHandler {
  fun onSuccess(): Unit = throw UnsupportedOperationException()

  fun onFailure(e: Exception): Unit = throw UnsupportedOperationException()

  fun onComplete(): Unit = throw UnsupportedOperationException()
}

/** A menu presenter's callback: a (sub)menu closed or opened. */
interface NodeListener {
  fun onClosed(child: Child, closeAll: Boolean): Unit = throw UnsupportedOperationException()

  fun onOpened(child: Child): Boolean = throw UnsupportedOperationException()
}

interface Supplier {
  fun get(): Any? = throw UnsupportedOperationException()
}

interface Converter {
  fun convertValue(value: Any?): Any? = throw UnsupportedOperationException()
}

interface Reader {
  fun onNext(value: Any?): Unit = throw UnsupportedOperationException()

  fun onError(t: Throwable): Unit = throw UnsupportedOperationException()

  fun queryThumbnail(uri: Uri): Cursor? = throw UnsupportedOperationException()
}

interface Writer {
  fun appendTo(sb: StringBuilder): StringBuilder = throw UnsupportedOperationException()
}

/** A disk cache that hands its work to another one. */
interface FileDelegate : CacheProvider

interface Factory {
  fun create(): Any? = throw UnsupportedOperationException()

  fun animate(target: AnimationTarget, value: Float?, velocity: Float?, onFrame: Function1<*, *>, resumable: Resumable?): Any? =
    throw UnsupportedOperationException()
}

interface Visitor {
  fun onStateChanged(state: Int): Unit = throw UnsupportedOperationException()

  fun onProgress(position: Int, fraction: Float): Unit = throw UnsupportedOperationException()

  fun onSelected(position: Int): Unit = throw UnsupportedOperationException()

  fun onTypefaceLoaded(typeface: Typeface): Unit = throw UnsupportedOperationException()
}

/** Converts a value for JS and tells which kind of value it hands back. */
interface DataConverter {
  fun convert(value: Any?): Any? = throw UnsupportedOperationException()

  fun getReturnType(): ReturnType = throw UnsupportedOperationException()
}

interface Encoder {
  fun accept(key: Serializable, value: Any?): Unit = throw UnsupportedOperationException()
}

interface Validator {
  fun calculatePosition(available: Long, size: Long, anchor: IntBounds, direction: LayoutDirection): Long =
    throw UnsupportedOperationException()

  fun resolvePosition(start: Int, end: Int, otherStart: Int, otherEnd: Int, offset: Int, length: Int): Int =
    throw UnsupportedOperationException()
}
