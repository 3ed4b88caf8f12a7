// Stand-in for com.alibaba.ariver.app.api.ui.loading.SplashView (mini-program container): the loading view
// shown while an app starts.
package com.alibaba.ariver.app.api.ui.loading;

public interface SplashView {
    /** Hides the view; listener (may be null) is told when it is gone. */
    void exit(ExitListener listener);

    interface ExitListener {
        void onExit();
    }
}
