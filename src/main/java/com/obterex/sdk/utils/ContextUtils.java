/*
 * Process-wide state kept in plain static fields with no locking. initialize stores the
 * application context, the first activity, and the game id and key; later calls set the rest. The
 * session id and the user are independent: createSessionId and clearSessionId manage one, and
 * startSession and endSession the other. BiEvent reads both when it builds an event.
 */
package com.obterex.sdk.utils;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app, the game's ids, the current activity and the sessions that the SDK and its modules
 * share.
 */
public class ContextUtils {

    private static Context context = null;
    private static Activity currentActivity = null;
    private static String gameId = null;
    private static String gameKey = null;
    private static boolean isAppInForeground = false;
    private static String sessionId = null;
    private static String userId = null;
    private static Map<String, String> userInfo = null;

    public static void initialize(Activity activity, String gameId, String gameKey) {
        // The application context outlives the activity, so it is what gets kept; the activity
        // itself goes to currentActivity.
        ContextUtils.context = activity.getApplicationContext();
        ContextUtils.currentActivity = activity;
        ContextUtils.gameId = gameId;
        ContextUtils.gameKey = gameKey;
    }

    public static Context getContext() {
        return context;
    }

    public static String getGameId() {
        return gameId;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void setIsAppInForeground(boolean inForeground) {
        isAppInForeground = inForeground;
    }

    public static void createSessionId() {
        // Each call makes a new random id, so a second call replaces the first session.
        sessionId = UUID.randomUUID().toString();
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void clearSessionId() {
        sessionId = null;
    }

    public static void startSession(String uid) {
        userId = uid;
    }

    public static void endSession() {
        userId = null;
        userInfo = null;
    }

    public static void onUserInfoUpdate(Map<String, String> info) {
        // Stores a copy, so later changes to the caller's map don't show up in events. getUserInfo
        // returns that stored copy itself.
        userInfo = info == null ? null : new HashMap<>(info);
    }

    public static String getUserId() {
        return userId;
    }

    public static Map<String, String> getUserInfo() {
        return userInfo;
    }
}
