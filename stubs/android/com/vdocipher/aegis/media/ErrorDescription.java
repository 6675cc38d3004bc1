package com.vdocipher.aegis.media;

/**
 * Stand-in for the VdoCipher SDK (not served by any registry): a playback error, its code, text
 * and the HTTP status behind it (-1 when none).
 */
public class ErrorDescription {

    public final int errorCode;
    public final String errorMsg;
    public final int httpStatusCode;

    public ErrorDescription(int errorCode, String errorMsg, int httpStatusCode) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.httpStatusCode = httpStatusCode;
    }
}
