// Stand-in for com.vivo.push.IPushActionListener (vivo push SDK): receives the state code of a push action.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
