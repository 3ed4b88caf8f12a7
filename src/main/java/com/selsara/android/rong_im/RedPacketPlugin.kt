/*
 * Provides a house entry for the Rong IM conversation extension panel, with its icon and title
 * taken from app resources. A click posts the conversation's target id and the stored "user_id" to
 * the backend as JSON. It waits for a ProjectIdBean, then either opens MsgSelectHouseTypeUI for
 * that target or shows a short toast.
 */
package com.selsara.android.rong_im

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.selsara.android.R
import com.selsara.android.message.bean.ProjectIdBean
import com.selsara.android.message.ui.MsgSelectHouseTypeUI
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.tencent.mmkv.MMKV
import io.rong.imkit.conversation.extension.RongExtension
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule

// 会话扩展面板中的房源插件
class RedPacketPlugin:IPluginModule {
    override fun obtainDrawable(context: Context): Drawable {

        return context.resources.getDrawable(R.mipmap.msg_plugin_house)
    }

    override fun obtainTitle(context: Context): String {
        return context.getString(R.string.msg_plugin_house_type)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
    }

    override fun onClick(currentFragment: Fragment, extension: RongExtension, index: Int) {
        val activity = currentFragment.requireActivity()
        val targetId = extension.targetId
        // scopeDialog ties the request to the activity and shows a dialog while it runs, so the
        // user waits on the result before anything opens.
        activity.scopeDialog {
            // 携带请求参数body的Json格式上传(Json)
            Post<ProjectIdBean>("/xf-api/house/api/imChatMsg/queryPropertyInformationList") {
                val mmkv = MMKV.defaultMMKV()
                json(
                    "imId" to targetId,
                    "userId" to mmkv!!.decodeString("user_id")
                )
            }.await().run {
                // 此处为主线程回调, 可以放心操作你的UI
                if (imType=="1"){
                    // Only imType "1" opens the selection screen, and any other value, null
                    // included, falls through to the toast. The target id is passed to that screen
                    // under the "targetId" extra.
                    val intent =
                        Intent(currentFragment.requireActivity(), MsgSelectHouseTypeUI::class.java)
                    intent.putExtra("targetId", targetId)
                    currentFragment.requireActivity().startActivity(intent)
                }else{
                    ToastUtils.showShort("暂不支持查看")
                }
            }
        }

    }
}
