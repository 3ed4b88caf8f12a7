/*
 * Application class that prepares storage, the activity tracker and the HTTP client on every
 * start, and holds the third-party SDKs back behind initThirdPartySdk. onCreate picks the API host
 * from a stored switch and builds the shared network config with header, token-refresh and log
 * interceptors, an envelope converter and an error handler. It calls initThirdPartySdk only when
 * the stored first_run flag is true. That function records map privacy consent, starts analytics
 * and sets up the mini-program container. The container's callback registers the extensions and
 * raises the readiness flag. The function then configures the IM SDK and reconnects a logged-in
 * user.
 */
package com.selsara.android.base_config

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.alibaba.ariver.app.api.point.page.PageBackPoint
import com.alipay.mobile.framework.quinoxless.IInitCallback
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.ServiceSettings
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
import com.selsara.android.rong_im.CustomMessageAiChatProvider
import com.selsara.android.rong_im.CustomMessageCouponProvider
import com.selsara.android.rong_im.CustomMessageProvider
import com.selsara.android.rong_im.CustomMessageProviderForHouseType
import com.selsara.android.rong_im.MyConversationUI
import com.selsara.android.rong_im.MyCustomTextContent
import com.selsara.android.rong_im.MyExtensionConfig
import com.selsara.android.rong_im.bean.MyCustomAiChatContent
import com.selsara.android.rong_im.bean.MyCustomCouponContent
import com.selsara.android.rong_im.bean.MyCustomHouseTypeContent
import com.selsara.android.login_register.LoginManage
import com.selsara.android.util.DataAnalyticsUtils
import com.selsara.android.util.PreferUtils
import com.tencent.mmkv.MMKV
import io.rong.imkit.IMCenter
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.conversation.extension.RongExtensionManager
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.RongIMClient
import java.io.File

/**
 * Only setup that touches no personal data runs before consent; the SDKs wait for
 * initThirdPartySdk, which runs on the consent click or, on later starts, here once consent is stored.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // MMKV has to be initialized before defaultMMKV is read below for API_URL_STATUS, and in
        // initThirdPartySdk for rong_token.
        MMKV.initialize(this)
        com.xuexiang.xutil.XUtil.init(this)
        // Registered before any activity is created, so AppManager's list sees every activity of
        // the process.
        registerActivityLifecycleCallbacks(AppManager)
        // True for debuggable builds; it is passed on to LogInterceptor.
        val debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        // API_URL_STATUS is written by DebugFragment: 0 (also when unset) test, 1 pre-production,
        // anything else development.
        val host = when (MMKV.defaultMMKV()!!.decodeInt("API_URL_STATUS", 0)) {
            0 -> "https://test-api.example-app.example"
            1 -> "https://uat-api.example-app.example"
            else -> "https://dev-api.example-app.example"
        }
        // The block configures the OkHttp client that Net uses. Interceptors run in the order they
        // are added, so each later one sees the request as passed on by the earlier ones.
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
            // The map location and search SDKs each need both the privacy-shown and the
            // privacy-agreed call before use, so both are made here for both SDKs.
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)
            ServiceSettings.updatePrivacyShow(context, true, true)
            ServiceSettings.updatePrivacyAgree(context, true)
            DataAnalyticsUtils.init(context)
            // setup is given the callback before init() is called below. The registrations and the
            // readiness flag take effect only when onPostInit runs, not when setup returns.
            QuinoxlessFramework.setup(application, object : IInitCallback {
                override fun onPostInit() {
                    // Registered before any mini program opens: the JSAPI bridge, the back
                    // listener and the two permission proxies.
                    Mriver.registerBridge(CustomApiBridgeExtension::class.java)
                    Mriver.registerPoint(CellPhonePressBack::class.java.name, listOf(PageBackPoint::class.java.name))
                    Mriver.setProxy(ApiPermissionConfigProxy::class.java, CustomApiPermissionConfigProxy())
                    Mriver.setProxy(LocalPermissionDialogProxy::class.java, CustomAuthDialogProxy())
                    // Raised only after the registrations, so code that checks the flag finds the
                    // bridge, back point and proxies already in place.
                    MiniProgramPage.mPaaSInitFinished = true
                    // Called after the flag is raised, because SendToken2MiniProgram checks that
                    // flag before asking the container to update apps.
                    SendToken2MiniProgram.miniProgramUpgrade()
                }
            })
            QuinoxlessFramework.init()
            // 融云IM：自定义消息类型及其展示、会话扩展面板、会话页面
            IMCenter.init(application, "YOUR_RONG_APP_KEY", true)
            // The four custom message types are registered with the client so they can be
            // received, and the four providers added below render custom messages in the
            // conversation page.
            RongIMClient.registerMessageType(MyCustomTextContent::class.java)
            RongIMClient.registerMessageType(MyCustomHouseTypeContent::class.java)
            RongIMClient.registerMessageType(MyCustomCouponContent::class.java)
            RongIMClient.registerMessageType(MyCustomAiChatContent::class.java)
            RongConfigCenter.conversationConfig().addMessageProvider(CustomMessageProvider())
            RongConfigCenter.conversationConfig().addMessageProvider(CustomMessageProviderForHouseType())
            RongConfigCenter.conversationConfig().addMessageProvider(CustomMessageCouponProvider())
            RongConfigCenter.conversationConfig().addMessageProvider(CustomMessageAiChatProvider())
            RongExtensionManager.getInstance().setExtensionConfig(MyExtensionConfig())
            RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, MyConversationUI::class.java)
            // 已登录时用保存的融云token重新连接（登录时由RegisterRongIM连接）
            val rongToken = MMKV.defaultMMKV()!!.decodeString("rong_token")
            if (LoginManage.loginStatus() && !rongToken.isNullOrEmpty()) {
                // The second argument is the connection time limit, and 0 sets none.
                IMCenter.getInstance().connect(rongToken, 0, object : RongIMClient.ConnectCallback() {
                    override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {}
                    override fun onSuccess(userId: String?) {}
                    // Only failures are logged; success and the database-open event need no
                    // handling here.
                    override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                        Log.i("接口融云链接失败", "onError: ${errorCode?.value}")
                    }
                })
            }
        }
    }
}
