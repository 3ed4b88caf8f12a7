// Stand-in for com.mpaas.mriver.resource.api.MRResourcePathProxy (Mriver resources): where app packages are
// downloaded to and installed; the default is under the app's files folder.
package com.mpaas.mriver.resource.api;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.io.File;

public interface MRResourcePathProxy extends Proxiable {
    default String getInstallRootPath(Context context) {
        return new File(context.getFilesDir(), "mriver/install").getAbsolutePath();
    }

    default String getDownloadRootPath(Context context) {
        return new File(context.getFilesDir(), "mriver/download").getAbsolutePath();
    }
}
