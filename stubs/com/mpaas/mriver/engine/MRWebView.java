// Stand-in for com.mpaas.mriver.engine.MRWebView (mPaaS mini-program engine): the web view a page renders in.
// The stand-in container renders pages without a web view, so none exists.
package com.mpaas.mriver.engine;

public interface MRWebView {
}
