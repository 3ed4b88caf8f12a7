// Stand-in for com.mpaas.multimedia.adapter.api.image.MPImagePlugin (mPaaS multimedia public API): the caller's
// step that changes a loaded bitmap before it is shown.
package com.mpaas.multimedia.adapter.api.image;

import android.graphics.Bitmap;

public interface MPImagePlugin {
    Bitmap process(Bitmap bitmap);
}
