// Stand-in for com.growingio.android.sdk.autotrack.inject.ViewClickInjector (GrowingIO SDK): the hook a
// click handler calls so the click is tracked; records nothing remote, only logs the clicked view.
package com.growingio.android.sdk.autotrack.inject;

import android.util.Log;
import android.view.View;

public final class ViewClickInjector {
    private ViewClickInjector() {
    }

    public static void viewOnClick(View.OnClickListener listener, View view) {
        if (view != null) {
            Log.d("GrowingAutotracker", "click " + view.getClass().getSimpleName() + " id=" + view.getId());
        }
    }
}
