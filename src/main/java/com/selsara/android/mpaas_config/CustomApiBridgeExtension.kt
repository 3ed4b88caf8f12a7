/*
 * Exposes native Android features to a hosted mini program: each @ActionFilter method is a bridge
 * action the page can call. Its arguments are bound from the call's parameters by @BindingParam,
 * and the current page arrives through @BindingApiContext. Most actions build an Intent with
 * extras and start a screen from the calling activity, so the extra keys must match what each
 * target screen reads. Others reply through a BridgeCallback, often only after an asynchronous
 * step such as a permission prompt, a Glide image load or an OkHttp request, so the reply comes
 * after the method has returned. Shared state sits outside the class, in MMKV keys and EventBus
 * string events.
 */
package com.selsara.android.mpaas_config

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam
import com.alibaba.ariver.engine.api.bridge.model.ApiContext
import com.alibaba.ariver.kernel.api.annotation.ActionFilter
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension
import com.selsara.android.R
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.ui.AIWebViewUI
import com.selsara.android.home.ui.AllFileUploadUI
import com.selsara.android.home.ui.ContractSigningWebViewUI
import com.selsara.android.home.ui.DownloadFileUI
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.home.ui.MyFaceWebviewUI
import com.selsara.android.home.ui.MyWebViewUI
import com.selsara.android.home.ui.PDFLoadUrlWebVIew
import com.selsara.android.home.ui.PDFLoadViewUI
import com.selsara.android.home.ui.QuestionFeedbackH5UI
import com.selsara.android.home.ui.SelectPDFUploadUI
import com.selsara.android.home.ui.ThirdWebViewUI
import com.selsara.android.home.ui.WenJuanQuestionUI
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.mine.ui.FaceTestWebViewUI
import com.selsara.android.mine.ui.MultiGoodPayOrderUI
import com.selsara.android.order_pay.CashierDeskUI
import com.selsara.android.order_pay.RechargePayUI
import com.selsara.android.order_pay.ui.GjjPaySuccessUI
import com.selsara.android.rong_im.MyCustomTextContent
import com.selsara.android.util.AreaDataSaveManager
import com.selsara.android.util.CacheUtil
import com.selsara.android.util.CellPoneUtil
import com.selsara.android.util.LocationUtil
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mpaas.mriver.api.resource.MriverResource
import com.permissionx.guolindev.PermissionX
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.SendReqCallback
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV

import io.rong.imkit.IMCenter
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.ConversationIdentifier
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.json.JSONException

/**
 * Holds no fields. Every action works from its arguments and from process-wide singletons such as
 * MMKV, EventBus and IMCenter, so actions never depend on one another's earlier calls through this
 * object.
 */
class CustomApiBridgeExtension:SimpleBridgeExtension() {
    @ActionFilter
    fun tinyToNativeLogin(@BindingApiContext apiContext: ApiContext) {
        val context = apiContext.appContext
        val activity = apiContext.activity
        // Casts the bridge's activity to FragmentActivity. A host of any other type throws
        // ClassCastException here, and the same holds for every action below that makes this cast.
        OneKeyLoginManager.manage(context, activity as FragmentActivity)
    }
    @ActionFilter
    fun tinyToBack(@BindingApiContext apiContext: ApiContext) {
        // Closes the page hosting the mini program; no bridge response is sent.
        apiContext.activity.finish()
    }
    @ActionFilter
    fun tinyToLoginOut(@BindingApiContext apiContext: ApiContext) {
        // The IM logout and the removal of both stored tokens happen before the 'login_out' event
        // is posted, so subscribers reacting to it already find no token in MMKV.
        IMCenter.getInstance().logout()
        // 'token' and 'rong_token' are the two MMKV keys this sign-out clears; any other per-user
        // key stays in place.
        MMKV.defaultMMKV().remove("token")
        MMKV.defaultMMKV().removeValueForKey("rong_token")
        EventBus.getDefault().post("login_out")
        SensorsDataManage.cleanUserId()
        apiContext.activity.finish()
    }
    @ActionFilter
    fun tinyToEditUserInfo(@BindingApiContext apiContext: ApiContext) {
        // Only posts the 'edit_user_info' string event; what happens next is up to its EventBus
        // subscribers, and this page stays open.
        EventBus.getDefault().post("edit_user_info")
    }

    //跳转内置问卷
    @ActionFilter
    fun tinyToInvestigate(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("param1") questionId: String,
        @BindingParam("param2") resourceId: String,
        @BindingParam("url") url: String
    ) {
        // param2 is stored under the extra key spelled 'resouseId', so the questionnaire screen
        // must read exactly that key.
        val intent = Intent(apiContext.activity, WenJuanQuestionUI::class.java)
        intent.putExtra("questionId", questionId)
        intent.putExtra("resouseId", resourceId)
        intent.putExtra("url", url)
        apiContext.activity.startActivity(intent)
    }

    //跳转人脸识别测试
    @ActionFilter
    fun facialScan(@BindingApiContext apiContext: ApiContext, @BindingParam("param1") param1: String) {
        val intent = Intent(apiContext.activity, MyFaceWebviewUI::class.java)
        intent.putExtra("param1", param1)
        apiContext.activity.startActivity(intent)
    }

