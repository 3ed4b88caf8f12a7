// Stand-in for com.drabelio.zeta.android.AuthEndTask (Zeta verification SDK, document pipeline): closes the
// capture session; it passes.
package com.drabelio.zeta.android;

import java.util.HashMap;

public class AuthEndTask extends BaseTask {
    @Override
    public void onResult(TaskEngine engine, HashMap<String, Object> data) {
        super.onResult(engine, data);
        succeed();
    }
}
