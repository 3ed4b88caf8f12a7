/*
 * Options for one file pick; by default it picks a file and closes after the choice.
 */
package com.mpaas.mriver.jsapi.filepicker;

public class FPickerRequest {

    public enum EPickerOption {
        EPICKER_OPTION_FILE, // 选中文件
        EPICKER_OPTION_FOLDER // 选中文件夹
    }

    public EPickerOption pickOption;// 选中文件还是文件夹，默认选中文件
    public boolean closeAfterChooseFile; // 选中文件后是否关闭,默认true
    public boolean requireWritePermit; // 是否请求写权限
    public String displayIconPath; // 显示自定义的图标
    public String displayFileName; // 展示自定义的文件名称

    {
        pickOption = EPickerOption.EPICKER_OPTION_FILE;
        closeAfterChooseFile = true;
    }

    public FPickerRequest() {
    }

    /**
     * Builds a new id on every call from the hash code and the current milliseconds, so a caller
     * needing a stable id must keep the first result.
     */
    public String getSessionId() {
        return "" + this.hashCode() + System.currentTimeMillis();
    }

}
