/*
 * Binds FileModel rows to FileViewHolder items and keeps a single-file selection. Directory rows
 * show a folder icon and child count and report clicks through directoryItemClicked; file rows
 * show an image thumbnail from MultimediaImageService or a type icon, plus time and size, and
 * toggle the selection, reporting it through fileItemClicked. In folder-picking mode file rows are
 * dimmed and inert. The selection is kept as selectedFile for identity and selectedHolder for the
 * row drawn as checked, so a new choice can untick the old row without a rebind.
 */
package com.mpaas.mriver.jsapi.filepicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.jsapi.filepicker.listeners.OnFileItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class FileRecylerViewAdapter extends RecyclerView.Adapter {

    private OnFileItemClickListener clickListener;

    private List<FileModel> fileModels;
    /**
     * Captured from the parent in onCreateViewHolder and read while binding for the thumbnail
     * size, so binding relies on a holder having been created first.
     */
    private Context context = null;

    /**
     * selectedFile survives setFileModels, so a chosen file is ticked again whenever a later list
     * holds the same file by isSameFileOf; selectedHolder only refers to a currently bound row and
     * is cleared with each new list.
     */
    private FileModel selectedFile;
    private FileViewHolder selectedHolder;

    /**
     * Only EPICKER_OPTION_FOLDER changes how file rows bind.
     */
    private FPickerRequest.EPickerOption pickerOption;

    public FileRecylerViewAdapter(FPickerRequest.EPickerOption pickerOption) {
        this.pickerOption = pickerOption;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        View itemView = inflater.inflate(R.layout.files_recycler_view_item, parent, false);

        return new FileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips a bind for a position past the current list or when no list is set.
        if (fileModels == null || position >= fileModels.size()) {
            return;
        }

        final FileViewHolder viewHolder = (FileViewHolder) holder;
        final FileModel model = fileModels.get(position);

        viewHolder.fileNameText.setText(model.name);


        // Every visual property is set on each bind in every branch, because holders are recycled
        // between directory rows, image rows and other files.
        if (model.isDirectory) {
            viewHolder.itemRoot.setAlpha(1.0f);
            viewHolder.itemRoot.setEnabled(true);

            viewHolder.thumbImage.setVisibility(View.INVISIBLE);
            viewHolder.fileIcon.setVisibility(View.INVISIBLE);
            viewHolder.folderIcon.setVisibility(View.VISIBLE);

            String detailTxt = String.format("数量：%d", model.subFileCount);
            viewHolder.fileDetailText.setText(detailTxt);
            viewHolder.fileSizeText.setVisibility(View.INVISIBLE);
            viewHolder.checkBox.setVisibility(View.INVISIBLE);

            viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.directoryItemClicked(model);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // The early return keeps directory rows out of the selection and without a checkbox.
            return;
        }

        if (model.getFileType() == FileModel.EFileType.EImage) {
            viewHolder.thumbImage.setVisibility(View.VISIBLE);
            viewHolder.folderIcon.setVisibility(View.INVISIBLE);
            viewHolder.fileIcon.setVisibility(View.INVISIBLE);

            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            MultimediaImageService imageService = microApplicationContext.findServiceByInterface(
                MultimediaImageService.class.getName());

            if (imageService != null) {
                String path = model.absolutePath;
                APImageLoadRequest request = new APImageLoadRequest();
                request.path = path;
                // The path is stored as the tag so the asynchronous displayer can tell whether the
                // holder was rebound meanwhile; a late result for an old path is ignored instead
                // of showing the wrong thumbnail.
                viewHolder.thumbImage.setTag(path);
                request.width = context.getResources().getDimensionPixelOffset(R.dimen.image_icon_size);
                request.height = context.getResources().getDimensionPixelOffset(R.dimen.image_icon_size);
                request.cutScaleType = CutScaleType.CENTER_CROP;
                request.displayer = new APDisplayer() {
                    @Override
                    public void display(View view, Drawable drawable, String s) {
                        Object tag = viewHolder.thumbImage.getTag();
                        if (!(tag instanceof String) || !TextUtils.equals((String) tag, s)) {
                            return;
                        }
                        viewHolder.thumbImage.setImageDrawable(drawable);
                    }
                };

                imageService.loadImage(request, "FilePicker");
            }

        } else {
            viewHolder.thumbImage.setVisibility(View.INVISIBLE);
            viewHolder.folderIcon.setVisibility(View.INVISIBLE);
            viewHolder.fileIcon.setVisibility(View.VISIBLE);
            viewHolder.fileIcon.setImageResource(model.getIconResourceId());
        }
        String description = TimeUtils.getFileTimeText(model.lastModified);
        viewHolder.fileDetailText.setText(description);
        viewHolder.fileSizeText.setVisibility(View.VISIBLE);
        viewHolder.fileSizeText.setText(FilePickerUtils.getReadableFileSize(model.fileSize));

        // Files are shown for context only: 0.4 alpha, disabled, and the listener removed so one
        // left from a recycled bind cannot fire.
        if (pickerOption == FPickerRequest.EPickerOption.EPICKER_OPTION_FOLDER) {
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
            viewHolder.itemRoot.setAlpha(0.4f);
            viewHolder.itemRoot.setEnabled(false);
            viewHolder.itemRoot.setOnClickListener(null);
            return;

        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.itemRoot.setAlpha(1.0f);
            viewHolder.itemRoot.setEnabled(true);

            // Rebinding the checked file records its holder again, so the tick can still be
            // cleared after scrolling recycled the earlier holder.
            boolean isSelected = isSelected(model);
            viewHolder.checkBox.setImageResource(isSelected ? R.mipmap.selection : R.mipmap.no_selection);
            if (isSelected) {
                selectedHolder = viewHolder;
            }
        }


        viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the state before toggling: an unselected file becomes the selection and
                // the previously ticked row is unticked; clicking the selected file clears it and
                // the listener then receives null.
                boolean isSelected = isSelected(model);
                viewHolder.checkBox.setImageResource(isSelected ? R.mipmap.no_selection : R.mipmap.selection);


                if (!isSelected) {
                    selectedFile = model;

                    if (selectedHolder != null) {
                        selectedHolder.checkBox.setImageResource(R.mipmap.no_selection);
                    }

                    selectedHolder = viewHolder;

                } else {
                    selectedFile = null;
                    selectedHolder = null;
                }

                if (clickListener != null) {
                    clickListener.fileItemClicked(selectedFile);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


    }

    @Override
    public int getItemCount() {
        return fileModels != null ? fileModels.size() : 0;
    }

    public void setClickListener(OnFileItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh after swapping lists.
     */
    public void setFileModels(List<FileModel> fileModels) {
        this.fileModels = fileModels;
        this.selectedHolder = null;
    }

    public FileModel getSelectedFile() {
        return selectedFile;
    }

    /**
     * Null on either side means not selected; otherwise FileModel.isSameFileOf decides, not object
     * identity.
     */
    private boolean isSelected(FileModel model) {
        if (selectedFile == null || model == null) {
            return false;
        }

        return selectedFile.isSameFileOf(model);
    }

}
