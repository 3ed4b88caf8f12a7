/*
 * Builds the ordered task pipeline for a capture mode. Both pipelines hold eight processors in the
 * same order and differ only in the third and fifth: the two scan modes use ScanPrepareTask and
 * DirectScanCaptureTask, and every other mode uses CapturePrepareTask and CaptureTask.
 */
package com.drabelio.zeta.android;

import com.drabelio.zeta.api.CaptureModeEnum;

import java.util.ArrayList;
import java.util.List;

public class TaskListFactory {
    public static List<ZetaProcessor> createTaskList(int captureModeNum) {
        ArrayList<ZetaProcessor> taskList = new ArrayList<>();
        if (captureModeNum == CaptureModeEnum.SCAN_NO_FRAME.getCaptureModeNum() || captureModeNum == CaptureModeEnum.SCAN_IN_FRAME.getCaptureModeNum()) {
            taskList.add(new ScreenSizeTask());
            taskList.add(new SessionStartTask());
            taskList.add(new ScanPrepareTask());
            taskList.add(new ZJsonTask());
            taskList.add(new DirectScanCaptureTask());
            taskList.add(new ZImgUploadTask());
            taskList.add(new ZCloudVerifyTask());
            taskList.add(new AuthEndTask());
        } else {
            taskList.add(new ScreenSizeTask());
            taskList.add(new SessionStartTask());
            taskList.add(new CapturePrepareTask());
            taskList.add(new ZJsonTask());
            taskList.add(new CaptureTask());
            taskList.add(new ZImgUploadTask());
            taskList.add(new ZCloudVerifyTask());
            taskList.add(new AuthEndTask());
        }

        return taskList;
    }
}
