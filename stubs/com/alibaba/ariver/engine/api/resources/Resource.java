// Stand-in for com.alibaba.ariver.engine.api.resources.Resource (mini-program engine): one file of a
// mini-program package.
package com.alibaba.ariver.engine.api.resources;

import java.io.InputStream;

public interface Resource {
    InputStream getStream();
}
