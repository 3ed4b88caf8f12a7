// Stand-in for com.alipay.mobile.antui.iconfont.model.MessagePopItem (mPaaS AntUI): one choice of a sheet.
package com.alipay.mobile.antui.iconfont.model;

public class MessagePopItem {
    public String title;
}
