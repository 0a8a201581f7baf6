/*
 * Immutable toolbar menu grouping data: Int keys to group names, and group names to
 * single-selection flags and member Int arrays.
 */
package unnamed

data class ToolbarMenuGroupMetadata(
  val itemGroupMap: Map<Int, String>,
  val groupSingleSelection: Map<String, Boolean>,
  val groupMemberItems: Map<String, IntArray>,
) {
  /**
   * The printed name is StackHeaderToolbarMenuGroupMetadata, not this class's name.
   */
  override fun toString(): String =
    "StackHeaderToolbarMenuGroupMetadata(itemGroupMap=" + itemGroupMap + ", groupSingleSelection=" + groupSingleSelection +
      ", groupMemberItems=" + groupMemberItems + ")"

  companion object {
    @JvmField
    val EMPTY = ToolbarMenuGroupMetadata(
      itemGroupMap = emptyMap(),
      groupSingleSelection = emptyMap(),
      groupMemberItems = emptyMap(),
    )
  }
}
