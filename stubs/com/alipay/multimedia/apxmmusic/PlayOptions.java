// Stand-in for com.alipay.multimedia.apxmmusic.PlayOptions (mPaaS music player): options of a pause.
package com.alipay.multimedia.apxmmusic;

public class PlayOptions {
}
