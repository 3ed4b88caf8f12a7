// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption (mPaaS multimedia):
// compressed size and quality of an image upload.
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

public class APImageUploadOption {
    public enum QUALITITY {
        ORIGINAL, HIGH, MIDDLE, LOW, WEBP, DEFAULT
    }

    private int imageX;
    private int imageY;
    private QUALITITY qua = QUALITITY.DEFAULT;

    public void setImage_x(int imageX) {
        this.imageX = imageX;
    }

    public void setImage_y(int imageY) {
        this.imageY = imageY;
    }

    public void setQua(QUALITITY qua) {
        this.qua = qua;
    }
}
