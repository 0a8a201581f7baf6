/* Stand-in for React Native's JS array handed to native code (not here). */
package com.facebook.react.bridge;

public interface ReadableArray {
}
