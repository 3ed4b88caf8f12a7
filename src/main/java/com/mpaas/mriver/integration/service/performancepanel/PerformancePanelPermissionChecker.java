/*
 * Permission check that grants access for every page, ignoring the page it is given.
 */
package com.mpaas.mriver.integration.service.performancepanel;

import com.alibaba.ariver.app.api.Page;

public class PerformancePanelPermissionChecker implements PermissionChecker {
    @Override
    public boolean hasPermission(Page page) {
        return true;
    }
}
