/* Stand-in for React Native's JS object handed to native code (not here): its keys and values. */
package com.facebook.react.bridge;

public interface ReadableMap {
}
