/* Stand-in for expo-ui's text field pieces (not here): the colours record and the field's slot views. */
package expo.modules.ui.textfield

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import expo.modules.kotlin.records.Record

class TextFieldColorsRecord : Record {
  @JvmField var focusedTextColor: Color? = null
  fun getFocusedTextColor() = focusedTextColor
  @JvmField var unfocusedTextColor: Color? = null
  fun getUnfocusedTextColor() = unfocusedTextColor
  @JvmField var disabledTextColor: Color? = null
  fun getDisabledTextColor() = disabledTextColor
  @JvmField var errorTextColor: Color? = null
  fun getErrorTextColor() = errorTextColor
  @JvmField var focusedContainerColor: Color? = null
  fun getFocusedContainerColor() = focusedContainerColor
  @JvmField var unfocusedContainerColor: Color? = null
  fun getUnfocusedContainerColor() = unfocusedContainerColor
  @JvmField var disabledContainerColor: Color? = null
  fun getDisabledContainerColor() = disabledContainerColor
  @JvmField var errorContainerColor: Color? = null
  fun getErrorContainerColor() = errorContainerColor
  @JvmField var cursorColor: Color? = null
  fun getCursorColor() = cursorColor
  @JvmField var errorCursorColor: Color? = null
  fun getErrorCursorColor() = errorCursorColor
  @JvmField var focusedIndicatorColor: Color? = null
  fun getFocusedIndicatorColor() = focusedIndicatorColor
  @JvmField var unfocusedIndicatorColor: Color? = null
  fun getUnfocusedIndicatorColor() = unfocusedIndicatorColor
  @JvmField var disabledIndicatorColor: Color? = null
  fun getDisabledIndicatorColor() = disabledIndicatorColor
  @JvmField var errorIndicatorColor: Color? = null
  fun getErrorIndicatorColor() = errorIndicatorColor
  @JvmField var focusedLeadingIconColor: Color? = null
  fun getFocusedLeadingIconColor() = focusedLeadingIconColor
  @JvmField var unfocusedLeadingIconColor: Color? = null
  fun getUnfocusedLeadingIconColor() = unfocusedLeadingIconColor
  @JvmField var disabledLeadingIconColor: Color? = null
  fun getDisabledLeadingIconColor() = disabledLeadingIconColor
  @JvmField var errorLeadingIconColor: Color? = null
  fun getErrorLeadingIconColor() = errorLeadingIconColor
  @JvmField var focusedTrailingIconColor: Color? = null
  fun getFocusedTrailingIconColor() = focusedTrailingIconColor
  @JvmField var unfocusedTrailingIconColor: Color? = null
  fun getUnfocusedTrailingIconColor() = unfocusedTrailingIconColor
  @JvmField var disabledTrailingIconColor: Color? = null
  fun getDisabledTrailingIconColor() = disabledTrailingIconColor
  @JvmField var errorTrailingIconColor: Color? = null
  fun getErrorTrailingIconColor() = errorTrailingIconColor
  @JvmField var focusedLabelColor: Color? = null
  fun getFocusedLabelColor() = focusedLabelColor
  @JvmField var unfocusedLabelColor: Color? = null
  fun getUnfocusedLabelColor() = unfocusedLabelColor
  @JvmField var disabledLabelColor: Color? = null
  fun getDisabledLabelColor() = disabledLabelColor
  @JvmField var errorLabelColor: Color? = null
  fun getErrorLabelColor() = errorLabelColor
  @JvmField var focusedPlaceholderColor: Color? = null
  fun getFocusedPlaceholderColor() = focusedPlaceholderColor
  @JvmField var unfocusedPlaceholderColor: Color? = null
  fun getUnfocusedPlaceholderColor() = unfocusedPlaceholderColor
  @JvmField var disabledPlaceholderColor: Color? = null
  fun getDisabledPlaceholderColor() = disabledPlaceholderColor
  @JvmField var errorPlaceholderColor: Color? = null
  fun getErrorPlaceholderColor() = errorPlaceholderColor
  @JvmField var focusedSupportingTextColor: Color? = null
  fun getFocusedSupportingTextColor() = focusedSupportingTextColor
  @JvmField var unfocusedSupportingTextColor: Color? = null
  fun getUnfocusedSupportingTextColor() = unfocusedSupportingTextColor
  @JvmField var disabledSupportingTextColor: Color? = null
  fun getDisabledSupportingTextColor() = disabledSupportingTextColor
  @JvmField var errorSupportingTextColor: Color? = null
  fun getErrorSupportingTextColor() = errorSupportingTextColor
  @JvmField var focusedPrefixColor: Color? = null
  fun getFocusedPrefixColor() = focusedPrefixColor
  @JvmField var unfocusedPrefixColor: Color? = null
  fun getUnfocusedPrefixColor() = unfocusedPrefixColor
  @JvmField var disabledPrefixColor: Color? = null
  fun getDisabledPrefixColor() = disabledPrefixColor
  @JvmField var errorPrefixColor: Color? = null
  fun getErrorPrefixColor() = errorPrefixColor
  @JvmField var focusedSuffixColor: Color? = null
  fun getFocusedSuffixColor() = focusedSuffixColor
  @JvmField var unfocusedSuffixColor: Color? = null
  fun getUnfocusedSuffixColor() = unfocusedSuffixColor
  @JvmField var disabledSuffixColor: Color? = null
  fun getDisabledSuffixColor() = disabledSuffixColor
  @JvmField var errorSuffixColor: Color? = null
  fun getErrorSuffixColor() = errorSuffixColor
}

class InnerTextFieldView(context: Context) : FrameLayout(context)
class PlaceholderView(context: Context) : FrameLayout(context)
