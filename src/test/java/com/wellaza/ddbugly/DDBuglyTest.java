/*
 * With a plain Application set through @Config, DDBugly.init must pass its app id to Bugly, as
 * read back from CrashReport.getAppID(). The default crash handler is put back after the test so
 * any handler set by init stays out of other tests.
 */
package com.wellaza.ddbugly;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An app with its own Application starts Bugly with its app id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DDBuglyTest {

    private final Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    @Test
    public void initWithAppIdStartsBugly() {
        DDBugly.init(RuntimeEnvironment.getApplication(), "game-bugly-id", true);
        assertEquals("game-bugly-id", CrashReport.getAppID());
    }
}
