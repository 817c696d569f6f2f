/*
 * The driver's work screen: it inflates its layout, sets up the status bar and checks GPS on every
 * creation, and exposes methods that show or hide the no-internet bar and reveal the new-notice
 * marker.
 */
package com.taltanix.daijia.driver.nhAAdaijia.view;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.nhAAdaijia.R;

/**
 * 司机工作界面
 */
public class WorkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        setStateBar();
        checkGps();
    }

    /**
     * The bar stays visible until showInternetReconned hides it again.
     */
    public void showNoInternet() {
        findViewById(R.id.no_internet).setVisibility(View.VISIBLE);
    }

    public void showInternetReconned() {
        findViewById(R.id.no_internet).setVisibility(View.GONE);
    }

    /**
     * Only ever makes the notice visible; nothing here hides it again.
     */
    public void refreshNotice() {
        findViewById(R.id.new_notice).setVisibility(View.VISIBLE);
    }
}
