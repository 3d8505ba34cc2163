// Stand-in for the Sophix hot-fix SDK's stub application base (com.taobao.sophix.SophixApplication). As
// the real one does, it hands over to the real application named by @SophixEntry on a nested class of
// the stub: creates it, attaches it to the base context and runs its onCreate from the stub's onCreate.
// Activities report their lifecycle to the stub (the manifest's application), so the stub forwards
// those events to the callbacks registered on the real application.
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SophixApplication extends Application {

    private Application realApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            for (Class<?> nested : getClass().getDeclaredClasses()) {
                SophixEntry entry = nested.getAnnotation(SophixEntry.class);
                if (entry != null) {
                    realApplication = entry.value().newInstance();
                    Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                    attach.setAccessible(true);
                    attach.invoke(realApplication, base);
                    break;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot create the @SophixEntry application", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (realApplication != null) {
            registerActivityLifecycleCallbacks(new ForwardingCallbacks());
            realApplication.onCreate();
        }
    }

    /** The callbacks the real application registered on itself. */
    @SuppressWarnings("unchecked")
    private List<ActivityLifecycleCallbacks> realCallbacks() {
        try {
            Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            field.setAccessible(true);
            List<ActivityLifecycleCallbacks> callbacks = (List<ActivityLifecycleCallbacks>) field.get(realApplication);
            synchronized (callbacks) {
                return new ArrayList<>(callbacks);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private class ForwardingCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityLifecycleCallbacks callbacks : realCallbacks()) {
                callbacks.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (ActivityLifecycleCallbacks callbacks : realCallbacks()) {
                callbacks.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifecycleCallbacks callbacks : realCallbacks()) {
                callbacks.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleCallbacks callbacks : realCallbacks()) {
                callbacks.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (ActivityLifecycleCallbacks callbacks : realCallbacks()) {
                callbacks.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityLifecycleCallbacks callbacks : realCallbacks()) {
                callbacks.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (ActivityLifecycleCallbacks callbacks : realCallbacks()) {
                callbacks.onActivityDestroyed(activity);
            }
        }
    }
}
