/*
 * Returns the first FileType in fileTypes, in list order, whose byte test accepts the header, or
 * null if none does; subclasses fill the list.
 */
package com.mpaas.mriver.jsapi.util.filetype;

import java.util.ArrayList;

public class BaseMatcher implements IFileTypeMatcher {
    protected final ArrayList<FileType> fileTypes = new ArrayList<>();

    @Override
    public FileType matcher(byte[] header) {
        for (FileType fileType : fileTypes) {
            if (fileType.getMatcher().matcher(header)) {
                return fileType;
            }
        }
        return null;
    }
}
