/*
 * Stand-in for the pieces of the Compose UI toolkit (not here) that TaskFunction reaches: placing a
 * measured child, key input and focus moves (over the Android views' own focus search), a focusable
 * node's flag, the transform of a node handed to its owner, colours, and the nodes that
 * composables emit, kept where a test can read them (nothing is drawn).
 */
package unnamed

import android.view.KeyEvent
import android.view.View

/** A measured child, placed at (x, y). */
open class Placeable {
  @JvmField var x = 0
  @JvmField var y = 0
}

abstract class PlacementScope {
  companion object {
    @JvmStatic
    fun place(scope: PlacementScope, placeable: Placeable, x: Int, y: Int) {
      placeable.x = x
      placeable.y = y
    }
  }
}

/** A key event as the UI receives it. */
class KeyInput(@JvmField val nativeEvent: KeyEvent)

/** Keys are their Android key codes in the high 32 bits. */
object KeyCodes {
  @JvmStatic fun toKey(keyCode: Int): Long = keyCode.toLong() shl 32
}

object KeyEvents {
  @JvmStatic fun keyOf(event: KeyEvent): Long = KeyCodes.toKey(event.keyCode)
}

object Keys {
  @JvmField val PREVIOUS = KeyCodes.toKey(KeyEvent.KEYCODE_NAVIGATE_PREVIOUS)
  @JvmField val NEXT = KeyCodes.toKey(KeyEvent.KEYCODE_NAVIGATE_NEXT)
  @JvmField val UP = KeyCodes.toKey(KeyEvent.KEYCODE_DPAD_UP)
  @JvmField val DOWN = KeyCodes.toKey(KeyEvent.KEYCODE_DPAD_DOWN)
  @JvmField val TAB = KeyCodes.toKey(KeyEvent.KEYCODE_TAB)

  @JvmStatic fun matches(key: Long, other: Long) = key == other
}

interface FocusOwner

/** Moves focus from the focused view under [root]: direction 1 is the next one, 2 the previous. */
class FocusOwnerImpl(private val root: View) : FocusOwner {
  fun moveFocus(direction: Int, force: Boolean): Boolean {
    val from = root.findFocus() ?: root
    val to = from.focusSearch(if (direction == 2) View.FOCUS_BACKWARD else View.FOCUS_FORWARD)
    return to?.requestFocus() == true
  }
}

class FocusableNode {
  @JvmField var enabled = false
}

class TransformMatrix(@JvmField val values: FloatArray)

/** Hears of a node's transform changes; its owner is the view hierarchy it is attached to. */
interface TransformOwner {
  fun onTransformChanged(listener: TransformListener, values: FloatArray)
}

interface TransformListener {
  val owner: TransformOwner

  fun isAttached(): Boolean
}

object Owners {
  @JvmStatic fun ownerOf(listener: TransformListener): TransformOwner = listener.owner
}

/** A colour as Compose packs it here: ARGB in the high 32 bits; [unsetColor] is no colour. */
class ColorValue(@JvmField val value: Long) {
  override fun equals(other: Any?) = other is ColorValue && other.value == value

  override fun hashCode() = value.hashCode()

  override fun toString() = "Color(${Integer.toHexString(toArgb(value))})"

  companion object {
    @JvmField val Black: Long = argb(0xFF000000.toInt())
    @JvmField val unsetColor: Long = 0x10L

    @JvmStatic fun argb(color: Int): Long = color.toLong() shl 32

    @JvmStatic fun toArgb(value: Long): Int = (value ushr 32).toInt()

    /** The colour with its alpha replaced by [alpha] (0..1). */
    @JvmStatic fun withAlpha(value: Long, alpha: Float): Long =
      argb(toArgb(value) and 0xFFFFFF or ((alpha.coerceIn(0f, 1f) * 255 + 0.5f).toInt() shl 24))
  }
}

/** A node the content emitted: its name, what its setters set, and the nodes inside it. */
class UiNode(@JvmField val name: String) {
  @JvmField val props = LinkedHashMap<String, Any?>()
  @JvmField var children: List<UiNode> = emptyList()

  operator fun get(prop: String): Any? = props[prop]

  override fun toString() = "$name$props$children"

  companion object {
    /** The nodes of [group]'s children, each holding the nodes below it. */
    @JvmStatic fun collect(group: Group): List<UiNode> = group.children.flatMap { child ->
      val inner = collect(child)
      child.node?.let { it.children = inner; listOf(it) } ?: inner
    }
  }
}

/** A shape that clips and outlines a node. */
interface cl1Shape
