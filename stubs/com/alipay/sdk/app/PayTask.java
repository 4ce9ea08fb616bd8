/*
 * Plain stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing SDK that is not
 * served here. It never pays: payV2 answers at once with resultStatus "6001" (the user left
 * the payment), an empty result and a memo saying Alipay is not available.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * No payment runs, unlike Alipay's payV2.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay not available");
        return result;
    }
}
