// Stand-in for com.alibaba.ariver.app.api.ui.fragment.IFragmentManager (mini-program container): the page
// fragments of one app's screen.
package com.alibaba.ariver.app.api.ui.fragment;

import androidx.fragment.app.FragmentManager;

import java.util.Set;

public interface IFragmentManager {
    FragmentManager getInnerManager();

    /** The page fragment on top, or null. */
    RVFragment getTopFragment();

    /** The app's first page fragment, or null. */
    RVFragment getFirstFragment();

    Set<RVFragment> getFragments();
}
