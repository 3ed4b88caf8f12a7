/*
 * Describes a detected file type by MIME string and extension, together with the byte test that
 * recognises it; FileMatcher's placeholder results carry a null test.
 */
package com.mpaas.mriver.jsapi.util.filetype;

/**
 * 文件类型
 */

public class FileType {
    private final String mime;
    private final String extension;
    private final FileType.IFileTypeMatcher matcher;

    public FileType(String mime, String extension, FileType.IFileTypeMatcher iFileType) {
        this.mime = mime;
        this.extension = extension;
        this.matcher = iFileType;
    }

    public String getMime() {
        return mime;
    }

    public String getExtension() {
        return extension;
    }

    public FileType.IFileTypeMatcher getMatcher() {
        return matcher;
    }


    /**
     * The per-type predicate: true when the given header bytes belong to this type.
     */
    public interface IFileTypeMatcher {
        boolean matcher(byte[] header);
    }
}
