// Stand-in for com.alibaba.ariver.commonability.map.google.IGoogleEmbedMapService (mini-program map): the
// host's Google map settings, found through RVProxy.
package com.alibaba.ariver.commonability.map.google;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IGoogleEmbedMapService extends Proxiable {
    String getGoogleApiKey(Context context);
}
