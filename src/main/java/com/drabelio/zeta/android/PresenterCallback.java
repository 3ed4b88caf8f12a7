/*
 * Declares callbacks for a start, a text message and an error identified by a string code.
 */
package com.drabelio.zeta.android;

public interface PresenterCallback {
    void onStart();

    void onMessage(String content);

    void onError(String code);
}
