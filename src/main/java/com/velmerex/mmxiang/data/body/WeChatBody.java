/*
 * Holds a code string and a device string, both set at construction.
 */
package com.velmerex.mmxiang.data.body;

public class WeChatBody {

    public WeChatBody(String code, String device) {
        this.code = code;
        this.device = device;
    }

    String code;
    String device;

}
