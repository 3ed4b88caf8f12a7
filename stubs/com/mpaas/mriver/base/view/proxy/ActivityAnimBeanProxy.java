// Stand-in for com.mpaas.mriver.base.view.proxy.ActivityAnimBeanProxy (Mriver container): the animations an
// app's screen opens with; the container's default is none (null).
package com.mpaas.mriver.base.view.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.ActivityAnimBean;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface ActivityAnimBeanProxy extends Proxiable {
    ActivityAnimBean getAnimBean(Context context, RVAppRecord appRecord, Bundle startParams);
}
