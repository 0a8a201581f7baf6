/*
 * Stand-in for ML Kit common's component discovery service: the service whose manifest meta-data
 * names ML Kit's component registrars. It is never bound.
 */
package com.google.mlkit.common.internal

import android.app.Service
import android.content.Intent
import android.os.IBinder

class MlKitComponentDiscoveryService : Service() {
  override fun onBind(intent: Intent?): IBinder? = null
}
