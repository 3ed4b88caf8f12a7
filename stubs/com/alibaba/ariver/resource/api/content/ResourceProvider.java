// Stand-in for com.alibaba.ariver.resource.api.content.ResourceProvider (mini-program resources): files of an
// app's packages by URL.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

public interface ResourceProvider {
    Resource getContent(String url);
}
