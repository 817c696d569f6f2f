/*
 * Stand-in for the JPush push SDK, whose Android SDK no registry here serves: it takes the screens'
 * resume and pause reports and sends nothing anywhere.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
