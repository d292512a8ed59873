/*
 * Drives one whole game session against a BI server running outside the test. It prints earlier
 * logs and streams later ones to standard output, then starts the activity. Next it calls the SDK
 * in the order a game would: new user, server start, an event, a payment, server end and logout.
 * Finally it winds the activity down.
 */
package com.obterex.dinoisland;

import com.obterex.sdk.ObterexSdk;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start: launches the game's activity through the manifest, then does the part of
 * the Unity player's C# scripts, which only call these Java statics. Not a test; run it with
 * `mvn -B test -Dtest=UnityHostExample` while `java stubs/BiServer.java` runs.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playOneSession() throws Exception {
        // Logs written while the application started were captured before the stream was set, so
        // they are printed here first.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName() + ", Bugly app id: " + CrashReport.getAppID());

        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        System.out.println("SDK installed: " + ObterexSdk.isSdkInstalled() + ", BI enabled: " + ObterexSdk.isModuleEnabled("bi"));

        ObterexSdk.logNewUser("player-1");
        ObterexSdk.startGameServer();
        SDKInterface.OnAnalyticsEvent("level_up", "{\"level\":2}", "{\"channel\":\"store\"}", 1001);
        ObterexSdk.logPayment("gem_pack", "order-1", "cargo", new JSONObject("{\"token\":\"t1\"}"), new JSONObject());
        ObterexSdk.endGameServer();
        ObterexSdk.logUserLogout();
        // Each step runs the matching activity callback, which forwards onPause, onStop and
        // onDestroy to the SDK.
        controller.pause().stop().destroy();

        // The BI events go out on a background thread: give them time to reach the server.
        Thread.sleep(3000);
    }
}
