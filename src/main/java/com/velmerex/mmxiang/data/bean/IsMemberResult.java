package com.velmerex.mmxiang.data.bean;

/**
 * Envelope-shaped answer of the member check: response = whether the user is a member.
 */
public class IsMemberResult {

    public int error_code;
    public String message;
    /**
     * A primitive, so a missing response reads as false, the same as "not a member".
     */
    public boolean response;

    public boolean isResponse() {
        return response;
    }
}
