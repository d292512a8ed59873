/*
 * Holds the BI server address for all events and turns SDK hooks into BI events. initialize picks
 * the address once, and onPayment sends a payment event with no callback. traceEvent copies a
 * Bundle from the game into an event and reports the send result back. Every BiEvent reads the
 * address from this single instance when it is traced.
 */
package com.obterex.sdk.bi;

import android.os.Bundle;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.bi.events.BiEvent;
import com.obterex.sdk.bi.events.BiPaymentEvent;
import com.obterex.sdk.utils.RuntimeConstantsUtils;

import org.json.JSONObject;

/**
 * The BI module: sends the game's events to the BI server. Built by ObterexSdk as the module "bi".
 */
public class ObterexBi extends BaseModule {

    private static final ObterexBi instance = new ObterexBi();

    private static boolean isSessionStarted = false;

    private String endpoint = null;

    public static ObterexBi getInstance() {
        return instance;
    }

    public static boolean isIsSessionStarted() {
        return isSessionStarted;
    }

    public static void setIsSessionStarted(boolean sessionStarted) {
        isSessionStarted = sessionStarted;
    }

    /**
     * @return The BI server's address: the runtime setting "bi_endpoint", else the config's "endpoint"
     */
    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public void initialize(JSONObject config) {
        super.initialize(config);
        String setting = RuntimeConstantsUtils.get("bi_endpoint");
        // A runtime setting wins over the config, which lets a test point events at a local
        // server. The address is read only here, so settings added after initialize don't move it.
        // With neither present, it stays null and every send fails.
        endpoint = setting != null ? setting : config.optString("endpoint", null);
    }

    @Override
    public void onPayment(String productId, String orderId, String throughCargo, JSONObject purchaseData, JSONObject extra) {
        new BiPaymentEvent(productId, orderId, throughCargo, purchaseData, extra).trace();
    }

    /**
     * Sends an event of the game side; called through ObterexSdk.callApi("bi.traceEvent", params, callback).
     *
     * @param params   "evt" is the event's name; every entry, "evtId" among them, becomes one of its fields
     * @param callback onSuccess when the BI server took the event, else onError
     */
    public void traceEvent(Bundle params, ObterexCallback callback) {
        BiEvent event = new BiEvent(params.getString("evt"));
        for (String key : params.keySet()) {
            event.put(key, params.get(key));
        }
        event.trace(callback);
    }
}
