// Stand-in for com.drabelio.zeta.android.CaptureTask (Zeta verification SDK, document pipeline): takes the
// document picture and checks it with the native document engine, which does not run on the JVM, so the step
// fails with FAILForInitToygerError.
package com.drabelio.zeta.android;

import java.util.HashMap;

public class CaptureTask extends BaseTask {
    @Override
    public void onResult(TaskEngine engine, HashMap<String, Object> data) {
        super.onResult(engine, data);
        finishWith(TaskResult.TaskResultStatus.TASK_RESULT_FAILURE, String.valueOf(ErrorCode.FAILForInitToygerError.code), ErrorCode.FAILForInitToygerError.message);
    }
}
