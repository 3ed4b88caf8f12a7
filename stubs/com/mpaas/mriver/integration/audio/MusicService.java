// Stand-in for com.mpaas.mriver.integration.audio.MusicService (Mriver background audio): the service the
// music notification's buttons start. No audio player runs here: it stops at once.
package com.mpaas.mriver.integration.audio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MusicService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
