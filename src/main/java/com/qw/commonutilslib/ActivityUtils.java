/*
 * Tracks app activities in two ways: a static stack that callers push onto and that the finish
 * methods remove from, and a weak reference to a current activity that callers set. Launch helpers
 * start from one or the other: startActivity uses the last pushed stack entry, while the
 * for-result and by-name launches use the weak reference. The static helpers launch explicit
 * components by package and class name through one shared path, which first checks that some
 * activity resolves the intent. The stack exists only after pushActivity has run once.
 */
package com.qw.commonutilslib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;

/**
 * Activity管理器
 */
public class ActivityUtils {
    /**
     * Lazily created singleton; getInstance guards creation with double-checked locking on the
     * class object.
     */
    private static ActivityUtils instance;
    /**
     * Static, so every caller shares it; pushActivity creates it and it is null before that, so
     * the finish and stack-based launch methods need at least one push first. Entries stay
     * strongly referenced until they are removed or the stack is cleared.
     */
    private static Stack<Activity> activityStack; // 栈
    /**
     * Weak, so holding the current activity does not keep it alive after it is destroyed; get()
     * then returns null.
     */
    private WeakReference<Activity> currentActivity; // 弱引用持有当前Activity

    private ActivityUtils() {
    }

    public static ActivityUtils getInstance() {
        if (instance == null) {
            synchronized (ActivityUtils.class) {
                if (instance == null) {
                    instance = new ActivityUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 把一个activity压入栈中
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（弱引用持有的当前Activity）
     *
     * @return
     */
    public Activity getTopActivity() {
        // Reads only the weak reference, not activityStack, so the result can differ from the last
        // pushed activity. It is null when nothing was set or the activity has been collected.
        Activity curActivity = getCurrentActivity();
        if (curActivity != null) {
            return curActivity;
        }
        return null;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishTopActivity() {
        // lastElement throws on an empty stack, hence the size check; with nothing pushed, the
        // call does nothing.
        if (activityStack.size() > 0) {
            Activity activity = activityStack.lastElement();
            finishActivity(activity);
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes the first matching entry before finishing, so the stack no longer references
            // the activity once it is finished.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定的Activity
     *
     * @param activity
     */
    public void removeAndFinish(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // Size is read once; the loop only calls finish and removes nothing, so the indices stay
        // valid until the single clear afterwards.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 打开活动
     *
     * @param cls    带有 .class
     * @param bundle 传输的参数
     */
    public void startActivity(Class cls, Bundle bundle) {
        // Starts from the last pushed stack entry, not the weak reference; an empty stack makes
        // lastElement throw.
        Activity mActivity = activityStack.lastElement();
        Intent intent = new Intent(mActivity, cls);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * 打开活动带回调
     *
     * @param cls         带有 .class
     * @param requestCode 请求码
     */
    public void startActivityForResult(Class cls, int requestCode) {
        // Starts from the weak-reference current activity, which may differ from the stack top; it
        // must have been set and must still be alive.
        Activity mActivity = getTopActivity();
        Intent intent = new Intent(mActivity, cls);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开活动带回调和参数
     *
     * @param cls         带有 .class
     * @param bundle      传输的参数
     * @param requestCode 请求码
     */
    public void startActivityForResult(Class cls, Bundle bundle, int requestCode) {
        Activity mActivity = getTopActivity();
        Intent intent = new Intent(mActivity, cls);
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 判断 activity 是否为顶部 activity
     *
     * @param activity activity
     * @return <code>true</code>: 是<br><code>false</code>: 否
     */
    public static boolean isTopActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        String activityName = activity.getClass().getName();
        return isTopActivityNamed(activity, activityName);
    }

    /**
     * 判断此className的 activity 是否为顶部 activity
     *
     * @param activity  activity
     * @param className className
     * @return <code>true</code>: 是<br><code>false</code>: 否
     */
    public static boolean isTopActivityNamed(Activity activity, String className) {
        if (activity == null || TextUtils.isEmpty(className)) {
            return false;
        }
        // Asks the system for at most one running task and compares the fully qualified class name
        // of that task's top activity with className; an empty result gives false.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            String temp = tasks.get(0).topActivity.getClassName();
            if (className.equals(temp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 跳转包内活动
     *
     * @param clz class
     */
    public static void startAppActivity(Class<? extends Activity> clz) {
        Context context = Utils.getContext();
        // The component is built from the context's own package and the class's fully qualified
        // name, with no extras and no launch options.
        startComponentIntent(context, null, context.getPackageName(), clz.getName(), null);
    }

    /**
     * 跳转包名活动
     *
     * @param packageName 包名
     * @param className   包名+活名
     */
    public static void launchComponent(String packageName, String className) {
        Context context = Utils.getContext();
        startComponentIntent(context, null, packageName, className, null);
    }

    private static void startComponentIntent(Context context,
                                             Bundle bundle,
                                             String packageName,
                                             String className,
                                             Bundle enterAnim) {
        // ACTION_VIEW with an explicit component, so the component alone decides which activity
        // starts.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (bundle != null) intent.putExtras(bundle);
        ComponentName cn = new ComponentName(packageName, className);
        intent.setComponent(cn);
        startIntentSafely(intent, context, enterAnim);
    }

    private static boolean startIntentSafely(Intent intent, Context context, Bundle enterAnim) {
        // When nothing resolves, an error is logged and false is returned instead of calling
        // startActivity.
        if (!isIntentAvailable(intent)) {
            Log.e("ActivityUtils", "intent is unavailable");
            return false;
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or the
        // framework throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 启动模式
        }
        // The overload that takes an options bundle exists only from API 16 on, and older versions
        // drop enterAnim. Both callers in this class pass null, so the plain overload runs.
        if (enterAnim != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent, enterAnim);
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    private static boolean isIntentAvailable(Intent intent) {
        // True when the package manager returns at least one activity for the intent under
        // MATCH_DEFAULT_ONLY.
        return Utils.getApp()
                .getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }

    /**
     * @param className 带包名的活名
     * @param bundle    参数
     * @param flags     启动标志，-1 表示不设置
     */
    public void startActivityByName(String className, Bundle bundle, int flags) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        try {
            // Starts from the weak-reference current activity, which must be set and alive.
            Activity topActivity = ActivityUtils.getInstance().getTopActivity(); // 当前活动
            Class<?> toActivity = Class.forName(className); // 去的活动

            Intent intent = new Intent(topActivity, toActivity);
            // -1 is the sentinel for keeping the default flags; any other value replaces all flags
            // through setFlags rather than adding to them.
            if (flags != -1) {
                intent.setFlags(flags);
            }
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            topActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 获取当前Activity（不一定是栈顶，不一定有）
    public Activity getCurrentActivity() {
        Activity mCurrentActivity = null;
        if (currentActivity != null) {
            mCurrentActivity = currentActivity.get();
        }

        return mCurrentActivity;
    }

    // 设置当前Activity
    public void setCurrentActivity(Activity activity) {
        // Each call replaces the previous reference; passing null makes later reads return null.
        currentActivity = new WeakReference<>(activity);
    }

}
