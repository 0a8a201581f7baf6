/*
 * Stand-in for React Native's ReactApplicationContext (com.facebook.react.bridge), which is not
 * here: the ReactContext made over the application context.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
