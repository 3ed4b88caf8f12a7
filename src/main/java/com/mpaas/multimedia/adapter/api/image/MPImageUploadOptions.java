/*
 * Carries compression size, quality and timeout settings for an image upload.
 * toAPImageUploadOption copies the size into the library's APImageUploadOption and maps Quality to
 * the library constant of the same name. The timeout is not part of that conversion;
 * MPImageService reads it separately.
 */
package com.mpaas.multimedia.adapter.api.image;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;

public class MPImageUploadOptions {
    public enum Quality {
        ORIGINAL,
        HIGH,
        MIDDLE,
        LOW,
        WEBP,
        DEFAULT
    }

    /**
     * Passed to setImage_x unchanged, including 0 when never set; no range is checked here.
     */
    private int compressedWidth;
    private int compressedHeight;
    private Quality quality;
    /**
     * Stays 0 unless set; MPImageService applies it only when greater than zero.
     */
    private int timeout;

    public int getCompressedWidth() {
        return compressedWidth;
    }

    public void setCompressedWidth(int compressedWidth) {
        this.compressedWidth = compressedWidth;
    }

    public int getCompressedHeight() {
        return compressedHeight;
    }

    public void setCompressedHeight(int compressedHeight) {
        this.compressedHeight = compressedHeight;
    }

    public Quality getQuality() {
        return quality;
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Builds a new option on each call. Every Quality constant has its own case, and the default
     * branch shares DEFAULT's mapping.
     */
    APImageUploadOption toAPImageUploadOption() {
        APImageUploadOption option = new APImageUploadOption();
        option.setImage_x(this.compressedWidth);
        option.setImage_y(this.compressedHeight);
        // an unset quality falls back to DEFAULT
        switch (this.quality == null ? Quality.DEFAULT : this.quality) {
            case ORIGINAL:
                option.setQua(APImageUploadOption.QUALITITY.ORIGINAL);
                break;
            case HIGH:
                option.setQua(APImageUploadOption.QUALITITY.HIGH);
                break;
            case MIDDLE:
                option.setQua(APImageUploadOption.QUALITITY.MIDDLE);
                break;
            case LOW:
                option.setQua(APImageUploadOption.QUALITITY.LOW);
                break;
            case WEBP:
                option.setQua(APImageUploadOption.QUALITITY.WEBP);
                break;
            case DEFAULT:
            default:
                option.setQua(APImageUploadOption.QUALITITY.DEFAULT);
                break;
        }
        return option;
    }
}
