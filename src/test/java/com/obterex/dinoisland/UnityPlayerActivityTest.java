/*
 * Launches the activity through Robolectric and checks what the launch leaves behind. That covers
 * the application class and its crash reporting id, the installed SDK with the BI module, the
 * shared state in ContextUtils and the crash handler. Pausing and stopping must then clear the
 * session and leave the foreground.
 */
package com.obterex.dinoisland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.internal.CrashCollectionHandler;
import com.obterex.sdk.utils.ContextUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.wellaza.ddbugly.DDBuglyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Saved before launch, because the install makes CrashCollectionHandler the default handler,
     * and it would otherwise carry over into later tests.
     */
    private final Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    @Test
    public void launchStartsBuglyInstallsSdkAndHandsItTheLifecycle() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        assertTrue(RuntimeEnvironment.getApplication() instanceof DDBuglyApplication);
        assertEquals("BUGLY_APP_ID_PLACEHOLDER", CrashReport.getAppID());
        assertTrue(ObterexSdk.isSdkInstalled());
        assertTrue(ObterexSdk.isModuleEnabled("bi"));
        // True because each Robolectric test starts with empty preferences, so this launch sets
        // the launched mark.
        assertTrue(ObterexSdk.isFirstLaunch());
        assertEquals(UnityPlayerActivity.GAME_ID, ContextUtils.getGameId());
        assertSame(CrashCollectionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertSame(controller.get(), ContextUtils.getCurrentActivity());
        assertNotNull(ContextUtils.getSessionId());
        assertTrue(ObterexSdk.isForeground());

        controller.pause().stop();
        assertNull(ContextUtils.getSessionId());
        assertFalse(ObterexSdk.isForeground());
    }
}
