// Stand-in for com.alipay.mobile.quinox.bundle.protobuf.ProtobufBundleOperator (Quinox bundle config reader, protobuf
// form). The app ships no Quinox bundle config, so reading one fails with IOException.
package com.alipay.mobile.quinox.bundle.protobuf;

import com.alipay.mobile.quinox.bundle.IBundle;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ProtobufBundleOperator {
    private final File cfgDir;

    public ProtobufBundleOperator(File cfgDir, String hostVersion) {
        this.cfgDir = cfgDir;
    }

    public void readBundlesFromCfg(List<IBundle> bundles, Map<String, IBundle> bundlesByName) throws IOException {
        throw new IOException("no bundle config in " + cfgDir);
    }
}
