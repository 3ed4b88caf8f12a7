/*
 * Shows the screen where a user types the SMS code for a phone number passed in the launching
 * intent, with a countdown that blocks resending. The countdown runs for 60 seconds, or for the
 * intent's remaining time, and each tick makes the resend label unclickable until it finishes.
 * Tapping the finished label requests a new code and restarts the countdown. A complete code
 * triggers a login request that carries the city and district read from MMKV, then hands the
 * result to LoginManage and closes the screen. Leaving by back returns the phone number with
 * result code 111.
 */
package com.selsara.android.login_register.ui

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.selsara.android.R
import com.selsara.android.base_config.DialogUtil
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.custom_view.InputCompleteListener
import com.selsara.android.databinding.UiSmsCodeUiBinding
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.bean.PhoneSmsCodeLoginBean
import com.selsara.android.util.KeyBoardUtil
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

/**
 * 手机验证码输入界面
 */
@Suppress("NAME_SHADOWING")
class SmsCodeInputUI : BaseViewBindingActivity<UiSmsCodeUiBinding>(), View.OnClickListener {
    /**
     * Read from the "phone" extra; the login callback uses it with !!, so a missing extra throws
     * once the code is complete.
     */
    var phone:String? = null
    /**
     * Replaced in onCreate when a remaining time is given, and again on every successful resend.
     */
    var myCountTime: MyCountTime = MyCountTime(60000, 1000)

    override fun getViewBinding(): UiSmsCodeUiBinding {
        return UiSmsCodeUiBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)

        phone = intent.getStringExtra("phone")
        val msg = intent.getStringExtra("msg")
        // For example, 25000 starts the countdown at 25s instead of 60s; zero or a missing extra
        // keeps the default.
        val timeSurplus = intent.getLongExtra("timeSurplus",0)
        if (timeSurplus>0){
            myCountTime = MyCountTime(timeSurplus, 1000)
        }

        binding.tvPhone.text = "接收验证码手机号："+phone

        if (!TextUtils.isEmpty(msg)){
            ToastUtils.showShort(msg)
        }

        myCountTime.start()

        setView()
    }

    private fun setView() {
        binding.ivBack.setOnClickListener(this)
        binding.tvTime.setOnClickListener(this)
        // Only a fully entered code starts login; invalidContent is ignored.
        binding.verifyCode.setOnCompleteListener(object : InputCompleteListener {
            override fun inputComplete(content: String) {
                phoneSmsCodePhoneLogin(phone!!, content)
            }
            override fun invalidContent() {}
        })
    }

    override fun onResume() {
        super.onResume()
        KeyBoardUtil.showSoftInput(this,binding.verifyCode);//显示软键盘
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from updating the binding after the screen is gone.
        myCountTime.cancel()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> {
                // The phone is added to this screen's own intent and sent back as the result with
                // code 111; onKeyDown does the same for the hardware back key.
                intent.putExtra("callbackPhone", phone)
                setResult(111, intent)
                finish()
            }
            R.id.tvTime -> {
                getSmsCodeData()
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 获取验证码
     */
    private fun getSmsCodeData() {
        // The timer restarts only after the request returns, so a failed send leaves the label
        // clickable for another try.
        scopeDialog {
            val msg = Get<String>("/auth/v1/m/app/sendMessage") {
                param("phone", phone)
            }.await()
            // Other EventBus subscribers get this plain string so they can start their own
            // countdown.
            EventBus.getDefault().post("timeCountStart")
            ToastUtils.showShort(msg)
            myCountTime = MyCountTime(60000, 1000)
            myCountTime.start()
        }
    }

    /**
     * 验证码登录
     */
    private fun phoneSmsCodePhoneLogin(phone:String,smsCode:String) {
        //武汉市时区县优先取首页选择的区县
        val districtName = MMKV.defaultMMKV().decodeString("areaName", "")
        val cityName = MMKV.defaultMMKV().decodeString("cityName", "")
        var districtNameBack = ""
        var cityNameBack = ""
        // For Wuhan, the district comes from "home_select_district" and stays empty if unset, not
        // from "areaName"; other cities send the stored areaName and cityName as they are.
        if (cityName == "武汉市"){
            val selectLocation = MMKV.defaultMMKV().decodeString("home_select_district", "")
            if (!TextUtils.isEmpty(selectLocation)){
                districtNameBack = "$selectLocation"
            }
            cityNameBack = cityName.toString()
        }else{
            districtNameBack = "$districtName"
            cityNameBack = "$cityName"
        }


        // Created before the request so it can be dismissed on both the success and failure paths.
        val loadingDialog = DialogUtil.createLoadingDialog(this, "加载...")
        scopeNetLife {
            val phoneLoginBean = Post<PhoneSmsCodeLoginBean>("/auth/v1/m/app/login"){
                json("phone" to phone, "smsCode" to smsCode, "loginType" to "1",
                    "deviceId" to SensorsDataManage.deviceId(),
                    "city" to cityNameBack,"district" to districtNameBack)
            }.await()
            // The loading dialog is closed here on success and in finally on failure, so it never
            // stays open after the request ends.
            loadingDialog!!.dismiss()

            // LoginManage receives the server bean before this screen finishes.
            LoginManage.loginSet(this@SmsCodeInputUI, phoneLoginBean)
            finish()
        }.finally {
            loadingDialog!!.dismiss()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            // Consuming only the back key's ACTION_DOWN event returns the phone result instead of
            // running the default back handling.
            if (event.action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
                intent.putExtra("callbackPhone", phone)
                setResult(111, intent)
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Declared inner so the timer can reach this activity's binding.
     */
    inner class MyCountTime(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            binding.tvTime.isClickable = false
            // Integer division truncates, so 42900 ms shows "42s 重新获取".
            binding.tvTime.text = "${millisUntilFinished / 1000}s 重新获取"
            binding.tvTime.setTextColor(Color.parseColor("#86909C"))

        }

        /**
         * Makes the label clickable again so onClick can request a new code.
         */
        override fun onFinish() {
            binding.tvTime.isClickable = true
            binding.tvTime.text = "重新获取验证码"
            binding.tvTime.setTextColor(Color.parseColor("#000000"))
        }
    }


}
