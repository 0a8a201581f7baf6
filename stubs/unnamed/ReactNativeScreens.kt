/* Stand-in for react-native-screens' stack-header toolbar menu options, as the app's updates carry them. */
package unnamed

data class ToolbarMenuOptions(
  val title: String? = null,
  val groups: ToolbarMenuGroupMetadata = ToolbarMenuGroupMetadata.EMPTY,
)
