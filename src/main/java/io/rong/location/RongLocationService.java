/*
 * Runs a started, unbound service that promotes itself to a foreground service with an ongoing
 * notification, typed as location from Android Q on. onCreate builds the notification channel (O
 * and later) and the notification. The channel name, text, title and icon come from optional app
 * resources looked up by name, and each falls back to a default. Setup failures are logged and
 * swallowed. onStartCommand asks not to be recreated after a kill, and onDestroy removes the
 * notification.
 */
package io.rong.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.rong.common.rlog.RLog;

public class RongLocationService extends Service {

    private static final String TAG = "RongLocationService";

    /**
     * The builder and the channel created on O and later both use this fixed id, so the
     * notification is posted to that channel.
     */
    private static final String DEFAULT_CHANNEL_ID = "LocationShareID";
    /**
     * Used when the app defines no rc_location_share_channel_name string.
     */
    private static final String DEFAULT_CHANNEL_NAME = "LocationShare";

    @Override
    public void onCreate() {
        RLog.d(TAG, "onCreate:start");
        super.onCreate();
        // Any exception during setup is logged instead of crashing creation, and the service then
        // stays without foreground status.
        try {
            createChannelAndShowNotification();
        } catch (Exception e) {
            e.printStackTrace();
            RLog.e(TAG, "onCreate: ", e);
        }
    }

    private void createChannelAndShowNotification() {
        // Channels exist only from API 26, so older versions build the notification without a
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel =
                    new NotificationChannel(
                            getChannelId(), getChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            // Private visibility hides the notification's content on a secure lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        Notification.Builder mNotifyBuilder =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new Notification.Builder(getApplicationContext(), getChannelId())
                        : new Notification.Builder(getApplicationContext());
        mNotifyBuilder
                .setContentText(getContentText())
                .setContentTitle(getContentTitle())
                .setOngoing(true)
                .setWhen(System.currentTimeMillis());
        // From API 31, this shows the foreground notification at once instead of letting the
        // system defer it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mNotifyBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        // getIcon falls back to the application icon id, so the bitmap branch runs only when both
        // ids are 0.
        int iconId = getIcon();
        if (iconId > 0) {
            mNotifyBuilder.setSmallIcon(iconId);
        } else {
            Bitmap mAppIcon = getAppIcon(getApplicationContext());
            if (mAppIcon != null) {
                mNotifyBuilder.setSmallIcon(Icon.createWithAdaptiveBitmap(mAppIcon));
            } else {
                RLog.e(TAG, "can not get app icon");
            }
        }
        Notification mNotify = mNotifyBuilder.build();
        // Set on the built notification, this asks for the default sound, vibration and lights.
        mNotify.defaults = Notification.DEFAULT_ALL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The same id is used on both branches, and stopForeground in onDestroy removes this
            // notification.
            startForeground(10323, mNotify, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(10323, mNotify);
        }
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification along with foreground status.
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    @Nullable @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private String getChannelId() {
        return DEFAULT_CHANNEL_ID;
    }

    private String getChannelName() {
        // getIdentifier returns 0 when no string has this name, which the check below catches.
        int resIdChannel =
                getResources()
                        .getIdentifier(
                                "rc_location_share_channel_name", "string", getPackageName());
        if (resIdChannel <= 0) {
            return DEFAULT_CHANNEL_NAME;
        } else {
            return getString(resIdChannel);
        }
    }

    private String getContentText() {
        int contentTextResId =
                getResources()
                        .getIdentifier(
                                "rc_location_share_notification_text", "string", getPackageName());
        if (contentTextResId <= 0) {
            return "位置共享中...";
        } else {
            return getString(contentTextResId);
        }
    }

    /**
     * Tries the title in order: the resource string, the label from labelRes, getAppName, then
     * built-in text. A failure at any step is logged and the next source is tried.
     */
    private String getContentTitle() {
        int contentTitleResId =
                getResources()
                        .getIdentifier(
                                "rc_location_share_notification_title", "string", getPackageName());
        if (contentTitleResId > 0) {
            try {
                return getString(contentTitleResId);
            } catch (Exception e) {
                RLog.e(TAG, "getContentTitle: ", e);
            }
        }
        try {
            // labelRes is 0 when the app has no label resource, and getString(0) then throws,
            // which the catch below handles.
            if (!TextUtils.isEmpty(getString(getApplicationInfo().labelRes))) {
                return getString(getApplicationInfo().labelRes);
            }
        } catch (Exception e) {
            RLog.e(TAG, "getContentTitle: ", e);
        }
        try {
            if (!TextUtils.isEmpty(getAppName(getApplicationContext()))) {
                return getAppName(getApplicationContext());
            }
        } catch (Exception e) {
            RLog.e(TAG, "getContentTitle: ", e);
        }
        return "位置共享";
    }

    /**
     * Returns the app's notification drawable if it exists, otherwise the application icon id,
     * which may be 0.
     */
    private int getIcon() {
        int iconId =
                getResources()
                        .getIdentifier(
                                "rc_location_share_notification_icon", "drawable", getPackageName());

        if (iconId <= 0) {
            iconId = getApplicationInfo().icon;
        }

        return iconId;
    }

    /**
     * Returns the application icon as a Bitmap, or null if the context is null, the drawable type
     * is not handled, or any step throws.
     */
    public Bitmap getAppIcon(Context context) {
        if (context == null) {
            return null;
        }

        try {
            Drawable mDrawable =
                    context.getApplicationContext()
                            .getPackageManager()
                            .getApplicationIcon(
                                    context.getApplicationContext().getPackageName());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below O the icon is cast directly, so a drawable that is not a BitmapDrawable
                // throws, and the catch returns null.
                return ((BitmapDrawable) mDrawable).getBitmap();
            } else {
                // Other drawable types on O and later fall through to null.
                if (mDrawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) mDrawable).getBitmap();
                } else if (mDrawable instanceof AdaptiveIconDrawable) {
                    AdaptiveIconDrawable adaptiveIconDrawable = (AdaptiveIconDrawable) mDrawable;
                    Drawable[] drs =
                            new Drawable[] {
                                adaptiveIconDrawable.getBackground(),
                                adaptiveIconDrawable.getForeground()
                            };
                    // The background comes first in the array, so the foreground is drawn over it.
                    LayerDrawable layerDrawable = new LayerDrawable(drs);
                    // If either size is 0 or less, createBitmap throws, and the catch turns that
                    // into null.
                    int width = layerDrawable.getIntrinsicWidth();
                    int height = layerDrawable.getIntrinsicHeight();
                    // Flatten the adaptive icon layers into a single bitmap
                    Bitmap bitmap =
                            Bitmap.createBitmap(
                                    width,
                                    height,
                                    Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Bounds match the bitmap, so both layers are scaled to fill it.
                    layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    layerDrawable.draw(canvas);
                    return bitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the label from the package info's labelRes and returns null when lookup or resolution
     * throws, for example when labelRes is 0.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelId = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // Not sticky: after its process is killed, the system does not restart the service until
        // it is started again.
        return Service.START_NOT_STICKY;
    }
}
