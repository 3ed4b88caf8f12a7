package com.selsara.android.base_config

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.alibaba.ariver.app.api.point.page.PageBackPoint
import com.alipay.mobile.framework.quinoxless.IInitCallback
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.amap.api.location.AMapLocationClient
import com.drake.net.NetConfig
import com.drake.net.okhttp.setConverter
import com.drake.net.okhttp.setErrorHandler
import com.mpaas.mriver.api.integration.Mriver
import com.mpaas.mriver.base.proxy.ApiPermissionConfigProxy
import com.mpaas.mriver.base.proxy.LocalPermissionDialogProxy
import com.selsara.android.base_config.constant.MiniProgramPage
import com.selsara.android.mpaas_config.CellPhonePressBack
import com.selsara.android.mpaas_config.CustomApiBridgeExtension
import com.selsara.android.mpaas_config.CustomApiPermissionConfigProxy
import com.selsara.android.mpaas_config.CustomAuthDialogProxy
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.net_manage.CommonHeadParameteInterceptor
import com.selsara.android.net_manage.LogInterceptor
import com.selsara.android.net_manage.MyErrorHandler
import com.selsara.android.net_manage.MyGsonConverter
import com.selsara.android.net_manage.RefreshTokenInterceptor
import com.selsara.android.util.DataAnalyticsUtils
import com.selsara.android.util.PreferUtils
import com.tencent.mmkv.MMKV
import java.io.File

/**
 * Only setup that touches no personal data runs before consent; the SDKs wait for
 * initThirdPartySdk, which runs on the consent click or, on later starts, here once consent is stored.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        registerActivityLifecycleCallbacks(AppManager)
        val debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        // API_URL_STATUS is written by DebugFragment: 0 (also when unset) test, 1 pre-production,
        // anything else development.
        val host = when (MMKV.defaultMMKV()!!.decodeInt("API_URL_STATUS", 0)) {
            0 -> "https://test-api.example-app.example"
            1 -> "https://uat-api.example-app.example"
            else -> "https://dev-api.example-app.example"
        }
        NetConfig.initialize(host, this) {
            addInterceptor(CommonHeadParameteInterceptor())
            addInterceptor(RefreshTokenInterceptor(this@MyApplication))
            addInterceptor(LogInterceptor(debug))
            setConverter(MyGsonConverter("code", "msg", "data", 200))
            setErrorHandler(MyErrorHandler())
        }
        if (PreferUtils.getBoolean(this, "first_run")) {
            initThirdPartySdk(applicationContext, this, cacheDir)
        }
    }

    companion object {
        /**
         * 同意隐私协议后初始化三方SDK
         */
        fun initThirdPartySdk(context: Context, application: Application, cacheDir: File) {
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)
            DataAnalyticsUtils.init(context)
            QuinoxlessFramework.setup(application, object : IInitCallback {
                override fun onPostInit() {
                    // Registered before any mini program opens: the JSAPI bridge, the back
                    // listener and the two permission proxies.
                    Mriver.registerBridge(CustomApiBridgeExtension::class.java)
                    Mriver.registerPoint(CellPhonePressBack::class.java.name, listOf(PageBackPoint::class.java.name))
                    Mriver.setProxy(ApiPermissionConfigProxy::class.java, CustomApiPermissionConfigProxy())
                    Mriver.setProxy(LocalPermissionDialogProxy::class.java, CustomAuthDialogProxy())
                    MiniProgramPage.mPaaSInitFinished = true
                    SendToken2MiniProgram.miniProgramUpgrade()
                }
            })
            QuinoxlessFramework.init()
        }
    }
}
