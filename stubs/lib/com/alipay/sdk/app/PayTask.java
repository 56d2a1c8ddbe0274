// Stand-in for the Alipay SDK's PayTask: never pays; answers "cancelled" unless a test set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 call answers this map (e.g. resultStatus "9000" for paid). */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            Map<String, String> result = nextResult;
            nextResult = null;
            if (result != null) {
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
