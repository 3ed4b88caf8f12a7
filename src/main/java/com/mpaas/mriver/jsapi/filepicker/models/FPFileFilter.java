/*
 * FileFilter that rejects null paths and hidden files and accepts everything else.
 */
package com.mpaas.mriver.jsapi.filepicker.models;

import java.io.File;
import java.io.FileFilter;

public class FPFileFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return pathname != null && !pathname.isHidden();
    }
}
