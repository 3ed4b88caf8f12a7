/*
 * Key names shared between components for handing over document-capture objects, such as the task
 * context entries the pipe controller reads.
 */
package com.drabelio.zeta.android;

public class ZDocExtraKeys {
    /**
     * The same string ZDocPipeController uses to fetch its activity from the task context.
     */
    public static final String ACTIVITY_KEY = "zetaDocPipeActivity";
    public static final String DOC_CONFIG_KEY = "docConfig";
    public static final String DOC_CONFIG_POINTS_KEY = "docConfigPoints";
    public static final String IMAGE_MAP_KEY = "imageMap";
    public static final String DOC_IMAGE_KEY = "docImage";
    public static final String FLASH_IMAGE_KEY = "flashImage";
    public static final String DOC_PREVIEW_SIZE_KEY = "docPreviewSize";
    public static final String DOC_SURFACE_VIEW_SIZE_KEY = "docSurfaceViewSize";
    public static final String DOC_SCREEN_SIZE_KEY = "docScreenSize";
}
