package com.selsara.android.login_register

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.selsara.android.login_register.ui.MobilePhoneCodeLoginUI

/**
 * 一键登录入口。运营商一键登录服务不在本应用中，登录一律转到短信验证码登录页，
 * 登录完成由验证码页交给 LoginManage.loginSet。
 */
object OneKeyLoginManager {

    /**
     * context may be null; the activity then serves as the Intent's context.
     */
    fun manage(context: Context?, activity: FragmentActivity) {
        // Already on the SMS login screen: there is nothing to fall back to.
        if (activity is MobilePhoneCodeLoginUI) {
            ToastUtils.showShort("一键登录不可用，请使用验证码登录")
            return
        }
        // The current activity is not finished, so it stays under the SMS login screen.
        activity.startActivity(Intent(context ?: activity, MobilePhoneCodeLoginUI::class.java))
    }
}
