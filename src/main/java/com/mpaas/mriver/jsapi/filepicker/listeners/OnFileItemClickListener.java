/*
 * Click callback that tells file entries apart from directory entries, passing the clicked
 * FileModel.
 */
package com.mpaas.mriver.jsapi.filepicker.listeners;

import com.mpaas.mriver.jsapi.filepicker.FileModel;

public interface OnFileItemClickListener {
    void fileItemClicked(FileModel fileModel);

    void directoryItemClicked(FileModel fileModel);
}
