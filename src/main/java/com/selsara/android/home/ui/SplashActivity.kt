/*
 * Runs the app's launch screen, which branches on a stored "first_run" flag. On a first launch it
 * shows a consent dialog that cannot be dismissed: agreeing saves the flag, initialises
 * third-party SDKs and opens GuideActivity, while cancelling closes the app. On later launches it
 * posts a request for open-screen ads. A null, empty or failed reply goes straight to
 * HomeActivity. Otherwise it shows the ads in a banner with a countdown: when the countdown ends
 * it opens HomeActivity, unless an ad was tapped first, and a tapped ad opens HomeActivity with
 * that banner attached. After choosing the path, it also sends a launcher badge update.
 */
package com.selsara.android.home.ui

import android.app.Notification
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil
import com.selsara.android.R
import com.selsara.android.base_config.MyApplication
import com.selsara.android.base_ui_manage.BaseTransparencyActivity
import com.selsara.android.databinding.AdvertisementUiBinding
import com.selsara.android.home.adapter.AdvBannerAdapter
import com.selsara.android.home.bean.AdvertisementBean
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.util.PreferUtils
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.xuexiang.xui.utils.DensityUtils
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator

import top.limuyang2.ldialog.LDialog
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder
import top.limuyang2.ldialog.base.setOnClickListener

class SplashActivity : BaseTransparencyActivity() {
    /**
     * View binding for the ad layout; it is assigned in onCreate before jumpStatus runs, and the
     * countdown and banner code rely on it.
     */
    lateinit var bind: AdvertisementUiBinding
    /**
     * Assigned only when ads are actually shown, which is why onDestroy checks isInitialized
     * before cancelling it.
     */
    lateinit var myCountTime: MyCountTime
    /**
     * Set when an ad is tapped, so that a countdown still running afterwards does not start a
     * second jump to HomeActivity.
     */
    var advertisementClick: Boolean = false
    /**
     * Badge count sent by setBadgeNum; nothing here changes it from 0.
     */
    private var num: Int = 0
    /**
     * Starts true and is set to false only by the catch in setBadgeNum.
     */
    private var mIsSupportedBadge = true

