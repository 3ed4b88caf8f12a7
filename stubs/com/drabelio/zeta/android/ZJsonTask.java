// Stand-in for com.drabelio.zeta.android.ZJsonTask (Zeta verification SDK, document pipeline): collects the
// session data as JSON for the later steps; it passes.
package com.drabelio.zeta.android;

import java.util.HashMap;

public class ZJsonTask extends BaseTask {
    @Override
    public void onResult(TaskEngine engine, HashMap<String, Object> data) {
        super.onResult(engine, data);
        succeed();
    }
}
