// Stand-in for com.alibaba.ariver.app.api.ui.PageContainer (mini-program container): the view a page is shown in.
package com.alibaba.ariver.app.api.ui;

import android.view.View;

public interface PageContainer {
    View getView();
}
