/*
 * Stand-in for Play services' base client (BaseGmsClient): once connected it asks for the remote
 * service with its scopes; no service answers here. Its wrapper holds its listener of failed
 * connections.
 */
package com.google.android.gms.common.internal

import unnamed.ListenerWrapper

open class BaseGmsClient(
  @JvmField val scopes: Set<String> = emptySet(),
  @JvmField val connectionFailedListener: ListenerWrapper? = null,
) {
  /** The scopes the remote service was asked for, null before. */
  @JvmField var requestedScopes: Any? = null

  open fun getRemoteService(accountAccessor: Any?, scopes: Any?) {
    requestedScopes = scopes
  }
}
