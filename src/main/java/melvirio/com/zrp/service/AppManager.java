/*
 * Holds the app-wide stack of open activities, filled and emptied by BaseActivity's lifecycle, so
 * any code can reach the top screen or close every screen but one.
 */
package melvirio.com.zrp.service;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理: 基类在onCreate入栈, onDestroy出栈
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Creates the single instance on first use; synchronized so two threads calling first cannot
     * each build their own stack.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前Activity(最后入栈的), 没有时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束除cls以外的所有Activity
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Loops over a copy because removing from the stack while iterating it directly would
        // throw ConcurrentModificationException; the class match is exact, so subclasses of cls
        // are finished too.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
