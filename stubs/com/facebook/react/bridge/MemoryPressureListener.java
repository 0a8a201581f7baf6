/*
 * Stand-in for React Native's MemoryPressureListener (com.facebook.react.bridge), which is not here:
 * told the trim-memory level the system reports.
 */
package com.facebook.react.bridge;

public interface MemoryPressureListener {
    void handleMemoryPressure(int level);
}
