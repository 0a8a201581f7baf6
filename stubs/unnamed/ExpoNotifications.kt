/*
 * Stand-in for expo-notifications' permissions module (not here) and expo-modules-core's
 * permissions service: whether the manifest declares a permission, asking for permissions (the
 * system answers with what is granted; there is no dialog here), and the notification
 * permission's status.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class NotificationsModule : Module() {
  override fun definition(): ModuleDefinitionData = ModuleDefinitionBuilder(this, false).apply { name = "ExpoNotificationPermissionsModule" }.buildModule()

  fun getReactContext(): Context = appContext.reactContextHolder.get()!!

  companion object {
    @JvmStatic fun getPermissions(module: NotificationsModule): Any = PermissionsManager(module.getReactContext())
  }
}

class PermissionsManager(private val context: Context) {
  fun isPermissionDeclared(permission: String): Boolean =
    context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions?.contains(permission) == true

  /** Each permission's grant result. */
  fun askForPermissions(permissions: Array<String>): Map<String, Int> = permissions.associateWith { context.checkSelfPermission(it) }
}

object PermissionRequests {
  @JvmStatic fun requestPermissions(manager: PermissionsManager, permissions: Array<String>, continuation: Continuation<Any?>): Any? =
    suspend { manager.askForPermissions(permissions) }.startCoroutineUninterceptedOrReturn(continuation)

  /** {status, granted, canAskAgain, expires} of the notification permission. */
  @JvmStatic fun getPermissionStatus(permissions: Any, context: Context, continuation: Continuation<Any?>): Any? {
    val granted = context.getSystemService(NotificationManager::class.java)!!.areNotificationsEnabled()
    return mapOf("status" to if (granted) "granted" else "denied", "granted" to granted, "canAskAgain" to !granted, "expires" to "never")
  }
}
