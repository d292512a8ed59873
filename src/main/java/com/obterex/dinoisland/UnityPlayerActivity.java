/*
 * Hosts the game and ties it to the Obterex SDK. onCreate installs the SDK with the game's id and
 * key. Each later lifecycle callback, activity result and permission result first runs the
 * platform's own handling and then forwards the same values to ObterexSdk. The static
 * OnReceiveAnalyticsEvent is the way in for game events: it packs the four values into a Bundle
 * and asks the SDK to run the BI module's traceEvent, and the outcome only reaches the log.
 */
package com.obterex.dinoisland;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;

/**
 * The game's activity, in which the Unity player runs. It installs the Obterex SDK and hands its
 * lifecycle to it; the game's C# scripts reach the SDK through the statics of this class and
 * SDKInterface.
 */
public class UnityPlayerActivity extends Activity {

    private static final String LOG_TAG = UnityPlayerActivity.class.getSimpleName();

    /**
     * Package-private so that tests in the same package can install the SDK with the same id and
     * key.
     */
    static final String GAME_ID = "dinoisland";
    static final String GAME_KEY = "dinoisland-game-key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Install results are only logged, and the activity forwards its lifecycle calls whether
        // or not the install succeeded.
        ObterexSdk.install(this, GAME_ID, GAME_KEY, new ObterexSdk.OnInstallSdkListener() {
            @Override
            public void onSuccess() {
                Log.i(LOG_TAG, "Obterex SDK installed");
            }

            @Override
            public void onError(ObterexError error) {
                Log.e(LOG_TAG, "Obterex SDK install failed: " + error.getErrorMsg());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        ObterexSdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ObterexSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ObterexSdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ObterexSdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObterexSdk.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ObterexSdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ObterexSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called by the game through SDKInterface.OnAnalyticsEvent: hands the event to the BI module.
     */
    public static void OnReceiveAnalyticsEvent(final String evt, String param, String common, int evtId) {
        // The keys must match what ObterexBi.traceEvent reads: "evt" names the event, and every
        // entry becomes a field, with evtId kept as an int. A call with ("level_up", ..., 42)
        // yields an event named level_up that has evtId 42.
        Bundle params = new Bundle();
        params.putString("evt", evt);
        params.putString("param", param);
        params.putString("common", common);
        params.putInt("evtId", evtId);
        ObterexSdk.callApi("bi.traceEvent", params, new ObterexCallback() {
            @Override
            public void onSuccess() {
                Log.i(LOG_TAG, "Analytics event sent: " + evt);
            }

            @Override
            public void onError(ObterexError error) {
                Log.e(LOG_TAG, "Analytics event " + evt + " failed: " + error.getErrorMsg());
            }
        });
    }
}
