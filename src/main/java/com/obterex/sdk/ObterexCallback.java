/*
 * Reports how an SDK call ended: onSuccess, or onError with the ObterexError that says why.
 */
package com.obterex.sdk;

/**
 * Completion handler of ObterexSdk.callApi(api, params, callback).
 */
public interface ObterexCallback {
    void onSuccess();

    void onError(ObterexError error);
}
