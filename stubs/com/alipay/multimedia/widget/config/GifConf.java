// Stand-in for com.alipay.multimedia.widget.config.GifConf: the GIF config bean read from "APMULTIMEDIA_GIF_CONF"
// (no caller in the tree reads a field of it).
package com.alipay.multimedia.widget.config;

public class GifConf {
}
