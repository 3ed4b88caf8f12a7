/*
 * Holds how an image should be shown once loaded: target size, scale type, placeholder drawable,
 * an optional bitmap plugin and whether to cache in memory. The class has no setters, and
 * instances come only from the nested Builder, which copies its fields in build().
 * toDisplayImageOptions translates these values into the library's DisplayImageOptions, setting
 * most of them only when they were given. ScaleType maps each of its constants to a CutScaleType
 * for that conversion.
 */
package com.mpaas.multimedia.adapter.api.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;

public class MPImageDisplayOptions {
    private int width;
    private int height;
    private ScaleType scaleType;
    private Drawable placeholder;
    private MPImagePlugin imagePlugin;
    private boolean cacheInMem;

    private MPImageDisplayOptions() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public MPImagePlugin getImagePlugin() {
        return imagePlugin;
    }

    public boolean isCacheInMem() {
        return cacheInMem;
    }

    /**
     * Builds a new DisplayImageOptions on each call. Size is set only when positive, so the
     * builder default of -1 and an explicit 0 both leave size unset on the library builder; for
     * width(200) with no height, only width 200 is passed. A null context is simply not set.
     */
    DisplayImageOptions toDisplayImageOptions(Context context) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (context != null) {
            builder.setContext(context);
        }
        if (width > 0) {
            builder.width(width);
        }
        if (height > 0) {
            builder.height(height);
        }
        if (placeholder != null) {
            builder.showImageOnLoading(placeholder);
        }
        if (scaleType != null) {
            builder.imageScaleType(scaleType.toCutScaleType());
        }

        if (imagePlugin != null) {
            // Adapts MPImagePlugin to ImageWorkerPlugin: the task model is ignored, only the
            // bitmap is handed over, and whatever bitmap the plugin returns becomes the result.
            builder.setProcessor(new ImageWorkerPlugin() {
                @Override
                public Bitmap process(APMultimediaTaskModel taskModel, Bitmap bitmap) {
                    return imagePlugin.process(bitmap);
                }

                @Override
                public String getPluginKey() {
                    return null;
                }
            });
        }
        // Always applied, unlike the fields above, so an options object whose builder never called
        // cacheInMem passes false.
        builder.cacheInMem(cacheInMem);
        return builder.build();
    }

    /**
     * The type Builder.
     */
    public static final class Builder {
        /**
         * -1 marks the size as unset; toDisplayImageOptions skips any value that is not positive.
         */
        private int width = -1;
        private int height = -1;
        private ScaleType scaleType;
        private Drawable placeholder;
        private MPImagePlugin imagePlugin;
        /**
         * Defaults to false when cacheInMem is never called.
         */
        private boolean cacheInMem;

        /**
         * Width builder.
         *
         * @param width the width
         * @return the builder
         */
        public final Builder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * Height builder.
         *
         * @param height the height
         * @return the builder
         */
        public final Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * Scale type builder.
         *
         * @param scaleType the scale type
         * @return the builder
         */
        public final Builder scaleType(ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * Placeholder builder.
         *
         * @param placeholder the placeholder
         * @return the builder
         */
        public final Builder placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        /**
         * Cache in mem builder.
         *
         * @param cacheInMem the cache in mem
         * @return the builder
         */
        public final Builder cacheInMem(boolean cacheInMem) {
            this.cacheInMem = cacheInMem;
            return this;
        }

        public final Builder imagePlugin(MPImagePlugin imagePlugin) {
            this.imagePlugin = imagePlugin;
            return this;
        }

        /**
         * Copies the current builder values into a new options object, so the builder can be
         * changed and reused without altering options already built.
         */
        public final MPImageDisplayOptions build() {
            MPImageDisplayOptions mpimageDisplayOptions = new MPImageDisplayOptions();
            mpimageDisplayOptions.height = this.height;
            mpimageDisplayOptions.imagePlugin = this.imagePlugin;
            mpimageDisplayOptions.placeholder = this.placeholder;
            mpimageDisplayOptions.scaleType = this.scaleType;
            mpimageDisplayOptions.width = this.width;
            mpimageDisplayOptions.cacheInMem = this.cacheInMem;
            return mpimageDisplayOptions;
        }

    }

    /**
     * The enum Scale type.
     */
    public enum ScaleType {
        /**
         * None scale type.
         */
        NONE(0),
        /**
         * Keep ratio scale type.
         */
        KEEP_RATIO(1),
        /**
         * Center crop scale type.
         */
        CENTER_CROP(2),
        /**
         * Exactly stretched scale type.
         */
        EXACTLY_STRETCHED(3),
        /**
         * Scale auto limit scale type.
         */
        SCALE_AUTO_LIMIT(4);

        /**
         * Numeric code for the constant, 0 to 4 in declaration order; toCutScaleType switches on
         * the constant itself, not on this value.
         */
        private int value;

        /**
         * Gets value.
         *
         * @return the value
         */
        public final int getValue() {
            return this.value;
        }

        ScaleType(int value) {
            this.value = value;
        }

        /**
         * Convert to CutScaleType.
         *
         * @return CutScaleType
         */
        final CutScaleType toCutScaleType() {
            // NONE maps to NONE_SAFE rather than to a same-named constant. SCALE_AUTO_LIMIT shares
            // the default branch, which would also catch any constant without its own case.
            switch (this) {
                case NONE:
                    return CutScaleType.NONE_SAFE;
                case KEEP_RATIO:
                    return CutScaleType.KEEP_RATIO;
                case CENTER_CROP:
                    return CutScaleType.CENTER_CROP;
                case EXACTLY_STRETCHED:
                    return CutScaleType.EXACTLY_STRETCHED;
                case SCALE_AUTO_LIMIT:
                default:
                    return CutScaleType.SCALE_AUTO_LIMIT;
            }
        }
    }
}
