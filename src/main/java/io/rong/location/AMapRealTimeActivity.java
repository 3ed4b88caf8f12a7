/*
 * Runs a live location-sharing screen on a map view supplied by LocationSDKManager. Participants
 * come from the Intent plus the current user and are stored in LocationDelegate3D. The activity
 * then listens to that delegate for position, join and quit events, and each event updates the
 * adapter's markers, an avatar bar and a count label. User profile changes from
 * RongUserInfoManager are applied only to users who are sharing. All view work is posted through
 * runOnUiThread and skipped once the activity is finishing or destroyed. Listeners and the
 * observer are removed again in onDestroy.
 */
package io.rong.location;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.rong.common.rlog.RLog;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imkit.utils.ToastUtils;
import io.rong.imkit.widget.dialog.PromptPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.location.api.LocationSDKManager;
import io.rong.location.api.MapViewType;
import io.rong.locationKit.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AMapRealTimeActivity extends BaseMapActivity implements ILocationChangedListener, RongUserInfoManager.UserDataObserver {
    private static final String TAG = "AMapRealTimeActivity";

    private TextView mUserText;
    private ViewGroup realTimeUserBar;
    private RelativeLayout mapContainer;

    /**
     * super.onCreate already forwards creation to LocationSDKManager before this check, so an
     * unbound conversation still passes through that call before finishing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here skips setContentView, which leaves mapContainer, realTimeUserBar and
        // mUserText null.
        if (!LocationDelegate3D.getInstance().isBindedConversation()) {
            finish();
            return;
        }
        setContentView(R.layout.rc_location_real_time_activity);
        mapContainer = findViewById(R.id.map_container);
        mapContainer.addView(
                LocationSDKManager.getInstance().getMapView(),
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        findViewById(R.id.rc_toolbar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmed exit quits sharing through LocationDelegate3D. The hide button below
                // only finishes the activity and does not call quitLocationSharing.
                PromptPopupDialog dialog = PromptPopupDialog.newInstance(v.getContext(), "", getString(io.rong.imkit.R.string.rc_location_exit_location_sharing), getString(io.rong.imkit.R.string.rc_location_exit_sharing_confirm));
                dialog.setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        LocationDelegate3D.getInstance().quitLocationSharing();
                        finish();
                    }
                });
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.rc_toolbar_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The layout supplies its own close and hide buttons, so the inherited title bar is
        // hidden.
        mTitleBar.setVisibility(View.GONE);

        realTimeUserBar = findViewById(R.id.rc_user_icons);
        mUserText = findViewById(R.id.rc_user_text);

        // A missing "participants" extra becomes an empty set. Using a HashSet means the current
        // user is counted once even if the extra already lists them: ["a","b"] with current user
        // "c" gives 3 users, while ["a","c"] gives 2.
        Set<String> participants = null;
        ArrayList<String> participantsList = getIntent().getStringArrayListExtra("participants");
        if (participantsList == null) {
            participants = new HashSet<>();
        } else {
            participants = new HashSet<>(participantsList);
        }

        participants.add(RongIMClient.getInstance().getCurrentUserId());
        LocationDelegate3D.getInstance().addAllSharingUsers(participants);
        RongUserInfoManager.getInstance().addUserDataObserver(this);
        // This must run after addAllSharingUsers, because the label text is derived from the
        // delegate's sharing-user count.
        updateParticipantTitleText();
        initLocation();
        initUser();
    }

    private void initLocation() {
        LocationDelegate3D.getInstance().setLocationChangedListener(this);
        LocationDelegate3D.getInstance().setMyLocationChangedListener(new IMyLocationChangedListener() {
            @Override
            public void onMyLocationChanged(RongMapLocationInfo locInfo) {
                LocationSDKManager.getInstance().getAdapter().updateParticipantMarker(locInfo.getLat(), locInfo.getLng(), RongIMClient.getInstance().getCurrentUserId());
                updateParticipantTitleText();
            }
        });
        // Starts repeated updates of this device's location. Each update is delivered to the
        // listener registered just above, which moves the current user's marker.
        LocationDelegate3D.getInstance().updateMyLocationInLoop(3);
    }

    private void initUser() {
        // The adapter is given every sharing user first, so getRealTimeUserAvatar below can return
        // a view for each key. Any cached profile is applied straight away through onUserUpdate.
        LocationSDKManager.getInstance().getAdapter().initRealTimeUserInfo(
                new ArrayList<>(LocationDelegate3D.getInstance().getAllSharingUsers()));
        for (String key : LocationDelegate3D.getInstance().getAllSharingUsers()) {
            addParticipantTitleIcon(LocationSDKManager.getInstance().getAdapter().getRealTimeUserAvatar(key));
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(key);
            if (userInfo != null) {
                onUserUpdate(userInfo);
            }
        }
    }

    /**
     * Delegate callbacks are posted to the UI thread before they touch the map adapter or views.
     */
    @Override
    public void onLocationChanged(final double latitude, final double longitude, final String userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                LocationSDKManager.getInstance().getAdapter().updateParticipantMarker(latitude, longitude, userId);
                updateParticipantTitleText();
            }
        });
    }

    @Override
    public void onParticipantJoinSharing(final String userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The user is registered with the adapter before their avatar is requested, so
                // getRealTimeUserAvatar can find them. The nested helpers are already on the UI
                // thread here, so runOnUiThread runs them at once, in order.
                LocationSDKManager.getInstance().getAdapter().addRealTimeUser(userId);
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
                if (userInfo != null) {
                    onUserUpdate(userInfo);
                }
                updateParticipantTitleText();
                addParticipantTitleIcon(LocationSDKManager.getInstance().getAdapter().getRealTimeUserAvatar(userId));
            }
        });
    }

    @Override
    public void onSharingTerminated() {

    }

    @Override
    public void onParticipantQuitSharing(final String userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The avatar is looked up and removed from the bar before removeRealTimeUser,
                // because the lookup goes through the adapter's entry for this user.
                removeParticipantTitleIcon(LocationSDKManager.getInstance().getAdapter().getRealTimeUserAvatar(userId));
                LocationSDKManager.getInstance().getAdapter().removeRealTimeUser(userId);
                updateParticipantTitleText();
            }
        });
    }

    @Override
    public void onError(RealTimeLocationConstant.RealTimeLocationErrorCode code) {
        String errorMessage = getString(io.rong.imkit.R.string.rc_network_exception);
        ToastUtils.show(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
        LocationDelegate3D.getInstance().quitLocationSharing();
        finish();
    }

    @Override
    protected MapViewType getMapViewType() {
        return MapViewType.RealTime;
    }

    @Override
    protected void onDestroy() {
        RLog.d(TAG, "onDestroy()");
        // Clearing the delegate listeners and the user observer stops callbacks from reaching this
        // destroyed activity.
        LocationDelegate3D.getInstance().setLocationChangedListener(null);
        LocationDelegate3D.getInstance().setMyLocationChangedListener(null);
        RongUserInfoManager.getInstance().removeUserDataObserver(this);
        // onCreate may finish before the layout is set
        if (mapContainer != null) {
            mapContainer.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * A null avatar, for a user the adapter does not know, is ignored.
     */
    private void removeParticipantTitleIcon(final View imageView) {
        if (imageView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                realTimeUserBar.removeView(imageView);
            }
        });
    }

    private void addParticipantTitleIcon(final View imageView) {
        if (imageView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A view with no parent is added to the bar. One already in the bar is left alone,
                // which keeps repeated join events from duplicating it. One held by another parent
                // is detached first, because addView fails on a view that already has a parent.
                ViewParent parent = imageView.getParent();
                if (parent != realTimeUserBar) {
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(imageView);
                    }
                    realTimeUserBar.addView(imageView);
                }
            }
        });
    }

    private void updateParticipantTitleText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // An empty sharing set leaves the previous text in place. Otherwise the label is
                // the count followed by a resource string, so 3 users gives "3" plus the text of
                // rc_location_others_sharing.
                if (LocationDelegate3D.getInstance().getAllSharingUsers().size() == 0) {
                    RLog.e(TAG, "mUserTargetMap size is 0 ");
                    return;
                }
                mUserText.setText(LocationDelegate3D.getInstance().getAllSharingUsers().size() + AMapRealTimeActivity.this.getResources().getString(io.rong.imkit.R.string.rc_location_others_sharing));
            }
        });
    }

    @Override
    public void onUserUpdate(final UserInfo user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The observer is told about any user's profile change, so only users in the
                // sharing set are passed to the adapter.
                if (LocationDelegate3D.getInstance().getAllSharingUsers().contains(user.getUserId())) {
                    LocationSDKManager.getInstance().getAdapter().updateRealTimeUserInfo(user);
                }
            }
        });
    }

    @Override
    public void onGroupUpdate(Group group) {

    }

    @Override
    public void onGroupUserInfoUpdate(GroupUserInfo userInfo) {

    }
}
