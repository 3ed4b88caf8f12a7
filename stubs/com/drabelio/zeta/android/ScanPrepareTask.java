// Stand-in for com.drabelio.zeta.android.ScanPrepareTask (Zeta verification SDK, document pipeline):
// prepares the scan screen; nothing to set up here, it passes.
package com.drabelio.zeta.android;

import java.util.HashMap;

public class ScanPrepareTask extends BaseTask {
    @Override
    public void onResult(TaskEngine engine, HashMap<String, Object> data) {
        super.onResult(engine, data);
        succeed();
    }
}
