// Stand-in for io.rong.location.LocationDelegate3D (RongCloud location kit): the real-time location
// sharing session between the IM conversation and the map screens. The kit's location plugin, which
// binds a conversation to it, is not part of this build, so no conversation is ever bound and the
// location screens close at once; the sharing state is kept here in-process.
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

    private LocationDelegate3D() {
    }

    public static LocationDelegate3D getInstance() {
        return INSTANCE;
    }

    /** No conversation is ever bound here (see above). */
    public boolean isBindedConversation() {
        return false;
    }

    public Conversation.ConversationType getConversationType() {
        return null;
    }

    public String getTargetId() {
        return null;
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
