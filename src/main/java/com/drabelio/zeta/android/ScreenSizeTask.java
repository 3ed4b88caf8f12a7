package com.drabelio.zeta.android;

import android.graphics.Point;
import android.view.View;

import com.drabelio.zeta.ResourceIds;

import java.util.HashMap;

// measures the scan mask view once it is laid out
public class ScreenSizeTask extends ZDocPipeController {
    @Override
    public void onResult(TaskEngine engine, HashMap<String, Object> data) {
        super.onResult(engine, data);
        session.reportStartTask("GetScreenSizeTask", null, null);
        final View maskView = activity.findViewById(ResourceIds.id.maskViewRoot);

        // The post runs after layout, so getWidth and getHeight give the measured size instead of
        // 0; succeed waits until that size is stored.
        maskView.post(new Runnable() {
            @Override
            public void run() {

                Point documentScreenSize = new Point(maskView.getWidth(), maskView.getHeight());
                putResult("docScreenSize", documentScreenSize);
                session.reportScreenSize(documentScreenSize);
                succeed();
            }
        });
    }
}
