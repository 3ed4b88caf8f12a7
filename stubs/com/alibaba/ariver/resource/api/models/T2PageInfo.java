// Stand-in for com.alibaba.ariver.resource.api.models.T2PageInfo (mini-program resources): a page's
// first-render (T2) script state: the URLs it injects, whether the page collects T2, whether preload was
// injected, and whether a collection is being waited for.
package com.alibaba.ariver.resource.api.models;

import java.util.ArrayList;
import java.util.List;

public class T2PageInfo {
    private final List<String> injectUrls = new ArrayList<>();
    private boolean pageT2Switch;
    private boolean hasInjectPreload;
    private boolean waiting;

    public List<String> getInjectUrls() {
        return injectUrls;
    }

    public boolean isPageT2Switch() {
        return pageT2Switch;
    }

    public boolean hasInjectPreload() {
        return hasInjectPreload;
    }

    public void setHasInjectPreload(boolean hasInjectPreload) {
        this.hasInjectPreload = hasInjectPreload;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }
}
