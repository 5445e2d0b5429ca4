package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate SDK's error when a call can't be placed.
 */
public class EMServiceNotReadyException extends HyphenateException {
    public EMServiceNotReadyException(int errorCode, String description) {
        super(errorCode, description);
    }
}
