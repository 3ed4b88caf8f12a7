/*
 * Forwards every Activity lifecycle step, saved state, activity results and permission results to
 * the LocationSDKManager singleton. Each call is tagged with the MapViewType returned by the
 * subclass, so one manager can serve both the preview and the real-time screens. Creation and
 * permission results are forwarded after the framework call. Start, resume, pause, stop, destroy,
 * state saving and activity results are forwarded before it.
 */
package io.rong.location;

import android.content.Intent;
import android.os.Bundle;

import io.rong.common.rlog.RLog;
import io.rong.imkit.activity.RongBaseActivity;
import io.rong.location.api.LocationSDKManager;
import io.rong.location.api.MapViewType;

public abstract class BaseMapActivity extends RongBaseActivity {
    /**
     * getClass() gives the runtime subclass, so the log lines carry names such as
     * AMapPreviewActivity.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RLog.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // getMapViewType is called here, during the base onCreate and before the subclass's own
        // onCreate body runs. Implementations must therefore not depend on fields the subclass
        // sets up in onCreate. Both subclasses return a constant.
        LocationSDKManager.getInstance().onActivityCreate(getMapViewType(), this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        RLog.d(TAG, "onStart: ");
        LocationSDKManager.getInstance().onActivityStart(getMapViewType(), this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        RLog.d(TAG, "onResume: ");
        LocationSDKManager.getInstance().onActivityResume(getMapViewType(), this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        RLog.d(TAG, "onPause: ");
        LocationSDKManager.getInstance().onActivityPause(getMapViewType(), this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        RLog.d(TAG, "onStop: ");
        LocationSDKManager.getInstance().onActivityStop(getMapViewType(), this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        RLog.d(TAG, "onDestroy: ");
        LocationSDKManager.getInstance().onActivityDestroy(getMapViewType(), this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        RLog.d(TAG, "onSaveInstanceState: ");
        LocationSDKManager.getInstance().onActivitySaveInstanceState(getMapViewType(), this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RLog.d(TAG, "onActivityResult: ");
        LocationSDKManager.getInstance().onActivityResult(getMapViewType(), this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationSDKManager.getInstance().onRequestPermissionsResult(getMapViewType(), this, requestCode, permissions, grantResults);
    }

    /**
     * Chooses which map mode LocationSDKManager applies to this activity's lifecycle calls.
     */
    protected abstract MapViewType getMapViewType();
}
