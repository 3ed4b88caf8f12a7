/*
 * Glide target that shows a loaded project background bitmap in the fragment's ivProjectBg. It
 * then recolours the project name and arrow to contrast with the image's dominant colour.
 */
package com.selsara.android.house

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils
import com.selsara.android.R
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ProjectBackgroundTarget(private val fragment: LoveHouseFragment) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The fragment's binding must still be available when Glide delivers the bitmap.
        fragment.binding.ivProjectBg.setImageBitmap(resource)
        val color = fragment.getDominantColor(resource)
        // calculateLuminance yields 0 for black up to 1 for white, so a pure black dominant colour
        // gives 0, below 0.5, and picks the white text and arrow.
        val luminance = ColorUtils.calculateLuminance(color)

        // Dark background gets light text and arrow, light background gets dark ones
        if (luminance < 0.5) {
            fragment.binding.tvProjectName.setTextColor(Color.parseColor("#ffffff"))
            fragment.binding.ivJiantou.setImageResource(R.mipmap.lovehouse_white_down)
        } else {
            fragment.binding.tvProjectName.setTextColor(Color.parseColor("#1D2129"))
            fragment.binding.ivJiantou.setImageResource(R.mipmap.lovehouse_black_down)
        }
    }

}
