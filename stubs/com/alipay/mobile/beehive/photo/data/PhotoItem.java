// Stand-in for com.alipay.mobile.beehive.photo.data.PhotoItem: one picked photo, by path.
package com.alipay.mobile.beehive.photo.data;

public class PhotoItem {
    private final String photoPath;

    public PhotoItem(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
