/*
 * Queries a fund application and opens GjjPaySuccessUI with a result code, then closes the
 * MultiGoodPayOrderUI screen.
 */
package com.selsara.android.mine.ui

import android.content.Intent
import com.selsara.android.order_pay.ui.GjjPaySuccessUI
import com.drake.net.internal.NetDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal class GjjPaySuccessResultData(private val fundApplyNo: String, private val ui: MultiGoodPayOrderUI) {
    suspend fun run(scope: CoroutineScope) {
        // Runs the query on IO under its own SupervisorJob, detached from the scope's job, and any
        // failure surfaces at await.
        val res = NetDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
            gjjQueryGet("/lease-api/estate/provident/fund/apply/get/$fundApplyNo", null, null)
        }).await()
        val fundStatus = res?.fundStatus
        val countFundResult = res?.countFundResult
        ui.intent = Intent(ui, GjjPaySuccessUI::class.java)
        // && binds tighter than ||, so status 10 gives 2, status 9 with count 1 gives 2, and
        // status 9 with count 0 or a null result gives 1.
        if (fundStatus == 10 || fundStatus == 9 && countFundResult == 1) {
            ui.intent.putExtra("code", 2)
        } else {
            ui.intent.putExtra("code", 1)
        }
        ui.startActivity(ui.intent)
        ui.finish()
    }
}
