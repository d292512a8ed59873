/*
 * Records crashes on disk. init keeps the application context, remembers the current default
 * handler and installs the single instance in its place. When a thread dies, uncaughtException
 * writes one file with the time, thread, app version, device and stack trace. It then calls the
 * remembered handler, so the usual crash handling still happens.
 */
package com.obterex.sdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes each uncaught exception to a crash file in the app's files folder, then hands it on to
 * the handler that was the default before.
 */
public class CrashCollectionHandler implements Thread.UncaughtExceptionHandler {

    private static final String LOG_TAG = CrashCollectionHandler.class.getSimpleName();

    private static final CrashCollectionHandler instance = new CrashCollectionHandler();

    /**
     * Null until init. A crash before init makes saveCrashReport throw, and uncaughtException
     * catches and logs that.
     */
    private Context context = null;

    private Thread.UncaughtExceptionHandler defaultHandler = null;

    private CrashCollectionHandler() {
    }

    public static CrashCollectionHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Writing comes first because on Android the default handler ends the process. Any failure
        // while writing is swallowed, so the remembered handler is always reached.
        try {
            saveCrashReport(thread, ex);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to write the crash report", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashReport(Thread thread, Throwable ex) throws Exception {
        long time = System.currentTimeMillis();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // The millisecond time in the name keeps reports apart as crash-<millis>.log. Two crashes
        // in the same millisecond would write to one file, the later replacing the earlier.
        File file = new File(context.getFilesDir(), "crash-" + time + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("time: " + new Date(time));
            writer.println("thread: " + thread.getName());
            writer.println("app version: " + packageInfo.versionName + " (" + packageInfo.versionCode + ")");
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
            ex.printStackTrace(writer);
        }
        Log.e(LOG_TAG, "Crash report written to " + file.getPath());
    }
}
