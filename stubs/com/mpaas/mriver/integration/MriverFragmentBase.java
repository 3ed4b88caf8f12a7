// Stand-in for com.mpaas.mriver.integration.MriverFragmentBase (Mriver container): the fragment an app runs in
// when embedded; here the container's page fragment.
package com.mpaas.mriver.integration;

import com.mpaas.mriver.host.MriverPageFragment;

public class MriverFragmentBase extends MriverPageFragment {
    public static class Main extends MriverFragmentBase {
    }
}
