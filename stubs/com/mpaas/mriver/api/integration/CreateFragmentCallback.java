// Stand-in for the mini-program container's createFragment callback (mPaaS Mriver).
package com.mpaas.mriver.api.integration;

import androidx.fragment.app.Fragment;

public interface CreateFragmentCallback {
    void onFragmentCreated(Fragment fragment);
}
