// Stand-in for com.alibaba.ariver.app.api.EmbedType (mini-program container): how a page is embedded in
// another (NO for a page of its own).
package com.alibaba.ariver.app.api;

public enum EmbedType {
    NO, FULL, MINI
}
