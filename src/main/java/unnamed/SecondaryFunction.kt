package unnamed

/** The larger of two Ints: how a last baseline is merged. */
object SecondaryFunction : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? = maxOf((p1 as Number).toInt(), (p2 as Number).toInt())
}
