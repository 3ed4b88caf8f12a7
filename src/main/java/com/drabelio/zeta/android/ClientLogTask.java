/*
 * Attaches the collected client log to the outgoing face-info parameters: the log file is read as
 * text, compressed, Base64-encoded and put under the clientLog key.
 */
package com.drabelio.zeta.android;

import android.text.TextUtils;

import com.drabelio.zeta.base.BioSession;
import com.drabelio.zeta.toyger.face.ToygerFaceInfo;

import java.util.List;
import java.util.Map;

public class ClientLogTask extends FaceInfoHandler {
    private static final String LOG_TAG = "ClientLogZipTask";
    public static final String CLIENT_LOG_KEY = "clientLog";

    public ClientLogTask(FaceGroupPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onFaceInfo(List<ToygerFaceInfo> positionList, Map<String, Object> params) {
        // Both a registered record service and an existing log file are required; otherwise params
        // is left untouched, as it also is when the log text is empty.
        if (BioSession.getInstance().getService(ZFaceRecordService.class) != null && LogCollector.getLogFile() != null) {
            String log = FileUtils2.readText(LogCollector.getLogFile());
            if (!TextUtils.isEmpty(log)) {
                Logger2.log(LOG_TAG, "log:" + log.length()/1024 + "kb");
                byte[] logByte = LogCollector.compress(log);
                String base64Log = Utils2.encodeBase64(logByte);
                Logger2.log(LOG_TAG, "base64Log:" + base64Log.length()/1024 + "kb");
                params.put(CLIENT_LOG_KEY, base64Log);
            }

        }
    }
}
