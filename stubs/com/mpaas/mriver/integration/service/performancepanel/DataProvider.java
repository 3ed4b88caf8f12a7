// Stand-in for com.mpaas.mriver.integration.service.performancepanel.DataProvider (Mriver performance panel):
// gives the rows the panel shows, for the user action that asked for a refresh.
package com.mpaas.mriver.integration.service.performancepanel;

import java.util.Map;

public interface DataProvider {
    enum UserAction {
        ACTION_NORMAL, ACTION_SWITCH_PAGE, ACTION_SWITCH_TAB
    }

    /** Row label to value, in display order. */
    Map<String, String> provideData(UserAction userAction);
}
