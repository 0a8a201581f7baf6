package com.facebook.react.bridge;

/** Stand-in for React Native's JS object handed to native code (not here): its keys and values. */
public interface ReadableMap {
}
