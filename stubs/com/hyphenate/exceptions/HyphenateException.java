package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate SDK's checked error, with its error code.
 */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
