/*
 * Remembers in the preferences that the app has run, and tells the current process whether it was
 * the one that set that mark.
 */
package com.obterex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's marks in the app's SharedPreferences.
 */
public class LocalStorageUtils {

    private static final String PREFERENCES_NAME = "obterex_sdk";
    private static final String KEY_LAUNCHED = "launched";

    /** True in the run that marked the app as launched. */
    private static boolean firstLaunch = false;

    /**
     * Only the first run ever finds the mark missing. apply updates the in-memory preferences at
     * once, so a second call in the same run sees the mark and leaves firstLaunch true.
     */
    public static void saveFirstLaunchIfNeed() {
        SharedPreferences preferences = ContextUtils.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (!preferences.getBoolean(KEY_LAUNCHED, false)) {
            preferences.edit().putBoolean(KEY_LAUNCHED, true).apply();
            firstLaunch = true;
        }
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }
}
