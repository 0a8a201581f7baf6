package unnamed

import java.security.MessageDigest

/**
 * A factory of several kinds: 21 makes the transport backend registry from its context and
 * creation-context providers; 27 makes the disk cache's safe keys (a key's SHA-256, in hex).
 */
class IndexedFactory(private val first: Any?, private val flag: Boolean, private val second: Any?, private val kind: Int) :
  PartFactory("backend registry", first, second) {
  constructor(kind: Int) : this(null, false, null, kind)

  fun safeKey(key: Any): String =
    MessageDigest.getInstance("SHA-256").digest(key.toString().toByteArray()).joinToString("") { "%02x".format(it) }
}
