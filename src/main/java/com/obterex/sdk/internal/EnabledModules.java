/*
 * Holds the enabled modules by name and fans each SDK hook out to all of them. Because it is a
 * LinkedHashMap, modules receive every hook in the order they were put in. Putting a name again
 * replaces its module but keeps its original position. Every method is a plain loop over values()
 * that passes the arguments on unchanged.
 */
package com.obterex.sdk.internal;

import android.content.Context;
import android.content.Intent;

import com.obterex.sdk.BaseModule;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The enabled modules by name. Each hook is passed on to every enabled module.
 */
public class EnabledModules extends LinkedHashMap<String, BaseModule> {

    public void onNewUser(String uid) {
        // A module that throws ends the loop: modules after it miss that hook, and the exception
        // reaches the caller. An empty map makes every hook a no-op.
        for (BaseModule module : values()) {
            module.onNewUser(uid);
        }
    }

    public void onUserLogin(String uid) {
        for (BaseModule module : values()) {
            module.onUserLogin(uid);
        }
    }

    public void onUserLogout() {
        for (BaseModule module : values()) {
            module.onUserLogout();
        }
    }

    public void onUserInfoUpdate(Map<String, String> userInfo) {
        for (BaseModule module : values()) {
            module.onUserInfoUpdate(userInfo);
        }
    }

    public void onPayment(String productId, String orderId, String throughCargo, JSONObject purchaseData, JSONObject extra) {
        for (BaseModule module : values()) {
            module.onPayment(productId, orderId, throughCargo, purchaseData, extra);
        }
    }

    public void onStart() {
        for (BaseModule module : values()) {
            module.onStart();
        }
    }

    public void onResume() {
        for (BaseModule module : values()) {
            module.onResume();
        }
    }

    public void onPause() {
        for (BaseModule module : values()) {
            module.onPause();
        }
    }

    public void onStop() {
        for (BaseModule module : values()) {
            module.onStop();
        }
    }

    public void onDestroy() {
        for (BaseModule module : values()) {
            module.onDestroy();
        }
    }

    /**
     * Every module sees every activity result, so each has to check requestCode to pick out its
     * own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (BaseModule module : values()) {
            module.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onInstallReferrerReceiver(Context context, Intent intent) {
        for (BaseModule module : values()) {
            module.onInstallReferrerReceiver(context, intent);
        }
    }
}
