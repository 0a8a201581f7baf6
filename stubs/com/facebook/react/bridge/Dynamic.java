package com.facebook.react.bridge;

/** Stand-in for React Native's JS value of a type known only when read (not here). */
public interface Dynamic {
}
