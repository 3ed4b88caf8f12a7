/*
 * Hosts a RongIM ConversationFragment under a header that shows the other party's nickname and,
 * for some chats, a project title and a call button. onCreate reads the intent extras. If a
 * projectId came in, it records the chat–project link on the server and sets the title at once;
 * otherwise it asks the server for project, phone and imType and fills the header when the reply
 * arrives. The projectId, phone and imType fields are shared state that the nick and call clicks
 * read later. Message clicks on four custom message kinds open a web page or a mini program page,
 * and back navigation always goes through jumpHome.
 */
package com.selsara.android.rong_im

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.MyConversationUiBinding
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.message.bean.ProjectIdBean
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.rong_im.bean.MyCustomAiChatContent
import com.selsara.android.rong_im.bean.MyCustomCouponContent
import com.selsara.android.rong_im.bean.MyCustomHouseTypeContent
import com.selsara.android.util.NavigationBarUtil
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.tencent.mmkv.MMKV
import io.rong.imkit.RongIM
import io.rong.imkit.config.ConversationClickListener
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo

class MyConversationUI : BaseViewBindingActivity<MyConversationUiBinding>(),
    View.OnClickListener {

    /**
     * Taken from the "code" extra, default 0; jumpHome only compares it with 111.
     */
    private var code: Int = 0
    private var projectId: String? = null
    private var phone: String? = null
    /**
     * Set first from the intent, then overwritten by getProjectData when that path runs;
     * setTitleView and the nick click act only when it equals "1".
     */
    var imType: String? = null

    override fun getViewBinding(): MyConversationUiBinding {
        return MyConversationUiBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)
        // The back icon and the hardware back key in onKeyDown both end in jumpHome, so both exits
        // behave the same.
        binding.ivBack.setOnClickListener {
            jumpHome()
        }
        binding.llNick.setOnClickListener(this)
        binding.ivCall.setOnClickListener(this)
        code = intent.getIntExtra("code", 0)
        val targetId = intent.getStringExtra("targetId")
        val name = intent.getStringExtra("name")
        projectId = intent.getStringExtra("projectId")
        val title = intent.getStringExtra("title")
        phone = intent.getStringExtra("phone")
        imType = intent.getStringExtra("imType")
        Log.i("接口打印", "onCreate: $targetId\n$name\n$projectId\n$title")
        // TextUtils.isEmpty treats null and "" alike, so a missing projectId extra sends the
        // screen down the server lookup path.
        if (!TextUtils.isEmpty(projectId)) {
            relevanceIMAndHouseData(targetId, name, projectId, title, phone)
            // Here the title shows only if the imType extra was already "1", because setTitleView
            // reads the field set above.
            setTitleView(title!!)
        } else {
            getProjectData(targetId)
        }
        // The nickname is fetched on both paths, independent of the project branch.
        getUserInfoNickAndHeadData(targetId!!)
        val fragment = ConversationFragment()
        val transaction = supportFragmentManager.beginTransaction();
        // replace swaps out whatever fragment already sits in R.id.container.
        transaction.replace(R.id.container, fragment)
        transaction.commit()
        // Returning false from a callback leaves the click to the SDK's default handling; only
        // onMessageClick ever returns true.
        RongIM.setConversationClickListener(object : ConversationClickListener {
            override fun onUserPortraitClick(
                context: Context?,
                conversationType: Conversation.ConversationType?,
                user: UserInfo?,
                targetId: String?
            ): Boolean {
                return false
            }

            override fun onUserPortraitLongClick(
                context: Context?,
                conversationType: Conversation.ConversationType?,
                user: UserInfo?,
                targetId: String?
            ): Boolean {
                return false
            }

            // Dispatches on objectName and returns true only after a branch has navigated; unknown
            // kinds or missing ids return false so the SDK handles the click.
            override fun onMessageClick(context: Context?, view: View?, message: Message): Boolean {
                when (message.objectName) {
                    "AiChatHistoryType" -> {
                        // The cast relies on each objectName belonging to exactly one content
                        // class.
                        val content = message.content as MyCustomAiChatContent
                        val sessionId = content.sessionId
                        if (TextUtils.isEmpty(sessionId)){
                            return false
                        }
                        val mmkv = MMKV.defaultMMKV()
                        val apiStatus = mmkv!!.decodeInt("API_URL_STATUS", 0)
                        // Assigns the activity's own intent property, so getIntent afterwards
                        // returns this web view intent instead of the launch intent.
                        intent = Intent(this@MyConversationUI, MapWebViewUI::class.java)
                        intent.putExtra(
                            "url",
                            "https://m.chatapp.example/base/#/chat/chatRecord?sessionId=${sessionId}"
                        )
                        startActivity(intent)
                    }

                    "GoodHouseType" -> {
                        val content = message.content as MyCustomTextContent
                        val path = content.path
                        // Type "2" opens the path with jumpMiniProgramPage; any other value, null
                        // included, passes an explicit mini program id.
                        if (content.type == "2") {
                            SendToken2MiniProgram.jumpMiniProgramPage(
                                path,
                                this@MyConversationUI
                            )
                        } else {
                            SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                                path,
                                "YOUR_MINI_APP_ID",
                                this@MyConversationUI
                            )
                        }
                    }

                    "GoodHouseType2" -> {
                        val content = message.content as MyCustomHouseTypeContent
                        val houseTypeId = content.houseTypeId
                        val houseId = content.houseId
                        // Both ids go into the page query, so a message missing either one is left
                        // to the SDK.
                        if (TextUtils.isEmpty(houseTypeId) || TextUtils.isEmpty(houseId)) {
                            return false
                        }
                        SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                            "/pagesGoodHouse/pages/projectDetails/index?xmdjh=$houseId&uniTypeId=$houseTypeId",
                            "YOUR_MINI_APP_ID",
                            this@MyConversationUI
                        )
                    }

                    "MsgCoupon" -> {
                        val content = message.content as MyCustomCouponContent
                        val couponId = content.couponId
                        // This local shadows the projectId field; the coupon page uses the id
                        // carried in the message, not the one for this chat.
                        val projectId = content.projectId
                        if (TextUtils.isEmpty(couponId) || TextUtils.isEmpty(projectId)) {
                            return false
                        }
                        SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                            "/pagesGoodHouse/pages/projectDetails/event-details/index?xmdjh=$projectId&id=$couponId",
                            "YOUR_MINI_APP_ID",
                            this@MyConversationUI
                        )
                    }

                    else -> {
                        return false
                    }
                }
                return true
            }

            override fun onMessageLongClick(
                context: Context?,
                view: View?,
                message: Message?
            ): Boolean {
                return false
            }

            override fun onMessageLinkClick(
                context: Context?,
                link: String?,
                message: Message?
            ): Boolean {
                return false
            }

            override fun onReadReceiptStateClick(
                context: Context?,
                message: Message?
            ): Boolean {
                return false
            }
        })
    }

    /**
     * Runs a GET with user_id, puts user_name in the header, and on success with a portrait writes
     * a UserInfo into the SDK cache so the conversation shows that name and avatar. The request is
     * bound to this activity's lifecycle.
     */
    private fun getUserInfoNickAndHeadData(targetId: String) {
        scopeNetLife {
            val netResp = Get<OtherUserHeadNickBean>("/ums-api/v1/rongyun/userinfo") {
                param("user_id", targetId)
            }.await()
            var user_name = netResp.user_name
            binding.tvNickName.text = user_name
            val user_portrait = netResp.user_portrait
            // With an empty portrait the SDK cache is left untouched and only the header label
            // changes.
            if (!TextUtils.isEmpty(user_portrait)) {
                val userInfo = UserInfo(
                    targetId, user_name, Uri.parse(user_portrait)
                )
                //将用户信息写入到 SDK 的缓存中
                RongUserInfoManager.getInstance()
                    .refreshUserInfoCache(
                        userInfo
                    )
            }
        }.catch {
            // Any failure of the request or the assignments above leaves the raw targetId as the
            // header text.
            binding.tvNickName.text = targetId
        }
    }

    /**
     * When code is 111, HomeActivity starts with NEW_TASK | CLEAR_TASK, which clears the current
     * task so it becomes the only screen; otherwise finish returns to whatever lies beneath.
     */
    private fun jumpHome() {
        if (code == 111) {
            intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent)
            finish()
        } else {
            finish()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the ACTION_DOWN of the back key is consumed, with true returned so the default back
        // handling never runs for it.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                jumpHome()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Posts the link between this chat and the project. targetId is sent as both customId and
     * imId, the user id comes from MMKV "user_id", and imType comes from the field. The reply is
     * awaited but not read, so the screen does not change from it.
     */
    private fun relevanceIMAndHouseData(
        targetId: String?,
        name: String?,
        projectId: String?,
        title: String?,
        phone: String?
    ) {
        scopeNetLife {
            val updateProjectIm = Post<String>("/xf-api/house/api/imChatMsg/recordPropertyInformation") {
                val mmkv = MMKV.defaultMMKV()
                json(
                    "customId" to targetId,
                    "customName" to name,
                    "customPhone" to phone,
                    "deleted" to "0",
                    "projectId" to projectId,
                    "projectName" to title,
                    "userId" to mmkv!!.decodeString("user_id"),
                    "imId" to targetId,
                    "imType" to imType,
                )
            }.await()
        }
    }

    /**
     * Looks up the project for this chat by imId and the MMKV user id, then stores projectId,
     * phone and imType before setting the title.
     */
    private fun getProjectData(targetId: String?) {
        scopeNetLife {
            val netResp =
                Post<ProjectIdBean>("/xf-api/house/api/imChatMsg/queryPropertyInformationList") {
                    val mmkv = MMKV.defaultMMKV()
                    json(
                        "imId" to targetId,
                        "userId" to mmkv!!.decodeString("user_id"),
                    )
                }.await()
            projectId = netResp.projectId
            phone = netResp.customPhone
            // imType must be stored before setTitleView, which reads it; for example, a reply with
            // imType "1" and projectName "A" shows the call icon and the title "A".
            imType = netResp.imType
            setTitleView(netResp.projectName)
        }
    }

    /**
     * Only ever makes views visible and never hides them, so a second call with another imType
     * leaves earlier visibility in place.
     */
    private fun setTitleView(name: String?) {
        if (imType == "1") {
            binding.ivCall.visibility = View.VISIBLE
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = name
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llNick -> {
                // projectId is interpolated as is, so a click before getProjectData replies builds
                // "xmdjh=null".
                if (imType == "1") {
                    SendToken2MiniProgram.jumpMiniProgramPageUsedMiniId(
                        "/pagesGoodHouse/pages/projectDetails/index?xmdjh=$projectId",
                        "YOUR_MINI_APP_ID",
                        this@MyConversationUI
                    )
                }
            }

            R.id.ivCall -> {
                // ACTION_DIAL opens the dialer with the number filled in and places no call; a
                // null phone becomes "tel:null".
                intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                startActivity(intent)
            }
        }
    }
}
