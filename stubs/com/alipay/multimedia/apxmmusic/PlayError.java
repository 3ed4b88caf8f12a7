// Stand-in for com.alipay.multimedia.apxmmusic.PlayError (mPaaS music player): the last error of a player.
package com.alipay.multimedia.apxmmusic;

public class PlayError {
}
