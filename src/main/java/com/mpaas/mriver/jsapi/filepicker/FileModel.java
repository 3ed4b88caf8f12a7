/*
 * Describes one file or folder and maps its path's extension to a file type, and that type to an
 * icon resource. getFileType lowercases the extension from FilePickerUtils and matches it against
 * fixed lists. getIconResourceId turns the type into a mipmap id and falls back to the common
 * icon.
 */
package com.mpaas.mriver.jsapi.filepicker;

import android.text.TextUtils;

import com.mpaas.mriver.jsapi.R;

public class FileModel {
    public String absolutePath;
    public long lastModified;
    public String name;
    public long subFileCount;
    public boolean isDirectory;
    public long fileSize;
    
    public FileModel() {

    }
    
    /**
     * Two models are the same file when their absolute paths are equal strings, which includes
     * both paths being null; an identical object returns true straight away.
     */
    public boolean isSameFileOf(FileModel other) {
        if (other == null) {
            return false;
        }

        if (this == other) {
            return true;
        }

        if (!(other instanceof FileModel)) {
            return false;
        }
        
        return TextUtils.equals(this.absolutePath, other.absolutePath);
    }
    
    public static enum EFileType {
        EKnow, EPdf, ETxt, EExcel, EWord, EPPt, EZIP, EImage
    }

    public EFileType getFileType() {
        return FileModel.getFileType(this.absolutePath);
    }

    /**
     * An empty path, or a path with no extension, yields EKnow.
     */
    public static EFileType getFileType(String absolutePath) {
        EFileType type = EFileType.EKnow;
        if (TextUtils.isEmpty(absolutePath)) {
            return type;
        }

        String extension = FilePickerUtils.getExtension(absolutePath);
        if (extension == null) {
            return type;
        }

        // Matching ignores case: an extension "PDF" becomes "pdf" and gives EPdf.
        extension = extension.toLowerCase();

        if (extension.equals("pdf")) {
            return EFileType.EPdf;
        } else if (extension.equals("doc") || extension.equals("dot") || extension.equals("docx")
                || extension.equals("dotx")) {
            return EFileType.EWord;
        } else if (extension.equals("xlsx")) {
            return EFileType.EExcel;
        } else if (extension.equals("txt")) {
            return EFileType.ETxt;
        } else if (extension.equals("pptx")) {
            return EFileType.EPPt;
        } else if (extension.equals("zip") || extension.equals("rar")) {
            return EFileType.EZIP;
        } else if (extension.equals("jpg") || extension.equals("png") || extension.equals("jpeg")) {
            return EFileType.EImage;
        } else {
            return type;
        }
    }

    public int getIconResourceId() {
        return getIconResourceId(this.getFileType());
    }

    /**
     * EImage has no branch of its own, so an image gets the common icon, as do EKnow and a null
     * type.
     */
    public static int getIconResourceId(EFileType type) {
        if (type == EFileType.EPdf) {
            return R.mipmap.pdf_icon;
        } else if (type == EFileType.EWord) {
            return R.mipmap.word_icon;
        } else if (type == EFileType.EExcel) {
            return R.mipmap.excel_icon;
        } else if (type == EFileType.ETxt) {
            return R.mipmap.txt_icon;
        } else if (type == EFileType.EPPt) {
            return R.mipmap.ppt_icon;
        } else if (type == EFileType.EZIP) {
            return R.mipmap.zip_icon;
        } else if (type == EFileType.EKnow){
            return R.mipmap.common_icon;
        }

        return R.mipmap.common_icon;
    }
}
