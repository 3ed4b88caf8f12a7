// Stand-in for com.uc.webview.export.extension.IRunningCoreInfo (UC web kernel): what a kernel start found or
// why it failed.
package com.uc.webview.export.extension;

import com.uc.webview.base.UCKnownException;

public interface IRunningCoreInfo {
    String libPath();

    FailedInfo failedInfo();

    interface FailedInfo {
        UCKnownException exception();
    }
}
