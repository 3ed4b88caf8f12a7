// Stand-in for com.uc.webview.export.media.MediaController (UC web kernel): the controls shown over a player.
package com.uc.webview.export.media;

public interface MediaController {
}
