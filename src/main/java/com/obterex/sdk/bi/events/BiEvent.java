/*
 * Builds one BI event as a JSON object and posts it. The constructor fills the fields every event
 * shares from ContextUtils and ObterexSdk, and put adds or replaces fields. trace takes a snapshot
 * of the body and the endpoint and hands the HTTP POST to one background thread. The result goes
 * to an optional callback on that thread.
 */
package com.obterex.sdk.bi.events;

import android.util.Log;

import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.utils.ContextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BI event: its name, the time, the game, session and user it belongs to, and its own fields.
 * trace() posts it as one JSON object to the BI server, off the calling thread and in order.
 */
public class BiEvent {

    private static final String LOG_TAG = BiEvent.class.getSimpleName();

    /**
     * One thread serves events of every type, so posts go out one at a time in the order trace was
     * called, and a slow server delays every later event.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private final JSONObject data = new JSONObject();

    public BiEvent(String name) {
        put("event", name);
        put("time", System.currentTimeMillis());
        put("game_id", ContextUtils.getGameId());
        put("session_id", ContextUtils.getSessionId());
        // user_id and user_info appear only while a user id is set; even then, a null user info is
        // left out by put.
        if (ContextUtils.getUserId() != null) {
            put("user_id", ContextUtils.getUserId());
            put("user_info", ContextUtils.getUserInfo());
        }
        put("app_tag", ObterexSdk.biAppTag);
    }

    /**
     * Sets one field; a null value leaves it out.
     */
    public BiEvent put(String key, Object value) {
        try {
            // JSONObject.wrap turns maps and collections into nested JSON. Putting null removes
            // the key, so a value set earlier disappears.
            data.put(key, value == null ? null : JSONObject.wrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public void trace() {
        trace(null);
    }

    /**
     * @param callback onSuccess when the BI server answered 2xx, onError when it did not or could
     *                 not be reached; may be null
     */
    public void trace(final ObterexCallback callback) {
        // Endpoint and body are fixed here, on the caller's thread, so later puts or a changed
        // endpoint don't alter an event already queued.
        final String endpoint = ObterexBi.getInstance().getEndpoint();
        final String body = data.toString();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                boolean taken = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    try (OutputStream output = connection.getOutputStream()) {
                        output.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    // Only a 2xx status counts as taken: 204 / 100 is 2, while 302 / 100 is 3 and
                    // 500 / 100 is 5.
                    taken = connection.getResponseCode() / 100 == 2;
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Failed to send BI event to " + endpoint + ": " + e);
                }
                // Any exception leaves taken false, whether from a bad or null endpoint or from a
                // 10-second timeout. The callback therefore still runs exactly once, on the sender
                // thread.
                if (callback != null) {
                    if (taken) {
                        callback.onSuccess();
                    } else {
                        callback.onError(ObterexError.BiEventError);
                    }
                }
            }
        });
    }
}
