/*
 * A fixed set of failure reasons, each with a readable message that getErrorMsg returns and that
 * callers put into their log lines.
 */
package com.obterex.sdk;

/**
 * The errors that install listeners and API callbacks receive.
 */
public enum ObterexError {
    SdkNotInstall("The Obterex SDK could not be installed."),
    ReflectionError("The module API could not be called."),
    ConfigError("The SDK configuration could not be read."),
    BiEventError("The BI server did not take the event.");

    private final String errorMsg;

    ObterexError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
