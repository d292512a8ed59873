/*
 * A BI event with a fixed name that carries only the fields BiEvent's constructor sets.
 */
package com.obterex.sdk.bi.events;

/**
 * Sent when the game server session ends (ObterexSdk.endGameServer).
 */
public class BiKpiSessionEndEvent extends BiEvent {
    public BiKpiSessionEndEvent() {
        super("kpi_session_end");
    }
}
