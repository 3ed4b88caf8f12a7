/*
 * Loads the fund apply record for fundApplyNo and sets ui's commit state and pay button from it.
 * fundStatus picks the button label, and each label shows actualMonthRent as a negative amount.
 */
package com.selsara.android.mine.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.selsara.android.order_pay.bean.GongjijinQueryBean
import com.drake.net.Get
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.queryGongjijinData(fundApplyNo: String, ui: MultiGoodPayOrderUI) {
    val gongjijinQueryBean = Get<GongjijinQueryBean>("/lease-api/estate/provident/fund/apply/get/${fundApplyNo}").await()
    // A null bean and a bean with a null or empty id both take this branch, because the safe call
    // yields null.
    if (TextUtils.isEmpty(gongjijinQueryBean?.id)) {
        //没受托
        ui.gjjCommitStatus = false
        ui.binding.tvGoGjj.text = "授权并支付"
        ui.binding.tvGoGjj.setTextColor(Color.parseColor("#3F77DF"))
        ui.binding.tvGongjijinAmount.visibility = View.VISIBLE
    } else {
        ui.single = gongjijinQueryBean?.isSingle
        ui.gjjCommitStatus = true

        ui.fundStatus = gongjijinQueryBean?.fundStatus
        // Any status other than 9, 2 or 8, including null, falls through to the go-pay label.
        when (ui.fundStatus) {
            9 -> {//9已扣款
                ui.binding.ivGjjJiantou.visibility = View.GONE
                ui.binding.tvGoGjj.text = "-¥${ui.actualMonthRent}　已支付"
            }

            2, 8 -> {//超时
                ui.binding.ivGjjJiantou.visibility = View.VISIBLE
                ui.binding.tvGoGjj.text = "-¥${ui.actualMonthRent}　授权超时"
            }

            else -> {
                ui.binding.ivGjjJiantou.visibility = View.VISIBLE
                ui.binding.tvGoGjj.text = "-¥${ui.actualMonthRent}　去支付"
            }
        }
        // This is set after the when, so every committed status shares one text color.
        ui.binding.tvGoGjj.setTextColor(Color.parseColor("#DA0004"))
    }
}
