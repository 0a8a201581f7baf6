/* Stand-in for expo-ui's text field props (not here); see ../ExpoUi.kt. */
package expo.modules.ui.textfield

/** A modifier config is a map with its "$type" and arguments. */
data class TextFieldProps(
  val value: String = "",
  val placeholder: String? = null,
  val enabled: Boolean = true,
  val singleLine: Boolean = false,
  val modifiers: List<Map<String, Any?>>? = null,
)

data class BasicTextFieldProps(
  val value: String = "",
  val enabled: Boolean = true,
  val singleLine: Boolean = false,
  val modifiers: List<Map<String, Any?>>? = null,
)
