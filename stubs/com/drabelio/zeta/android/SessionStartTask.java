// Stand-in for com.drabelio.zeta.android.SessionStartTask (Zeta verification SDK, document pipeline): opens
// the capture session; nothing to set up here, it passes.
package com.drabelio.zeta.android;

import java.util.HashMap;

public class SessionStartTask extends BaseTask {
    @Override
    public void onResult(TaskEngine engine, HashMap<String, Object> data) {
        super.onResult(engine, data);
        succeed();
    }
}
