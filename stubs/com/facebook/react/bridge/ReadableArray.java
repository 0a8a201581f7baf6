/* Stand-in for React Native's JS array handed to native code (not here): its size and its items. */
package com.facebook.react.bridge;

public interface ReadableArray {
}
