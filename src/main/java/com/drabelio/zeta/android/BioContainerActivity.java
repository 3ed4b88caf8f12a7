/*
 * Base activity for the face-capture flow that gates work on the camera permission and reports a
 * result code back over a local broadcast before finishing. requestCameraPermission either reports
 * an existing grant at once or, only on its first call, asks through PermissionUtil2. The
 * callbacks of that request, fed by the forwarded onRequestPermissionsResult, route back into
 * handleCameraPermission. That method records a tracked event and then calls the
 * onPermissionGranted or onPermissionDenied hook. sendResponse needs onCreate to have run first,
 * since it uses the broadcast manager set there.
 */
package com.drabelio.zeta.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.drabelio.zeta.base.BioSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BioContainerActivity extends Activity
{
    private LocalBroadcastManager broadcastManager;
    /**
     * Lets the system dialog be shown only once per activity instance; later requests made without
     * the permission are reported as denied straight away.
     */
    private boolean firstRequest = true;
    private String CAMERA_PERMISSION = "android.permission.CAMERA";
    private static final String TAG = "BioFragmentContainer";
    private static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Kept so onRequestPermissionsResult can hand the system's answer to the pending request; it
     * stays null until the first request is built.
     */
    private PermissionUtil2.PermissionRequest permissionRequest;

    /**
     * Static entry used by the anonymous permission callbacks to reach the private handler of the
     * given activity.
     */
    public static void notifyPermission(BioContainerActivity activity, boolean hasPermission)
    {
        activity.handleCameraPermission(hasPermission);
    }

    /**
     * Every outcome is logged as a cameraPermission event, with has set to "true" or "false",
     * before the matching hook runs.
     */
    private void handleCameraPermission(boolean hasPermission)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("has", String.valueOf(hasPermission));
        trackEvent("cameraPermission", map);
        if (hasPermission)
        {
            onPermissionGranted();
        }
        else
        {
            onPermissionDenied();
        }
    }

    /**
     * Empty here, so a grant or denial has no effect beyond the tracked event unless these hooks
     * are overridden.
     */
    public void onPermissionGranted(){
    }

    public void onPermissionDenied(){
    }

    public void sendResponse(BioResult response)
    {
        Logger2.log(TAG, "route|sendResponse");
        Intent i = new Intent(ZetaActions.ACTION_CALLBACK);
        Bundle data = new Bundle();
        // The payload is a JSON string such as {"bioResCode":3}; if the put fails, the broadcast
        // still goes out, carrying "{}".
        JSONObject o = new JSONObject();
        try
        {
            o.put("bioResCode", response.getValue());
        }
        catch (JSONException ignore)
        {
        }
        data.putString(ZetaActions.ACTION_INTENT_REV, o.toString());
        i.putExtras(data);
        broadcastManager.sendBroadcast(i);
        finishActivity(true);
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent( Intent intent )
    {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        trackEvent("goBackground", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Results that arrive before any request was built are passed only to the superclass.
        if (permissionRequest != null)
        {
            permissionRequest.onResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void trackEvent(String value, HashMap<String, String> map)
    {
        // When the session has no record service, the event is dropped without any error.
        ZFaceRecordService recordService = BioSession.getInstance().getService(ZFaceRecordService.class);
        if (recordService != null)
        {
            recordService.logEvent(value, map);
        }
    }

    /**
     * The overTransition flag is not used; every call simply finishes the activity.
     */
    public void finishActivity(boolean overTransition)
    {
        finish();
    }

    /**
     * Wraps a bare code in a BioResult so callers can report without building one; the activity
     * finishes as part of sendResponse.
     */
    public void sendResponseWithSubcode(int subcode)
    {
        Logger2.log(TAG, "route|sendResponseWithSubcode|" + subcode);
        BioResult response = new BioResult();
        response.setValue(subcode);
        sendResponse(response);
    }

    public void requestCameraPermission()
    {
        if (hasCameraPermission())
        {
            this.handleCameraPermission(true);
        }
        else
        {
            if ( this.firstRequest )
            {
                this.firstRequest = false;
                permissionRequest = PermissionUtil2.checker(this).request(CAMERA_PERMISSION).onGranted(new PermissionUtil2.PermissionAction()
                {
                    @Override
                    public void run()
                    {
                        BioContainerActivity.notifyPermission(BioContainerActivity.this, true);
                    }
                }).onDenied(new PermissionUtil2.PermissionAction()
                {
                    @Override
                    public void run()
                    {
                        BioContainerActivity.notifyPermission(BioContainerActivity.this, false);
                    }
                }).requestIfNeeded(REQUEST_CODE_CAMERA);
            }
            else
            {
                this.handleCameraPermission(false);
            }

        }
    }

    public boolean hasCameraPermission()
    {
        return PermissionUtil2.checker(this).hasPermission(CAMERA_PERMISSION);
    }
}
