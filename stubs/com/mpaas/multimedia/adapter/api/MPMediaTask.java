// Stand-in for com.mpaas.multimedia.adapter.api.MPMediaTask (mPaaS multimedia public API): a transfer task as the
// caller sees it (null when the framework gave none).
package com.mpaas.multimedia.adapter.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

public class MPMediaTask {
    private String taskId;

    public static MPMediaTask from(APMultimediaTaskModel model) {
        if (model == null) {
            return null;
        }
        MPMediaTask task = new MPMediaTask();
        task.taskId = model.taskId;
        return task;
    }
}
