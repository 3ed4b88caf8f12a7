// Stand-in for com.alibaba.ariver.app.api.ui.fragment.RVFragment (mini-program container): the fragment one
// page is shown in; listeners added to it are told when its view is made and destroyed.
package com.alibaba.ariver.app.api.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RVFragment extends Fragment {
    private final List<FragmentLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public abstract Page getPage();

    /** The page's title bar, or null. */
    public abstract TitleBar getTitleBar();

    public void addLifeCycleListener(FragmentLifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (FragmentLifecycleListener listener : listeners) {
            listener.onCreateView(getParentFragmentManager(), this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (FragmentLifecycleListener listener : listeners) {
            listener.onDestroyView(getParentFragmentManager(), this);
        }
    }

    /** Told when a page fragment's view is made and destroyed. */
    public abstract static class FragmentLifecycleListener {
        public void onCreateView(FragmentManager fm, Fragment f) {
        }

        public void onDestroyView(FragmentManager fm, Fragment f) {
        }
    }
}
