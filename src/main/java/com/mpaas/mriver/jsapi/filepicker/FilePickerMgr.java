/*
 * Process-wide singleton that starts the picker screens and routes their outcome back to the
 * caller's FilePickerMgrListener, keyed by session id in a static map. startFilePicker and
 * chooseFile register the listener and then launch an activity that carries the session id in its
 * Intent; the activity later calls a callback method with that id. callBackWithFilePath,
 * callBackForCancel and callBackForError remove the entry before notifying, so a later callback
 * for the same session does nothing, while callbackChooseFile only reads it.
 */
package com.mpaas.mriver.jsapi.filepicker;

import android.content.Intent;

import com.mpaas.mriver.jsapi.filepicker.listeners.FilePickerMgrListener;

import java.util.HashMap;
import java.util.Map;

public class FilePickerMgr {

    /**
     * Message codes that FilePickerMainHandler dispatches on.
     */
    static String BIZ_FILE_PICKER = "FILE_PICKER";
    static int WHAT_FILE_PICKER;
    static int WHAT_SHOW_LOADING = 0x01;
    static int WHAT_HIDDEN_LOADING = 0x02;
    static int WHAT_FINISH_ACTIVITY = 0x03;

    /**
     * volatile so the double-checked locking in instance() never publishes a half-built object.
     */
    private static volatile FilePickerMgr sharedInstance;


    private FilePickerMgr() {

    }

    public static FilePickerMgr instance() {
        if (sharedInstance == null) {
            synchronized (FilePickerMgr.class) {
                if (sharedInstance == null) {
                    sharedInstance = new FilePickerMgr();
                }
            }
        }
        return sharedInstance;
    }


    /**
     * Static map shared by every caller; registering an id that is already present replaces the
     * earlier listener.
     */
    private static Map<String, FilePickerMgrListener> mListenerMap = new HashMap<String, FilePickerMgrListener>();


    /**
     * Registers on the caller's thread; FLAG_ACTIVITY_NEW_TASK lets the activity start from a
     * non-activity context.
     */
    public void chooseFile(String sessionId, FilePickerMgrListener listener) {
        mListenerMap.put(sessionId, listener);
        Intent intent = new Intent();
        intent.putExtra(FilePickerMainActivity.REQ_SESSION_ID, sessionId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FilePickerUtils.startActivity(ChooseFileProxyActivity.class, intent);
    }

    /**
     * dataReady chooses onSuccess or onCancel, and the entry is left in the map.
     */
    public void callbackChooseFile(String sessionId, String selectedFilePath, FPickerContext pickerContext, boolean dataReady) {
        FilePickerMgrListener listener = mListenerMap.get(sessionId);
        if (dataReady) {
            listener.onSuccess(selectedFilePath, pickerContext);
        } else {
            listener.onCancel();
        }
    }

    /**
     * A null request or listener is ignored without any callback. Registration and launch are
     * posted to the main thread, and the Intent always marks the picker as running in the main
     * process.
     */
    public void startFilePicker(final FPickerRequest request, final FilePickerMgrListener listener) {
        if (request == null || listener == null) {
            return;
        }
        FilePickerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String sessionId = request.getSessionId();
                mListenerMap.put(sessionId, listener);
                Intent intent = new Intent();
                intent.putExtra(FilePickerMainActivity.REQ_SESSION_ID, sessionId);
                intent.putExtra(FilePickerMainActivity.CLOSE_AFTER_CALLBACK, request.closeAfterChooseFile);
                intent.putExtra(FilePickerMainActivity.IS_MAIN_PROCESS, true);
                intent.putExtra(FilePickerMainActivity.PICKER_OPTION, request.pickOption);
                intent.putExtra(FilePickerMainActivity.DISPLAY_FILE_NAME, request.displayFileName);
                intent.putExtra(FilePickerMainActivity.DISPLAY_ICON_PATH, request.displayIconPath);
                intent.putExtra(FilePickerMainActivity.REQUIRE_WRITE_PERMIT, request.requireWritePermit);
                FilePickerUtils.startActivity(FilePickerMainActivity.class, intent);
            }
        });
    }

    /**
     * Removing before notifying makes each session succeed at most once.
     */
    public void callBackWithFilePath(String sessionId, String selectedFilePath, FPickerContext pickerContext) {
        FilePickerMgrListener listener = mListenerMap.remove(sessionId);
        if (listener != null) {
            listener.onSuccess(selectedFilePath, pickerContext);
        }
    }

    public void callBackForCancel(String sessionId) {
        FilePickerMgrListener listener = mListenerMap.remove(sessionId);
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void callBackForError(String sessionId, int errorCode, String errorMessage) {
        FilePickerMgrListener listener = mListenerMap.remove(sessionId);
        if (listener != null) {
            listener.onError(errorCode, errorMessage);
        }
    }

}
