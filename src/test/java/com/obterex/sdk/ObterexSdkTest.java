/*
 * Exercises the jobs of an installed SDK: session events, payments, callApi routing, user login,
 * module and helper flags, language, permissions and crash reports. Every test first installs with
 * the BI listener's settings and calls onStart. BI events are read in the order they were sent
 * with bi.next(), so each test must consume every event it causes, or a later test would read it.
 * RecordingCallback turns a callback into a result the test can wait on.
 */
package com.obterex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.obterex.sdk.internal.CrashCollectionHandler;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.PermissionUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The jobs of an installed SDK. Its state is static: the first test's install, pointed at one BI
 * listener, serves the whole class.
 */
@RunWith(RobolectricTestRunner.class)
public class ObterexSdkTest {

    /**
     * Static because JUnit builds a new instance per test, while the SDK keeps the settings of the
     * first install, which point at this one listener.
     */
    private static BiListener bi;

    private final Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();
    private Activity activity;

    /** Keeps what a callApi callback got: "success" or the error. */
    private static class RecordingCallback implements ObterexCallback {
        /**
         * Capacity one: a second callback would make add throw instead of being kept silently.
         */
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);

        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onError(ObterexError error) {
            results.add(error);
        }

        /**
         * Gives null after ten seconds without a callback, so the assertion fails instead of the
         * test hanging.
         */
        Object result() throws InterruptedException {
            return results.poll(10, TimeUnit.SECONDS);
        }
    }

    @Before
    public void startGame() throws Exception {
        if (bi == null) {
            bi = new BiListener();
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Later tests install again with the same arguments. Any error reported here fails the
        // test.
        ObterexSdk.install(activity, "game", "key", bi.settings(), new ObterexSdk.OnInstallSdkListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(ObterexError error) {
                fail(error.getErrorMsg());
            }
        });
        ObterexSdk.onStart(activity);
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    /**
     * The name goes under "evt". traceEvent sends it as the "event" field; for example,
     * event("tutorial_done") comes back with event "tutorial_done".
     */
    private static Bundle event(String name) {
        Bundle params = new Bundle();
        params.putString("evt", name);
        return params;
    }

    @Test
    public void gameServerSessionSendsOneStartAndOneEnd() throws Exception {
        // The start event carries the current session id and the game id "game" given at install.
        ObterexSdk.startGameServer();
        JSONObject start = bi.next();
        assertEquals("kpi_session_start", start.getString("event"));
        assertEquals(ContextUtils.getSessionId(), start.getString("session_id"));
        assertEquals("game", start.getString("game_id"));

        ObterexSdk.endGameServer();
        assertEquals("kpi_session_end", bi.next().getString("event"));

        // No event can be awaited for something that was not sent. The marker that follows shows
        // that nothing was queued ahead of it.
        ObterexSdk.endGameServer();
        ObterexSdk.callApi("bi.traceEvent", event("marker"), new RecordingCallback());
        // Events go out in order: the marker comes next, not a second session end.
        assertEquals("marker", bi.next().getString("event"));
    }

    @Test
    public void paymentSendsBiPaymentEvent() throws Exception {
        // Purchase data and extra are sent as nested JSON objects, not as strings.
        ObterexSdk.logPayment("gem_pack", "order-7", "cargo", new JSONObject("{\"token\":\"t1\"}"), new JSONObject("{\"price\":\"0.99\"}"));

        JSONObject payment = bi.next();
        assertEquals("payment", payment.getString("event"));
        assertEquals("gem_pack", payment.getString("product_id"));
        assertEquals("order-7", payment.getString("order_id"));
        assertEquals("cargo", payment.getString("through_cargo"));
        assertEquals("t1", payment.getJSONObject("purchase_data").getString("token"));
        assertEquals("0.99", payment.getJSONObject("extra").getString("price"));
    }

    @Test
    public void callApiReachesEnabledModulesAndReportsBadCalls() throws Exception {
        RecordingCallback sent = new RecordingCallback();
        // "BI" still reaches the bi module, so the module part of the name is matched regardless
        // of case.
        ObterexSdk.callApi("BI.traceEvent", event("tutorial_done"), sent);
        assertEquals("success", sent.result());
        assertEquals("tutorial_done", bi.next().getString("event"));

        // Each bad call reports ReflectionError through the callback. In order: a module with no
        // method; one part too many; payment, which the config leaves disabled; and a method bi
        // lacks. The api string is the assertion message, so a failure names its case.
        for (String api : new String[]{"bi", "bi.traceEvent.x", "payment.pay", "bi.noSuchApi"}) {
            RecordingCallback bad = new RecordingCallback();
            ObterexSdk.callApi(api, event("x"), bad);
            assertEquals(api, ObterexError.ReflectionError, bad.result());
        }

        // This overload returns the method's own result. It gives FALSE for bi's ads helper, and
        // null both for a disabled module and for argument types that match no method (Integer
        // where String is declared).
        assertEquals(Boolean.FALSE, ObterexSdk.callApi("bi.isHelperEnabled", new Class[]{String.class}, "ads"));
        assertNull(ObterexSdk.callApi("payment.isHelperEnabled", new Class[]{String.class}, "ads"));
        assertNull(ObterexSdk.callApi("bi.isHelperEnabled", new Class[]{Integer.class}, 1));
    }

    @Test
    public void traceEventReportsEventTheServerDidNotTake() throws Exception {
        // The listener refuses with 503, so traceEvent must report BiEventError. The finally block
        // restores 200 even if the assertion fails, so later tests still have a working server.
        bi.status = 503;
        try {
            RecordingCallback refused = new RecordingCallback();
            ObterexSdk.callApi("bi.traceEvent", event("refused"), refused);
            assertEquals(ObterexError.BiEventError, refused.result());
        } finally {
            bi.status = 200;
        }
        // The listener recorded the refused request anyway. Taking it here keeps a later test from
        // reading it as its own event.
        bi.next();
    }

    @Test
    public void userLoginAndLogoutStartAndEndTheUsersSession() throws Exception {
        // After login, every event carries the user id and the latest user info, here level "12".
        ObterexSdk.logUserLogin("player-1");
        ObterexSdk.logUserInfoUpdate(Collections.singletonMap("level", "12"));
        ObterexSdk.callApi("bi.traceEvent", event("quest"), new RecordingCallback());
        JSONObject quest = bi.next();
        assertEquals("player-1", quest.getString("user_id"));
        assertEquals("12", quest.getJSONObject("user_info").getString("level"));

        // Logout clears both the user id and the user info.
        ObterexSdk.logUserLogout();
        assertNull(ContextUtils.getUserId());
        assertNull(ContextUtils.getUserInfo());
    }

    @Test
    public void modulesAndHelpersAreEnabledByTheConfig() throws Exception {
        assertTrue(ObterexSdk.isModuleEnabled("bi"));
        assertFalse(ObterexSdk.isModuleEnabled("payment"));
        assertFalse(ObterexSdk.isModuleHelperEnabled("bi", "ads"));

        // Helpers come from the "helpers" array of a module's config: "ads" is listed and enabled,
        // while "push" is absent and disabled.
        BaseModule module = new BaseModule() {
        };
        module.initialize(new JSONObject("{\"helpers\":[\"ads\"]}"));
        assertTrue(module.isHelperEnabled("ads"));
        assertFalse(module.isHelperEnabled("push"));
    }

    @Test
    public void gameLanguageSetsTheActivityLocale() {
        // The language is applied to the activity's configuration locale: French gives "fr", and
        // TraditionalChinese gives Locale.TRADITIONAL_CHINESE.
        ObterexSdk.setGameLanguage(ObterexSdk.ObterexLanguage.French);
        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());

        ObterexSdk.setGameLanguage(ObterexSdk.ObterexLanguage.TraditionalChinese);
        assertEquals(Locale.TRADITIONAL_CHINESE, activity.getResources().getConfiguration().locale);
    }

    @Test
    public void sdkFactsAndListeners() {
        assertEquals("Obterex SDK for Android 3.1.1", ObterexSdk.getVersionInfo(activity));
        List<String> types = new ArrayList<>(Arrays.asList("facebook"));
        // assertSame shows the SDK keeps the list it was given, not a copy.
        ObterexSdk.setTypeList(types);
        assertSame(types, ObterexSdk.getSocialTypeList());

        ObterexSdk.OnReceiveMarketingMessageListener marketing = (deeplink, messageId, payload) -> {
        };
        ObterexSdk.registerMarketingListener(marketing);
        // The listener is kept in the package-visible static field marketingListener.
        assertSame(marketing, ObterexSdk.marketingListener);
    }

    @Test
    public void extraPermissionsNotGrantedAreRequestedOnInstall() {
        // Location is already granted, so install must request only the camera permission, under
        // PermissionUtil.REQUEST_CODE.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HashMap<String, String> permissions = new HashMap<>();
        permissions.put(Manifest.permission.CAMERA, "camera");
        permissions.put(Manifest.permission.ACCESS_FINE_LOCATION, "location");
        ObterexSdk.setExtraPermission(activity, permissions);
        try {
            // A null listener is accepted. The finally block clears the extra permissions so later
            // installs in this class make no request.
            ObterexSdk.install(activity, "game", "key", null);
        } finally {
            ObterexSdk.setExtraPermission(activity, null);
        }

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionUtil.REQUEST_CODE, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void uncaughtCrashIsWrittenAndHandedOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Set before init so the crash handler has a previous handler to pass the crash on to.
        // handedOn must end with exactly one entry.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        CrashCollectionHandler.getInstance().init(activity);
        assertSame(CrashCollectionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        // An uncaught throw on a named thread goes through the default handler. join returns only
        // after that handler has run on the dying thread, so the report exists before it is read.
        Thread game = new Thread(() -> {
            throw new IllegalStateException("dino escaped");
        }, "game-thread");
        game.start();
        game.join();

        // Reports are written to the app's files directory under names starting "crash-". Each
        // holds the thread name, the app version and the exception.
        File[] reports = activity.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(report, report.contains("thread: game-thread"));
        assertTrue(report, report.contains("app version: 1.0"));
        assertTrue(report, report.contains("IllegalStateException: dino escaped"));
        assertEquals(1, handedOn.size());
    }
}