    /**
     * Updates the launcher icon badge in one of two ways depending on the device manufacturer; any
     * exception is swallowed and only clears mIsSupportedBadge.
     */
    fun setBadgeNum(num: Int) {
        try {
            var manufacturer = Build.MANUFACTURER.lowercase()
            if ("honor" == manufacturer) {
                manufacturer = "hi$manufacturer"
            }
            // 小米单独处理，其他厂商走 launcher 的角标接口
            if ("xiaomi" == manufacturer) {
                // On API 26 and above, Notification.Builder needs a channel id, so that
                // constructor is used there. This branch returns before the launcher provider call
                // below.
                val notification = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(this, "118000")
                        else Notification.Builder(this))
                    .setSmallIcon(R.mipmap.app_logo)
                    .setNumber(1)
                    .build()
                return
            }

            // Keys read by the launcher badge provider: this app's package, the launcher activity
            // class and the count.
            val bundle = Bundle()
            bundle.putString("package", "com.selsara.android")
            bundle.putString("class", "com.selsara.android.home.ui.SplashActivity")
            bundle.putInt("badgenumber", num)
            // Builds the provider authority from the manufacturer name. Launchers that do not
            // expose such a provider make the call fail, and that failure lands in the catch
            // below.
            contentResolver.call(Uri.parse("content://com.$manufacturer.android.launcher.settings/badge/"), "change_badge", null, bundle)
        } catch (e: Exception) {
            mIsSupportedBadge = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = AdvertisementUiBinding.inflate(layoutInflater)
        setContentView(bind.root)

        // A skip control that leaves at once, whatever the countdown or banner state.
        bind.llEntryHome.setOnClickListener {
            this.doJump()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Chooses between the consent dialog and the ad flow before any badge work runs.
        jumpStatus()

        if (mIsSupportedBadge) {
            setBadgeNum(num)
        }
    }

    private fun jumpStatus() {
        // A missing flag reads as false here, so a fresh install shows the dialog.
        if (!PreferUtils.getBoolean(this, "first_run")) {
            userDialog()
        } else {
            getAdvertisementData()
        }
    }

    private fun userDialog() {
        // The dialog is 80% of the screen width, and setCancelableAll(false) means the user must
        // press one of its two buttons.
        LDialog.init(supportFragmentManager)
            .setLayoutRes(R.layout.first_user_dialog)
            .setWidthScale(0.8f)
            .setCancelableAll(false)
            .setBackgroundDrawableRes(R.drawable.white_15_shape)
            .setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val tvContent = holder.getView<TextView>(R.id.tvContent)
                    tvContent.movementMethod = LinkMovementMethod.getInstance() //设置超链接可以点击跳转
                    // Copies the text already in the layout so that spans can be added over fixed
                    // character offsets.
                    val spannable = SpannableStringBuilder(tvContent.text)
                    //设置部分文字块的前景色
                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                this@SplashActivity.startActivity(Intent(this@SplashActivity,
                                    MyWebViewUI::class.java)
                                    .putExtra("url", "https://static.rental.example/html/user_services.html")
                                    .putExtra("title", "用户协议")
                                )
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                //去掉下划线
                                ds.isUnderlineText = false
                            }
                        },
                        13,19,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Colours the same 13–19 range as the first link, so the clickable text stands
                    // out without an underline.
                    spannable.setSpan(ForegroundColorSpan(this@SplashActivity.resources.getColor(R.color.color_red)), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                this@SplashActivity.startActivity(
                                    Intent(
                                        this@SplashActivity,
                                        MyWebViewUI::class.java
                                    )
                                        .putExtra(
                                            "url",
                                            "https://static.rental.example/html/personal_information_protection.html"
                                        )
                                        .putExtra("title", "隐私政策")
                                )
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                //去掉下划线
                                ds.isUnderlineText = false
                            }
                        },
                        20, tvContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        ForegroundColorSpan(
                            this@SplashActivity.resources.getColor(
                                R.color.color_red
                            )
                        ), 20, tvContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The spans only take effect once the spanned copy is put back into the
                    // TextView.
                    tvContent.text = spannable


                    // Declining closes the dialog and the activity without saving the flag, so the
                    // dialog appears again on the next launch.
                    holder.setOnClickListener(R.id.tvCancel) {
                        dialog.dismiss()
                        this@SplashActivity.finish()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                    // The order matters: the privacy broadcast and the stored flag come before SDK
                    // initialisation, and on later launches jumpStatus goes straight to the ads.
                    holder.setOnClickListener(R.id.tvSure) {
                        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(this@SplashActivity)
                        PreferUtils.putBoolean(this@SplashActivity, "first_run", true)
                        MyApplication.initThirdPartySdk(
                            this@SplashActivity.applicationContext,
                            this@SplashActivity.application,
                            this@SplashActivity.cacheDir
                        )
                        dialog.dismiss()
                        this@SplashActivity.jumpGuideUi()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            })
            .show()
    }

    private fun jumpGuideUi() {
        // Replaces the activity's intent property with the outgoing intent, then finishes, so the
        // back button does not return to this screen.
        intent = Intent(this, GuideActivity::class.java)
        startActivity(intent)
        this.finish()
    }

    private fun doJump() {
        // Same pattern as jumpGuideUi but towards HomeActivity; the countdown, the skip control
        // and each error path all end here.
        intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        this.finish()
    }

    private fun getAdvertisementData() {
        // The request is tied to the activity's lifecycle scope, and any exception thrown inside
        // the block is passed to the catch handler at the end.
        scopeNetLife {
            val data = Post<AdvertisementBean>("/lease-api/estate/v1/m/pageResource/layoutResource") {
                json(
                    "pTagEn" to "openScreen",
                    "platform" to "2",
                    "device" to Build.MANUFACTURER.lowercase(),
                    "deviceId" to SensorsDataManage.deviceId(),
                    "version" to "2.1.8.2",
                    "innerVersion" to "3",
                )
            }.await()
            // No body in the reply means there is nothing to show, so the app goes straight home.
            if (data == null) {
                this@SplashActivity.doJump()
                return@scopeNetLife
            }
            // An empty list also skips the ads, while a null banner list does not match this check
            // because null == 0 is false.
            if (data.banner?.size == 0) {
                this@SplashActivity.doJump()
                return@scopeNetLife
            }
            // Reveals the ad container only once at least one banner is known to exist.
            bind.reParent.visibility = View.VISIBLE
            val banners = data.banner!!
            val isAutoLoop = banners.size > 0
            // The first banner's carouselSpeed sets the whole countdown in milliseconds; for
            // example, 5000 gives five seconds, and zero or less falls back to 3000.
            val carouselSpeed = banners[0].carouselSpeed
            myCountTime = if (carouselSpeed > 0) {
                MyCountTime(carouselSpeed.toLong(), 1000)
            } else {
                MyCountTime(3 * 1000, 1000)
            }
            myCountTime.start()
            // The adapter passes the tapped index back, and that index selects the banner
            // forwarded to HomeActivity.
            val advBannerAdapter = AdvBannerAdapter(banners) {
                advertisementClick = true
                this@SplashActivity.commonJump(banners[it])
                SensorsDataManage.setGioTitle("open_advertisement", "advertisement_title", banners[it].title,"")
            }
            // Banner paging uses its own fixed 3-second loop, separate from the countdown, and the
            // lifecycle observer lets the banner follow the activity's lifecycle.
            bind.myBanner
                .addBannerLifecycleObserver(this@SplashActivity)
                .setAdapter(advBannerAdapter)
                .isAutoLoop(isAutoLoop)
                .setLoopTime((3 * 1000).toLong())
                .setOnBannerListener { _, _ ->
                }
                .setIndicator(CircleIndicator(this@SplashActivity), true)
                .setIndicatorNormalColor(Color.parseColor("#ffffff"))
                .setIndicatorSelectedColor(Color.parseColor("#DA0004"))
                .setIndicatorWidth(25, 25)
                .setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0,DensityUtils.dp2px(this@SplashActivity , 32f)))
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .start()
        }.catch {
            // Any network or parsing failure falls back to HomeActivity, so the splash screen is
            // never left without a way forward.
            this@SplashActivity.doJump()
        }
    }

    /**
     * Passes the tapped banner to HomeActivity under the "bean" extra and finishes the splash
     * screen.
     */
    internal fun commonJump(banner: HomeBanner){
        intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("bean", banner)
        startActivity(intent)
        this.finish()
    }

    /**
     * The countdown ticks every second and leaves the splash screen when it ends.
     */
    inner class MyCountTime(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 2500 ms remaining shows as "2s".
            bind.tvTime.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            // The jump to HomeActivity was already made by the ad tap.
            if (advertisementClick) return
            this@SplashActivity.doJump()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from firing after the activity is destroyed; the check avoids
        // touching a timer that was never created on the consent or error paths.
        if (this::myCountTime.isInitialized) {
            myCountTime.cancel()
        }
    }

}
