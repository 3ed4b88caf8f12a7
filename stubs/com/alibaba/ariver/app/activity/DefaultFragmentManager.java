// Stand-in for com.alibaba.ariver.app.activity.DefaultFragmentManager (mini-program container): the page
// fragments an app's screen holds in its fragment container, in the order they were added.
package com.alibaba.ariver.app.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;

import java.util.LinkedHashSet;
import java.util.Set;

public class DefaultFragmentManager implements IFragmentManager {
    private final App app;
    private final int containerId;
    private final FragmentActivity activity;

    public DefaultFragmentManager(App app, int containerId, FragmentActivity activity) {
        this.app = app;
        this.containerId = containerId;
        this.activity = activity;
    }

    @Override
    public FragmentManager getInnerManager() {
        return activity.getSupportFragmentManager();
    }

    @Override
    public RVFragment getTopFragment() {
        RVFragment top = null;
        for (RVFragment fragment : getFragments()) {
            top = fragment;
        }
        return top;
    }

    @Override
    public RVFragment getFirstFragment() {
        Set<RVFragment> fragments = getFragments();
        return fragments.isEmpty() ? null : fragments.iterator().next();
    }

    /** The page fragments in the container, first added first. */
    @Override
    public Set<RVFragment> getFragments() {
        Set<RVFragment> fragments = new LinkedHashSet<>();
        for (Fragment fragment : getInnerManager().getFragments()) {
            if (fragment instanceof RVFragment && fragment.getId() == containerId) {
                fragments.add((RVFragment) fragment);
            }
        }
        return fragments;
    }
}
