package com.velmerex.mmxiang.data.bean;

/**
 * Envelope-shaped answer of the Alipay order calls: error_code 0 = OK, response = the order string.
 */
public class AliPayInfo {

    /**
     * Same shape as HttpResult with a String payload. Only response has a getter; error_code and
     * message are read as fields.
     */
    public int error_code;
    public String message;
    /** 支付宝订单信息 */
    public String response;

    public String getResponse() {
        return response;
    }
}
