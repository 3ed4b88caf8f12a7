// Stand-in for the UnionPay plug-in's pay screen (not served): takes no payment and at once answers
// its caller with "pay_result" = UPPayAssistEx's stand-in result ("cancel" unless a test set another).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayStandInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.standInResult()));
        finish();
    }
}
