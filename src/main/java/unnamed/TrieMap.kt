package unnamed

class TrieEntry(@JvmField val key: Any?, @JvmField var value: Any?)

/**
 * A node of a [TrieMap]. Below the last level it has 32 slots, picked by 5 bits of a key's hash
 * (lowest bits at the root), each empty, an entry or the node one level down; at the last level
 * (8th) it holds the entries whose hashes are all equal.
 */
class TrieNode(@JvmField val level: Int) {
  @JvmField var slots: Array<Any?> = arrayOfNulls(if (level < TrieMap.LAST_LEVEL) 32 else 0)

  fun place(entry: TrieEntry) {
    if (level == TrieMap.LAST_LEVEL) slots += entry else slots[TrieMap.slotOf(entry.key, level)] = entry
  }
}

/** A mutable hash map kept as a trie of [TrieNode]s. */
class TrieMap {
  @JvmField var root = TrieNode(0)
  private var count = 0

  fun size() = count

  fun get(key: Any?): Any? = find(key)?.value

  private fun find(key: Any?): TrieEntry? {
    var node = root
    while (node.level < LAST_LEVEL) {
      when (val slot = node.slots[slotOf(key, node.level)]) {
        is TrieNode -> node = slot
        is TrieEntry -> return slot.takeIf { it.key == key }
        else -> return null
      }
    }
    return node.slots.firstOrNull { (it as TrieEntry).key == key } as TrieEntry?
  }

  /** Puts [value] under [key]; returns the value it replaced, null when the key is new. */
  fun put(key: Any?, value: Any?): Any? {
    find(key)?.let { entry -> return entry.value.also { entry.value = value } }
    var node = root
    while (node.level < LAST_LEVEL) {
      val index = slotOf(key, node.level)
      when (val slot = node.slots[index]) {
        null -> break
        is TrieNode -> node = slot
        else -> node = TrieNode(node.level + 1).also { it.place(slot as TrieEntry); node.slots[index] = it }
      }
    }
    node.place(TrieEntry(key, value))
    count++
    return null
  }

  fun containsValue(value: Any?): Boolean {
    fun search(node: TrieNode): Boolean = node.slots.any { it is TrieEntry && it.value == value || it is TrieNode && search(it) }
    return search(root)
  }

  fun clear() {
    root = TrieNode(0)
    count = 0
  }

  companion object {
    const val LAST_LEVEL = 7

    @JvmStatic fun slotOf(key: Any?, level: Int) = (key.hashCode() ushr (5 * level)) and 31
  }
}

/** Walks the slots of one node; what it hands out of an entry is up to the subclass. */
abstract class TrieNodeIterator {
  @JvmField var slots: Array<Any?> = emptyArray()
  @JvmField var index = 0

  fun reset(slots: Array<Any?>) {
    this.slots = slots
    index = 0
  }

  /** The next slot that holds something, or null past the last one. */
  fun peek(): Any? {
    while (index < slots.size && slots[index] == null) index++
    return if (index < slots.size) slots[index] else null
  }

  abstract fun output(entry: TrieEntry): Any?
}

/** Hands out an entry's key (kind 0), the entry (1) or its value (2). */
class TrieNodeValueIterator(@JvmField val kind: Int) : TrieNodeIterator() {
  override fun output(entry: TrieEntry): Any? = when (kind) {
    0 -> entry.key
    1 -> entry
    else -> entry.value
  }
}

/** Iterates a [TrieMap] depth first, one node iterator per level in [path]. */
class TrieMapValuesIterator(map: TrieMap, private val path: Array<TrieNodeIterator>) : Iterator<Any?> {
  private var depth = 0
  private var done = false

  init {
    path[0].reset(map.root.slots)
    advance()
  }

  /** Moves to the next entry, going down into nodes and back up past exhausted ones. */
  private fun advance() {
    while (true) {
      when (val slot = path[depth].peek()) {
        null -> {
          if (depth == 0) {
            done = true
            return
          }
          depth--
          path[depth].index++
        }
        is TrieNode -> path[++depth].reset(slot.slots)
        else -> return
      }
    }
  }

  override fun hasNext() = !done

  override fun next(): Any? {
    if (done) throw NoSuchElementException()
    val iterator = path[depth]
    val entry = iterator.peek() as TrieEntry
    iterator.index++
    advance()
    return iterator.output(entry)
  }
}