    /**
     * @param url 跳转的url地址
     * @param title 顶部导航title
     */
    //h5跳转原生地图(也是浏览h5)
    @ActionFilter
    fun mapToNative(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("param1") url: String,
        @BindingParam("isShowNav") isShowNav: String,
        @BindingParam("title") title: String
    ) {
        // isShowNav doubles as a route selector: '111' opens the contract-signing screen and '112'
        // the feedback screen, each receiving only the url. Any other value, e.g. '1', falls
        // through to MapWebViewUI, the only target that also receives isShowNav and title.
        if (isShowNav.equals("111")) {//用于合同签章
            val intent = Intent(apiContext.activity, ContractSigningWebViewUI::class.java)
            intent.putExtra("url", url)
            apiContext.activity.startActivity(intent)
            return
        } else if (isShowNav.equals("112")) {//用于意见反馈
            val intent = Intent(apiContext.activity, QuestionFeedbackH5UI::class.java)
            intent.putExtra("url", url)
            apiContext.activity.startActivity(intent)
            return
        }
        val intent = Intent(apiContext.activity, MapWebViewUI::class.java)
        intent.putExtra("url", url)
        intent.putExtra("isShowNav", isShowNav)
        intent.putExtra("title", title)
        apiContext.activity.startActivity(intent)
    }



    //获取系统版本信息
    @ActionFilter
    fun getSystemVersionInfo(@BindingCallback callback: BridgeCallback) {
        val json = BridgeResponse.SUCCESS.get()
        // tinyVersion comes from the package model of one fixed mini-program id. appVersion is a
        // literal here and again in getMiniProgramVersions, so the two literals must be kept
        // equal.
        json["tinyVersion"] = MriverResource.getAppModel("YOUR_MINI_PROGRAM_APP_ID").appVersion
        json["appVersion"] = "2.1.8.2"
        callback.sendJSONResponse(json)
    }

    //获取小程序版本信息
    @ActionFilter
    fun getMiniProgramVersions(
        @BindingCallback callback: BridgeCallback,
        @BindingParam("appids") appids: String
    ) {
        val json = BridgeResponse.SUCCESS.get()
        // A comma switches to list mode: ids are looked up in order and the versions found are
        // joined with commas. For example, 'a,b,c' where b has no model gives 'verA,verC'. Unknown
        // ids are skipped silently, so positions in the answer need not match positions in the
        // request.
        if (appids.contains(",")) {
            val stringBuilder = StringBuilder()
            val split = appids.split(",".toRegex()).toTypedArray()
            for (value in split) {
                val appModel = MriverResource.getAppModel(value)
                if (appModel != null) {
                    stringBuilder.append(appModel.appVersion)
                    stringBuilder.append(",")
                }
            }
            // removeSuffix drops only the single trailing comma added after the last version; if
            // no id resolved, tinyVersion is the empty string.
            json["tinyVersion"] = stringBuilder.toString().removeSuffix(",")
        } else {
            // A single id with no model yields an empty tinyVersion rather than an error response.
            json["tinyVersion"] = MriverResource.getAppModel(appids)?.appVersion ?: ""
        }
        json["appVersion"] = "2.1.8.2"
        callback.sendJSONResponse(json)
    }

