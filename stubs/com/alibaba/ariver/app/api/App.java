// Stand-in for com.alibaba.ariver.app.api.App (mini-program container): one running mini program.
package com.alibaba.ariver.app.api;

public interface App {
    /** The page on top of this app's page stack, or null when it has none open. */
    Page getActivePage();
}
