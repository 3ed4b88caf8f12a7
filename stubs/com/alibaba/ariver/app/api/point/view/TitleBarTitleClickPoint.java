// Stand-in for com.alibaba.ariver.app.api.point.view.TitleBarTitleClickPoint (mini-program container): an
// extension told when the page's title or subtitle is tapped.
package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface TitleBarTitleClickPoint extends Extension {
    void onTitleClick();

    void onSubTitleClick();
}
