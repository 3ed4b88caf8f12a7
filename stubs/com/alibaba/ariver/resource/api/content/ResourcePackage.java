// Stand-in for com.alibaba.ariver.resource.api.content.ResourcePackage (mini-program resources): one package an
// app loads pages from; the stand-in holds no content.
package com.alibaba.ariver.resource.api.content;

public interface ResourcePackage {
}
