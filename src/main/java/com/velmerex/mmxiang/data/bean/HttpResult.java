package com.velmerex.mmxiang.data.bean;

/**
 * Envelope of every server answer: error_code 0 = OK, then response holds the payload;
 * otherwise message tells why.
 */
public class HttpResult<T> {

    public int error_code;
    public String message;
    /**
     * Read response only after checking error_code. On an error, nothing here ensures it is set.
     */
    public T response;

    public int getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public T getResponse() {
        return response;
    }
}
