package com.selsara.android.message

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseBindingFragment
import com.selsara.android.databinding.FragmentMessageNewBinding
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.message.adapter.MessageAdapter
import com.selsara.android.message.bean.AllMsgReadBean
import com.selsara.android.message.bean.MessageBean
import com.selsara.android.message.bean.MyListMsg
import com.selsara.android.message.dialog.MsgReadDialog
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.rong_im.adapter.MyConversationListAdapter
import com.selsara.android.rong_im.bean.MyConversationListBean
import com.selsara.android.util.NavigationBarUtil
import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife

import io.rong.imkit.ConversationEventListener
import io.rong.imkit.IMCenter
import io.rong.imkit.MessageInterceptor
import io.rong.imkit.MessageItemLongClickAction
import io.rong.imkit.MessageItemLongClickActionManager
import io.rong.imkit.model.UiMessage
import io.rong.imkit.utils.PermissionCheckUtil
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.ConversationIdentifier
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.RecallNotificationMessage

import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import top.limuyang2.ldialog.LDialog
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class MessageNewFragment : BaseBindingFragment<FragmentMessageNewBinding>(), View.OnClickListener  {

    companion object {
        /**
         * 使用 newInstance 创建 Fragment 对象
         */
        fun newInstance(jumpPath: String?): MessageNewFragment {
            return MessageNewFragment().apply {
                arguments = Bundle().apply {
                    putString("jumpPath",jumpPath)
                }
            }
        }
    }

    private var jumpPath: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroyView; a view rebuilt from the back stack
        // without a new onCreate registers again in onViewCreated.
        EventBus.getDefault().register(this)
        jumpPath = arguments?.getString("jumpPath")
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMessageNewBinding {
        return FragmentMessageNewBinding.inflate(inflater, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        context?.let {
            NavigationBarUtil.setViewStatusHeight(binding.viewHight,it)
        }
        conversationTypes = arrayOf(Conversation.ConversationType.PRIVATE)
        setListenerView()
        getConversationListData()

        setPermission()
        addRecallMsg()
        getNewsListData()
        setContentListData()
        if (!TextUtils.isEmpty(jumpPath)) {
            binding.ivBack.visibility = View.VISIBLE
            binding.ivBack.setOnClickListener {
                SendToken2MiniProgram.jumpMiniProgramPage(jumpPath!!,requireActivity())
            }
        }
    }

    private fun setListenerView() {
        binding.tvMsgRead.setOnClickListener(this)
        //关闭上拉加载更多
        binding.smartRefresh.setEnableLoadMore(false)
        // A refresh restarts the conversation paging from page 1 with a zero timestamp and reloads
        // the system list too.
        binding.smartRefresh.setOnRefreshListener {
            it.finishRefresh()
            pageNum=1
            timeStamp = 0
            getConversationListData()
            getNewsListData()
        }
        binding.smartRefresh.setOnLoadMoreListener {
            it.finishLoadMore()
        }
        //私信消息
        adapter = MyConversationListAdapter(list)
        binding.recyclerViewConversation.adapter = adapter
        adapter!!.setOnItemClickListener { _, _, position ->
            clickPosition = position
            // The tapped row's userId is used as the private chat's target id.
            targetId = list.get(position).userId
            val conversationIdentifier =
                ConversationIdentifier(Conversation.ConversationType.PRIVATE, targetId)
            RouteUtils.routeToConversationActivity(
                context,
                conversationIdentifier,
                false,
                null
            )
            // The badge is zeroed at once on open, ahead of any unread update from the IM event
            // listener.
            list[position].setMsgCount(0)
            adapter!!.notifyItemChanged(position)
        }
        adapter!!.setOnItemLongClickListener { _, _, position ->
            msgItemOnLongClickEventDialog(position)
            true
        }

        IMCenter.getInstance()
            .addOnReceiveMessageListener(receiveListener)
        initInterceptor()
        IMCenter.getInstance()
            .addOnRecallMessageListener(recallListener)
        IMCenter.getInstance().addConversationEventListener(eventListener)
        adapterSystem = MessageAdapter(listSystem)
        binding.recyclerViewSystem.adapter =adapterSystem
        //系统消息
        adapterSystem!!.setOnItemClickListener { _, _, position ->
            val groupCode = listSystem[position].group_code
            val id = listSystem[position].id
            SendToken2MiniProgram.jumpMiniProgramPageMsg("/packageTmp/pages/message/$groupCode",id,requireActivity())
            setMultiMsgReadData(id)
        }
        //系统消息单个删除
        adapterSystem!!.setOnItemLongClickListener { _, _, position ->
            msgDeleteDialog(listSystem[position].id)
            true
        }
    }

    /**
     * 会话列表
     */
    fun getConversationListData() {
        // Only the first page clears the buffers; later pages append, so the index windows in
        // setConversationAdapter depend on this. Answers of a load that a newer one replaced are dropped.
        val load = ++loads
        if (pageNum == 1) {
            list.clear()
            listTargetId.clear()
        }
        RongCoreClient.getInstance().getConversationListByPage(object : IRongCoreCallback.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>) {
                if (load != loads) return
                listConversations = conversations.size
                for (i in 0 until conversations.size) {
                    // The cursor for the next page is overwritten on every item, so it ends at the
                    // last conversation's operationTime; a 10-item page then triggers the next
                    // fetch from there in setConversationAdapter.
                    timeStamp = conversations[i].operationTime
                    val msgContent = conversations[i].latestMessage
                    val receivedTime = conversations[i].receivedTime
                    val unreadMessageCount = conversations[i].unreadMessageCount
                    val targetId = conversations[i].message.targetId
                    val top = conversations[i].isTop
                    val messageDirection = conversations[i].message.messageDirection.value
                    listTargetId.add(targetId)
                    Log.i(
                        "接口会话",
                        "onSuccess: " + msgContent + "\n" + "$receivedTime\n" + unreadMessageCount + "\n置顶状态：" + top + "\n" + targetId + "\n" + messageDirection
                    )
                    getUserInfoNickAndHeadData(
                        targetId,
                        msgContent,
                        receivedTime,
                        unreadMessageCount,
                        top,
                        messageDirection
                    )
                }
            }

            override fun onError(e: IRongCoreEnum.CoreErrorCode) {
                Log.i("接口会话", "onError: " + e.message)
            }
        }, timeStamp, 10, true, *conversationTypes)
    }

    //头像和昵称
    private fun getUserInfoNickAndHeadData(
        userId: String, msgContent: MessageContent,
        receivedTime: Long, unreadMessageCount: Int,
        top: Boolean, direction: Int
    ) {
        // On a failed user-info request, the catch branch runs the error block with the same
        // arguments.
        scopeNetLife {
            loadUserInfoNickAndHead(
                this@MessageNewFragment,
                msgContent,
                unreadMessageCount,
                receivedTime,
                userId,
                top,
                direction,
                loads
            )
        }.catch {
            Log.i("----userId---", "getUserInfoNickAndHeadData: $userId")
            UserInfoNickAndHeadErrorHandler(
                msgContent,
                unreadMessageCount,
                receivedTime,
                userId,
                top,
                direction,
                loads,
                this@MessageNewFragment
            )(this, it)
        }
    }

    //设置界面数据
    @SuppressLint("NotifyDataSetChanged")
    fun setConversationAdapter() {
        // A full page of 10 is taken as a sign that more pages may exist; this window covers only
        // the rows of the current page, e.g. pageNum 2 gives indices 10 until 20.
        val pageTargetIds: List<String> = if (listConversations == 10) {
            // subList throws if list or listTargetId has fewer than pageNum * 10 entries, so this
            // step relies on every user-info lookup of the page having already added its row.
            listTargetId.subList((pageNum - 1) * 10, pageNum * 10)
        } else {
            listTargetId.subList((pageNum - 1) * 10, listTargetId.size)
        }
        val pageRows: List<MyConversationListBean> = if (listConversations == 10) {
            list.subList((pageNum - 1) * 10, pageNum * 10)
        } else {
            list.subList((pageNum - 1) * 10, list.size)
        }
        // Each swap moves the row whose userId matches the i-th target id to slot i, so the page
        // ends up in the order the conversation query returned, whatever order the lookups
        // finished in.
        for (i in pageTargetIds.indices) {
            for (j in pageRows.indices) {
                if (pageTargetIds[i] == pageRows[j].userId) {
                    // The sublist is a view, so swapping here reorders the rows of list itself.
                    Collections.swap(pageRows, j, i)
                }
            }
        }
        adapter!!.notifyDataSetChanged()
        // Paging goes on by recursion until a page returns fewer than 10 conversations; pageNum is
        // only reset to 1 by a refresh, a login or a sent message to an unknown target.
        if (listConversations == 10) {
            pageNum++
            getConversationListData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        IMCenter.getInstance().removeOnReceiveMessageListener(receiveListener)
        IMCenter.getInstance().removeOnRecallMessageListener(recallListener)
        IMCenter.getInstance().removeConversationEventListener(eventListener)
        EventBus.getDefault().unregister(this)
    }

    private fun initInterceptor() {
        IMCenter.getInstance().setMessageInterceptor(object : MessageInterceptor {
            override fun interceptReceivedMessage(
                message: Message,
                left: Int,
                hasPackage: Boolean,
                offline: Boolean
            ): Boolean {
                return false
            }

            override fun interceptOnInsertIncomingMessage(
                conversationType: Conversation.ConversationType,
                targetId: String,
                senderUserId: String,
                receivedStatus: Message.ReceivedStatus,
                messageContent: MessageContent,
                dateTime: Long
            ): Boolean {
                return false
            }

            override fun interceptOnSendMessage(message: Message): Boolean {
                return false
            }

            override fun interceptOnInsertOutgoingMessage(
                conversationType: Conversation.ConversationType,
                targetId: String,
                sentStatus: Message.SentStatus,
                messageContent: MessageContent,
                time: Long
            ): Boolean {
                return false
            }

            // This overload answers through the callback and returns true, so the message passed
            // to the callback is the one built here with expansion allowed.
            override fun interceptOnInsertOutgoingMessage(
                conversationType: Conversation.ConversationType,
                targetId: String,
                sentStatus: Message.SentStatus,
                messageContent: MessageContent,
                time: Long,
                callback: RongIMClient.ResultCallback<Message>
            ): Boolean {
                val message =
                    Message.obtain(targetId, conversationType, messageContent)
                message.setCanIncludeExpansion(true)
                callback.onSuccess(message)
                return true
            }

            override fun interceptOnSentMessage(message: Message): Boolean {
                message.messageConfig = null
                val messageContent = message.content
                val time = message.sentTime
                val targetId = message.targetId
                // A sent message only updates a row whose target id is already listed; otherwise
                // the whole conversation list is reloaded from page 1.
                if (listTargetId.size != 0 && list.size != 0) {
                    val indexTargetId = listTargetId.indexOf(targetId)
                    if (indexTargetId != -1) {
                        // This relies on list and listTargetId sharing the same index order.
                        val bean = list[indexTargetId]
                        //更改私聊最后一条消息
                        bean.setMsgContent(messageContent)
                        //更改私聊最后一条消息的时间
                        list[indexTargetId].setTime(time)
                        adapter!!.notifyItemChanged(indexTargetId)
                    } else {
                        pageNum = 1
                        timeStamp = 0
                        getConversationListData()
                    }
                }
                // Returning false lets the sent message go on to its normal handling.
                return false
            }
        })
    }

    /**
     * 消息类：私信单聊
     */
    inner class msgReceiveListener : RongIMClient.OnReceiveMessageWrapperListener() {
        override fun onReceived(
            message: Message,
            left: Int,
            hasPackage: Boolean,
            offline: Boolean
        ): Boolean {
            val msgContent = message.content
            val userId = message.senderUserId
            val receivedTime = message.receivedTime

            // The unread count is read after a 500 ms delay on the main thread, likely so it
            // includes the message just received.
            Handler(Looper.getMainLooper()).postDelayed({
                (activity as? HomeActivity)?.msgCount()
                RongIMClient.getInstance().getUnreadCount(
                    Conversation.ConversationType.PRIVATE,
                    userId,
                    MessageReceivedCallback(msgContent, userId, receivedTime, this@MessageNewFragment)
                )
            }, 500)
            // Returning false leaves the received message to the other listeners.
            return false
        }
    }



    /**
     * 撤回消息的监听
     */
    inner class mRecallMessageListener : RongIMClient.OnRecallMessageListener {
        override fun onMessageRecalled(
            message: Message,
            recallNotificationMessage: RecallNotificationMessage
        ): Boolean {
            val msgContent = message.content
            val userId = message.senderUserId
            val receivedTime = message.receivedTime
            RongIMClient.getInstance().getUnreadCount(
                Conversation.ConversationType.PRIVATE,
                userId,
                RecallMessageCallback(msgContent, userId, receivedTime, this@MessageNewFragment)
            )
            return false
        }
    }

    /**
     * 会话事件监听
     */
    inner class msgEventListener : ConversationEventListener {
        /**
         * 清理未读消息数目
         *
         * @param conversationType 会话类型。
         * @param targetId         目标 Id。
         */
        override fun onClearedUnreadStatus(
            conversationType: Conversation.ConversationType,
            targetId: String
        ) {
            RongIMClient.getInstance().getUnreadCount(
                Conversation.ConversationType.PRIVATE,
                targetId,
                object : RongIMClient.ResultCallback<Int>() {
                    override fun onSuccess(unreadCount: Int) {
                        Log.i("清理未读消息数目", "onSuccess: $unreadCount")
                        // The row is found in list itself: while the rows reload, listTargetId is
                        // filled at once and list only as each user lookup returns.
                        val index = list.indexOfFirst { it.userId == targetId }
                        if (index != -1) {
                            list[index].setMsgCount(unreadCount)
                            adapter?.notifyItemChanged(index)
                        }
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                    }
                }
            )
        }

        override fun onOperationFailed(errorCode: RongIMClient.ErrorCode) {
        }

        override fun onClearedMessage(conversationType: Conversation.ConversationType?, targetId: String?) {

        }

        override fun onConversationRemoved(
            conversationType: Conversation.ConversationType,
            targetId: String
        ) {
        }

        override fun onClearConversations(vararg conversationTypes: Conversation.ConversationType) {
        }

        override fun onSaveDraft(
            conversationType: Conversation.ConversationType,
            targetId: String,
            content: String
        ) {
        }
    }

    /**
     * 用户消息bean 长按删除
     */
    private fun msgItemOnLongClickEventDialog(position: Int) {
        LDialog.init(childFragmentManager)
            .setLayoutRes(R.layout.dialog_msg_item_onlongclick)
            .setWidthScale(0.8f)
            .setBackgroundDrawableRes(R.drawable.white_6_shape)
            .setGravity(Gravity.CENTER)
            .setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val tvTop = holder.getView<TextView>(R.id.tvTop)
                    val tvDelete = holder.getView<TextView>(R.id.tvDelete)
                    // The menu text and target state flip on the current pin flag.
                    val top = list[position].getTop()
                    var isTop: Boolean
                    if (top) {
                        tvTop.text = "取消置顶"
                        isTop = false
                    } else {
                        tvTop.text = "置顶该聊天"
                        isTop = true
                    }
                    tvTop.setOnClickListener {
                        RongCoreClient.getInstance().setConversationToTop(
                            Conversation.ConversationType.PRIVATE,
                            list[position].getUserId(),
                            isTop,
                            true,
                            true,
                            object : IRongCoreCallback.ResultCallback<Boolean?>() {
                                override fun onSuccess(result: Boolean?) {
                                    // Pinning reorders the list, so it reloads from page 1.
                                    pageNum = 1
                                    timeStamp = 0
                                    conversationTypes = arrayOf(Conversation.ConversationType.PRIVATE)
                                    getConversationListData()
                                    dialog.dismiss()
                                }

                                override fun onError(e: IRongCoreEnum.CoreErrorCode) {
                                    Log.i("消息置顶失败", "onError: " + e.message)
                                }
                            })
                    }
                    tvDelete.setOnClickListener {
                        //删除会话，会同时删除Conversation和Message。
                        IMCenter.getInstance().removeConversation(
                            Conversation.ConversationType.PRIVATE,
                            list[position].getUserId(),
                            object : RongIMClient.ResultCallback<Boolean?>() {
                                override fun onSuccess(result: Boolean?) {
                                    // Removal from both lists by the same index keeps them
                                    // aligned; the adapter is told between the two steps.
                                    list.removeAt(position)
                                    adapter?.notifyItemRemoved(position)
                                    listTargetId.removeAt(position)
                                    dialog.dismiss()
                                }

                                override fun onError(e: RongIMClient.ErrorCode) {
                                    Log.i("删除会话", "onError: " + e.message)
                                }
                            })
                    }
                }
            })
            .show()
    }

    /**
     * 设置私信权限
     */
    private fun setPermission() {
        PermissionCheckUtil.setRequestPermissionListListener { context, permissions, callback ->
            for (i in permissions) {
                Log.i("接口", "setPermission: $i")
            }
            var message: String
            // The rationale text depends on the exact set and order of permissions asked;
            // unmatched sets show an empty message.
            message = if (permissions.size == 1) {
                when (permissions[0]) {
                    Manifest.permission.RECORD_AUDIO -> "我们需要申请获取您手机的录音权限，以便为您提供语音聊天功能"
                    Manifest.permission.CAMERA -> "我们需要申请获取您手机的摄像头权限，以便为您提供拍照或录像功能"
                    Manifest.permission.READ_EXTERNAL_STORAGE -> "我们需要申请获取您手机的相册权限，以便为您提供图片发送功能"
                    else -> ""
                }
            } else if (permissions.size == 2) {
                if (permissions[0] == Manifest.permission.CAMERA && permissions[1] == Manifest.permission.RECORD_AUDIO) {
                    "我们需要申请获取您手机的摄像头和录音权限，以便为您提供发送视频功能"
                } else if (permissions[0] == Manifest.permission.READ_MEDIA_IMAGES && permissions[1] == Manifest.permission.READ_MEDIA_VIDEO) {
                    "我们需要申请获取您手机的相册权限，以便为您提供图片发送功能"
                } else if (permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION && permissions[1] == Manifest.permission.ACCESS_FINE_LOCATION) {
                    "我们需要申请获取您手机的位置权限，以便为您提供位置功能"
                } else {
                    ""
                }
            } else if (permissions.size == 4) {
                if (permissions[0] == Manifest.permission.RECORD_AUDIO && permissions[1] == Manifest.permission.BLUETOOTH_CONNECT
                    && permissions[2] == Manifest.permission.BLUETOOTH_SCAN && permissions[3] == Manifest.permission.BLUETOOTH_ADVERTISE
                ) {
                    "我们需要申请获取您手机的麦克风、蓝牙链接权限，以便为您提供音视频通话功能"
                } else {
                    ""
                }
            } else {
                ""
            }
            val positiveButtonStr = SpannableString("去申请")
            positiveButtonStr.setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                positiveButtonStr.length,
                0
            )
            val negativeButtonStr = SpannableString("取消")
            negativeButtonStr.setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                negativeButtonStr.length,
                0
            )
            // The IM kit waits on the callback: confirmed lets the request proceed, cancelled
            // stops it.
            AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setMessage(message)
                .setOnCancelListener { callback.cancelled() }
                .setPositiveButton(
                    positiveButtonStr
                ) { dialog, _ ->
                    dialog.dismiss()
                    callback.confirmed()
                }
                .setNegativeButton(
                    negativeButtonStr
                ) { dialog, _ ->
                    dialog.dismiss()
                    callback.cancelled()
                }
                .show()
        }
    }

    /**
     * 撤回消息
     */
    private fun addRecallMsg() {
        val messageItemLongClickAction = MessageItemLongClickAction.Builder()
            .titleResId(R.string.recallmsg) //长按消息， 显示的title，
            .actionListener { context: Context?, message: UiMessage? ->
                if (context == null || message == null || message.message == null) return@actionListener false
                val msg = message.message
                IMCenter.getInstance()
                    .recallMessage(msg, null, RecallMsgCallback(msg, this))
                true
            }.showFilter { message: UiMessage? -> true }
            .build()
        // This registers with a shared manager on each view creation and is never removed here.
        MessageItemLongClickActionManager.getInstance()
            .addMessageItemLongClickAction(messageItemLongClickAction)
    }

    /**
     * 获取系统消息列表
     */
    private fun getNewsListData() {
        scopeNetLife {
            val newsListData = Get<ArrayList<MessageBean>>("/ums-api/v1/message_groups/get_all", block = NewsListRequestBlock).await()
            // The list is cleared only after the request succeeds, so a failed load keeps the old
            // rows.
            listSystem.clear()
            for (i in 0 until newsListData.size) {
                // Groups with no latest message are left out of the system list.
                if (newsListData[i].latest_message != null) {
                    val latestMessage = newsListData[i].latest_message
                    var icon = newsListData[i].icon
                    // A null or empty icon is turned into an empty string for the bean.
                    if (TextUtils.isEmpty(newsListData[i].icon)) {
                        icon = ""
                    }
                    val bean = MyListMsg(
                        icon,
                        latestMessage!!.group_name,
                        latestMessage.subject,
                        newsListData[i].group_code,
                        newsListData[i].id,
                        newsListData[i].un_read_num,
                        latestMessage.create_time
                    )
                    listSystem.add(bean)
                }
            }
            adapterSystem!!.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.tvMsgRead) {
            // On confirm, server-side system messages and all IM unread counts are both cleared.
            MsgReadDialog{
                setAllMsgReadData()
                cleanAllImUnreadNum()
            }.show(childFragmentManager,"")
        }
    }


    private fun setContentListData() {
        scopeNetLife { this.setContentListData() }
    }

    /**
     * 单条已读
     */
    private fun setMultiMsgReadData(id:String){
        val list = ArrayList<String>()
        list.add(id)
        scopeNetLife {
            Post<AllMsgReadBean>("/ums-api/v1/user/messages/read", block = MultiMsgBodyBlock(list)).await()
            getNewsListData()
            // Other subscribers are told with the same string the read-all path posts.
            EventBus.getDefault().post("msgAllRead")
        }
    }

    /**
     * 删除
     */
    private fun msgDeleteDialog(id:String){
        LDialog.init(childFragmentManager)
            .setLayoutRes(R.layout.dialog_delete_msg)
            .setWidthScale(0.8f)
            .setBackgroundDrawableRes(R.drawable.white_6_shape)
            .setGravity(Gravity.CENTER)
            .setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    val tvCommit = holder.getView<TextView>(R.id.tvCommit)
                    val tvCancel = holder.getView<TextView>(R.id.tvCancel)
                    tvCommit.setOnClickListener {
                        deleteMsgData(id)
                        dialog.dismiss()
                    }
                    tvCancel.setOnClickListener { dialog.dismiss() }
                }
            })
            .show()
    }

    /**
     * 系统消息 删除
     */
    private fun deleteMsgData(id:String){
        scopeNetLife {
            Delete<AllMsgReadBean>("/ums-api/v1/user/messages", block = DeleteGroupIdsBlock(id)).await()
            getNewsListData()
        }
    }

    /**
     * 系统消息 全部已读
     */
    private fun setAllMsgReadData(){
        scopeNetLife {
            Post<AllMsgReadBean>("/ums-api/v1/user/messages/read_all").await()
            // The event is posted before the system list reloads.
            EventBus.getDefault().post("msgAllRead")
            getNewsListData()
        }
    }

    private var adapterSystem : MessageAdapter?= null
    private var clickPosition = 0
    var adapter: MyConversationListAdapter? = null
    var listConversations = 0
    var timeStamp: Long = 0
    private var conversationTypes = arrayOf<Conversation.ConversationType>()
    val list = ArrayList<MyConversationListBean>()
    private var targetId = ""
    val listTargetId: ArrayList<String> = ArrayList()
    var pageNum = 1
    var loads = 0
    private val listSystem = ArrayList<MyListMsg>()

    // 注册与注销使用同一个监听实例
    private val receiveListener = msgReceiveListener()
    private val recallListener = mRecallMessageListener()
    private val eventListener = msgEventListener()

    /**
     * 清除所有会话的未读状态
     */
    private fun cleanAllImUnreadNum() {
        RongCoreClient.getInstance().getUnreadConversationList(object :
            IRongCoreCallback.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                // Every conversation listed is cleared as a private conversation, whatever its
                // real type; the list reloads once, after the last one.
                for (conversation in conversations!!) {
                    IMCenter.getInstance().clearMessagesUnreadStatus(
                        Conversation.ConversationType.PRIVATE,
                        conversation.targetId,
                        if (conversation === conversations.last()) CleanUnreadCallback(this@MessageNewFragment) else null
                    )
                }
            }

            override fun onError(e: IRongCoreEnum.CoreErrorCode) {
            }
        }, *conversationTypes)
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: Any) {
        // A logout empties both parallel lists together so they stay aligned.
        if (msg == "login_out") {
            listTargetId.clear()
            list.clear()
        } else if (msg == "login_success") {
            // After login the IM reload waits 500 ms, while the system list is fetched at once.
            Handler(Looper.getMainLooper()).postDelayed({
                pageNum=1
                timeStamp = 0
                getConversationListData()
            }, 500)
            getNewsListData()
        }
    }
}
