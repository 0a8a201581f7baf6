package unnamed

object CollectionErrors {
  @JvmStatic fun noSuchElement(): Nothing = throw NoSuchElementException("Collection is empty.")
}
