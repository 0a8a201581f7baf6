package unnamed

import android.widget.EditText

/** A module's configuration, and what hands it out. */
open class ModuleConfig

interface ModuleConfigProvider {
  fun getConfig(): ModuleConfig
}

/** Marks of the roles a host's other kinds take. */
interface ResultSubscriber

interface ValueListener

/** A clock. */
fun interface TimeSource {
  fun now(): Long
}

object TimeSources {
  @JvmField val DEFAULT = TimeSource { System.currentTimeMillis() }
}

class TimedState(@JvmField val clock: TimeSource)

/** The watcher of an edit text's changes; [kind] is its role. */
class TextWatcherAdapter(@JvmField val view: EditText, @JvmField val kind: Int)
