// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions (mPaaS
// multimedia): how a loaded image is sized, processed, cached and shown while loading.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;

public class DisplayImageOptions {
    private Context context;
    private int width;
    private int height;
    private Drawable imageOnLoading;
    private CutScaleType scaleType;
    private ImageWorkerPlugin processor;
    private boolean cacheInMem;

    public static class Builder {
        private final DisplayImageOptions options = new DisplayImageOptions();

        public Builder setContext(Context context) {
            options.context = context;
            return this;
        }

        public Builder width(int width) {
            options.width = width;
            return this;
        }

        public Builder height(int height) {
            options.height = height;
            return this;
        }

        public Builder showImageOnLoading(Drawable drawable) {
            options.imageOnLoading = drawable;
            return this;
        }

        public Builder imageScaleType(CutScaleType scaleType) {
            options.scaleType = scaleType;
            return this;
        }

        public Builder setProcessor(ImageWorkerPlugin processor) {
            options.processor = processor;
            return this;
        }

        public Builder cacheInMem(boolean cacheInMem) {
            options.cacheInMem = cacheInMem;
            return this;
        }

        public DisplayImageOptions build() {
            return options;
        }
    }
}
