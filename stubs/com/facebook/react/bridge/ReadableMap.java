/* Stand-in for React Native's JS object handed to native code (not here). */
package com.facebook.react.bridge;

public interface ReadableMap {
}
