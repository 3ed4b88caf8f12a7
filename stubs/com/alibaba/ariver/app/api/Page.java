// Stand-in for com.alibaba.ariver.app.api.Page (mini-program container): one open page of a mini program.
package com.alibaba.ariver.app.api;

public interface Page {
    PageContext getPageContext();
}
