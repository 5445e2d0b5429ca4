package com.dalbenix.smartkeyphone.base;

/**
 * The server answered with a failed code.
 */
public class ApiException extends RuntimeException {
    public final String code;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
