/*
 * Restarts the app in place: closes the tracked screens, then relaunches the package's launcher
 * activity in a fresh task.
 */
package com.taltanix.daijia.driver.nhAAdaijia.utils;

import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.nhAAdaijia.AppManager;

public class Utils {

    /**
     * 关闭所有界面，重新启动应用
     */
    public static void restartApplication(Context context) {
        AppManager.getAppManager().finishAllActivity();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK drops any remaining
        // activities so the launcher screen becomes the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
