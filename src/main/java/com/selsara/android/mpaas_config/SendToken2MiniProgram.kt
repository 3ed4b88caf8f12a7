/*
 * Passes the stored login token and navigation requests from the native app to mPaaS mini programs
 * and WeChat mini programs. Most jump methods read the token kept under "token" in the default
 * MMKV instance, put a trimmed "page" and a "query" string into a Bundle, call Mriver.startApp,
 * and then set the MMKV flag "native_to_mini" to true. homeCommonJump and jiangXiaAreaJump route a
 * HomeBanner: an offline banner shows its notice, "OUT" links open MapWebViewUI, "WX_PROGRAM"
 * links open WeChat behind a consent dialog, and every other link ends in jumpMainMiniProgramPage
 * or jumpNewMiniProgramPage. miniProgramUpgrade does nothing until
 * MiniProgramPage.mPaaSInitFinished is true.
 */
package com.selsara.android.mpaas_config

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException
import com.alibaba.ariver.resource.api.models.AppModel
import com.alibaba.fastjson.JSONObject
import com.selsara.android.base_config.constant.MiniProgramPage
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.manager.UrlManage
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.util.CellPoneUtil
import com.blankj.utilcode.util.ToastUtils
import com.mpaas.mriver.api.engine.MriverEngine
import com.mpaas.mriver.api.integration.Mriver
import com.mpaas.mriver.api.resource.MriverResource
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV

import org.json.JSONException

/**
 * A singleton with no fields of its own; the shared state it reads and writes lives in the default
 * MMKV instance.
 */
object SendToken2MiniProgram {
    //同步原生token到各小程序
    fun sendToken(token: String) {
        // An empty token sends nothing; otherwise a fastjson object {"token": token} is posted to
        // each found app's active page as the "nativeToTiny" event.
        if (!TextUtils.isEmpty(token)) {
                // The same params object is reused for every send below.
                val params = JSONObject()
                params["token"] = token
                val app =
                    RVProxy.get(AppManager::class.java).findTopAppById("")
                // A null lookup result skips only that send, and the null callback means no reply
                // from the render side is handled.
                if (app != null) MriverEngine.sendToRender(app.activePage, "nativeToTiny", params, null)
                val app1 =
                    RVProxy.get(AppManager::class.java).findTopAppById("")
                if (app1 != null) MriverEngine.sendToRender(app1.activePage, "nativeToTiny", params, null)
                val app2 =
                    RVProxy.get(AppManager::class.java).findTopAppById("")
                if (app2 != null) MriverEngine.sendToRender(app2.activePage, "nativeToTiny", params, null)
        }
    }

    //跳转主小程序页面
    fun jumpMiniProgramPage(page: String, activity: FragmentActivity) {
        // The !! applies to defaultMMKV() and throws if that returns null; decodeString itself may
        // still return null when no token is stored.
        val userToken = MMKV.defaultMMKV()!!.decodeString("token")
        val pageParams = Bundle()
        // The predicate trims every leading and trailing char up to the space char, so "
        // pages/index\n" becomes "pages/index".
        pageParams.putString("page", page.trim { it <= ' ' })
        // Without a token the Bundle has no "query" key at all.
        if (!TextUtils.isEmpty(userToken)) {
            pageParams.putString("query", "token=$userToken")
        }
        Mriver.startApp(activity, "", pageParams)
        // Written after startApp on every call, whether or not a token was present.
        MMKV.defaultMMKV()!!.encode("native_to_mini", true)
    }
    //跳转指定小程序页面
    fun jumpMiniProgramPageUsedMiniId(page: String,miniId: String, activity: FragmentActivity) {
        // Same as jumpMiniProgramPage except that the query also carries "client=c" and miniId
        // picks the app to start.
        val userToken = MMKV.defaultMMKV()!!.decodeString("token")
        val pageParams = Bundle()
        pageParams.putString("page", page.trim { it <= ' ' })
        if (!TextUtils.isEmpty(userToken)) {
            pageParams.putString("query", "token=$userToken&client=c")
        }
        Mriver.startApp(activity, miniId, pageParams)
        MMKV.defaultMMKV()!!.encode("native_to_mini", true)
    }

