/*
 * Keeps the running Application in a static field set during onCreate, so me() returns null before
 * then; getSharedPreferences() opens the private "app" preferences file.
 */
package com.taltanix.daijia.driver.nhAAdaijia;

import android.app.Application;
import android.content.SharedPreferences;

public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App me() {
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("app", MODE_PRIVATE);
    }
}
