// Stand-in for com.vivo.push.guide.ReusableMediaCodec (vivo push SDK; despite its name the encoder of a
// guide-dialog request): holds the request parameters for the push service.
package com.vivo.push.guide;

final class ReusableMediaCodec {
    final GuideRequestParams params;

    ReusableMediaCodec(GuideRequestParams params) {
        this.params = params;
    }
}
