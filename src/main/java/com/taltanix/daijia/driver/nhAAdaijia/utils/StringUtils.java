/*
 * Returns the string resource resId from the given context.
 */
package com.taltanix.daijia.driver.nhAAdaijia.utils;

import android.content.Context;

public class StringUtils {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
