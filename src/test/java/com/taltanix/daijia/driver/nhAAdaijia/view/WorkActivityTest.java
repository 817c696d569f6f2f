/*
 * Robolectric tests that launch WorkActivity as the launcher screen and drive it through local
 * broadcasts, dialogs and shadowed system services. Each check reads back the resulting view
 * visibility, dialogs, toasts, started activities and process state.
 */
package com.taltanix.daijia.driver.nhAAdaijia.view;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltanix.daijia.driver.nhAAdaijia.App;
import com.taltanix.daijia.driver.nhAAdaijia.AppManager;
import com.taltanix.daijia.driver.nhAAdaijia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<WorkActivity> controller;

    /**
     * Also asserts that the manifest's launcher resolves to WorkActivity; setup() then runs
     * create, start and resume.
     */
    private WorkActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WorkActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(WorkActivity.class, launch).setup();
        return controller.get();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Delivery is posted to the main looper, so idling it runs the receivers before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String action) {
        send(new Intent(action));
    }

    private void sendNet(int flag) {
        // The "flag" extra is 0 for a lost connection and 1 for a restored one, as the net test
        // below uses them.
        send(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", flag));
    }

    private AlertDialog latestDialog(int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private void click(AlertDialog dialog, int button) {
        // Idling afterwards runs any work the click posted, such as dismissing the dialog.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowLocationManager location() {
        // This is the same LocationManager that PhoneFunc looks up, so provider changes here steer
        // checkGps.
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void launcherStartsWorkScreenInDriverAppUntilStopped() {
        WorkActivity activity = start();
        View notice = activity.findViewById(R.id.new_notice);
        assertEquals(View.GONE, notice.getVisibility());
        // After pause and stop the notice broadcast no longer changes the view, so the receiver is
        // gone by then. finishAllActivity still finishes the activity, which shows that
        // BaseActivity registered it with AppManager.
        controller.pause().stop();
        send(BaseActivity.NEW_NOTICE);
        assertEquals(View.GONE, notice.getVisibility());
        AppManager.getAppManager().finishAllActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingShowsWaitUntilHiddenOrStopped() {
        WorkActivity activity = start();
        // false gives a non-cancelable HUD with the wait text; true gives a cancelable one;
        // stopping the screen dismisses whichever is showing.
        activity.showLoading(false);
        Dialog hud = activity.progressHUD;
        assertTrue(hud.isShowing());
        assertFalse(shadowOf(hud).isCancelable());
        assertEquals(app.getString(R.string.wait), ((TextView) hud.findViewById(R.id.message)).getText().toString());
        activity.hideLoading();
        assertFalse(hud.isShowing());
        activity.showLoading(true);
        assertTrue(shadowOf(activity.progressHUD).isCancelable());
        controller.pause().stop();
        assertFalse(activity.progressHUD.isShowing());
    }

    @Test
    public void statusBarIsTranslucentAndContentFitsSystemWindows() {
        WorkActivity activity = start();
        // A nonzero bitwise AND proves the translucent-status flag is set among the window's
        // flags.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).getFitsSystemWindows());
    }

    @Test
    public void checkGpsWarnsOfNoGpsAndWifiOff() {
        // Both changes come before start(), because the no-GPS and Wi-Fi-off toasts are raised
        // during onCreate.
        location().removeProvider(LocationManager.GPS_PROVIDER);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        start();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.no_gps)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.closed_wifi)));
    }

    @Test
    public void checkGpsAsksToOpenGpsWhileItIsOff() {
        WorkActivity activity = start();
        // GPS is switched off after launch, so only the later checkGps call sees it off.
        location().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(activity.checkGps());
        AlertDialog dialog = latestDialog(R.string.please_open_gps);
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // For manufacturer "ZTE" the same negative button starts nothing and shows the
        // please_open_gps toast instead of opening location settings.
        ShadowBuild.setManufacturer("ZTE");
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.please_open_gps), ShadowToast.getTextOfLatestToast());
        location().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(activity.checkGps());
        // Once GPS is on again, checkGps returns true without opening another dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backButtonFinishesScreen() {
        WorkActivity activity = start();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void netLostShowsOneDialogAndTheBarUntilBack() {
        WorkActivity activity = start();
        View bar = activity.findViewById(R.id.no_internet);
        // The first loss shows the no_net dialog and the bar. A second loss reuses the showing
        // dialog. Reconnecting hides the bar but leaves the dialog up. Only after OK or back
        // closes it does the next loss build a new dialog.
        sendNet(0);
        AlertDialog dialog = latestDialog(R.string.no_net);
        assertEquals(View.VISIBLE, bar.getVisibility());
        sendNet(0);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        sendNet(1);
        assertEquals(View.GONE, bar.getVisibility());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        sendNet(0);
        AlertDialog again = latestDialog(R.string.no_net);
        assertNotSame(dialog, again);
        again.onBackPressed();
        sendNet(0);
        assertNotSame(again, latestDialog(R.string.no_net));
    }

    @Test
    public void tokenOutDateLogsOutAndOpensLogin() {
        WorkActivity activity = start();
        // isLogin is set to true first, and read back with a default of true, so the test passes
        // only if the logout stores false explicitly.
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).apply();
        // The action is spelled out in full because it is not available as a BaseActivity
        // constant.
        send("com.taltanix.daijia.driver.nhAAdaijia.location.TOKEN_OUT_DATE");
        assertTrue(ShadowToast.showedToast(app.getString(R.string.login_out_date)));
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newNoticeShowsNoticeView() {
        WorkActivity activity = start();
        send(BaseActivity.NEW_NOTICE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_notice).getVisibility());
    }

    @Test
    public void getuiReconnectOkRestartsApp() {
        WorkActivity activity = start();
        send(BaseActivity.RECONNECTED_GETUI);
        // Pressing OK on the yi_chang dialog must finish this screen and start the launcher
        // activity again, the same launch intent that Utils.restartApplication uses.
        click(latestDialog(R.string.yi_chang), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(WorkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forceOfflineUpdatesWidgetAndExits() {
        WorkActivity activity = start();
        send(BaseActivity.FORCE_OFFLINE);
        // Looks for the widget-update broadcast limited to this package, as sent by
        // DriverApp.sendAppWidgetBroadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) && app.getPackageName().equals(intent.getPackage())));
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loseWorkcarFinishesOnlyWorkScreens() {
        WorkActivity activity = start();
        // The LoginActivity stays open, showing that LOSE_WORKCAR closes WorkActivity instances
        // only.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        send(BaseActivity.LOSE_WORKCAR);
        assertTrue(activity.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void getWorkcarFinishesWorkScreen() {
        WorkActivity activity = start();
        send(BaseActivity.GET_WORKCAR);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locFailedToasts() {
        start();
        send(BaseActivity.LOC_FAILED);
        assertEquals(app.getString(R.string.lc_failed), ShadowToast.getTextOfLatestToast());
    }
}
