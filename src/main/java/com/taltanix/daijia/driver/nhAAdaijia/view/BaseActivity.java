/*
 * Base class for the app's screens. It adds each activity to the AppManager stack on create and
 * pushes JPush resume/pause calls. Between onStart and onStop it keeps eight broadcast receivers
 * registered, so they react only while the screen is visible. The receivers show the no-network
 * dialog, log out on token expiry, refresh notices, force an exit, close order screens or toast a
 * location failure. Subclasses also get a loading overlay, a translucent status bar helper and a
 * GPS check that can open location settings.
 */
package com.taltanix.daijia.driver.nhAAdaijia.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.nhAAdaijia.App;
import com.taltanix.daijia.driver.nhAAdaijia.AppManager;
import com.taltanix.daijia.driver.nhAAdaijia.DriverApp;
import com.taltanix.daijia.driver.nhAAdaijia.R;
import com.taltanix.daijia.driver.nhAAdaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.nhAAdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.nhAAdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.nhAAdaijia.utils.Utils;
import com.taltanix.daijia.driver.nhAAdaijia.widget.ProgressHUD;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Intent actions for the receivers below; each is registered with BROADCAST_PERMISSION, so a
     * sender needs that permission before the broadcast is delivered here.
     */
    public final static String RECONNECTED_GETUI = "com.taltanix.daijia.driver.nhAAdaijia.view.RECONNECTED_GETUI";
    public final static String RECONNECTED_NET = "com.taltanix.daijia.driver.nhAAdaijia.view.RECONNECTED_NET";
    public final static String NEW_NOTICE = "com.taltanix.daijia.driver.nhAAdaijia.view.NEW_NOTICE";
    public final static String FORCE_OFFLINE = "com.taltanix.daijia.driver.nhAAdaijia.view.FORCE_OFFLINE";
    public final static String HAVE_ORDER_PAY = "com.taltanix.daijia.driver.nhAAdaijia.view.HAVE_ORDER_PAY";
    public final static String LOSE_WORKCAR = "com.taltanix.daijia.driver.nhAAdaijia.view.LOSE_WORKCAR";
    public final static String GET_WORKCAR = "com.taltanix.daijia.driver.nhAAdaijia.view.GET_WORKCAR";
    public final static String LOC_FAILED = "com.taltanix.daijia.driver.nhAAdaijia.view.LOC_FAILED";
    public final static String BROADCAST_PERMISSION = "com.taltanix.daijia.driver.nhAAdaijia.permission.BROADCAST";

    /**
     * Receiver fields are created anew on every onStart and released in onStop; the same instances
     * must be passed to unregisterReceiver.
     */
    protected GetuiBroadcastReceiver getuiBroadcastReceiver;

    protected NetBroadcastReceiver netBroadcastReceiver;

    protected TokenOutDateReceiver tokenOutDateReceiver;

    protected NewNoticeReceiver noticeReceiver;

    protected ForceOfflineReceiver offlineReceiver;

    protected LoseWorkcarReceiver loseWorkcarReceiver;

    protected GetWorkReceiver getWorkReceiver;

    protected LocFailReceiver locFailReceiver;

    /**
     * Holds the most recently shown overlay so hideLoading and onStop can dismiss it.
     */
    protected ProgressHUD progressHUD;

    /**
     * True while a no-network dialog is on screen, so repeated broadcasts do not stack dialogs;
     * cancelling the dialog or pressing OK resets it.
     */
    private boolean show = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        // Registration here is paired one-for-one with unregistration in onStop, so every receiver
        // is live only while the activity is started.
        super.onStart();
        getuiBroadcastReceiver = new GetuiBroadcastReceiver();//getui 跳转的广播接收
        IntentFilter intentFilter = new IntentFilter(RECONNECTED_GETUI);
        registerReceiver(getuiBroadcastReceiver, intentFilter, BROADCAST_PERMISSION, null);
        netBroadcastReceiver = new NetBroadcastReceiver();//网络监听广播接收
        IntentFilter netFilter = new IntentFilter(RECONNECTED_NET);
        registerReceiver(netBroadcastReceiver, netFilter, BROADCAST_PERMISSION, null);
        tokenOutDateReceiver = new TokenOutDateReceiver();//tokenOutDate 登陆时效错误
        // The token-expiry action is a literal from a location package rather than a constant of
        // this class, so senders must use exactly this string.
        IntentFilter tokenFilter = new IntentFilter("com.taltanix.daijia.driver.nhAAdaijia.location.TOKEN_OUT_DATE");
        registerReceiver(tokenOutDateReceiver, tokenFilter, BROADCAST_PERMISSION, null);
        noticeReceiver = new NewNoticeReceiver();//有新的推送公告
        IntentFilter noticeFilter = new IntentFilter(NEW_NOTICE);
        registerReceiver(noticeReceiver, noticeFilter, BROADCAST_PERMISSION, null);
        offlineReceiver = new ForceOfflineReceiver();//被强制收车了
        IntentFilter offlineFilter = new IntentFilter(FORCE_OFFLINE);
        registerReceiver(offlineReceiver, offlineFilter, BROADCAST_PERMISSION, null);
        loseWorkcarReceiver = new LoseWorkcarReceiver();
        IntentFilter loseWorkFilter = new IntentFilter(LOSE_WORKCAR);
        registerReceiver(loseWorkcarReceiver, loseWorkFilter, BROADCAST_PERMISSION, null);
        getWorkReceiver = new GetWorkReceiver();
        IntentFilter getWorkFilter = new IntentFilter(GET_WORKCAR);
        registerReceiver(getWorkReceiver, getWorkFilter, BROADCAST_PERMISSION, null);
        locFailReceiver = new LocFailReceiver();
        IntentFilter locFailedFilter = new IntentFilter(LOC_FAILED);
        registerReceiver(locFailReceiver, locFailedFilter, BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause in onPause so the push SDK sees every foreground
        // period.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        // Each receiver registered in onStart must be unregistered here; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered, so both
        // lists must stay in step.
        unregisterReceiver(getuiBroadcastReceiver);//停止时反注册接收者
        unregisterReceiver(netBroadcastReceiver);
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(noticeReceiver);
        unregisterReceiver(offlineReceiver);
        unregisterReceiver(loseWorkcarReceiver);
        unregisterReceiver(getWorkReceiver);
        unregisterReceiver(locFailReceiver);
        super.onStop();
        // Dismisses any loading overlay once the screen is stopped so it does not remain attached
        // to a hidden activity.
        hideLoading();
    }

    public void showLoading(boolean cancelable) {
        // The overlay text comes from R.string.wait; cancelable decides whether the user can
        // dismiss it.
        String wait = StringUtils.getString(this, R.string.wait);
        progressHUD = ProgressHUD.show(this, wait, false, cancelable, null);
    }

    public void hideLoading() {
        // The null check covers screens that never called showLoading.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        // Below Lollipop nothing changes. On newer systems the status bar is made translucent, and
        // the first content child is set to fit system windows so its layout is padded below the
        // bar rather than drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //make fully Android Transparent Status bar
            ViewGroup contentView = findViewById(Window.ID_ANDROID_CONTENT);
            View childView = contentView.getChildAt(0);
            if (childView != null) {
                ViewCompat.setFitsSystemWindows(childView, true);
            }
        }
    }

    /**
     * Gps 设置,定位 弹出gps开启提示框
     */
    protected boolean checkGps() {
        // The result is false only when GPS is disabled. A missing GPS receiver or Wi-Fi that is
        // off only raises a toast, so a device without GPS but with location enabled still returns
        // true.
        boolean isOpen = true;
        if (!PhoneFunc.hasGps(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.no_gps), Toast.LENGTH_LONG);
        }
        if (!PhoneFunc.checkWifi(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.closed_wifi), Toast.LENGTH_LONG);
        }
        // When GPS is off, a dialog is shown and false is returned at once, without waiting for
        // the user; callers must not assume location works after a false result.
        if (!PhoneFunc.isGPSEnable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.please_open_gps));
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Checks again on click because the user may have enabled GPS while the dialog
                    // was open.
                    if (!PhoneFunc.isGPSEnable(BaseActivity.this)) {
                        try {
                            // ZTE devices get only a toast instead of the settings screen. Any
                            // failure to start the settings activity also falls back to that
                            // toast.
                            if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                            } else {
                                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));//跳转到系统定位界面
                            }
                        } catch (Exception ex) {
                            ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * 返回，关闭当前界面
     */
    public void backAction(View v) {
        finish();
    }

    class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing "flag" extra reads as 0, which is treated as lost network; any other value
            // means the connection is back.
            int flag = intent.getIntExtra("flag", 0);
            // The alert appears only for flag 0 and only when no other no-network alert is open,
            // for example a second broadcast with flag 0 while the first dialog is up is ignored.
            if (!show) {
                if (flag == 0) {
                    show = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
                    builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.no_net));
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            show = false;
                        }
                    });
                    builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            show = false;
                        }
                    }).show();
                }
            }
            // The WorkActivity status update runs for every broadcast, whether or not a dialog was
            // shown, and covers both lost and restored network.
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                if (flag == 0) {
                    activity.showNoInternet();
                } else {
                    activity.showInternetReconned();
                }
            }
        }
    }

    class TokenOutDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks the stored login flag false before clearing the activity stack, so the next
            // launch also starts logged out; LoginActivity is then started from this still-valid
            // context.
            ToastUtil.showMessage(context, getResources().getString(R.string.login_out_date));
            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            editor.putBoolean("isLogin", false);
            editor.apply();
            //跳转到登录界面
            AppManager.getAppManager().finishAllActivity();
            Intent toLogin = new Intent();
            toLogin.setClass(BaseActivity.this, LoginActivity.class);
            startActivity(toLogin);
        }
    }

    class NewNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only WorkActivity shows notices; on other screens the broadcast is ignored.
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                activity.refreshNotice();
            }
        }
    }

    /**
     * 推送唤醒广播
     */
    class GetuiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Offers an app restart; Cancel just closes the dialog and leaves the app as it is.
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
            builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.yi_chang));
            builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.restartApplication(BaseActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(StringUtils.getString(BaseActivity.this, R.string.cancel), null);
            builder.show();
        }
    }

    class ForceOfflineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sends the widget update before exiting so the widget is notified before the app
            // shuts down.
            DriverApp.getInstance().sendAppWidgetBroadcast();
            DriverApp.getInstance().exit();
        }
    }

    class LoseWorkcarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ending the work car closes the waiting screen through AppManager.
            AppManager.getAppManager().finishWaiting();
        }
    }

    class GetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Getting a work car closes the booking-related screens tracked by AppManager.
            AppManager.getAppManager().finishWorkCarLineBookingWork();
        }
    }

    class LocFailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the receiving context for the string, so it does not depend on this activity's
            // resources.
            ToastUtil.showMessage(context, context.getString(R.string.lc_failed));
        }
    }

}
