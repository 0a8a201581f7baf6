/*
 * Stand-in for androidx.core (not served here as a plain jar): the compat helpers the code reaches
 * (a permission check, whether the user is unlocked) and the accessibility node provider over a
 * compat provider; a view group's children in order, insets values, and received content over the
 * platform's ContentInfo, and its builder.
 */
package unnamed

import android.net.Uri
import android.content.ClipData
import android.content.Context
import android.os.Bundle
import android.os.UserManager
import android.view.ContentInfo
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider

object Permissions {
  /** 0 when the permission is granted, -1 when not (ContextCompat.checkSelfPermission). */
  @JvmStatic fun check(context: Context, permission: String): Int = context.checkSelfPermission(permission)
}

object ContextChecks {
  /** Whether the user is unlocked, so that the app's storage can be read. */
  @JvmStatic fun isReady(context: Context): Boolean = context.getSystemService(UserManager::class.java)!!.isUserUnlocked
}

/** An accessibility node's info (AccessibilityNodeInfoCompat). */
class MediaItemEntry(@JvmField val info: AccessibilityNodeInfo)

/** The platform provider over a compat provider's callbacks. */
open class NodeProviderApi19(@JvmField val compat: Dispatchable) : AccessibilityNodeProvider() {
  override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? = compat.getItem(virtualViewId)?.info

  override fun findFocus(focus: Int): AccessibilityNodeInfo? = compat.getItemAt(focus)?.info

  override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?) = compat.onCommand(virtualViewId, action, arguments)
}

class NodeProviderApi26(compat: Dispatchable) : NodeProviderApi19(compat) {
  override fun addExtraDataToAccessibilityNodeInfo(virtualViewId: Int, info: AccessibilityNodeInfo, extraDataKey: String, arguments: Bundle?) =
    compat.onCallback(virtualViewId, MediaItemEntry(info), extraDataKey, arguments)
}

/** A view group's children, first to last. */
class ViewGroupIterator(private val group: ViewGroup) : Iterator<Any?> {
  private var index = 0

  override fun hasNext() = index < group.childCount

  override fun next(): Any? = if (hasNext()) group.getChildAt(index++) else throw NoSuchElementException()
}

data class InsetsValue(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int) {
  override fun toString() = "Insets{left=$left, top=$top, right=$right, bottom=$bottom}"

  companion object {
    @JvmStatic fun of(insets: android.graphics.Insets) = InsetsValue(insets.left, insets.top, insets.right, insets.bottom)
  }
}

/** Received content (ContentInfoCompat) over its platform form. */
class ContentPayload(@JvmField val impl: ContentSource) {
  override fun toString() = impl.toString()
}

/** Builds received content. */
interface ContentBuilder {
  fun setFlags(i: Int)

  fun setImageUri(uri: Uri)

  fun setExtras(bundle: Bundle)

  fun build(): ContentPayload
}

object ContentInfoBuilders {
  @JvmStatic fun newBuilder(clip: ClipData, source: Int) = ContentInfo.Builder(clip, source)

  @JvmStatic fun setFlags(builder: ContentInfo.Builder, flags: Int) {
    builder.setFlags(flags)
  }

  @JvmStatic fun setLinkUri(builder: ContentInfo.Builder, uri: Uri) {
    builder.setLinkUri(uri)
  }

  @JvmStatic fun setExtras(builder: ContentInfo.Builder, extras: Bundle) {
    builder.setExtras(extras)
  }
}
