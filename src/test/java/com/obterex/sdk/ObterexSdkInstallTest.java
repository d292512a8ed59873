/*
 * Checks the SDK's first install in a fresh JVM, where no earlier test has installed it. An
 * install whose application context cannot read the app's assets must report ConfigError once and
 * leave the SDK uninstalled. Lifecycle calls made before any successful install must wait, and the
 * next successful install must run them. A repeat install must call neither listener method. All
 * of this rests on static SDK state, and the default crash handler is saved and put back so a
 * handler set here stays out of other tests.
 */
package com.obterex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.obterex.sdk.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's first install in this JVM: the test class runs in a fork of its own. */
@RunWith(RobolectricTestRunner.class)
public class ObterexSdkInstallTest {

    /**
     * Read when the test instance is built, before any install can replace the default handler.
     */
    private final Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Counts successes and keeps errors in arrival order, so a test can check both how often and
     * with what the install called back.
     */
    private static class RecordingListener implements ObterexSdk.OnInstallSdkListener {
        int successes = 0;
        List<ObterexError> errors = new ArrayList<>();

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onError(ObterexError error) {
            errors.add(error);
        }
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    @Test
    public void installFailsWithoutConfigThenRunsQueuedHooksAndWarnsOnRepeat() {
        final Context app = RuntimeEnvironment.getApplication();
        // An earlier run of the app has launched it already.
        app.getSharedPreferences("obterex_sdk", Context.MODE_PRIVATE).edit().putBoolean("launched", true).commit();
        // Its application context swaps in the framework's AssetManager, so none of the app's own
        // assets can be read and install is expected to fail with ConfigError.
        Activity withoutConfig = new Activity() {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(app) {
                    @Override
                    public AssetManager getAssets() {
                        return Resources.getSystem().getAssets();
                    }
                };
            }
        };
        RecordingListener failed = new RecordingListener();
        // A failed install must call onError exactly once and never onSuccess.
        ObterexSdk.install(withoutConfig, "game", "key", failed);
        assertEquals(0, failed.successes);
        assertEquals(List.of(ObterexError.ConfigError), failed.errors);
        assertFalse(ObterexSdk.isSdkInstalled());

        // setup() takes the activity through create, start and resume before the SDK sees it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObterexSdk.onStart(activity);
        ObterexSdk.onStop(activity);
        // onStop's job, which clears the session id, waits for the install.
        assertNotNull(ContextUtils.getSessionId());

        RecordingListener listener = new RecordingListener();
        ObterexSdk.install(activity, "game", "key", listener);
        // Only a successful install runs the held hooks. The null session id below shows that
        // onStop's job ran then and not earlier.
        assertEquals(1, listener.successes);
        assertTrue(ObterexSdk.isSdkInstalled());
        assertTrue(ObterexSdk.isModuleEnabled("bi"));
        assertNull(ContextUtils.getSessionId());
        // False because the "launched" flag was written to the SDK's preferences before any
        // install.
        assertFalse(ObterexSdk.isFirstLaunch());

        // The same listener is reused, so unchanged counts show a repeat install calls back
        // neither onSuccess nor onError.
        ObterexSdk.install(activity, "game", "key", listener);
        assertEquals(1, listener.successes);
        assertTrue(listener.errors.isEmpty());
    }
}