    //带广告参数跳小程序页面
    @Throws(JSONException::class)
    fun jumpMiniProgramPageAdv(page: String, activity: FragmentActivity,advPara: String?) {
        // The token is appended below without an emptiness check, so a missing token turns into
        // the text "null" through string concatenation.
        val userToken = MMKV.defaultMMKV()!!.decodeString("token")
        val json = org.json.JSONObject()
        // Android's org.json removes a key when put is given null, so a null advPara yields {}
        // here; otherwise the value is stored as a JSON string.
        json.put("reqjson", advPara)
        val pageParams = Bundle()
        pageParams.putString("page", page.trim { it <= ' ' })
        // The JSON text is concatenated as-is without URL encoding; for advPara "a" and token "t"
        // the query is data={"reqjson":"a"}&token=t.
        pageParams.putString("query", "data=" + json + "&token=" + userToken)
        Mriver.startApp(activity, "", pageParams)
        MMKV.defaultMMKV()!!.encode("native_to_mini", true)
    }
    //点击处理工单跳小程序二级页面
    fun jumpMiniProgramPageDealOrder(page: String, activity: FragmentActivity) {
        val userToken = MMKV.defaultMMKV()!!.decodeString("token")
        val pageParams = Bundle()
        pageParams.putString("page", page.trim { it <= ' ' })
        // "type" is a separate Bundle key beside "page" and "query", not part of the query string.
        pageParams.putString("type", "1")
        if (!TextUtils.isEmpty(userToken)) {
            pageParams.putString("query", "token=$userToken")
        }
        Mriver.startApp(activity, "", pageParams)
        MMKV.defaultMMKV()!!.encode("native_to_mini", true)
    }
    //点击信息跳小程序二级页面
    fun jumpMiniProgramPageMsg(page: String, groupId:String,activity: FragmentActivity) {
        val userToken = MMKV.defaultMMKV()!!.decodeString("token")
        val pageParams = Bundle()
        pageParams.putString("page", page.trim { it <= ' ' })
        if (!TextUtils.isEmpty(userToken)) {
            // groupId is inserted verbatim, so groupId "id=7" with token "abc" gives
            // "id=7&token=abc"; with no token no query is set and groupId is dropped too.
            pageParams.putString("query", "${groupId}&token=$userToken")
        }
        Mriver.startApp(activity, "", pageParams)
        MMKV.defaultMMKV()!!.encode("native_to_mini", true)
    }
    //小程序自动升级
    fun miniProgramUpgrade() {
        // Before mPaaS has finished initializing, no update request is made.
        if (MiniProgramPage.mPaaSInitFinished) {
                // Only NullPointerException is caught; any other exception from updateApp reaches
                // the caller.
                try {
                    //初始化框架侧取得的小程序静态资源(补丁包)
                    MriverResource.updateApp("", object :
                        UpdateAppCallback {
                        override fun onError(e: UpdateAppException) {
                            //更新失败
                        }
                        override fun onSuccess(list: List<AppModel>) {
                            //更新成功
                        }
                    })
                    //初始化框架侧取得的小程序静态资源(补丁包)
                    MriverResource.updateApp("",object :
                        UpdateAppCallback{
                    override fun onError(e: UpdateAppException) {

                    }

                    override fun onSuccess(list: List<AppModel>) {

                    }

                })
                    //初始化框架侧取得的小程序静态资源(补丁包)
                    MriverResource.updateApp("",object :
                        UpdateAppCallback{
                        override fun onError(e: UpdateAppException) {

                        }

                        override fun onSuccess(list: List<AppModel>) {

                        }

                    })
                } catch (ex: java.lang.NullPointerException) {
                }

        }
    }


