/*
 * Adds the five payment values to the shared BiEvent fields. A null value leaves its field out,
 * and the two JSON objects nest as objects rather than strings.
 */
package com.obterex.sdk.bi.events;

import org.json.JSONObject;

/**
 * Sent for each payment that the game logs (ObterexSdk.logPayment).
 */
public class BiPaymentEvent extends BiEvent {
    public BiPaymentEvent(String productId, String orderId, String throughCargo, JSONObject purchaseData, JSONObject extra) {
        super("payment");
        put("product_id", productId);
        put("order_id", orderId);
        put("through_cargo", throughCargo);
        put("purchase_data", purchaseData);
        put("extra", extra);
    }
}
