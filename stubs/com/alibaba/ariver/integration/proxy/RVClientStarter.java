// Stand-in for com.alibaba.ariver.integration.proxy.RVClientStarter (mini-program container): starts the
// screen (or makes the fragment) an app runs in, and the controller that readies it.
package com.alibaba.ariver.integration.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;

public interface RVClientStarter extends Proxiable {
    /** Starts the app's screen; the answer is the activity class used. */
    Class<? extends Activity> startClient(Context context, RVAppRecord appRecord, Intent intent);

    Fragment createFragment(Context context, RVAppRecord appRecord, Bundle bundle);

    PrepareController createPrepareController(PrepareContext context, PrepareCallback prepareCallback);
}
