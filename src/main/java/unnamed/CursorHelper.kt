/*
 * Reads Cursor columns as nullable Kotlin values, and forwards a text field's props to
 * TextFieldDecorators.render. For a NULL column, what getLong or getString gives is up to the
 * Cursor implementation, so isNull is checked first.
 */
package unnamed

import android.database.Cursor
import expo.modules.ui.textfield.TextFieldProps

/** Cursor columns read as nullable values (a NULL column gives null), and the text field composable. */
object CursorHelper {
  /**
   * Only value, placeholder, enabled and singleLine go into the map, keyed by those names. The
   * styles and the four handlers pass through in order, with composer last.
   */
  @JvmStatic fun renderTextField(
    renderer: ComposeChildRenderer, props: TextFieldProps, colors: TextFieldStyle, shape: ShapeSpec, textStyle: TextFieldStyle,
    contentPadding: TextFieldStyle, paddings: TextFieldStyle, onValueChange: Function1<*, *>, onFocusChange: Function1<*, *>,
    onHoverChange: Function1<*, *>, onPressChange: Function1<*, *>, composer: Composer, changed: Int,
  ) = TextFieldDecorators.render(
    "TextField",
    mapOf("value" to props.value, "placeholder" to props.placeholder, "enabled" to props.enabled, "singleLine" to props.singleLine),
    colors, shape, textStyle, contentPadding, paddings, onValueChange, onFocusChange, onHoverChange, onPressChange, composer,
  )

  /**
   * A NULL at index 2 gives null; a stored 7 gives 7.
   */
  @JvmStatic fun getNullableLong(cursor: Cursor, index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)

  @JvmStatic fun getNullableString(cursor: Cursor, index: Int): String? =
    if (cursor.isNull(index)) null else cursor.getString(index)
}
