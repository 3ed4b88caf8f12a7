// Stand-in for com.youku.upsplayer.module.Watermark (Youku UPS answer): one watermark's text, look and corner.
package com.youku.upsplayer.module;

public class Watermark {
    public String text;
    public String textColor;
    public float textSize;
    public float alpha;
    public int refCoord;
}
