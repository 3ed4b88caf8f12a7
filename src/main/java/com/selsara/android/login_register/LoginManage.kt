/*
 * Keeps login state in the default MMKV store under the "token" key. loginStatus reads that key,
 * and loginSet fills it from a login response. loginSet also passes the token to the mini program
 * and RongIM, stores custType and user_id, posts "login_success" on EventBus, and gives the user
 * id to Sensors and Mriver.
 */
package com.selsara.android.login_register

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.login_register.bean.PhoneSmsCodeLoginBean
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.rong_im.RegisterRongIM
import com.mpaas.mriver.api.integration.Mriver
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

class LoginManage {

    companion object {
        /**
         * A missing or empty token counts as logged out; a null MMKV instance throws through !!.
         */
        fun loginStatus(): Boolean {
            val mmkv = MMKV.defaultMMKV()!!
            val token = mmkv.decodeString("token")
            return !TextUtils.isEmpty(token)
        }

        fun loginSet(context: FragmentActivity, data:PhoneSmsCodeLoginBean) {
            // 获取用户凭证
            val token = data.access_token
            val real_name_status = data.userInfo.standby1

            // The real name is shown only when standby1 is "1" and custName is non-empty; standby1
            // "0" falls back to nickName.
            val displayName = if(real_name_status == "1" && !TextUtils.isEmpty(data.userInfo.custName)){
                data.userInfo.custName
            }else{
                data.userInfo.nickName
            }
            // 小程序token
            SendToken2MiniProgram.sendToken(token)
            // 注册RongIM
            RegisterRongIM.registerData(token, displayName, data.userInfo.custIcon)

            // 本地存储
            val mmkv = MMKV.defaultMMKV()!!
            mmkv.encode("token", token)
            MMKV.defaultMMKV()!!.encode("custType", data.userInfo.custType.toString())
            // Posted after the token is written, so a listener calling loginStatus sees true.
            EventBus.getDefault().post("login_success")
            // 神策用户ID
            val user_id = data.userInfo.id.toString()
            // Stored as a decimal string, so id 42 becomes "42".
            MMKV.defaultMMKV()!!.encode("user_id", user_id)
            SensorsDataManage.setUserId(user_id)

            // 设置小程序容器的用户ID
            Mriver.setUserId(user_id)
        }
    }
}
