package com.velmerex.mmxiang.exception;

/**
 * A server answer whose error_code is not 0 (-100: token invalid / logged in on another device,
 * -99: a guest must log in).
 */
public class APIException extends RuntimeException {

    /**
     * The server's error_code. ApiService and ResultTransformer create the exception only when it
     * is not 0.
     */
    private final int code;

    public APIException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
