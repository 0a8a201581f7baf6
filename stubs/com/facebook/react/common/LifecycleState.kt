/* Stand-in for React Native's LifecycleState (com.facebook.react.common): where the host's activity is. */
package com.facebook.react.common

enum class LifecycleState { BEFORE_CREATE, BEFORE_RESUME, RESUMED }
