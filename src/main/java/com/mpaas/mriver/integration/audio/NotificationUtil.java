/*
 * Builds, posts and removes a single ongoing music-playback notification that uses a custom
 * RemoteViews layout. The singleton resolves its layout, view and drawable ids by name from the
 * app's R class, and creates the notification channel once in its constructor. makeNewNotification
 * builds a fresh notification on each call and fills in the title, subtitle and play/pause icon.
 * It posts the notification, and an asynchronous cover load may re-post it later when the image
 * arrives. The four buttons each send an intent with an "action" extra to MusicService, and
 * tapping the body opens a scheme URI. cancel clears the showing flag so that late cover callbacks
 * do not bring the notification back.
 */
package com.mpaas.mriver.integration.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.reflect.Field;

public class NotificationUtil {
    private static final String PRIMARY_CHANNEL = "default_music_notify";
    private static final String TAG = "audio:NotificationUtil";
    /**
     * Created lazily by getInstance with the application context and then kept for the life of the
     * process.
     */
    private static NotificationUtil INSTANCE;
    private NotificationManager manager;
    private Context mContext;
    private int mAppIconResId;
    private int mRemoteViewResId;
    private int mPausePlayBtnWrapperResId;
    private int mPausePlayBtnResId;
    private int mPreBtnResId;
    private int mNextBtnResId;
    private int mCloseBtnResId;
    private int mCoverResId;
    private int mTitleResId;
    private int mSubTitleResId;
    private int mPlayDrawableResId;
    private int mPauseDrawableResId;
    private MultimediaImageService mImageServices;
    /**
     * makeNewNotification sets this to true and cancel sets it to false. It is volatile so that a
     * write by cancel is seen by the image callbacks, which read it before re-posting.
     */
    private volatile boolean mIsShowing;

    private NotificationUtil(Context context) {
        this.mContext = context;
        initResId();
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        this.manager = (NotificationManager)this.mContext.getSystemService("notification");
        this.mImageServices = MicroServiceUtil.getMicroService(MultimediaImageService.class);
        // On API 26 and above a notification posted to a channel that does not exist is not shown,
        // so the channel is created here before any notify.
        this.setNotificationChanel();
    }

    public static synchronized NotificationUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NotificationUtil(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * Each id is looked up by name through getResourceId. A missing name yields -1, which is then
     * passed unchanged to RemoteViews and the builder.
     */
    private void initResId() {
        this.mRemoteViewResId = this.getResourceId("layout", "notification_music");
        this.mAppIconResId = this.getResourceId("drawable", "appicon");
        this.mPausePlayBtnWrapperResId = this.getResourceId("id", "music_play_pause_rl");
        this.mPausePlayBtnResId = this.getResourceId("id", "music_play_pause");
        this.mPreBtnResId = this.getResourceId("id", "music_preview_rl");
        this.mNextBtnResId = this.getResourceId("id", "music_next_rl");
        this.mCloseBtnResId = this.getResourceId("id", "music_close_rl");
        this.mTitleResId = this.getResourceId("id", "music_title");
        this.mSubTitleResId = this.getResourceId("id", "music_subtitle");
        this.mCoverResId = this.getResourceId("id", "music_cover");
        this.mPlayDrawableResId = this.getResourceId("drawable", "play");
        this.mPauseDrawableResId = this.getResourceId("drawable", "pause");
    }

    private void setNotificationChanel() {
        // Notification channels only exist from API 26, and createNotification uses the builder
        // without a channel below that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationChannel mNotificationChannel = new NotificationChannel(PRIMARY_CHANNEL
                , this.mContext.getString(AudioStringResources.string.str_music_playing)
                , NotificationManager.IMPORTANCE_DEFAULT);
        mNotificationChannel.setLightColor(Color.GREEN);
        mNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mNotificationChannel.enableVibration(false);
        mNotificationChannel.enableLights(false);
        // With no sound, vibration or lights, posting the notification again for each update stays
        // silent.
        mNotificationChannel.setSound(null, null);
        this.manager.createNotificationChannel(mNotificationChannel);
    }

