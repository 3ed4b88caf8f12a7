// Stand-in for com.mpaas.mriver.engine.extensions.page.ReceivedTitlePoint (mPaaS mini-program engine): an
// extension told the title a web page declares.
package com.mpaas.mriver.engine.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ReceivedTitlePoint extends Extension {
    void onReceivedTitle(String webPage, String title);
}
