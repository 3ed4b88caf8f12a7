// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel: a transfer task.
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

public class APMultimediaTaskModel {
    public String taskId;
}
