// Stand-in for the UnionPay SDK's PayActivity: never pays; finishes at once with pay_result "cancel".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    /** Test hook: the next payment answers this ("success", "fail" or "cancel"). */
    public static String nextResult = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", nextResult);
        nextResult = "cancel";
        setResult(RESULT_OK, data);
        finish();
    }
}
