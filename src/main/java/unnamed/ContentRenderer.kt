package unnamed

/** What a keyed content block is for; blocks for different specs keep their slots apart. */
class ContentSpec(@JvmField val type: Any?) {
  override fun equals(other: Any?) = other is ContentSpec && other.type == type

  override fun hashCode() = type.hashCode()
}

object ContentRenderer {
  /** Composes [block] in a group of its own for [key] and [content]. */
  @JvmStatic fun render(key: Long, content: ContentSpec, block: Function2<Any?, Any?, Any?>, composer: Composer, changed: Int) {
    composer.startReplaceableGroup(31 * key.hashCode() + content.hashCode())
    block.invoke(composer, changed)
    composer.end(false)
  }
}
