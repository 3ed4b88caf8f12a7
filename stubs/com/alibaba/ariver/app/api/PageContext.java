// Stand-in for com.alibaba.ariver.app.api.PageContext (mini-program container): where a page is shown.
package com.alibaba.ariver.app.api;

import android.app.Activity;

public interface PageContext {
    Activity getActivity();
}
