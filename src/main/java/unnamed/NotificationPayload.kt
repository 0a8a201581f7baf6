/*
 * Reads fields of a notification JSONObject held in value; the plain getters throw on a missing
 * key, while getExtra and getProjectId return null instead.
 */
package unnamed

import org.json.JSONObject

class NotificationPayload(value: Any?, type: Int) : ValueHolder(value, type) {

    fun getId(): String = (value as JSONObject).getString("id")

    fun getCreatedAt(): String = (value as JSONObject).getString("createdAt")

    /**
     * Throws if extra or scopeKey is absent, unlike getExtra.
     */
    fun getScopeKey(): String {
        return (value as JSONObject).getJSONObject("extra").getString("scopeKey")
    }

    fun getExtra(): JSONObject? {
        if (!(value as JSONObject).has("extra")) {
            return null
        }
        
        return (value as JSONObject).getJSONObject("extra")
    }

    /**
     * Checks extra, then eas, then projectId, and stops with null at the first missing key.
     */
    fun getProjectId(): String? {
        val extra = getExtra() ?: return null
        if (!extra.has("eas")) {
            return null
        }
        
        val eas = extra.getJSONObject("eas")
        if (!eas.has("projectId")) {
            return null
        }
        
        return eas.getString("projectId")
    }
}
