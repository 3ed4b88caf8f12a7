// Stand-in for com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator (Quinox bundle config reader). The
// app ships no Quinox bundle config, so reading one fails with IOException; a bundle zip is described by its file
// name ("<name>.zip", no version).
package com.alipay.mobile.quinox.bundle.bytedata;

import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.IBundle;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ByteDataBundleOperator {
    private final File cfgDir;

    public ByteDataBundleOperator(File cfgDir) {
        this(cfgDir, null);
    }

    public ByteDataBundleOperator(File cfgDir, String hostVersion) {
        this.cfgDir = cfgDir;
    }

    public void readBundlesFromCfg(List<IBundle> bundles, Map<String, IBundle> bundlesByName) throws IOException {
        throw new IOException("no bundle config in " + cfgDir);
    }

    public Bundle createBundleFromZipFile(String path) throws IOException {
        File zip = new File(path);
        if (!zip.isFile()) {
            throw new IOException("no bundle zip at " + path);
        }
        String name = zip.getName();
        int dot = name.lastIndexOf('.');
        return new Bundle(dot > 0 ? name.substring(0, dot) : name, null, zip.getAbsolutePath());
    }
}
