/*
 * Wraps Bugly crash-report setup behind two static init overloads: one passes an app id and a
 * debug flag, the other passes neither.
 */
package com.wellaza.ddbugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class DDBugly {
    private static DDBugly ddBugly;

    /**
     * Private, so callers reach this class only through its static methods.
     */
    private DDBugly() {

    }

    /**
     * 设置必要的配置，例如appId
     * @param context
     * @param appId
     * @param isDebug
     */
    public static void init(Context context, String appId , boolean isDebug){
        CrashReport.initCrashReport(context,appId,isDebug);
    }

    /**
     * 不传递appId的初始化
     * @param context
     */
    public static void init(Context context){
        CrashReport.initCrashReport(context);
    }




}
