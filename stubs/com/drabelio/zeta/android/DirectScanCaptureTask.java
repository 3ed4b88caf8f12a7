// Stand-in for com.drabelio.zeta.android.DirectScanCaptureTask (Zeta verification SDK, document pipeline):
// scans the document with the native document engine, which does not run on the JVM, so the step fails with
// FAILForInitToygerError.
package com.drabelio.zeta.android;

import java.util.HashMap;

public class DirectScanCaptureTask extends BaseTask {
    @Override
    public void onResult(TaskEngine engine, HashMap<String, Object> data) {
        super.onResult(engine, data);
        finishWith(TaskResult.TaskResultStatus.TASK_RESULT_FAILURE, String.valueOf(ErrorCode.FAILForInitToygerError.code), ErrorCode.FAILForInitToygerError.message);
    }
}
