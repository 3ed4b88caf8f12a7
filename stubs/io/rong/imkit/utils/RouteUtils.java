// Stand-in for io.rong.imkit.utils.RouteUtils (RongCloud IMKit): opens the conversation screen the
// app registered, with extras "targetId", "ConversationType" and the caller's bundle.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

import io.rong.imlib.model.ConversationIdentifier;

public class RouteUtils {
    public enum RongActivityType { ConversationActivity }

    private static final Map<RongActivityType, Class<? extends Activity>> ROUTES = new EnumMap<>(RongActivityType.class);

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        ROUTES.put(type, activity);
    }

    /**
     * The disableSystemEmoji argument is ignored here. With no registered activity nothing opens,
     * whereas the kit falls back to its own conversation activity.
     */
    public static void routeToConversationActivity(Context context, ConversationIdentifier identifier,
                                                   boolean disableSystemEmoji, Bundle bundle) {
        Class<? extends Activity> target = ROUTES.get(RongActivityType.ConversationActivity);
        if (context == null || target == null) {
            Log.w("RouteUtils", "no context or no conversation activity registered");
            return;
        }
        Intent intent = new Intent(context, target);
        if (bundle != null) intent.putExtras(bundle);
        intent.putExtra("targetId", identifier.getTargetId());
        intent.putExtra("ConversationType", identifier.getType().name());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