    /**
     * params is appended to the query only on the two generic mini program paths at the end; the
     * other branches ignore it.
     */
    fun homeCommonJump(activity: FragmentActivity, bean: HomeBanner?, params: String) {
        // A banner counts as offline only when isOnline is non-null and equals 0; a null bean goes
        // to the else branch, where every field read below becomes null.
        if (bean?.isOnline != null && bean.isOnline == 0) {
            val offlineNotice = bean?.offlineNotice
            if (!TextUtils.isEmpty(offlineNotice)) ToastUtils.showShort(offlineNotice)
            return
        } else {
            //跳转链接类型
            val jumpType = bean?.linkType
            //入口名称
            val title = bean?.title
            //forward_url协议(selsara://web)+domain(活着链接服务器地址，两者通过英文逗号,分割)
            val forward_url = bean?.forwardUrl
            //协议
            val forwardParts = if (TextUtils.isEmpty(forward_url)) {
                null
            } else {
                forward_url?.split(',')
            }
            // The !! below cannot throw, since forwardParts is non-null whenever forward_url is
            // non-empty; with no comma the domain is "", and parts after the second are ignored.
            val forwardProtocol = if (TextUtils.isEmpty(forward_url)) "" else forwardParts?.get(0).toString()
            //域名
            val forwardDomain =
                if (TextUtils.isEmpty(forward_url) || forwardParts!!.size <= 1) ""
                else forwardParts[1]
            //参数配置
            var forward_params = bean?.forwardParams
            //mapp_id
            var mapp_id = bean?.wechatAppId
            if (jumpType == "OUT") {
                // A logged-in user falls through to the jump; otherwise one-key login is started
                // and the method returns, so the jump is not resumed here.
                if (!TextUtils.isEmpty(forwardDomain) && forwardDomain == "navigateToLoginIfNeed") {
                    if (LoginManage.loginStatus()) {
                    } else {
                        OneKeyLoginManager.manage(activity, activity)
                        return
                    }
                }
                // With no protocol the whole URL comes from linkUrlConfig; otherwise the protocol
                // is prefixed to the result of clickAreaStatus.
                val url =
                    if (TextUtils.isEmpty(forwardProtocol)) UrlManage.linkUrlConfig(
                        linkparams = forward_params
                    ) else forwardProtocol + UrlManage.clickAreaStatus(linkparams = forward_params)
                val intent = Intent(activity, MapWebViewUI::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", title)
                // A null bean or isShowTitle is sent as the text "null", because toString on a
                // null value yields "null".
                intent.putExtra("isShowNav", bean?.isShowTitle.toString() + "")
                activity.startActivity(intent)
                return
            } else if (jumpType == "WX_PROGRAM") {
                // Empty forwardParams shows a toast and stops before any JSON parsing.
                if (TextUtils.isEmpty(forward_params)) {
                    ToastUtils.showShort("")
                    return
                } else {
                    // A malformed forwardParams throws JSONException, which is not caught here;
                    // optString returns "" for missing keys.
                    val objectInfo = org.json.JSONObject(forward_params)
                    val wxMiniOriginId = objectInfo.optString("wxMiniOriginId")
                    val path = objectInfo.optString("path")
                    val isExternal = objectInfo.optString("isExternal")
                    val weChatAppId = ""
                    // The third argument asks the WeChat SDK to check the app signature.
                    val api = WXAPIFactory.createWXAPI(activity, weChatAppId, true)
                    val req = WXLaunchMiniProgram.Req()
                    //设置用户名(原始ID))
                    req.userName = wxMiniOriginId
                    //非必填，拉起小程序的数据
                    if (!TextUtils.isEmpty(path)) {
                        req.path = path
                    }
                    //是否正式版 0=正式版 1=测试版 2=体验版
                    if (isExternal == "true") {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    } else {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    }
                    // The request is sent only if the user agrees in the dialog; refusing does
                    // nothing.
                    DialogManage.wechatJumpDialog(activity.supportFragmentManager, onAgree = {
                        api.sendReq(req)
                    },  onRefuse = {})
                    return
                }
            } else {
                if (!TextUtils.isEmpty(forwardDomain) && forwardDomain == "navigateToLoginIfNeed") {
                    if (LoginManage.loginStatus()) {
                    } else {
                        OneKeyLoginManager.manage(activity, activity)
                        return
                    }
                }
                // Restarts HomeActivity at tab index 1 in a new task; FLAG_ACTIVITY_CLEAR_TASK
                // with NEW_TASK finishes the activities already in that task.
                if (forwardProtocol == "selsara://cityService") {
                    val intent = Intent(activity, HomeActivity::class.java)
                    intent.putExtra("index", 1)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) //设置标记
                    activity.startActivity(intent)
                    return
                }
                //广告推广的跳转
                if (forwardProtocol == "/packageTmp/pages/ad_pick_hot/index") {
                    // Ad links go through jumpMiniProgramPageAdv with the banner's reqJson instead
                    // of params, and its JSONException reaches the caller.
                    jumpMiniProgramPageAdv(
                        forwardProtocol + UrlManage.clickAreaStatus(linkparams = forward_params),
                        activity,
                        bean?.reqJson
                    )
                    return
                }

                // An empty wechatAppId starts the main mini program; otherwise that value is
                // passed to Mriver.startApp as the app id.
                if (TextUtils.isEmpty(mapp_id)) {
                    jumpMainMiniProgramPage(
                        forwardProtocol + UrlManage.clickAreaStatus(linkparams = forward_params),
                        activity,params
                    )
                    return
                } else {
                    val url =
                        forwardProtocol + UrlManage.clickAreaStatus(linkparams = forward_params)
                    // mapp_id!! cannot throw here because this branch runs only when mapp_id is
                    // non-empty.
                    jumpNewMiniProgramPage(
                        url,
                        mapp_id!!,
                        activity,
                        params
                    )
                }
            }
        }
    }

