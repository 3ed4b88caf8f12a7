// Stand-in for com.alibaba.ariver.app.api.point.view.TinyAppLifecyclePoint (mini-program container): an
// extension told when a mini-program page has loaded.
package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface TinyAppLifecyclePoint extends Extension {
    void onPageLoaded(Page page);
}
