/*
 * Stand-in for React Native's ReactSoftExceptionLogger (com.facebook.react.bridge), which is not
 * here: soft exceptions go to the log under their category instead of being thrown.
 */
package com.facebook.react.bridge;

import android.util.Log;

public final class ReactSoftExceptionLogger {
    private ReactSoftExceptionLogger() {}

    public static void logSoftException(String category, Throwable cause) {
        Log.e(category, "Unhandled SoftException", cause);
    }
}
