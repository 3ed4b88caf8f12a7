package com.selsara.android.host

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback
import com.alibaba.fastjson.JSONObject
import com.mpaas.mriver.api.integration.Mriver
import com.mpaas.mriver.host.BridgeDispatcher
import com.mpaas.mriver.host.MriverPageActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** A mini-program page opened by Mriver.startApp in the container stand-in, calling JSAPIs as its script would. */
object MiniPage {
    fun open(appId: String = "2021000000000001"): MriverPageActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Mriver.startApp(host, appId, Bundle().apply { putString("page", "pages/index/index") })
        return Robolectric.buildActivity(MriverPageActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Calls [action] through the container's dispatcher; the page's answers fill the list as they come. */
    fun call(page: MriverPageActivity, action: String, vararg params: Pair<String, Any?>): List<JSONObject> {
        val answers = CopyOnWriteArrayList<JSONObject>()
        BridgeDispatcher.dispatch(page.page!!.page, action, JSONObject(mapOf(*params)), BridgeCallback { answers.add(it) })
        return answers
    }
}
