/*
 * Public fields state and registrable are read and written directly, without accessors.
 */
package com.velmerex.mmxiang.data.bean;

public class RegistrationResult {

    public int state;
    public boolean registrable;
}
