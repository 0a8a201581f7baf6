/*
 * Describes a toggle node: create builds a ToggleNode from the six constructor fields, and update
 * pushes them into an existing node. equals compares mode and onClick by identity and the other
 * fields with ==.
 */
package unnamed

internal class NodeElement(
    val mode: TriState,
    val data: InteractionTracker?,
    val contentPadding: IndicationProvider?,
    val enabled: Boolean,
    val shape: NodeRole,
    val onClick: () -> Unit,
) : NodeElementBase<NodeBase>() {
   override fun create(): NodeBase {
      // The third and fifth arguments are fixed to false and null here and in update, so new and
      // updated nodes agree on them.
      val node = ToggleNode(this.data, this.contentPadding, false, this.enabled, null, this.shape, this.onClick)
      node.mode = mode
      return node
   }

   override fun update(vp: NodeBase) {
      val node = vp as ToggleNode
      val current = node.mode
      val newMode = this.mode
      // Semantics are invalidated only when the mode reference changes; updateToggle runs on every
      // update regardless.
      if (current !== newMode) {
         node.mode = newMode
         SemanticsInvalidator.invalidate(node)
      }

      node.updateToggle(this.data, this.contentPadding, false, this.enabled, null, this.shape, this.onClick)
   }

   override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      } else if (other != null && this::class.java === other::class.java) {
         val element = other as NodeElement
         return element.mode === this.mode && element.data == this.data && element.contentPadding == this.contentPadding && element.enabled == this.enabled && element.shape == this.shape && element.onClick === this.onClick
      } else {
         return false
      }
   }

   override fun hashCode(): Int {
      // Fields are folded with the multiplier 31, a constant false is mixed in before enabled, and
      // onClick's hash is added after the mix.
      val combined: Int = BuilderJoiner.mix(this.shape.value, HashHelper.mixBoolean(HashHelper.mixBoolean(((this.mode.hashCode() * 31 + (this.data?.hashCode() ?: 0)) * 31 + (this.contentPadding?.hashCode() ?: 0)) * 31, 31, false), 31, this.enabled), 31)
      val onClickHash: Int = this.onClick.hashCode()
      return combined + onClickHash
   }
}
