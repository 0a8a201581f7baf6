/*
 * Stand-in for Play services' base client (BaseGmsClient, minified as `a`): once connected it asks
 * for the remote service with its scopes (D0); no service answers here. v0 wraps its listener of
 * failed connections.
 */
package com.google.android.gms.common.internal

import unnamed.ListenerWrapper

open class a(@JvmField val D0: Set<String> = emptySet(), @JvmField val v0: ListenerWrapper? = null) {
  /** The scopes the remote service was asked for, null before. */
  @JvmField var requestedScopes: Any? = null

  open fun f(accountAccessor: Any?, scopes: Any?) {
    requestedScopes = scopes
  }
}
