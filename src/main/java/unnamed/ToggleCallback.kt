package unnamed

/**
 * A text field's callback: writes what it is handed into [state]; kinds 3 and 7 (the value) and 4
 * and 8 (the focus) also send it to JS as onValueChange / onFocusChange; 5, 9 (hover) and 6, 10
 * (press) only keep it.
 */
class ToggleCallback(@JvmField val renderer: ComposeChildRenderer, @JvmField val state: ValueState, @JvmField val kind: Int) :
  Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(value: Any?): Any? {
    state.value = value
    val event = when (kind) {
      3, 7 -> "onValueChange"
      4, 8 -> "onFocusChange"
      else -> null
    }
    if (event != null) (renderer.eventDispatcher as Function2<Any?, Any?, Any?>).invoke(event, mapOf("value" to value))
    return Unit
  }
}
