// Stand-in for io.rong.location.LocationDelegate3D (RongCloud location kit): the real-time location
// sharing session between the IM conversation and the map screens. The location plugin binds the
// conversation it was tapped in; the map screens open only for a bound conversation. The sharing state
// is kept here in-process.
package io.rong.location;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.location.api.LocationSDKManager;

public final class LocationDelegate3D {
    private static final LocationDelegate3D INSTANCE = new LocationDelegate3D();

    private final Set<String> sharingUsers = new LinkedHashSet<>();
    private ILocationChangedListener locationChangedListener;
    private IMyLocationChangedListener myLocationChangedListener;
    private RongMapLocationInfo lastLocation;
    private Conversation.ConversationType conversationType;
    private String targetId;

    private LocationDelegate3D() {
    }

    public static LocationDelegate3D getInstance() {
        return INSTANCE;
    }

    /** The conversation whose location screens open next (the location plugin's). */
    public synchronized void bindConversation(Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
    }

    public synchronized boolean isBindedConversation() {
        return conversationType != null && targetId != null;
    }

    public synchronized Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public synchronized String getTargetId() {
        return targetId;
    }

    public synchronized void addAllSharingUsers(Collection<String> users) {
        sharingUsers.addAll(users);
    }

    public synchronized List<String> getAllSharingUsers() {
        return new ArrayList<>(sharingUsers);
    }

    /** Leaves the session: everyone is dropped and the listener hears that sharing ended. */
    public void quitLocationSharing() {
        synchronized (this) {
            sharingUsers.clear();
        }
        LocationSDKManager.getInstance().stopMyLocation();
        if (locationChangedListener != null) {
            locationChangedListener.onSharingTerminated();
        }
    }

    public void setLocationChangedListener(ILocationChangedListener listener) {
        locationChangedListener = listener;
    }

    public void setMyLocationChangedListener(IMyLocationChangedListener listener) {
        myLocationChangedListener = listener;
    }

    public void sendOnMyLocationChanged(RongMapLocationInfo locationInfo) {
        if (myLocationChangedListener != null) {
            myLocationChangedListener.onMyLocationChanged(locationInfo);
        }
    }

    public void updateLastLatLng(RongMapLocationInfo locationInfo) {
        lastLocation = locationInfo;
    }

    public void updateMyLocation() {
        LocationSDKManager.getInstance().updateMyLocation();
    }

    public void updateMyLocationInLoop(int seconds) {
        LocationSDKManager.getInstance().updateMyLocationInLoop(seconds);
    }
}
