// Stand-in for com.alipay.mobile.beehive.video.plugin.plugins.watermark.base.UrlImageView (beehive video): an
// ImageView that loads its picture from a URL through Glide.
package com.alipay.mobile.beehive.video.plugin.plugins.watermark.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class UrlImageView extends ImageView {
    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        if (url != null && !url.isEmpty()) {
            Glide.with(getContext()).load(url).into(this);
        }
    }
}
