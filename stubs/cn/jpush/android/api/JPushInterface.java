/*
 * Stand-in for the JPush push SDK, which no registry here serves: it takes resume and pause reports.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Both methods are empty here, whereas JPush's versions record page sessions for its usage
     * statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
