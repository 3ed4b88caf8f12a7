// Stand-in for com.drabelio.zeta.android.ZCloudVerifyTask (Zeta verification SDK, document pipeline): asks
// the verification server to check the document; there is none, so the step fails with FAILForBioError.
package com.drabelio.zeta.android;

import java.util.HashMap;

public class ZCloudVerifyTask extends BaseTask {
    @Override
    public void onResult(TaskEngine engine, HashMap<String, Object> data) {
        super.onResult(engine, data);
        finishWith(TaskResult.TaskResultStatus.TASK_RESULT_FAILURE, String.valueOf(ErrorCode.FAILForBioError.code), ErrorCode.FAILForBioError.message);
    }
}
