/*
 * Stand-in for React Native's ReactNoCrashSoftException (com.facebook.react.bridge), which is not
 * here: a soft exception that is logged and never crashes the app.
 */
package com.facebook.react.bridge;

public class ReactNoCrashSoftException extends RuntimeException {
    public ReactNoCrashSoftException(String message) {
        super(message);
    }

    public ReactNoCrashSoftException(String message, Throwable cause) {
        super(message, cause);
    }
}