    //打开指定规格微信小程序
     fun jumpWeChatMini(activity: FragmentActivity, path: String, wxOriginId: String) {
        // Stops with a toast when WeChat is not installed, before any API object is made.
        if (!(CellPoneUtil.isWeChatInstalled(activity))) {
            ToastUtils.showShort("请检查手机是否安装微信客户端")
            return
        }
        val weChatAppId = ""
        val api = WXAPIFactory.createWXAPI(activity, weChatAppId, true)
        val req = WXLaunchMiniProgram.Req()
        //设置用户名(原始ID))
        req.userName = wxOriginId
        //非必填，拉起小程序的数据
        if (!TextUtils.isEmpty(path)) {
            req.path = path
        }
        //是否正式版 0=正式版 1=测试版 2=体验版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        // As in the banner flow, the launch request goes out only from the dialog's agree
        // callback.
        DialogManage.wechatJumpDialog(activity.supportFragmentManager, onAgree = {
            api.sendReq(req)
        },  onRefuse = {})
    }

    //江夏地区跳转
    fun jiangXiaAreaJump(
        activity: FragmentActivity,
        bean: HomeBanner?,
        areaName: String?,
        areaCode: String?,
        cityName:String?,
        cityCode:String?,
        cityLevel:Int?
    ) {
        // Follows homeCommonJump, but "OUT" links with a protocol use clickAreaStatusJiangXia with
        // areaCode and cityCode, there is no ad branch, and the mini program query extras are
        // built from the area and city arguments.
        if (bean?.isOnline != null && bean.isOnline == 0) {
            val offlineNotice = bean?.offlineNotice
            if (!TextUtils.isEmpty(offlineNotice)) ToastUtils.showShort(offlineNotice)
            return
        } else {
            //跳转链接类型
            val jumpType = bean?.linkType
            //入口名称
            val title = bean?.title
            //forward_url协议(selsara://web)+domain(活着链接服务器地址，两者通过英文逗号,分割)
            val forward_url = bean?.forwardUrl
            //协议

            val forwardParts = if (TextUtils.isEmpty(forward_url)) {
                null
            } else {
                forward_url?.split(',')
            }
            val forwardProtocol = if (TextUtils.isEmpty(forward_url)) "" else forwardParts?.get(0).toString()
            //域名
            val forwardDomain =
                if (TextUtils.isEmpty(forward_url) || forwardParts!!.size <= 1) ""
                else forwardParts.get(1)
            //参数配置
            var forward_params = bean?.forwardParams
            //mapp_id
            var mapp_id = bean?.wechatAppId
            if (jumpType == "OUT") {
                //外链跳转
                if (!TextUtils.isEmpty(forwardDomain) && forwardDomain == "navigateToLoginIfNeed") {
                    if (LoginManage.loginStatus()) {
                    } else {
                        OneKeyLoginManager.manage(activity, activity)
                        return
                    }
                }
                // Only the area code and city code reach the web URL; the names and cityLevel are
                // used only by the mini program paths.
                val url =
                    if (TextUtils.isEmpty(forwardProtocol)) UrlManage.linkUrlConfig(
                        linkparams = forward_params
                    ) else forwardProtocol + UrlManage.clickAreaStatusJiangXia(
                        linkparams = forward_params,
                        areaCode,cityCode
                    )
                val intent = Intent(activity, MapWebViewUI::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", title)
                intent.putExtra("isShowNav", bean?.isShowTitle.toString() + "")
                activity.startActivity(intent)
                return

            } else if (jumpType == "WX_PROGRAM") {
                //微信小程序
                if (TextUtils.isEmpty(forward_params)) {
                    ToastUtils.showShort("")
                    return
                } else {
                    val objectInfo = org.json.JSONObject(forward_params)
                    val wxMiniOriginId = objectInfo.optString("wxMiniOriginId")
                    val path = objectInfo.optString("path")
                    val isExternal = objectInfo.optString("isExternal")
                    val weChatAppId = ""
                    val api = WXAPIFactory.createWXAPI(activity, weChatAppId, true)
                    val req = WXLaunchMiniProgram.Req()
                    //设置用户名(原始ID))
                    req.userName = wxMiniOriginId
                    //非必填，拉起小程序的数据
                    if (!TextUtils.isEmpty(path)) {
                        req.path = path
                    }
                    //是否正式版 0=正式版 1=测试版 2=体验版
                    if (isExternal == "true") {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    } else {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    }
                    DialogManage.wechatJumpDialog(activity.supportFragmentManager, onAgree = {
                        api.sendReq(req)
                    },  onRefuse = {})
                    return
                }
            } else {
                //mpaas小程序跳转
                if (!TextUtils.isEmpty(forwardDomain) && forwardDomain == "navigateToLoginIfNeed") {
                    if (LoginManage.loginStatus()) {
                    } else {
                        OneKeyLoginManager.manage(activity, activity)
                        return
                    }
                }
                //跳转城市服务(服务菜单点击)
                if (forwardProtocol == "selsara://cityService") {
                    //切换首页选项卡
                    val intent = Intent(activity, HomeActivity::class.java)
                    intent.putExtra("index", 1)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) //设置标记
                    activity.startActivity(intent)
                    return
                }
                // The extras are not URL-encoded and null arguments become "null", e.g. cityLevel
                // 3 with all else null gives
                // "areaName=null&areaCode=null&cityName=null&cityCode=null&cityLevel=3".
                if (TextUtils.isEmpty(mapp_id)) {
                    //主小程序跳转
                    jumpMainMiniProgramPage(
                        forwardProtocol + UrlManage.clickAreaStatus(linkparams = forward_params),
                        activity,"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}"
                    )
                    return
                } else {
                    //非主小程序跳转
                    val url =
                        forwardProtocol + UrlManage.clickAreaStatus(linkparams = forward_params)
                    // mapp_id!! is non-null here because the branch runs only when mapp_id is
                    // non-empty.
                    jumpNewMiniProgramPage(
                        url,
                        mapp_id!!,
                        activity,"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}"
                    )
                }
            }
        }
    }

