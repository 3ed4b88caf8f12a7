// Stand-in for com.alibaba.ariver.resource.api.prepare.PrepareCallback (mini-program resources): told how
// preparing an app goes, here whether to show the loading view.
package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.app.api.EntryInfo;

public interface PrepareCallback {
    void showLoading(boolean show, EntryInfo entryInfo);
}
