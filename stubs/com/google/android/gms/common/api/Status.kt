/*
 * Stand-in for Play services base's Status (not served here): a call's status code and message,
 * with the intent that resolves it where there is one (w).
 */
package com.google.android.gms.common.api

import android.app.PendingIntent

class Status @JvmOverloads constructor(
  @JvmField val statusCode: Int,
  @JvmField val statusMessage: String? = null,
  @JvmField val resolution: PendingIntent? = null,
)
