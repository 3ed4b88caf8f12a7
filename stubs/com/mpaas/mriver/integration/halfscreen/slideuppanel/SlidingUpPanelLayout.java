// Stand-in for com.mpaas.mriver.integration.halfscreen.slideuppanel.SlidingUpPanelLayout (Mriver container):
// the half-screen panel that slides between collapsed, anchored and expanded. Plain stand-in: no dragging; it
// keeps its state, anchor and listeners, and a state set in code is reported to the listeners (with the
// matching slide offset: 0, the anchor, 1).
package com.mpaas.mriver.integration.halfscreen.slideuppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SlidingUpPanelLayout extends FrameLayout {
    private final List<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();
    private PanelState state = PanelState.ANCHORED;
    private float anchorPoint = 1f;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    /** Views the panel may be dragged by; no dragging here. */
    public void addDragView(View view) {
    }

    public void addDragViewOffsetY(int offsetY) {
    }

    public void setSpecialTouchCallback(SpecialTouchCallback callback) {
    }

    public void attachApp(App app) {
    }

    public void setScrollableView(View view) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    /** The share of the height shown when anchored (0..1). */
    public float getAnchorPoint() {
        return anchorPoint;
    }

    public void setAnchorPoint(float anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void setPanelState(PanelState newState) {
        if (newState == null || newState == state) {
            return;
        }
        PanelState previous = state;
        state = newState;
        float offset = newState == PanelState.EXPANDED ? 1f : newState == PanelState.ANCHORED ? anchorPoint : 0f;
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(this, offset);
            listener.onPanelStateChanged(this, previous, newState, null);
        }
    }

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        /** blockStart: the state a blocked slide started from, or null. */
        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState, PanelState blockStart);
    }
}
