/*
 * Extends App with two app-wide actions: asking this package's home-screen widgets to refresh, and
 * shutting down by finishing the tracked screens before killing the process.
 */
package com.taltanix.daijia.driver.nhAAdaijia;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Process;

public class DriverApp extends App {

    public static DriverApp getInstance() {
        // Throws ClassCastException if the manifest's application is not a DriverApp.
        return (DriverApp) me();
    }

    /**
     * 通知桌面小部件刷新司机状态
     */
    public void sendAppWidgetBroadcast() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 关闭所有界面并退出应用
     */
    public void exit() {
        AppManager.getAppManager().finishAllActivity();
        // Finishing first gives each activity its finish call before the process, and anything
        // still queued, is gone.
        Process.killProcess(Process.myPid());
    }
}
