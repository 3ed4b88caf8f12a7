// Stand-in for com.alibaba.ariver.app.api.Page (mini-program container): one open page of a mini program.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;

public interface Page extends Node {
    App getApp();

    PageContext getPageContext();

    Render getRender();

    /** The page's URL (path with its query) as opened. */
    String getPageURI();

    Bundle getStartParams();

    EmbedType getEmbedType();

    boolean isUseForEmbed();

    void setPageLoaded();

    /** Closes the page; its app ends with its last page. */
    void exit(boolean animated);

    boolean isExited();

    <T> T getData(Class<T> type, boolean create);

    <T> void setData(Class<T> type, T value);
}
