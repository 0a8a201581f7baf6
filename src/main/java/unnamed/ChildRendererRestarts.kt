package unnamed

/** Reruns [ComposeChildRenderer.renderChild] with its arguments (kind 3). */
class IndexedRestartLambda(
  @JvmField val renderer: ComposeChildRenderer,
  @JvmField val child: RenderScope,
  @JvmField val index: Int,
  @JvmField val changed: Int,
  @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(composer: Any?, flags: Any?): Any? {
    renderer.renderChild(child, index, composer as Composer, ComposeFlags.updateChangedFlags(changed or 1))
    return Unit
  }
}

/** Reruns [ComposeChildRenderer.renderChildren] with its arguments (kind 19). */
class RestartLambda(
  @JvmField val renderer: ComposeChildRenderer,
  @JvmField val children: RenderScope,
  @JvmField val changed: Int,
  @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(composer: Any?, flags: Any?): Any? {
    renderer.renderChildren(children, composer as Composer, ComposeFlags.updateChangedFlags(changed or 1))
    return Unit
  }
}

/** Reruns [ComposeChildRenderer.renderChildrenWith] with its arguments (kind 29). */
class SwitchLambda(
  @JvmField val changed: Int,
  @JvmField val kind: Int,
  @JvmField val renderer: ComposeChildRenderer,
  @JvmField val mapping: ChildScope,
  @JvmField val transform: Function1<*, *>,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(composer: Any?, flags: Any?): Any? {
    renderer.renderChildrenWith(mapping, transform, composer as Composer, ComposeFlags.updateChangedFlags(changed or 1))
    return Unit
  }
}
