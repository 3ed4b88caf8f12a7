/*
 * Tracks, per page id, whether a map debug button is showing and tells listeners registered for
 * that page when the state changes. Callers share the single INSTANCE, which holds both maps.
 * onDebugButtonStateChange updates the cached flag and then walks that page's weak listener list.
 * addDebugStateChangeListener appends to that list and drops references that have been cleared.
 * Listeners are held weakly, so one that nothing else references may stop receiving calls.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class H5MapDebugStateManager {

    public static final H5MapDebugStateManager INSTANCE = new H5MapDebugStateManager();

    /**
     * Last reported showing flag per page id; a page that was never reported reads as not showing.
     */
    private ConcurrentHashMap<String, Boolean> mDebugButtonShowCaches = new ConcurrentHashMap<>();

    /**
     * Per-page listeners wrapped in WeakReference so that registering does not keep them
     * reachable; each page's list is created on its first add.
     */
    private ConcurrentHashMap<String, List<WeakReference<DebugButtonStateChangeListener>>> mListeners = new ConcurrentHashMap<>();

    public boolean isDebugButtonShowing(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return false;
        }
        // The flag is unboxed only when it is present, so an unknown page returns false rather
        // than unboxing null.
        Boolean showing = mDebugButtonShowCaches.get(pageId);
        if (showing != null) {
            return showing;
        }
        return false;
    }

    public void onDebugButtonStateChange(String pageId, boolean showing) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        // The flag is cached before listeners run, so a listener that calls isDebugButtonShowing
        // from onChanged sees the new value.
        mDebugButtonShowCaches.put(pageId, showing);
        List<WeakReference<DebugButtonStateChangeListener>> listeners = mListeners.get(pageId);
        if (listeners != null) {
            for (WeakReference<DebugButtonStateChangeListener> reference : listeners) {
                // Cleared references are skipped here but not removed; removal happens only on the
                // next add for the same page.
                DebugButtonStateChangeListener listener = reference != null ? reference.get() : null;
                if (listener != null) {
                    listener.onChanged(pageId, showing);
                }
            }
        }
    }

    public void addDebugStateChangeListener(String pageId, DebugButtonStateChangeListener listener) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        if (listener == null) {
            return;
        }
        List<WeakReference<DebugButtonStateChangeListener>> listeners = mListeners.get(pageId);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListeners.put(pageId, listeners);
        } else {
            // Collects references whose target is gone; for example, with two of three entries
            // cleared it builds a two-element list. That list is removed in one call after the
            // loop, because removing from the ArrayList inside the for-each would throw
            // ConcurrentModificationException.
            List<WeakReference<DebugButtonStateChangeListener>> debugButtonStateChangeListeners = null;
            for (WeakReference<DebugButtonStateChangeListener> listenerReference : listeners) {
                DebugButtonStateChangeListener existLister = listenerReference != null ? listenerReference.get() : null;
                if (existLister != null) {
                    continue;
                }

                if (debugButtonStateChangeListeners == null) {
                    debugButtonStateChangeListeners = new ArrayList<>();
                }
                debugButtonStateChangeListeners.add(listenerReference);
            }
            if (debugButtonStateChangeListeners != null && debugButtonStateChangeListeners.size() != 0) {
                listeners.removeAll(debugButtonStateChangeListeners);
            }
        }
        // There is no identity check, so registering the same listener twice stores two references
        // and it is notified twice per change.
        listeners.add(new WeakReference<>(listener));
    }

    public interface DebugButtonStateChangeListener {

        void onChanged(String pageId, boolean showing);
    }
}
