/*
 * Shows, hides and refreshes a panel view laid over an Activity's content area. Each public method
 * wraps its work in a runnable that runs at once on the main thread or is posted to the main
 * looper, and a wrapper logs any exception instead of throwing it. The panel view is created once
 * by the view provider, filled from the data provider and reused on later shows. isViewShowing
 * stops the panel being added twice, or removed or refreshed while hidden, and no step runs once
 * the activity is finishing or destroyed.
 */
package com.mpaas.mriver.integration.service.performancepanel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class PerformanceViewController {

    private View mPerformancePanelView;
    private ViewGroup mRootView;
    /**
     * Set only inside the main-thread runnables: true after a show is accepted and false again
     * after a dismiss.
     */
    private volatile boolean isViewShowing = Boolean.FALSE;
    private Activity mActivity;
    /**
     * Bound to the main looper so work requested from other threads is posted to it.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private PerformanceViewProvider mViewProvider;
    private PerformanceDataProvider mDataProvider;

    public PerformanceViewController(Activity activity, PerformanceViewProvider viewProvider, PerformanceDataProvider dataProvider) {
        this.mActivity = activity;
        this.mViewProvider = viewProvider;
        this.mDataProvider = dataProvider;
    }

    /**
     * Returns true once the work is run or scheduled, not whether the panel appeared; a call while
     * the panel is showing does nothing.
     */
    public boolean showPerformancePanel() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isValidActivityStatus() || isViewShowing) {
                    return;
                }

                isViewShowing = Boolean.TRUE;
                // The content container is the same parent addContentView adds into, so dismiss
                // can later remove the panel from it.
                if (mRootView == null) {
                    mRootView = mActivity.findViewById(android.R.id.content);
                }

                // The view is built only on the first show; later shows reuse it and bind fresh
                // ACTION_NORMAL data.
                if (mPerformancePanelView == null) {
                    mPerformancePanelView = mViewProvider.provideView(mActivity, mRootView, null);
                }

                mViewProvider.bindData(mDataProvider.provideData(DataProvider.UserAction.ACTION_NORMAL));

                mActivity.addContentView(mPerformancePanelView, mViewProvider.generatePerformancePanelParams(mActivity));
            }
        };

        runOnUiThread(new SafeRunnableWrapper(runnable));
        return Boolean.TRUE;
    }

    /**
     * Does nothing until a show has set mRootView, or while the panel is already hidden.
     */
    public boolean dismissPerformancePanel() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isViewShowing && mRootView != null && isValidActivityStatus()) {
                    isViewShowing = Boolean.FALSE;
                    mRootView.removeView(mPerformancePanelView);
                }
            }
        };

        runOnUiThread(new SafeRunnableWrapper(runnable));
        return Boolean.TRUE;
    }

    /**
     * Passes the user action to the data provider and hands the result to refreshRecycleView, only
     * while the panel is showing.
     */
    public boolean refreshPerformancePanel(final DataProvider.UserAction userAction) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isValidActivityStatus() || !isViewShowing) {
                    return;
                }
                mViewProvider.refreshRecycleView(mDataProvider.provideData(userAction));
            }
        };
        runOnUiThread(new SafeRunnableWrapper(runnable));
        return Boolean.TRUE;
    }

    private boolean isValidActivityStatus() {
        return mActivity != null && (!mActivity.isFinishing() && !mActivity.isDestroyed());
    }

    /**
     * On the main thread the work finishes before the public method returns; otherwise it is
     * posted and runs later.
     */
    private void runOnUiThread(Runnable r) {
        if (isUiThread()) {
            r.run();
        } else {
            mUiHandler.post(r);
        }
    }

    public static boolean isUiThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }


    /**
     * Logs any Throwable so the main looper keeps running; a null message is logged as the text
     * "null".
     */
    private static class SafeRunnableWrapper implements Runnable {
        private Runnable mNeedWrapped;

        SafeRunnableWrapper(Runnable needWrapped) {
            this.mNeedWrapped = needWrapped;
        }

        @Override
        public void run() {
            try {
                mNeedWrapped.run();
            } catch (Throwable throwable) {
                Log.e("PerformanceView", String.valueOf(throwable.getMessage()));
            }
        }
    }
}
