/*
 * Builds the user's own QR code screen. After the binding is inflated, onCreate styles the status
 * bar, sizes a spacer view, wires the back button and starts loading. The loader runs in a network
 * scope tied to the activity's lifecycle and awaits two user-info requests one after the other. It
 * then fills the avatar, masked phone number, level icon, points text and a QR bitmap of the user
 * id.
 */
package com.selsara.android.mine.ui

import android.text.TextUtils
import android.os.Bundle
import android.view.View
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiMyqrcodeBinding
import com.selsara.android.glide_manage.GlideUtil
import com.selsara.android.mine.bean.NewUserInfoBean
import com.selsara.android.mine.bean.UserInfoBean
import com.selsara.android.util.NavigationBarUtil
import com.selsara.android.util.QRCodeUtil
import com.bumptech.glide.Glide
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.StatusBarUtils

/**
 * 我的二维码
 */
class MyQrcodeUI : BaseViewBindingActivity<UiMyqrcodeBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.initStatusBarStyle(this, true, 0)
        NavigationBarUtil.setViewStatusHeight(binding.viewHeight, this)
        binding.ivBack.setOnClickListener { finish() }
        getUserInfoData()

    }

    private fun getUserInfoData() {

        scopeNetLife {
            val userInfoBean = Post<UserInfoBean>("/auth/sso/getUserInfo").await()
            // This request starts only after the first one completes, and no view is filled until
            // both results are in.
            val newUserInfoBean = Get<NewUserInfoBean>("/ajt-api/member/info").await()

            val userInfo = userInfoBean.userInfo
            //头像
            GlideUtil.setCircleImageView(userInfo.custIcon, binding.ivHead, this@MyQrcodeUI)

            //昵称
            val mobile = userInfoBean.userInfo.mobile
            // Keeps the first three and the characters from index 7 on, so 13812345678 becomes
            // 138****5678; a mobile shorter than 7 characters makes substring throw.
            val prefix = mobile.substring(0, 3)
            val suffix = mobile.substring(7, mobile.length)
            val nickName = "$prefix****$suffix"
            binding.tvNickName.text = nickName
            //等级
            if (!TextUtils.isEmpty(newUserInfoBean.levelIcon)) {
                // The level icon is shown only when its URL is non-empty; otherwise the view keeps
                // the layout's visibility.
                binding.ivLevel.visibility = View.VISIBLE
                Glide.with(this@MyQrcodeUI).load(newUserInfoBean.levelIcon)
                    .into(binding.ivLevel)

            }
            //积分
            binding.tvNum.text = "我的积分 " + newUserInfoBean.point


            //二维码
            val code = QRCodeUtil.createQRCodeBitmap(
                userInfo.id,
                DensityUtils.dp2px(this@MyQrcodeUI, 200f)
            )
            // The bitmap encodes the user id at a side of 200dp converted to pixels.
            binding.ivQrcode.setImageBitmap(code)


        }

    }

    override fun getViewBinding(): UiMyqrcodeBinding {
        return UiMyqrcodeBinding.inflate(layoutInflater)
    }

}
