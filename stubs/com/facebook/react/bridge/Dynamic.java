/* Stand-in for React Native's JS value of a type known only when read (not here). */
package com.facebook.react.bridge;

public interface Dynamic {
}
