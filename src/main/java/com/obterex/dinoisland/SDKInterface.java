/*
 * Passes analytics events, arguments unchanged, straight to UnityPlayerActivity's static receiver.
 */
package com.obterex.dinoisland;

public class SDKInterface {
	public static void OnAnalyticsEvent(String evt, String param, String common,
								        int evtId){
		UnityPlayerActivity.OnReceiveAnalyticsEvent(evt, param, common, evtId);
	}
}
