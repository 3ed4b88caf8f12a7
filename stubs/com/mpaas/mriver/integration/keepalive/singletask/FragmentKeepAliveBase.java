// Stand-in for com.mpaas.mriver.integration.keepalive.singletask.FragmentKeepAliveBase (Mriver container): the
// single-task screens kept-alive apps run in (five slots); here the container's app screen.
package com.mpaas.mriver.integration.keepalive.singletask;

import com.mpaas.mriver.integration.MriverActivityBase;

public class FragmentKeepAliveBase extends MriverActivityBase {
    public static class SingletonActivity1 extends FragmentKeepAliveBase {
    }

    public static class SingletonActivity2 extends FragmentKeepAliveBase {
    }

    public static class SingletonActivity3 extends FragmentKeepAliveBase {
    }

    public static class SingletonActivity4 extends FragmentKeepAliveBase {
    }

    public static class SingletonActivity5 extends FragmentKeepAliveBase {
    }
}
