/*
 * Pairs a toolbar menu element id with the options for it.
 */
package unnamed

data class StackHeaderToolbarMenuElementUpdate(
  val id: String,
  val options: ToolbarMenuOptions,
)
