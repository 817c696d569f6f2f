/*
 * Keeps one shared stack of activities so callers can close every screen, or only the WorkActivity
 * screens, without holding references themselves. Activities enter only through addActivity.
 * Removal happens only through finishAllActivity, which finishes and then clears everything, or
 * the class filter in finishActivity. finishWaiting and finishWorkCarLineBookingWork both close
 * WorkActivity instances.
 */
package com.taltanix.daijia.driver.nhAAdaijia;

import android.app.Activity;

import com.taltanix.daijia.driver.nhAAdaijia.view.WorkActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 应用的界面堆栈
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * 失去工作车辆，关闭等待接单的界面
     */
    public void finishWaiting() {
        finishActivity(WorkActivity.class);
    }

    /**
     * 得到工作车辆，关闭工作界面
     */
    public void finishWorkCarLineBookingWork() {
        finishActivity(WorkActivity.class);
    }

    /**
     * Finishes every stacked activity that is an instance of cls, subclasses included, and leaves
     * all others untouched.
     */
    private void finishActivity(Class<? extends Activity> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (cls.isInstance(activity)) {
                activity.finish();
                // Removing through the iterator keeps the loop valid; removing from activityStack
                // directly would throw ConcurrentModificationException on the next step.
                iterator.remove();
            }
        }
    }
}
