/*
 * Runs the phone-number login screen: it checks the typed number, makes sure the user consents to
 * the terms, asks the server for an SMS code and opens SmsCodeInputUI to enter it. A 60-second
 * countdown kept in timeSurplus, together with the number that screen hands back in callbackPhone,
 * lets a later tap reopen the code screen without a new request while the previous code is still
 * timing. The result launcher is registered in onCreate so it exists before any tap can launch it.
 * EventBus messages close the screen after login or restart the countdown, and the subscription is
 * dropped in onDestroy.
 */
package com.selsara.android.login_register.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiMobilePhoneCodeLoginBinding
import com.selsara.android.home.ui.MyWebViewUI
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.util.CellPoneUtil
import com.selsara.android.util.NavigationBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import com.selsara.android.dialog_manage.ClickLoginButtonDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@describe : 通过手机号获取短信验证码登录的界面
 */
class MobilePhoneCodeLoginUI : BaseViewBindingActivity<UiMobilePhoneCodeLoginBinding>(), View.OnClickListener {

    var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * registerForActivityResult has to run before the activity is started, which is why it is
     * called from onCreate; apiOrJump and getSmsCodeData rely on launcher already being set when
     * they launch.
     */
    private fun registerCodeScreenResult() {
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (null != result.data && result.resultCode == 111){
                callbackPhone = result.data?.getStringExtra("callbackPhone")!!
            }
        }
    }

    /**
     * 监听剩余的时间
     */
    var timeSurplus:Long = 0

    /**
     *  是否勾选协议同意
     */
    var agreed = false
    override fun getViewBinding(): UiMobilePhoneCodeLoginBinding {
        return UiMobilePhoneCodeLoginBinding.inflate(layoutInflater);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the event handler stops receiving once the
        // screen is gone.
        EventBus.getDefault().register(this)
        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)
        // 监听事件
        setListener()
        // 注册短信验证码页面的返回结果
        registerCodeScreenResult()
        // When isHaveSIMCard returns false the one-key login entry is hidden, so its click branch
        // cannot be reached.
        if (!CellPoneUtil.isHaveSIMCard(this)){
            binding.tvOnekeyLogin.visibility = View.GONE
        }
    }

    // 监听
    private fun setListener() {
        binding.ivBack.apply {
            this.setOnClickListener(this@MobilePhoneCodeLoginUI)
        }
        binding.ivSelcet.apply {
            this.setOnClickListener(this@MobilePhoneCodeLoginUI)
        }
        binding.tvGetCode.apply {
            this.setOnClickListener(this@MobilePhoneCodeLoginUI)
        }
        binding.tvOnekeyLogin.apply {
            this.setOnClickListener(this@MobilePhoneCodeLoginUI)
        }
        binding.tvContent.apply {

            // 1.先设置成可以点击的
            movementMethod = LinkMovementMethod.getInstance()
            //声明一个带点击链接的span
            val builder = SpannableStringBuilder(text)

            //寻找你要替换的文字
            val agreementStart = 7
            // These are fixed character positions in the layout's text: the agreement link covers
            // characters 7 through 14 (the end index is exclusive) and the privacy link runs from
            // 16 to the end, so rewording tvContent means changing these numbers.
            val agreementEnd = 15
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(
                            this@MobilePhoneCodeLoginUI,
                            MyWebViewUI::class.java
                        )
                            .putExtra("url", "https://static.app.example/html/user_services.html")
                            .putExtra("title", "用户协议")
                    )
                }

                // The superclass call is skipped, so neither the default link color nor the
                // underline is applied; the red comes from the ForegroundColorSpan set on the same
                // range.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_red)),
                agreementStart,
                agreementEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //寻找你要替换的文字
            val privacyStart = 16
            val privacyEnd = text.length
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(
                            this@MobilePhoneCodeLoginUI,
                            MyWebViewUI::class.java
                        )
                            .putExtra("url",
                                "https://static.app.example/html/personal_information_protection.html"
                            )
                            .putExtra("title", "隐私政策")
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_red)),
                privacyStart,
                privacyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //最后别忘了，将@builder保存起来
            text = builder
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }

            // The image is picked from the old value of agreed before it is flipped, so the icon
            // and the flag stay in step.
            R.id.ivSelcet -> {
                if (agreed) {
                    binding.ivSelcet.setImageResource(R.mipmap.login_unsel)
                } else {
                    binding.ivSelcet.setImageResource(R.mipmap.login_sel)
                }
                agreed = !agreed
            }

            R.id.tvGetCode -> {
                // 先判断手机号的规则
                val phoneNum: String = binding.etPhone.getPhoneText().trim()
                // Example: "2345" fails the leading-1 check, "12345" passes it but fails the
                // 11-digit check, and only an 11-digit number starting with 1 reaches the request.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showShort("请输入手机号")
                } else if (!phoneNum.startsWith("1")) {
                    ToastUtils.showShort("请输入以1开头的手机号")
                } else if (phoneNum.length != 11) {
                    ToastUtils.showShort("请输入11位手机号")
                }else {
                  // Without the agreement ticked, the dialog asks first, and the request goes
                  // ahead only once it is confirmed; agreed itself is not changed by that
                  // confirmation.
                  if (!agreed){
                      val clickLoginButtonDialog = ClickLoginButtonDialog(this)

                      clickLoginButtonDialog.show()

                      clickLoginButtonDialog.setOnSureClickListener(object :
                          ClickLoginButtonDialog.OnSureClick{
                          override fun onSureClick() {
                              apiOrJump(phoneNum)
                          }
                      })
                  }else{
                      apiOrJump(phoneNum)
                  }

                }

            }

            R.id.tvOnekeyLogin -> {
                OneKeyLoginManager.manage(applicationContext, this)
            }
        }
    }

    /**
     * 6 * 10000 ms is 60000 ms, a 60-second countdown ticking once per second; event() replaces
     * this instance when a restart is requested.
     */
    var myCountTime = MyCountTime(6 * 10000.toLong(), (1 * 1000).toLong())

    private fun apiOrJump(phone:String){
        // The earlier code is reused only when the code screen reported the same number back and
        // the countdown is still running; since callbackPhone starts empty, the first tap always
        // sends a request. Example: a code is sent for 13800000000, the user comes back after 20 s
        // and taps again with that number, timeSurplus is about 40000, so the code screen opens
        // with that remaining time and nothing is sent.
        if (!TextUtils.isEmpty(callbackPhone) && callbackPhone == phone && timeSurplus > 0){
            intent = Intent(this, SmsCodeInputUI::class.java)
            intent.putExtra("phone", phone);
            intent.putExtra("timeSurplus", timeSurplus);
            launcher!!.launch(intent)
        } else {
            getSmsCodeData(phone)
        }
    }

    /**
     * Holds the number from the last code-screen result; it stays empty until that screen returns
     * with code 111.
     */
    var callbackPhone = ""
    // 获取短信验证码
    private fun getSmsCodeData(phone: String) {

        // The countdown start and the navigation come after await(), so if the request throws,
        // neither runs and timeSurplus keeps its old value.
        scopeDialog {
            val msg = Get<String>("/auth/v1/m/app/sendMessage") {
                param("phone", phone)
            }.await()


            myCountTime.start()

            intent = Intent(this@MobilePhoneCodeLoginUI, SmsCodeInputUI::class.java)
            intent.putExtra("phone", phone);
            // The server's reply is passed as msg, while the reuse path in apiOrJump passes
            // timeSurplus instead, so the code screen gets one extra or the other.
            intent.putExtra("msg", msg);
            launcher!!.launch(intent)
        }

    }

    /**
     * 监听事件
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        // event takes Any, so every posted object reaches this handler; only these two string
        // messages have an effect.
        if (msg == "login_success") {
            finish()
        }

        if (msg == "timeCountStart") {
            // A fresh timer is built because this handler restarts the full 60 seconds instead of
            // resuming; the old one is cancelled first so only one timer writes timeSurplus.
            myCountTime.cancel()
            myCountTime = MyCountTime(6 * 10000.toLong(), (1 * 1000).toLong())
            myCountTime.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancelling here stops further ticks from writing timeSurplus after the activity is
        // destroyed.
        myCountTime.cancel()
    }

    // 定义计时器
    inner class MyCountTime(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // timeSurplus is in milliseconds and is set to 0 by onFinish, which is the value
            // apiOrJump's timeSurplus > 0 test looks at.
            timeSurplus = millisUntilFinished
        }

        override fun onFinish() {
            timeSurplus = 0
        }

    }
}
