/*
 * Shows a toast for the given text, short by default or for the duration passed, which should be
 * Toast.LENGTH_SHORT or LENGTH_LONG.
 */
package com.taltanix.daijia.driver.nhAAdaijia.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showMessage(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
