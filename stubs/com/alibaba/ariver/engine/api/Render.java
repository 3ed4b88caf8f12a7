// Stand-in for com.alibaba.ariver.engine.api.Render (mini-program engine): what draws a page, in the activity
// that shows it.
package com.alibaba.ariver.engine.api;

import android.app.Activity;
import android.view.View;

public interface Render {
    Activity getActivity();

    View getView();
}
