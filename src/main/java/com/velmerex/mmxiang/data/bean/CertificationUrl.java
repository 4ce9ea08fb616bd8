/*
 * Wrapper around a single string field named data.
 */
package com.velmerex.mmxiang.data.bean;

public class CertificationUrl {

    private String data;

    public String getData() {
        return data;
    }
}
