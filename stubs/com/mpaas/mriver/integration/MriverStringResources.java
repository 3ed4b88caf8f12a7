// Stand-in for com.mpaas.mriver.integration.MriverStringResources (mPaaS mini-program integration): the
// integration's resource ids, those of the R package com.mpaas.mriver.
package com.mpaas.mriver.integration;

public final class MriverStringResources {
    private MriverStringResources() {
    }

    public static final class string {
        public static final int mriver_textstyle_empty = com.mpaas.mriver.R.string.mriver_textstyle_empty;
        public static final int mriver_textstyle_not_support = com.mpaas.mriver.R.string.mriver_textstyle_not_support;
        public static final int mriver_half_app_open_err = com.mpaas.mriver.R.string.mriver_half_app_open_err;
        public static final int mriver_half_app_open_target_err = com.mpaas.mriver.R.string.mriver_half_app_open_target_err;
        public static final int mriver_half_app_open_downgrade = com.mpaas.mriver.R.string.mriver_half_app_open_downgrade;
        public static final int mriver_half_app_open_downgrade1 = com.mpaas.mriver.R.string.mriver_half_app_open_downgrade1;
    }
}
