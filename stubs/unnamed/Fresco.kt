/*
 * Stand-in for Fresco (not here): a closeable reference's value, the handler told of references
 * finalized without being closed, the image monitor's listener, and its formatted log.
 */
package unnamed

import android.util.Log

fun interface RefHandle {
  fun get(): Any?
}

interface ReferenceLeakHandler {
  fun onFinalized(reference: RefHandle, t: Throwable?)
}

/** Watches for leaked references. */
open class LeakMonitor

/** A monitored image's event, and where events go. */
open class DataEvent

open class EventSink

/** Told when a monitored image is disposed, closed or recycled, and when monitoring stops. */
interface MonitorListener {
  fun onDisposed(closeable: Any?) {}

  fun onClosed(closeable: Any?) {}

  fun onRecycled(bitmap: Any?) {}

  fun onStop() {}
}

object LogHelper {
  /** Logs the formatted message as a warning. */
  @JvmStatic fun log(tag: String, format: String, vararg args: Any?) {
    Log.w(tag, String.format(format, *args))
  }
}
