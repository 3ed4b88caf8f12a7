// Stand-in for com.uc.webview.export.media.Settings (UC web kernel): the kernel's media settings, handed to a
// player factory.
package com.uc.webview.export.media;

public interface Settings {
}