    /**
     * The VIEW intent is limited to this app's package, so only this app's components can resolve
     * the URI. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
     * PendingIntent outside any activity.
     */
    private static Intent getSchemeIntent(Context context, String scheme) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(scheme));
        intent.setPackage(context.getPackageName());
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Notification createNotification() {
        Notification.Builder mNotificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationBuilder = new Notification.Builder(this.mContext, PRIMARY_CHANNEL);
        } else {
            mNotificationBuilder = new Notification.Builder(this.mContext);
        }

        Notification notification = mNotificationBuilder.build();
        notification.icon = this.mAppIconResId;
        RemoteViews remoteViews = new RemoteViews(this.mContext.getPackageName(), this.mRemoteViewResId);
        // The action type is sent both in the URI query and as an extra, so a receiver can read it
        // either way.
        Intent intent = getSchemeIntent(this.mContext, "alipays://platformapi/startapp?appId=20000942&&actionType=toAudioDetail");
        intent.putExtra("actionType", "toAudioDetail");
        int flags;
        // FLAG_IMMUTABLE exists from API 23, and from API 31 a PendingIntent must state its
        // mutability. FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes
        // its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // The helper calls before and after getActivity receive the same context, request code,
        // intent and flags, so the three lines must change together.
        PushAutoTrackHelper.hookIntentGetActivity(this.mContext, 2008, intent, flags);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.mContext, 2008, intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this.mContext, 2008, intent, flags);
        this.setClickActions(remoteViews);
        // setOngoing(true) stops the user from swiping the notification away. The notification
        // returned is this second build, which carries the content intent and the custom layout.
        mNotificationBuilder.setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setOngoing(true).setSmallIcon(this.mAppIconResId).setContent(remoteViews);
        return mNotificationBuilder.build();
    }

    /**
     * Every button gets a service PendingIntent aimed at MusicService. Intents that differ only in
     * extras count as equal for PendingIntent, so each button needs its own request code from 2010
     * to 2013. If the buttons shared one code, FLAG_UPDATE_CURRENT would make all of them send the
     * last extra set, "music_close".
     */
    private void setClickActions(RemoteViews remoteViews) {
        Intent playpause_intent = new Intent(this.mContext, MusicService.class);
        playpause_intent.putExtra("action", "music_play_pause");
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PushAutoTrackHelper.hookIntentGetService(this.mContext, 2010, playpause_intent, flags);
        PendingIntent playpause_pendintent = PendingIntent.getService(this.mContext, 2010, playpause_intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetService(playpause_pendintent, this.mContext, 2010, playpause_intent, flags);
        // The click target is the wrapper view, while setPlayPauseDrawable changes the icon on the
        // inner view.
        remoteViews.setOnClickPendingIntent(this.mPausePlayBtnWrapperResId, playpause_pendintent);
        Intent preview_intent = new Intent(this.mContext, MusicService.class);
        preview_intent.putExtra("action", "music_preview");
        PushAutoTrackHelper.hookIntentGetService(this.mContext, 2011, preview_intent, flags);
        PendingIntent preview_pendintent = PendingIntent.getService(this.mContext, 2011, preview_intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetService(preview_pendintent, this.mContext, 2011, preview_intent, flags);
        remoteViews.setOnClickPendingIntent(this.mPreBtnResId, preview_pendintent);
        Intent next_intent = new Intent(this.mContext, MusicService.class);
        next_intent.putExtra("action", "music_next");
        PushAutoTrackHelper.hookIntentGetService(this.mContext, 2012, next_intent, flags);
        PendingIntent next_pendintent = PendingIntent.getService(this.mContext, 2012, next_intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetService(next_pendintent, this.mContext, 2012, next_intent, flags);
        remoteViews.setOnClickPendingIntent(this.mNextBtnResId, next_pendintent);
        Intent close_intent = new Intent(this.mContext, MusicService.class);
        close_intent.putExtra("action", "music_close");
        PushAutoTrackHelper.hookIntentGetService(this.mContext, 2013, close_intent, flags);
        PendingIntent close_pendintent = PendingIntent.getService(this.mContext, 2013, close_intent, flags);
        PushAutoTrackHelper.hookPendingIntentGetService(close_pendintent, this.mContext, 2013, close_intent, flags);
        remoteViews.setOnClickPendingIntent(this.mCloseBtnResId, close_pendintent);
    }

    /**
     * The flag is cleared before the cancel, so a cover download that finishes afterwards does not
     * post the notification again.
     */
    public void cancel(int notificationId) {
        this.mIsShowing = false;
        this.manager.cancel(notificationId);
    }

    /**
     * The order is texts, then icon, then cover, then notify. updateCover can already post the
     * notification itself, either synchronously with the default cover or later from the image
     * callback.
     */
    public void makeNewNotification(int notificationId, String url, String title, String subtitle, boolean isRunning) {
        this.mIsShowing = true;
        Notification notification = this.createNotification();
        // A null or empty title is replaced by the untitled-song string, while the subtitle is set
        // as given.
        if (TextUtils.isEmpty(title)) {
            title = this.mContext.getString(AudioStringResources.string.str_no_name_song);
        }

        notification.contentView.setTextViewText(this.mTitleResId, title);
        notification.contentView.setTextViewText(this.mSubTitleResId, subtitle);
        this.setPlayPauseDrawable(isRunning, notification);
        this.updateCover(notificationId, url, notification);
        this.manager.notify(notificationId, notification);
        PushAutoTrackHelper.onNotify(this.manager, notificationId, notification);
        RVLogger.d("audio:NotificationUtil", "Call notify ..");
    }

    /**
     * The button shows the action a tap will perform: pause while isRunning is true, and play
     * otherwise.
     */
    private void setPlayPauseDrawable(boolean isRunning, Notification notification) {
        int drawable;
       if (isRunning) {
           drawable = this.mPauseDrawableResId;
           RVLogger.w("audio:NotificationUtil", "updatePlayStatusIcon drawable is pause");
       } else {
           drawable = this.mPlayDrawableResId;
           RVLogger.w("audio:NotificationUtil", "updatePlayStatusIcon drawable is play");
       }
        notification.contentView.setImageViewResource(this.mPausePlayBtnResId, drawable);
    }

    /**
     * Uses the app icon as the cover and posts the notification at once. The reason string is only
     * logged.
     */
    private void setDefaultCover(int notificationId, Notification notification, String reason) {
        RVLogger.d("audio:NotificationUtil", "setDefaultCover### called by " + reason);
        notification.contentView.setImageViewResource(this.mCoverResId, this.mAppIconResId);
        this.manager.notify(notificationId, notification);
        PushAutoTrackHelper.onNotify(this.manager, notificationId, notification);
    }

    /**
     * An empty url first falls back to getCoverPathFromAppManager. If it is still empty, the
     * default cover is shown at once. Otherwise the image is loaded asynchronously, and the result
     * is handled by the displayer on success or by onError.
     */
    private void updateCover(final int notificationId, String url, final Notification notification) {
        if (TextUtils.isEmpty(url)) {
            // No cover url given, fall back to the app manager's cover
            url = this.getCoverPathFromAppManager();
        }

        if (!TextUtils.isEmpty(url)) {
            APDisplayer loadImageCallback = new APDisplayer() {
                @Override
                public void display(View view, Drawable drawable, String id) {
                    RVLogger.d("audio:NotificationUtil", "updateCover, in display");
                    if (null != drawable) {
                        try {
                            int width = drawable.getIntrinsicWidth();
                            int height = drawable.getIntrinsicHeight();
                            RVLogger.d("audio:NotificationUtil", "updateCover, in display, dimension=" + width + "x" + height);
                            // The bitmap takes the drawable's intrinsic size. For example, an
                            // opaque 80x80 drawable gives an 80x80 RGB_565 bitmap, and a drawable
                            // with any transparency gives ARGB_8888. createBitmap throws on a
                            // width or height of zero or less, such as the intrinsic -1 of a plain
                            // color drawable, and the catch below then shows the default cover.
                            Bitmap bmp = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(bmp);
                            drawable.setBounds(0, 0, width, height);
                            drawable.draw(canvas);
                            RVLogger.d("audio:NotificationUtil", "updateCover, bitmap size=" + bmp.getWidth() + "x" + bmp.getHeight());
                            notification.contentView.setImageViewBitmap(NotificationUtil.this.mCoverResId, bmp);
                            // If cancel ran while the image was loading, the notification is not
                            // re-posted. Its RemoteViews has still been updated, but that has no
                            // visible effect.
                            if (NotificationUtil.this.mIsShowing) {
                                NotificationUtil.this.manager.notify(notificationId, notification);
                                PushAutoTrackHelper.onNotify(NotificationUtil.this.manager, notificationId, notification);
                            } else {
                                RVLogger.d("audio:NotificationUtil", "Cancel called before image download back.");
                            }
                        } catch (Exception e) {
                            RVLogger.e("audio:NotificationUtil", "updateCover" + e);
                            NotificationUtil.this.setDefaultCover(notificationId, notification, "displayException.");
                        }
                    }
                }
            };

            // The loader is asked for an 80x80 image and hands the drawable to the displayer
            // above. The bitmap size still comes from the drawable's intrinsic size.
            DisplayImageOptions options = (new DisplayImageOptions.Builder()).displayer(loadImageCallback).height(80).width(80).build();
            this.mImageServices.loadImage(url, null, options, new APImageDownLoadCallback() {
                @Override
                public void onProcess(String s, int i) {
                }

                @Override
                public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
                    RVLogger.d("audio:NotificationUtil", "updateCover, loadCustomImage, onSucc");
                }

                @Override
                public void onError(APImageDownloadRsp apImageDownloadRsp, Exception exception) {
                    RVLogger.d("audio:NotificationUtil", "updateCover, loadCustomImage, onError");
                    // On a load error the default cover is shown, unless cancel has run in the
                    // meantime.
                    if (NotificationUtil.this.mIsShowing) {
                        NotificationUtil.this.setDefaultCover(notificationId, notification, "onError");
                    } else {
                        RVLogger.d("audio:NotificationUtil", "Cancel called before image download error.");
                    }
                }
            }, "Beehive_Audio");
        } else {
            RVLogger.d("audio:NotificationUtil", "Cover path empty, set a default holder.");
            this.setDefaultCover(notificationId, notification, "CoverPathEmpty");
        }

    }

    /**
     * Reads the static field through reflection on "<package>.R$<type>". For example, ("id",
     * "music_title") reads the field music_title of R$id in the app package. Any failure, such as
     * a missing class or field, returns -1.
     */
    private int getResourceId(String type, String name) {
        try {
            Class<?> aArrayClass = Class.forName(this.mContext.getApplicationContext().getPackageName() + ".R$" + type);
            Field aArrayField = aArrayClass.getDeclaredField(name);
            return (Integer) aArrayField.get(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns null, so updateCover's fallback leaves an empty url empty and the default cover is
     * used.
     */
    private String getCoverPathFromAppManager() {
        return null;
    }


}
