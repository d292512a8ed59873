/*
 * Defines what every SDK module can override. initialize stores the module's slice of the config,
 * and isHelperEnabled reads that slice. The user, payment, lifecycle and referrer hooks are empty,
 * so a module overrides only the ones it reacts to. EnabledModules calls these hooks on each
 * module in turn.
 */
package com.obterex.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The base of every module. A module is the class com.obterex.sdk.{name}.Obterex{Name} with a
 * static getInstance(); ObterexSdk builds it from the config and passes its hooks on to it.
 */
public abstract class BaseModule {

    /**
     * Null until initialize runs; isHelperEnabled treats a null config as having no helpers.
     */
    protected JSONObject config = null;

    /**
     * @return True if the module is built only once a user has logged in
     */
    public boolean isUserLoginRequired() {
        return false;
    }

    /**
     * @param config The module's part of the SDK config
     */
    public void initialize(JSONObject config) {
        this.config = config;
    }

    /**
     * @param helperName The name of the helper
     * @return True if the module's config lists the helper in its "helpers" array
     */
    public boolean isHelperEnabled(String helperName) {
        // Matches the exact string in the array. With {"helpers":["push","ads"]}, "ads" gives
        // true, while "Ads", a missing array or a null helperName give false.
        JSONArray helpers = config == null ? null : config.optJSONArray("helpers");
        if (helpers != null) {
            for (int index = 0; index < helpers.length(); index++) {
                if (helpers.optString(index).equals(helperName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onNewUser(String uid) {
    }

    public void onUserLogin(String uid) {
    }

    public void onUserLogout() {
    }

    public void onUserInfoUpdate(Map<String, String> userInfo) {
    }

    public void onPayment(String productId, String orderId, String throughCargo, JSONObject purchaseData, JSONObject extra) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onInstallReferrerReceiver(Context context, Intent intent) {
    }
}
