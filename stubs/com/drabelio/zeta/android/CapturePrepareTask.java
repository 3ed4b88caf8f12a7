// Stand-in for com.drabelio.zeta.android.CapturePrepareTask (Zeta verification SDK, document pipeline):
// prepares the take-picture screen; nothing to set up here, it passes.
package com.drabelio.zeta.android;

import java.util.HashMap;

public class CapturePrepareTask extends BaseTask {
    @Override
    public void onResult(TaskEngine engine, HashMap<String, Object> data) {
        super.onResult(engine, data);
        succeed();
    }
}
