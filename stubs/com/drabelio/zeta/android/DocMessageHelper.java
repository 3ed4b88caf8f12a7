// Stand-in for com.drabelio.zeta.android.DocMessageHelper (Zeta verification SDK): the scan hint for "no
// document" and "wrong document"; on a second page the no-document hint asks to turn the card over.
package com.drabelio.zeta.android;

import com.mpaas.android.verify.zeta.R;

public final class DocMessageHelper {
    private DocMessageHelper() {
    }

    public static String noCardMessage(String uiType, int page) {
        return string(page > 1 ? R.string.zdoc_noface_msg : R.string.zdoc_msg_no_card);
    }

    public static String wrongCardMessage(String uiType, int page) {
        return string(R.string.zdoc_wrong_document_msg);
    }

    private static String string(int resId) {
        return ConfigStore.getInstance().getContext().getString(resId);
    }
}
