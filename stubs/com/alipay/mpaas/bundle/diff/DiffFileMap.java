// Stand-in for com.alipay.mpaas.bundle.diff.DiffFileMap: the "new entry = old entry" renames of a bundle patch
// (diff_file_map.ini); a missing file maps nothing.
package com.alipay.mpaas.bundle.diff;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DiffFileMap {
    private final Properties map = new Properties();

    public DiffFileMap(File iniFile) {
        if (iniFile.isFile()) {
            try (InputStream in = new FileInputStream(iniFile)) {
                map.load(in);
            } catch (IOException ignored) {
            }
        }
    }

    public String getMappedEntry(String newEntry) {
        return map.getProperty(newEntry);
    }
}
