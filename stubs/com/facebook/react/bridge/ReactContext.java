/*
 * Stand-in for React Native's ReactContext (com.facebook.react.bridge), which is not here: the
 * Android context the JS runtime runs in, the activity that currently hosts it and where that
 * activity is in its lifecycle.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.common.LifecycleState;

import java.lang.ref.WeakReference;

public class ReactContext extends ContextWrapper {
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private LifecycleState lifecycleState = LifecycleState.BEFORE_CREATE;

    public ReactContext(Context base) {
        super(base);
    }

    /** The hosting activity, recorded when it resumes. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        lifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause() {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        currentActivity = new WeakReference<>(null);
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }
}
