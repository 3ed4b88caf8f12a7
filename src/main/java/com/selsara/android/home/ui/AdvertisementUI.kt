/*
 * Splash screen for the opening-screen advertisement that leads to HomeActivity. onCreate requests
 * the advertisement resource and wires the entry button. HomeActivity is opened from the button,
 * from commonJump with a BjnrMy extra, or when a MyCountTime finishes, and each path finishes this
 * activity.
 */
package com.selsara.android.home.ui

import android.content.Intent
import android.os.Bundle
import android.os.Build
import android.os.CountDownTimer
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.AdvertisementUiBinding
import com.selsara.android.home.bean.BjnrMy
import com.selsara.android.home.bean.NewHomeMainBean
import com.selsara.android.home.manager.SensorsDataManage
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife

/**
 * 广告闪屏页
 */
class AdvertisementUI : BaseViewBindingActivity<AdvertisementUiBinding>() {

    /**
     * Late-initialised; onDestroy cancels it only once it has been assigned, since reading it
     * earlier would throw.
     */
    lateinit var myCountTime:MyCountTime
    /**
     * When true, the countdown finishing does not open HomeActivity.
     */
    var advertisementClick: Boolean = false
    var listMy:ArrayList<BjnrMy> = arrayListOf()

    override fun getViewBinding(): AdvertisementUiBinding {
        return AdvertisementUiBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAdvertisementDataNew()
        listenerView()
    }
    private fun listenerView()= binding.run {
        llEntryHome.setOnClickListener {
            intent = Intent(this@AdvertisementUI,HomeActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
    //获取闪屏广告数据
    private fun getAdvertisementDataNew(){
        // The request runs in the activity's lifecycle scope, and await suspends until the
        // response is parsed into NewHomeMainBean.
        scopeNetLife {
            val bean = Post<NewHomeMainBean>("/lease-api/estate/v1/m/pageResource/layoutResource"){
                // The body is sent as JSON; device is the lowercased manufacturer name and
                // deviceId comes from SensorsDataManage.
                json("pTagEn" to "openScreen","platform" to "2","device" to Build.MANUFACTURER.lowercase(),
                    "deviceId" to SensorsDataManage.deviceId(),"version" to "2.1.8.2",
                    "innerVersion" to "3")
            }.await()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::myCountTime.isInitialized){
            myCountTime?.cancel()
        }
    }


    private fun commonJump(bjnrMy: BjnrMy) {
        intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("bean", bjnrMy)
        startActivity(intent)
        finish()
    }

    inner class MyCountTime(
        millisInFuture: Long,
        countDownInterval: Long,
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left, rounded down by integer division: 2900 ms shows 2s.
            binding.tvTime.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            if (advertisementClick) {
                return
            }
            intent = Intent(this@AdvertisementUI, HomeActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

}
