/* Stand-in for Play services' sign-in options (not here): the scopes and account name saved as JSON. */
package com.google.android.gms.auth.api.signin

import org.json.JSONObject

class GoogleSignInOptions(@JvmField val scopes: List<String>, @JvmField val accountName: String?) {
  companion object {
    /** Parses saved options; malformed JSON throws JSONException. */
    @JvmStatic
    fun fromJson(json: String): GoogleSignInOptions {
      val obj = JSONObject(json)
      val scopes = obj.optJSONArray("scopeArray")
      return GoogleSignInOptions(List(scopes?.length() ?: 0) { scopes!!.getString(it) }, obj.optString("accountName").ifEmpty { null })
    }
  }
}
