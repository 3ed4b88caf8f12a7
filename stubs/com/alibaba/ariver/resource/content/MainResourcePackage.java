// Stand-in for com.alibaba.ariver.resource.content.MainResourcePackage (mini-program resources): an app's own
// package; the stand-in holds no content.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;

public class MainResourcePackage implements ResourcePackage {
    public MainResourcePackage(ResourceContext resourceContext) {
    }
}