    //查看相机权限,permission为1已授权,0未授权
    @ActionFilter
    fun interactionGetSetting(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("type") type: String,
        @BindingCallback callback: BridgeCallback
    ) {
        // type is not consulted and the user is never prompted. The answer is always a success
        // response whose 'permission' is the string '1' when CAMERA is granted and '0' otherwise.
        if (ContextCompat.checkSelfPermission(
                apiContext.appContext,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val json = BridgeResponse.SUCCESS.get()
            json["permission"] = "1"
            callback.sendJSONResponse(json)
        } else {
            val json = BridgeResponse.SUCCESS.get()
            json["permission"] = "0"
            callback.sendJSONResponse(json)
        }
    }

    //用外部应用打开链接
    @ActionFilter
    fun tinyToBankWeb(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("param1") url: String,
        @BindingParam("type") type: String
    ) {
        // The URL goes to whichever installed app handles ACTION_VIEW for it. If no app can handle
        // it, startActivity throws ActivityNotFoundException.
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        apiContext.activity.startActivity(intent)
    }

    //用于跳转web页
    @ActionFilter
    fun tinyToHouseArea(@BindingApiContext apiContext: ApiContext, @BindingParam("param1") url: String) {
        // Opens the given url in ThirdWebViewUI with no title extra.
        val intent = Intent(apiContext.activity, ThirdWebViewUI::class.java)
        intent.putExtra("url", url)
        apiContext.activity.startActivity(intent)
    }
    //用于跳隐私政策
    @ActionFilter
    fun tinyToPrivacyPolicy(@BindingApiContext apiContext: ApiContext) {
        val intent = Intent(apiContext.activity, MyWebViewUI::class.java)
        // The address and title are fixed here rather than supplied by the caller;
        // tinyToUserAgreement below follows the same pattern with MyWebViewUI.
        intent.putExtra("url","https://static.sample-host.example/html/personal_information_protection.html")
        intent.putExtra("title", "隐私政策")
        apiContext.activity.startActivity(intent)
    }
    //用于跳转用户协议
    @ActionFilter
    fun tinyToUserAgreement(@BindingApiContext apiContext: ApiContext) {
        val intent = Intent(apiContext.activity, MyWebViewUI::class.java)
        intent.putExtra("url","https://static.sample-host.example/html/user_services.html")
        intent.putExtra("title", "用户协议")
        apiContext.activity.startActivity(intent)
    }


    //跳转Ai聊天页
    @ActionFilter
    fun tinyToAIChat(@BindingApiContext apiContext: ApiContext) {
        val intent = Intent(apiContext.activity, AIWebViewUI::class.java)
        apiContext.activity.startActivity(intent)
    }


    //h5拉起原生分享
    @ActionFilter
    fun shareH5ToNative(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("title") title: String,
        @BindingParam("imageUrl") imageUrl: String,
        @BindingParam("webUrl") webUrl: String,
        @BindingParam("desc") desc: String
    ) {
        // The image is loaded first, and the share is sent only from onResourceReady. A failed
        // load therefore shares nothing, and the mini program receives no response either way.
        // override(400, 400) bounds the decoded bitmap, which keeps the thumbnail bytes small.
        val activity = apiContext.activity
        // activity is treated as nullable here; when it is null, nothing is loaded or shared.
        activity?.let {
            Glide.with(it)
                .asBitmap()
                .load(imageUrl)
                .override(400, 400)
                .into(
                    object : CustomTarget<Bitmap>() {
                        // Glide calls this on the main thread once the bitmap is ready, after the
                        // bridge method has already returned.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            shareWebToWexin(it, title, desc, webUrl, resource)
                        }
                        // The bitmap is only compressed inside the share call and not kept, so
                        // there is nothing to release when Glide clears the target.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    }
                )
        }
    }
    /**
     * Sends a web-page card to a WeChat chat. The page URL, title and description go into a
     * WXMediaMessage, whose thumbnail is the bitmap re-encoded as JPEG.
     */
    private fun shareWebToWexin(
        activity: Activity,
        title: String,
        desc: String,
        webUrl: String,
        bitmap: Bitmap
    ) {
        val api =  WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true)
        val webObj = WXWebpageObject()
        webObj.webpageUrl = webUrl
        val msg = WXMediaMessage(webObj)
        msg.title = title
        // Removes every space, not just those at the ends: 'Two bed flat ' becomes 'Twobedflat'.
        // trim then only strips other whitespace, such as a trailing newline.
        msg.description = desc.replace(" ", "").trim()
        //缩略图
        val bytes = ByteArrayOutputStream()
        // Quality 50 on a bitmap already capped at 400x400 keeps thumbData compact.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes)
        val thumbData: ByteArray = bytes.toByteArray()
        msg.thumbData = thumbData
        val req = SendMessageToWX.Req()
        req.transaction = "示例应用"
        req.message = msg
        // WXSceneSession sends the card to a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession
        // The result of sendReq is ignored, and the mini program gets no reply from this path.
        api.sendReq(req)
    }

