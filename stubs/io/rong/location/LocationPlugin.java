// Stand-in for the RongCloud location kit's "location" entry of a conversation's "+" panel. It binds the
// conversation to LocationDelegate3D and opens the pick screen (AMapLocationActivity); the picked place
// goes out as a LocationMessage. Where the conversation type allows real-time sharing
// (rc_realtime_support_conversation_types), it first asks whether to send a place or share in real time
// (AMapRealTimeActivity with the users already sharing).
package io.rong.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class LocationPlugin implements IPluginModule {
    private static final int REQUEST_PICK = 1;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, io.rong.locationKit.R.drawable.rc_ext_plugin_location_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(io.rong.imkit.R.string.rc_location_title);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        LocationDelegate3D.getInstance().bindConversation(type, extension.getTargetId());
        Context context = currentFragment.requireContext();
        boolean realTime = false;
        for (int t : context.getResources().getIntArray(io.rong.imkit.R.array.rc_realtime_support_conversation_types)) {
            realTime |= t == type.getValue();
        }
        if (!realTime) {
            pick(context, extension);
            return;
        }
        new AlertDialog.Builder(context).setItems(new String[]{"发送位置", "位置实时共享"}, (dialog, which) -> {
            if (which == 0) {
                pick(context, extension);
            } else {
                context.startActivity(new Intent(context, AMapRealTimeActivity.class).putStringArrayListExtra("participants",
                        new ArrayList<>(LocationDelegate3D.getInstance().getAllSharingUsers())));
            }
        }).show();
    }

    private void pick(Context context, RongExtension extension) {
        extension.startActivityForPluginResult(new Intent(context, AMapLocationActivity.class), REQUEST_PICK, this);
    }

    /** The picked place (extras lat, lng, poi and the map thumbnail thumb) goes to the bound conversation. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String thumb = data.getStringExtra("thumb");
        LocationMessage content = LocationMessage.obtain(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0),
                data.getStringExtra("poi"), TextUtils.isEmpty(thumb) ? null : Uri.parse(thumb));
        LocationDelegate3D delegate = LocationDelegate3D.getInstance();
        IMCenter.getInstance().sendMessage(Message.obtain(delegate.getTargetId(), delegate.getConversationType(), content),
                null, null, null);
    }
}
