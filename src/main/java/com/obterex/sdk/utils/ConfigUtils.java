/*
 * Loads the SDK config. loadConfig reads the whole asset file, parses it as one JSON object and
 * calls the listener on the calling thread with either the object or ConfigError.
 * ContextUtils.initialize must run first, because the assets come from its context.
 */
package com.obterex.sdk.utils;

import android.util.Log;

import com.obterex.sdk.ObterexError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the SDK config that ships in the app's assets.
 */
public class ConfigUtils {

    public interface OnLoadConfigListener {
        void onSuccess(JSONObject config);

        void onError(ObterexError error);
    }

    private static final String LOG_TAG = ConfigUtils.class.getSimpleName();

    private static final String CONFIG_FILE = "obterex_sdk_config.json";

    public static void loadConfig(OnLoadConfigListener listener) {
        JSONObject config;
        try (InputStream input = ContextUtils.getContext().getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count = input.read(buffer); count != -1; count = input.read(buffer)) {
                output.write(buffer, 0, count);
            }
            // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two 4096-byte reads stays whole.
            config = new JSONObject(output.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.e(LOG_TAG, "Failed to read " + CONFIG_FILE + ": " + e);
            listener.onError(ObterexError.ConfigError);
            return;
        }
        // This call sits outside the try, so an exception thrown by onSuccess is not turned into a
        // ConfigError.
        listener.onSuccess(config);
    }
}
