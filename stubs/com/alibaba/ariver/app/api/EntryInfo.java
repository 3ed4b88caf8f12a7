// Stand-in for com.alibaba.ariver.app.api.EntryInfo (mini-program container): what the loading screen shows
// of an app before it opens.
package com.alibaba.ariver.app.api;

public class EntryInfo {
    public String title;
    public String desc;
    public String slogan;
    public String iconUrl;
}
