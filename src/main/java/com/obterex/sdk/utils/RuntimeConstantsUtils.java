/*
 * Merges settings into one static map. A later update overwrites equal keys but never removes any,
 * a null update is ignored, and get returns null for unknown keys.
 */
package com.obterex.sdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The runtime settings that the game passes to ObterexSdk.install.
 */
public class RuntimeConstantsUtils {

    private static final Map<String, String> settings = new HashMap<>();

    public static void update(Map<String, String> newSettings) {
        if (newSettings != null) {
            settings.putAll(newSettings);
        }
    }

    public static String get(String key) {
        return settings.get(key);
    }
}
