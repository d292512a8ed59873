/*
 * Checks the route from a game event to the BI server. A local BiListener stands in for the
 * server, and the SDK is installed with its address before the activity starts. The event that
 * arrives is then compared field by field with what the game passed.
 */
package com.obterex.dinoisland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obterex.sdk.BiListener;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SDKInterfaceTest {

    private final Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    @Test
    public void analyticsEventFromUnityReachesBiServer() throws Exception {
        BiListener bi = new BiListener();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);
        // The game passes the BI server's address as a runtime setting; the activity's own install then only warns.
        ObterexSdk.install(controller.get(), UnityPlayerActivity.GAME_ID, UnityPlayerActivity.GAME_KEY, bi.settings(), new ObterexSdk.OnInstallSdkListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(ObterexError error) {
                fail(error.getErrorMsg());
            }
        });
        controller.setup();

        SDKInterface.OnAnalyticsEvent("level_up", "{\"level\":3}", "{\"channel\":\"store\"}", 42);

        // The event is sent on a background thread, so next blocks until it arrives or 10 seconds
        // pass.
        JSONObject event = bi.next();
        assertEquals("level_up", event.getString("event"));
        assertEquals("{\"level\":3}", event.getString("param"));
        assertEquals("{\"channel\":\"store\"}", event.getString("common"));
        assertEquals(42, event.getInt("evtId"));
        // game_id comes from the shared fields that BiEvent adds, not from the values the game
        // passed.
        assertEquals(UnityPlayerActivity.GAME_ID, event.getString("game_id"));
    }
}
