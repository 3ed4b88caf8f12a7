package com.mpaas.mriver.integration.service.performancepanel;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Here View is a type parameter, not android.view.View, so each implementation picks the view type
 * it returns.
 */
public interface ViewProvider<View> {

    /**
     * create performance panel view.
     *
     * @param context      context used to create the view.
     * @param parentGroup  parent of performance panel.
     * @param params       extra parameters, may be null.
     */
    View provideView(Context context, ViewGroup parentGroup, Object params);

}