    //生成码图片分享到小程序(根据bitMap对象)
    @ActionFilter
    fun shareToNative(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("userName") id: String,
        @BindingParam("path") path: String,
        @BindingParam("title") title: String,
        @BindingParam("imageUrl") imageUrl: String,
        @BindingParam("type") type: String
    ) {
        // type '1' uses a bundled mipmap as the thumbnail and never loads imageUrl; any other type
        // loads imageUrl through Glide first. The trailing 1 or 2 passed on only appears in the
        // send log.
        val activity = apiContext.activity as FragmentActivity
        if (type == "1") {//type=1情况 不传imageUrl 取本地内置图
            val drawable = activity.getDrawable(R.mipmap.share_text_sign)
            // The cast requires the mipmap to decode as a BitmapDrawable; a drawable of another
            // kind would throw ClassCastException here.
            val bitmap = (drawable as BitmapDrawable).bitmap
            wechatMiniProgressShare(activity, id, path, title, bitmap, 1)
            return
        }
        // As in shareH5ToNative, there is no failure handler, so a failed image load shares
        // nothing.
        Glide.with(activity)
            .asBitmap()
            .load(imageUrl)
            .override(400, 400) //缩小bitmap尺寸
            .into(
                object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Tag 2 in the log marks cards whose thumbnail came from imageUrl.
                        wechatMiniProgressShare(activity, id, path, title, resource, 2)
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                }
            )
    }

    //分享微信小程序卡片
    private fun wechatMiniProgressShare(activity: Activity, id: String, path: String, title: String, bitmap: Bitmap, type: Int) {
        // Builds a mini-program card. userName carries the mini program's original id from the
        // caller, path is the page inside it, and webpageUrl is a fixed address that does not
        // depend on any argument.
        val api =  WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true)
        // 初始化一个WXMiniProgramObject，填写小程序路径，小程序原始id
        val miniObj = WXMiniProgramObject()
        miniObj.webpageUrl = "http://www.qq.com"
        // Always targets the release build of the mini program.
        miniObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        miniObj.userName = id
        miniObj.path = path

        // 用WXMiniProgramObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(miniObj)
        msg.title = title
        // The title also fills the description, so the card shows the same text twice.
        msg.description = title

        //设置缩略图
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes)
        val thumbData = bytes.toByteArray()
        msg.thumbData = thumbData

        val req = SendMessageToWX.Req()
        req.message = msg
        req.transaction = "示例应用"
        req.scene = SendMessageToWX.Req.WXSceneSession
        // Unlike the web-page share, this passes a callback, but onSendFinish only logs the tag
        // and whether the request was handed off; the bridge still gets no reply.
        api.sendReq(req, object : SendReqCallback {
            override fun onSendFinish(result: Boolean) {
                Log.i("wechatMiniProgressShare", "onSendFinish: $type $result")
            }
        })
    }

    //跳转订单支付
    @ActionFilter
    fun tinyToOrderPay(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("orderId") orderId: String,
        @BindingParam("orderType") orderType: String,
        @BindingParam("type") type: String,
        @BindingParam("isBack") isBack: Int,
        @BindingParam("userCouponId") userCouponId: String,
        @BindingParam("useOrderType") useOrderType: String
    ) {
        // orderType picks the payment screen. '10' opens the multi-item order payment with
        // FLAG_ACTIVITY_CLEAR_TOP, so if that screen is already in the task, the screens above it
        // are closed. '4' and '5' open recharge, and anything else, e.g. '7', goes to the cashier
        // desk. All three receive the same six extras.
        val intent: Intent = when (orderType) {
            "10" -> {//代表是订单支付
                Intent(apiContext.activity, MultiGoodPayOrderUI::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }

            "4", "5" -> {//充值
                Intent(apiContext.activity, RechargePayUI::class.java)
            }

            else -> {//其他类型走收银台
                Intent(apiContext.activity, CashierDeskUI::class.java)
            }
        }
        intent.putExtra("orderId", orderId)
        intent.putExtra("orderType", orderType)
        intent.putExtra("type", type)
        // isBack is stored as an Int extra, so the receiving screen must read it with getIntExtra
        // rather than as a String.
        intent.putExtra("isBack", isBack)
        intent.putExtra("userCouponId", userCouponId)
        intent.putExtra("useOrderType", useOrderType)
        apiContext.activity.startActivity(intent)
    }

    //给h5兼容 的 pdf加载
    @ActionFilter
    fun pdfLoadUrl(@BindingApiContext apiContext: ApiContext, @BindingParam("param1") param1: String, @BindingParam("fileLoad") fileLoad: Int) {
        val intent: Intent
        // fileLoad 1 renders the PDF natively; any other value, including 0, opens it in a web
        // view. Both screens read the document under 'param1'.
        if (fileLoad == 1) {//走原生的pdf加载
            intent = Intent(apiContext.activity, PDFLoadViewUI::class.java)
        } else {
            intent = Intent(apiContext.activity, PDFLoadUrlWebVIew::class.java)
        }
        intent.putExtra("param1", param1)
        apiContext.activity.startActivity(intent)
    }

    //直接拉起融云会话
    @ActionFilter
    @Throws(JSONException::class)
    fun chatToNativeNew(@BindingApiContext apiContext: ApiContext, @BindingParam("info") info: String) {
        // info must be a JSON object string, or JSONObject throws the declared JSONException. Only
        // userId is read, and a missing userId gives an empty targetId because optString returns
        // "".
        val json = org.json.JSONObject(info)
        val targetId = json.optString("userId")
        val identifier = ConversationIdentifier(Conversation.ConversationType.PRIVATE, targetId)
        // Opens a private conversation without sending any message or passing an extra bundle.
        RouteUtils.routeToConversationActivity(apiContext.activity, identifier, false, null)
    }

    //拉起融云聊天页面 和 公用聊天页面
    @ActionFilter
    @Throws(JSONException::class)
    fun chatToNative(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("type") type: String,
        @BindingParam("info") info: String
    ) {
        Log.i("接口消息", "chatToNative: " + type + "\n" + info)
        // The fields read from info depend on type, but both branches produce a
        // MyCustomTextContent. projectId and phone are filled only in the non-'2' branch, so for
        // type '2' they reach the chat screen as empty strings.
        var messageContent: MessageContent? = null
        var targetId = ""
        var title = ""
        var name = ""
        var projectId = ""
        var phone = ""
        // Type '2' is the listing card. address is built as layout | area㎡ | direction: layout
        // '2B1B', area '89' and direction 'South' give '2B1B | 89㎡ | South'. tab, jushi and area
        // are set to fixed strings instead of being read from info.
        if (type == "2") {
            //房源相关
            val json = org.json.JSONObject(info)
            name = json.optString("name")
            val url = json.optString("imageUrl")
            title = json.optString("title")
            val roomLayout = json.optString("goodsModelTypeName")
            targetId = json.optString("userId")
            val area = json.optString("goodsArea")
            val toward = json.optString("goodsTowardName")
            val unitPrice = json.optString("goodsRent")
            val path = json.optString("link") //点击跳转路径
            val customTextContent = MyCustomTextContent()
            customTextContent.title = title
            customTextContent.url = url
            customTextContent.address = "$roomLayout | $area㎡ | $toward"
            customTextContent.unitPrice = unitPrice
            customTextContent.path = path
            customTextContent.type = type
            customTextContent.tab = "tab,tab"
            customTextContent.jushi = "jushi,jushi"
            customTextContent.area = "area"
            messageContent = customTextContent
        } else {
            val json = org.json.JSONObject(info)
            name = json.optString("name")
            val imageUrl = json.optString("portrait")
            val address = json.optString("address")
            title = json.optString("title")
            val price = json.optString("unitPrice")
            targetId = json.optString("userId")
            val url = json.optString("imageUrl")
            val area = json.optString("area")
            val array = json.optJSONArray("chamber")
            val tabArray = json.optJSONArray("tab")
            val path = json.optString("path")
            projectId = json.optString("xmdjh")
            phone = json.optString("phone")
            var tabs = ""
            // The tab array is joined with commas and the final comma cut off, so ['Near
            // metro','New'] gives 'Near metro,New'. The length check keeps substring from running
            // on an empty builder, and an absent or empty array leaves tabs as "".
            if (tabArray != null && tabArray.length() > 0) {
                val tabBuilder = StringBuilder()
                for (i in 0 until tabArray.length()) {
                    tabBuilder.append(tabArray[i].toString() + ",")
                }
                tabs = tabBuilder.toString().substring(0, tabBuilder.toString().length -1)
            }
            var jushi = ""
            if (array != null && array.length() > 0) {
                val stringBuilder = StringBuilder()
                for (i in 0 until array.length()) {
                    stringBuilder.append(array[i].toString() + "/")
                }
                // chamber entries are joined with '/', the last slash is dropped and 居 is
                // appended, so [2,3] gives '2/3居'. An absent or empty array leaves jushi as "".
                jushi = stringBuilder.toString().substring(0, stringBuilder.toString().length -1) + "居"
            }
            val customTextContent = MyCustomTextContent()
            customTextContent.title = title
            customTextContent.url = url
            customTextContent.address = address
            customTextContent.unitPrice = price
            customTextContent.tab = tabs
            customTextContent.area = area
            customTextContent.jushi = jushi
            customTextContent.path = path
            customTextContent.type = type
            messageContent = customTextContent
        }

        //指定对应的会话窗口来发送自定义消息

        val message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent)
        // The card is sent to targetId before the conversation screen opens. All three send
        // callbacks are empty, so a failed send is not reported and does not stop the navigation
        // below.
        IMCenter.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message?) {
            }

            override fun onSuccess(message: Message?) {
            }

            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
            }
        })
        val identifier = ConversationIdentifier(Conversation.ConversationType.PRIVATE, targetId)
        // The bundle carries what the conversation screen needs alongside the chat. imType repeats
        // the type argument, so '2' marks a listing conversation.
        val bundle = Bundle()
        bundle.putString("targetId", targetId)
        bundle.putString("name", name)
        bundle.putString("projectId", projectId)
        bundle.putString("title", title)
        bundle.putString("phone", phone)
        bundle.putString("imType", type) //2表示房源相关

        RouteUtils.routeToConversationActivity(apiContext.activity, identifier, false, bundle)
    }

    /**
     * @param phone
     */
    //点击拨打电话
    @ActionFilter
    fun nativeToCall(@BindingApiContext apiContext: ApiContext, @BindingParam("phone") phone: String) {
        // ACTION_DIAL only puts the number in the dialer; the user still places the call, so no
        // CALL_PHONE permission is involved.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        apiContext.activity.startActivity(intent)
    }

    /**
     * @param latitude 纬度
     * @param longitude 经度
     * @param name 名称
     */
    //唤起原生地图导航栏
    @ActionFilter
    fun toNavigationApp(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("latitude") latitude: String,
        @BindingParam("longitude") longitude: String,
        @BindingParam("name") name: String
    ) {
        val activity = apiContext.activity
        LocationUtil.goGaodeBaiduMap(activity, latitude.toDouble(), longitude.toDouble(), name)
    }

    /**
     * @param id 微信小程序原始id
     * @param path 跳转路径
     * @param isExternal 是否外部
     */
    //微信外部小程序
    @ActionFilter
    fun miniToNative(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("wxMiniOriginId") id: String,
        @BindingParam("path") path: String,
        @BindingParam("isExternal") isExternal: Boolean
    ) {
        val activity = apiContext.activity
        // When the WeChat client is missing, the action shows a toast and stops; no response goes
        // back to the mini program.
        if (!CellPoneUtil.isWeChatInstalled(activity)) {
            ToastUtils.showShort("请检查手机是否安装微信客户端")
            return
        }
        val iwxapi =  WXAPIFactory.createWXAPI(apiContext.activity, "YOUR_WECHAT_APP_ID", true)

        val req = WXLaunchMiniProgram.Req()
        req.userName = id //小程序原始id
        // An empty or null path leaves req.path unset, so no page path is sent with the launch
        // request.
        if (!TextUtils.isEmpty(path)) {
            req.path = path //拉起小程序页面的可带参路径
        }
        if (isExternal) {//拉起外部小程序     正式版0
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }

        val supportFragmentManager = (apiContext.activity as FragmentActivity).supportFragmentManager
        // iwxapi.sendReq runs only when DialogManage invokes the first lambda; the second lambda
        // is empty. The bridge call gets no reply in either case.
        DialogManage.wechatJumpDialog(supportFragmentManager, { iwxapi.sendReq(req) }, { })

    }

    /**
     * @param index tab下标
     * @param pageTab 跳转路径
     */
    //拉起原生TabPage
    @ActionFilter
    fun toTabPage(@BindingApiContext apiContext: ApiContext, @BindingParam("index") index: Int, @BindingParam("pageTab") pageTab: String) {
        // NEW_TASK together with CLEAR_TASK clears the whole task before HomeActivity starts. The
        // mini-program page and everything beneath it are removed, and HomeActivity becomes the
        // new root. index selects the tab, and pageTab travels under the key 'jumpPath'.
        val intent = Intent(apiContext.activity, HomeActivity::class.java)
        intent.putExtra("index", index)
        intent.putExtra("jumpPath", pageTab)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        apiContext.activity.startActivity(intent)
    }

    /**
     * @param index tab下标
     * @param pageTab 跳转路径
     */
    //原生签到时（点击跳转原生tab）
    @ActionFilter
    fun toTabPageTask(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("index") index: Int,
        @BindingParam("pageTab") pageTab: String,
        @BindingParam("countTime") countTime: Int,
        @BindingParam("taskId") taskId: String,
        @BindingParam("pageBizKey") pageBizKey: String
    ) {
        Log.i("接口签到", "toTabPage: " + index + "\n" + countTime + "\n" + taskId + "\n" + pageBizKey)
        // Restarts the task exactly as toTabPage does, adding countTime, taskId and pageBizKey as
        // extras; the log line above prints all four values first.
        val intent = Intent(apiContext.activity, HomeActivity::class.java)
        intent.putExtra("index", index)
        intent.putExtra("jumpPath", pageTab)
        intent.putExtra("countTime", countTime)
        intent.putExtra("taskId", taskId)
        intent.putExtra("pageBizKey", pageBizKey)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        apiContext.activity.startActivity(intent)
    }

    //申请通知权限
    @ActionFilter
    fun nativeAppPermissionToTiny(@BindingApiContext apiContext: ApiContext, @BindingCallback callback: BridgeCallback) {
        val activity = apiContext.activity as FragmentActivity
        // The whole check runs on the UI thread because it may show dialogs and start activities.
        // The callback is answered from inside this block.
        activity.runOnUiThread {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Older
            // versions have nothing to request, so they just report whether notifications are
            // currently enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionX.init(activity)
                    .permissions(Manifest.permission.POST_NOTIFICATIONS)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason { scope, deniedList ->
                        scope.showRequestReasonDialog(deniedList, "我们需要申请获取您手机的通知权限，以便为您推送更多房源", "同意", "拒绝")
                    }
                    .request { allGranted, _, _ ->
                        Log.i("接口通知", "notificactionDialog: $allGranted")
                        // In every branch, result is the string 'true' or 'false' rather than a
                        // JSON boolean. A denial also opens this app's notification settings page
                        // before replying 'false'.
                        if (allGranted) {
                            val json = BridgeResponse.SUCCESS.get()
                            json["result"] = "true"
                            callback.sendJSONResponse(json)
                        } else {//拒绝 直接跳转 应用通知设置页面
                            val intent = Intent()
                            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                            // The package name is a literal here and in toSystemSetting, so both
                            // must match the application id for the right settings page to open.
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.selsara.android")
                            activity.startActivity(intent)
                            val json = BridgeResponse.SUCCESS.get()
                            json["result"] = "false"
                            callback.sendJSONResponse(json)
                        }
                    }
            } else {
                val json = BridgeResponse.SUCCESS.get()
                json["result"] = NotificationManagerCompat.from(activity).areNotificationsEnabled().toString()
                callback.sendJSONResponse(json)
            }
        }
    }

    //拉起系统设置
    @ActionFilter
    fun toSystemSetting(@BindingApiContext apiContext: ApiContext) {
        val intent = Intent()
        // Opens the system app-details page for the literal package named in the Uri.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", "com.selsara.android", null)
        apiContext.activity.startActivity(intent)
    }

    /**
     * @param url H5访问地址
     * @param title 标题
     */
    //拉起原生加载H5页面(该界面可调相机权限 用于刷脸)
    @ActionFilter
    fun tinyToh5(
        @BindingApiContext apiContext: ApiContext,
        @BindingParam("url") url: String,
        @BindingParam("title") title: String,
        @BindingParam("isShowNav") isShowNav: String
    ) {
        // The permission request is posted to the main looper so that its dialogs run on the UI
        // thread. Only a granted CAMERA permission opens FaceTestWebViewUI, which receives just
        // the url.
        Handler(Looper.getMainLooper()).post {
            PermissionX.init(apiContext.activity as FragmentActivity).permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(deniedList, "我们需要申请获取您手机的摄像头权限，以便为您提供人脸验证服务", "同意", "拒绝")
                }
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        val intent = Intent(apiContext.activity, FaceTestWebViewUI::class.java)
                        intent.putExtra("url", url)
                        apiContext.activity?.startActivity(intent)
                    } else {
                        // A denial shows a toast; nothing is sent back to the mini program.
                        ToastUtils.showShort("请前往示例应用-权限管理开启")
                    }
                }
        }
    }

    //跳转内置小程序
    @ActionFilter
    fun tinyToBuiltinMiniProgram(@BindingApiContext apiContext: ApiContext, @BindingParam("appid") appid: String, @BindingParam("path") path: String) {
        var areaParams = ""
        //获取选择记录的下标
        val currentIndex = MMKV.defaultMMKV().decodeInt("user_current_index", 0)
        // user_current_index picks one entry of the saved interest list. With a non-empty list and
        // index 1, the query string is built from the second entry's area and city fields.
        val myInterest = AreaDataSaveManager.getMyInterest()
        if (myInterest.size > 0) {
            // Produces a query-style string such as
            // 'areaName=A&areaCode=a1&cityName=C&cityCode=c1&cityLevel=2'.
            areaParams = ("areaName=" + myInterest[currentIndex].areaName + "&areaCode=" + myInterest[currentIndex].areaCode + "&cityName=" + myInterest[currentIndex].cityName
                    + "&cityCode=" + myInterest[currentIndex].cityCode + "&cityLevel=" + myInterest[currentIndex].cityLevel)
        } else {
            // With no saved interests, the same five keys are rebuilt from separate MMKV values,
            // defaulting to empty strings and cityLevel 0.
            areaParams = ("areaName=" + MMKV.defaultMMKV().decodeString("areaName", "") + "&areaCode=" + MMKV.defaultMMKV().decodeString("areaCode", "")
                    + "&cityName=" + MMKV.defaultMMKV().decodeString("cityName", "") + "&cityCode=" + MMKV.defaultMMKV().decodeString("cityCode", "")
                    + "&cityLevel=" + MMKV.defaultMMKV().decodeInt("cityLevel", 0))
        }
        // SendToken2MiniProgram receives the composed area string together with path and appid.
        SendToken2MiniProgram.jumpNewMiniProgramPage(path, appid, apiContext.activity as FragmentActivity, areaParams)
    }

    //小程序启动回调
    @ActionFilter
    fun mpLaunch(@BindingApiContext apiContext: ApiContext) {
        // The mini program reports its start through this action, which turns it into the
        // 'miniPageViewCreated' event and returns nothing.
        EventBus.getDefault().post("miniPageViewCreated")
    }

    //下载图片保存到相册
    @ActionFilter
    fun dataDowload(@BindingApiContext apiContext: ApiContext, @BindingParam("param") paths: String) {
        val activity = apiContext.activity
        // A new OkHttpClient is created for each call, and enqueue runs the request on OkHttp's
        // background threads. onFailure is empty, so a failed request shows nothing to the user.
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(paths)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                // When the body does not decode to an image, decodeStream returns null and the
                // save is skipped without any message.
                val bitmap = BitmapFactory.decodeStream(response.body!!.byteStream()) ?: return
                saveImageToGallery(bitmap, activity)
            }
        })
    }

    /**
     * Writes the bitmap into the shared Pictures collection through MediaStore, under a
     * timestamped name of the form sample_<millis>.jpg.
     */
    private fun saveImageToGallery(bitmap: Bitmap, activity: Activity?) {
        val fileName: String = "sample_" + System.currentTimeMillis().toString() + ".jpg"
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // RELATIVE_PATH is a MediaStore column available from API 29 onward; it places the file
        // under Pictures.
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        val uri: Uri? = activity!!.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        // This runs on OkHttp's thread, so both toasts are posted back with runOnUiThread. A null
        // stream skips the write and shows no toast. Any exception, including the one thrown when
        // insert returns a null uri, lands in the catch and shows the failure toast.
        try {
            val outputStream: OutputStream? = activity.contentResolver.openOutputStream(uri!!)
            if (outputStream != null) {
                // Quality 100 keeps the saved copy at full JPEG quality, unlike the 50 used for
                // share thumbnails. The stream is flushed and closed before the success toast.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                activity.runOnUiThread { ToastUtils.showShort("图片已下载至手机图库") }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity.runOnUiThread { ToastUtils.showShort("图片下载失败，请重新再试试") }
        }
    }

    /**
     * @param fileName 选择的文件名
     * @param fileType 选择文件类型
     */
    //选择PDF上传
    @ActionFilter
    fun uploadDocumentPDF(@BindingApiContext apiContext: ApiContext, @BindingCallback callback: BridgeCallback, @BindingParam("fileName") fileName: String, @BindingParam("fileType") fileType: String) {
        val activity = apiContext.activity
        // Only opens SelectPDFUploadUI with the requested file name and type; no bridge response
        // is sent here.
        activity.runOnUiThread {
            //跳转原生
            val intent = Intent(activity, SelectPDFUploadUI::class.java)
            intent.putExtra("fileName", fileName)
            intent.putExtra("fileType", fileType)
            activity.startActivity(intent)
        }
    }

    /**
     * @param url 下载的文件地址
     * @param title 文件名称
     * @param type [文件类型]
     * @param callback [回调信息]
     * @param apiContext [上下文]
     */
    //原生下载文件
    @ActionFilter
    fun tinyDownloadFile(
        @BindingApiContext apiContext: ApiContext,
        @BindingCallback callback: BridgeCallback,
        @BindingParam("url") url: String,
        @BindingParam("title") title: String,
        @BindingParam("type") type: String
    ) {
        val activity = apiContext.activity
        // The URL is requested once to check that it answers. The body is closed unread, and only
        // the url is handed to DownloadFileUI.
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                callback.sendBridgeResponse(BridgeResponse.newError(12, "下载失败"))
            }

            override fun onResponse(call: Call, response: Response) {
                Log.i("tinyDownloadFile", "onResponse: $title " + response.code + " " + (activity != null))
                // The response is closed before the status check; code and isSuccessful come from
                // the status line, which stays readable after close.
                response.close()
                // Non-2xx answers, e.g. 404, become error 12 with the code appended, while
                // transport failures in onFailure send error 12 without a code. Only a successful
                // answer starts the screen on the UI thread and then reports SUCCESS.
                if (!response.isSuccessful) return callback.sendBridgeResponse(BridgeResponse.newError(12, "下载失败：" + response.code))
                activity.runOnUiThread {
                    activity.startActivity(Intent(activity, DownloadFileUI::class.java).putExtra("url", url))
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS)
                }
            }
        })
    }

    //文件上传
    @ActionFilter
    fun tinyUploadFile(
        @BindingApiContext apiContext: ApiContext,
        @BindingCallback callback: BridgeCallback,
        @BindingParam("url") url: String,
        @BindingParam("isPrivate") isPrivate: String,
        @BindingParam("type") type: String,
        @BindingParam("maxSize") maxSize: Int
    ) {
        // Only isPrivate, maxSize and type travel to AllFileUploadUI, with maxSize stored as an
        // Int extra; no bridge response is sent.
        val activity = apiContext.activity
        //接收小程序传过来的 文件大小参数限制
        val intent = Intent(activity, AllFileUploadUI::class.java)
        intent.putExtra("isPrivate",isPrivate)
        intent.putExtra("maxSize",maxSize)
        intent.putExtra("type",type)
        activity.startActivity(intent)
    }

    //小程序给的功能按钮  清除缓存
    @ActionFilter
    fun tinyToClearCache(@BindingApiContext apiContext: ApiContext, @BindingCallback callback: BridgeCallback) {
        //1、清除小程序下的缓存
        CacheUtil.clearAllCache(apiContext.appContext)
        //清除内存缓存
        CacheMemoryStaticUtils.clear()
        // Replies SUCCESS as soon as both clears return; the reply does not say how much was
        // removed.
        callback.sendBridgeResponse(BridgeResponse.SUCCESS)
    }

    //获取手机定位权限
    @ActionFilter
    fun nativeAppPermissionToTinyLocation(@BindingApiContext apiContext: ApiContext, @BindingCallback callback: BridgeCallback) {
        val activity = apiContext.activity as FragmentActivity
        activity.runOnUiThread {
            // Once a refusal is stored under location_permission_rejected, this action never
            // prompts again and always answers 'false'. Nothing in this class resets the flag.
            if (MMKV.defaultMMKV().decodeBool("location_permission_rejected", false)) {//权限被拒绝过
                val json = BridgeResponse.SUCCESS.get()
                json["result"] = "false"
                callback.sendJSONResponse(json)
            } else {//权限没被拒绝
                PermissionX.init(activity).permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .explainReasonBeforeRequest()
                    .request { allGranted, _, _ ->
                        val json = BridgeResponse.SUCCESS.get()
                        if (allGranted) {
                            json["result"] = "true"
                        } else {//拒绝
                            // A denial of either permission sets the flag, because allGranted is
                            // false unless both coarse and fine location are granted.
                            MMKV.defaultMMKV().encode("location_permission_rejected", true)
                            json["result"] = "false"
                        }
                        callback.sendJSONResponse(json)
                    }
            }
        }
    }

    //公积金支付成功页面
    @ActionFilter
    fun tinyGjjPaySuccess(@BindingApiContext apiContext: ApiContext, @BindingCallback callback: BridgeCallback) {
        val activity = apiContext.activity
        // Opens the payment-success screen with no extras and sends no reply through the callback.
        val intent = Intent(activity, GjjPaySuccessUI::class.java)
        activity?.startActivity(intent)
    }
}
