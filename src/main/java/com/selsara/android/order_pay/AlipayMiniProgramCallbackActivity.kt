/*
 * Logs the errCode and errStr query parameters of the URI that started this activity, then closes
 * the activity.
 */
package com.selsara.android.order_pay

import android.os.Bundle
import android.util.Log
import com.selsara.android.base_ui_manage.BaseTransparencyActivity

class AlipayMiniProgramCallbackActivity : BaseTransparencyActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both logging and finish run only when the intent carries a data URI; a missing query
        // parameter is logged as null.
        intent.data?.let {
            Log.i("接口支付宝支付", "onCreate: ${it.getQueryParameter("errCode")}\n${it.getQueryParameter("errStr")}")
            finish()
        }
    }
}
