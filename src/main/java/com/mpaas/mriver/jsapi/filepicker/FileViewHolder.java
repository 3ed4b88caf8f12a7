/*
 * Holds the views of one picker row, looked up once per inflation so binding can set them
 * directly; the adapter switches among the folder icon, file icon and thumbnail by visibility.
 */
package com.mpaas.mriver.jsapi.filepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mpaas.mriver.jsapi.R;

public class FileViewHolder extends RecyclerView.ViewHolder {

    /**
     * Protected fields give the adapter in the same package direct access without getters.
     */
    protected RelativeLayout itemRoot;
    protected ImageView folderIcon;
    protected ImageView fileIcon;
    protected ImageView thumbImage;
    protected ImageView checkBox;

    protected TextView fileNameText;
    protected TextView fileDetailText;
    protected TextView fileSizeText;

    /**
     * Each field assumes the layout declares that id with that view type; a mismatch throws
     * ClassCastException here.
     */
    protected FileViewHolder(View itemView) {
        super(itemView);

        itemRoot = itemView.findViewById(R.id.layout_item_root);

        folderIcon = itemView.findViewById(R.id.folder_icon);
        fileIcon = itemView.findViewById(R.id.file_icon);
        thumbImage = itemView.findViewById(R.id.image_thumb);
        checkBox = itemView.findViewById(R.id.check_box);

        fileNameText = itemView.findViewById(R.id.file_name);
        fileDetailText = itemView.findViewById(R.id.file_detail);
        fileSizeText = itemView.findViewById(R.id.file_size);
    }
}