    //点击host首页(新增小程序跳转)
    fun jumpNewMiniProgramPage(page: String, miniId: String, activity: FragmentActivity,params: String) {
        // Unlike jumpMiniProgramPageUsedMiniId, a query is always set, and the caller's params are
        // appended after "client=c".
        val userToken = MMKV.defaultMMKV()!!.decodeString("token")
        val pageParams = Bundle()
        pageParams.putString("page", page.trim { it <= ' ' })
        if (!TextUtils.isEmpty(userToken)) {
            // Token "abc" with params "x=1" gives "token=abc&client=c&x=1"; an empty params leaves
            // a trailing "&".
            pageParams.putString("query", "token=$userToken&client=c&$params")
        }else{
            // Without a token the query keeps "client=c" and the params, e.g. "client=c&x=1".
            pageParams.putString("query", "client=c&$params")
        }
        Mriver.startApp(activity, miniId, pageParams)
        MMKV.defaultMMKV()!!.encode("native_to_mini", true)
    }
    //点击host首页(主小程序跳转)
    fun jumpMainMiniProgramPage(
        page: String,
        activity: FragmentActivity,
        params: String
    ) {
        // Builds the same query as jumpNewMiniProgramPage; the only difference is the fixed app id
        // passed to Mriver.startApp.
        val userToken = MMKV.defaultMMKV()!!.decodeString("token")
        val pageParams = Bundle()
        pageParams.putString("page", page.trim { it <= ' ' })
        if (!TextUtils.isEmpty(userToken)) {
            pageParams.putString("query", "token=$userToken&client=c&$params")
        }else{
            pageParams.putString("query", "client=c&$params")
        }
        Mriver.startApp(activity, "", pageParams)
        MMKV.defaultMMKV()!!.encode("native_to_mini", true)
    }
}
