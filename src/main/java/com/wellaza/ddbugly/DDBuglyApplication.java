/*
 * Starts Bugly crash reporting, without an app id, as the application is created.
 */
package com.wellaza.ddbugly;

import android.app.Application;

/**
 * 使用的话直接在Manifest里将Application注册为DDBuglyApplication
 * （若正常继承Application，也可在自己的Application的onCreat里手动调动DDBugly.init()）
 */
public class DDBuglyApplication extends Application {


    @Override
    public void onCreate() {
        // The base Application setup runs before Bugly starts.
        super.onCreate();
        //在初始化的时候自动配置bugly
        DDBugly.init(getApplicationContext());


    }
}
