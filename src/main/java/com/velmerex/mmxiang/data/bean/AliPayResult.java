/*
 * Wraps the raw string map of an Alipay payment result into three read-only fields.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.Map;

/**
 * The result map of PayTask.payV2: resultStatus "9000" = paid, "8000" = being confirmed.
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so the status never equals a success code such
        // as "9000".
        if (rawResult == null) {
            return;
        }
        // Missing keys also yield null, as Map.get does for absent keys.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
