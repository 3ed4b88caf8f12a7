// Stand-in for com.alipay.mediaflow.codecs.transcoder.renders.VideoRenderOutputSurface (MediaFlow GL output
// surface): only named as a field type; no GL on this host.
package com.alipay.mediaflow.codecs.transcoder.renders;

public class VideoRenderOutputSurface {
}
