/*
 * Holds one process-wide VideoPlayerCreator in a public static field that is null until setCreator
 * replaces it.
 */
package com.alipay.mobile.beehive.video.creator;

/**
 * @description: 持有自定义的播放器创建者。
 */
public class VideoPlayerCreatorHelper {

    public static VideoPlayerCreator customCreator = null;


    /**
     * 设置播放器创建者。
     */
    public static void setCreator(VideoPlayerCreator creator){
        customCreator = creator;
    }



}
