package com.selsara.android.glide_manage

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Glide图片加载工具
 */
object GlideUtil {
    /**
     * 加载圆形头像; a null context (a fragment already detached) loads nothing.
     */
    fun setCircleImageView(url: String?, imageView: ImageView, context: Context?) {
        if (context == null) return
        // The circle crop is applied to every load. url is handed to Glide without any check.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }
}
