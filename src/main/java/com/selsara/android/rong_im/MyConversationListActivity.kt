/*
 * Hosts the IM kit's conversation list fragment and customises two kit-wide hooks from onCreate.
 * The back icon finishes the activity and the fragment goes into R.id.container. A behavior
 * listener sends portrait clicks to a private chat, and setPermission installs a callback that
 * shows a rationale dialog whenever the kit asks for runtime permissions. Both hooks are
 * registered through static kit entry points, not on this activity's views.
 */
package com.selsara.android.rong_im

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.MyConversationListUiBinding
import com.selsara.android.util.NavigationBarUtil
import io.rong.imkit.RongIM
import io.rong.imkit.config.ConversationListBehaviorListener
import io.rong.imkit.conversationlist.ConversationListFragment
import io.rong.imkit.conversationlist.model.BaseUiConversation
import io.rong.imkit.utils.PermissionCheckUtil
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.ConversationIdentifier
import android.view.View

class MyConversationListActivity : BaseViewBindingActivity<MyConversationListUiBinding>() {

    override fun getViewBinding(): MyConversationListUiBinding {
        return MyConversationListUiBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.viewHight, this)
        binding.ivBack.setOnClickListener {
            finish()
        }
        val fragment =
            ConversationListFragment()
        // replace swaps out any fragment already in the container, and commit schedules the
        // transaction rather than running it immediately.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, fragment)
        }.commit()


        // Returning true from a callback consumes the event, while false lets the kit run its
        // default handling.
        RongIM.setConversationListBehaviorListener(object : ConversationListBehaviorListener {
            override fun onConversationPortraitClick(
                context: Context?,
                conversationType: Conversation.ConversationType?,
                targetId: String?,
            ): Boolean {
                // The incoming conversationType is ignored. Every portrait click opens a PRIVATE
                // conversation with targetId, launched from this activity rather than from the
                // passed context.
                val conversationIdentifier =
                    ConversationIdentifier(Conversation.ConversationType.PRIVATE, targetId)
                RouteUtils.routeToConversationActivity(
                    this@MyConversationListActivity,
                    conversationIdentifier,
                    false,
                    null
                )
                return true
            }

            override fun onConversationPortraitLongClick(
                context: Context?,
                conversationType: Conversation.ConversationType?,
                targetId: String?,
            ): Boolean {
                return false
            }

            override fun onConversationClick(
                context: Context?,
                view: View?,
                conversation: BaseUiConversation?,
            ): Boolean {
                return false
            }

            override fun onConversationLongClick(
                context: Context?,
                view: View?,
                conversation: BaseUiConversation?,
            ): Boolean {
                return false
            }

        })
        setPermission()
    }

    private fun setPermission() {
        // The kit hands over the permissions it is about to request plus a callback. Each way out
        // of the dialog below reports through either confirmed or cancelled.
        PermissionCheckUtil.setRequestPermissionListListener { context, list, callback ->
            for (i in list.indices) {
                Log.i("接口", "setPermission: ${list[i]}")
            }
            // The text depends only on list size and exact order. For example, [CAMERA,
            // RECORD_AUDIO] gets the video text. [RECORD_AUDIO, CAMERA], a list of three, or any
            // unmatched permission leaves desc empty, and the dialog then shows no message.
            var desc = ""
            if (list.size == 1) {
                desc = when (list[0]) {
                    Manifest.permission.READ_EXTERNAL_STORAGE -> "我们需要申请获取您手机的相册权限，以便为您提供图片发送功能"
                    Manifest.permission.CAMERA -> "我们需要申请获取您手机的摄像头权限，以便为您提供拍照或录像功能"
                    Manifest.permission.RECORD_AUDIO -> "我们需要申请获取您手机的录音权限，以便为您提供语音聊天功能"
                    else -> ""
                }
            } else if (list.size == 2) {
                if (list[0] == Manifest.permission.READ_MEDIA_IMAGES && list[1] == Manifest.permission.READ_MEDIA_VIDEO) {
                    desc = "我们需要申请获取您手机的相册权限，以便为您提供图片发送功能"
                } else if (list[0] == Manifest.permission.CAMERA && list[1] == Manifest.permission.RECORD_AUDIO) {
                    desc = "我们需要申请获取您手机的摄像头和录音权限，以便为您提供发送视频功能"
                } else if (list[0] == Manifest.permission.ACCESS_COARSE_LOCATION && list[1] == Manifest.permission.ACCESS_FINE_LOCATION) {
                    desc = "我们需要申请获取您手机的位置权限，以便为您提供位置功能"
                }
            } else if (list.size == 4) {
                if (list[0] == Manifest.permission.RECORD_AUDIO && list[1] == Manifest.permission.BLUETOOTH_CONNECT && list[2] == Manifest.permission.BLUETOOTH_SCAN && list[3] == Manifest.permission.BLUETOOTH_ADVERTISE) {
                    desc = "我们需要申请获取您手机的麦克风、蓝牙链接权限，以便为您提供音视频通话功能"
                }
            }
            val goToSet = SpannableString("去申请")
            // Both button labels are spanned black across their whole length, whatever button
            // colour the dialog theme uses.
            goToSet.setSpan(ForegroundColorSpan(Color.BLACK), 0, goToSet.length, 0)
            val cancel = SpannableString("取消")
            cancel.setSpan(ForegroundColorSpan(Color.BLACK), 0, cancel.length, 0)
            // A back press cancels the dialog and reports cancelled, the same as the negative
            // button.
            AlertDialog.Builder(
                context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
            )
                .setMessage(desc)
                .setOnCancelListener { callback.cancelled() }
                .setPositiveButton(
                    goToSet
                ) { dialog, which ->
                    dialog.dismiss()
                    callback.confirmed()
                }
                .setNegativeButton(cancel) { dialog, which ->
                    dialog.dismiss()
                    callback.cancelled()
                }.show()
        }
    }


}
