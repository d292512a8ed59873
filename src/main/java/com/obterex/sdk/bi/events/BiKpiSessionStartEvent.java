/*
 * Same shape as the end event: a fixed name plus the shared fields BiEvent's constructor fills in.
 */
package com.obterex.sdk.bi.events;

/**
 * Sent when the game server session starts (ObterexSdk.startGameServer).
 */
public class BiKpiSessionStartEvent extends BiEvent {
    public BiKpiSessionStartEvent() {
        super("kpi_session_start");
    }
}
