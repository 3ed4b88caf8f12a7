/*
 * Maps header bytes to a FileType, or to null when nothing matches.
 */
package com.mpaas.mriver.jsapi.util.filetype;

public interface IFileTypeMatcher {
    FileType matcher(byte[] header);
}
