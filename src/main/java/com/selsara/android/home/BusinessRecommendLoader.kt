/*
 * Loads business recommendations on the IO dispatcher, then replaces businessList with the
 * returned records and refreshes businessAdapter.
 */
package com.selsara.android.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** 加载首页商家推荐列表并刷新适配器 */
internal suspend fun HomeNewFragment.loadBusinessRecommendList(apiName: String) {
    coroutineScope {
        // The new SupervisorJob becomes this request's parent in place of the surrounding scope's
        // job.
        val businessAsync = async(Dispatchers.IO + SupervisorJob()) {
            getBusinessRecommend(apiName, null, BusinessRecommendRequestBlock)
        }
        val businessResponse = businessAsync.await()
        val records = businessResponse.records
        businessList.clear()
        businessList.addAll(records)
        businessAdapter?.notifyDataSetChanged()
    }
}
