/*
 * Builds and posts the app's notifications. The nested Builder collects a title, text, raw sound
 * name, target page and repeat mode. Its sendNotify then picks one of two NotifyUtil constructors
 * by SDK level: from API 26 on, the one that first registers a notification channel, and before
 * that the one without channels. Both constructors apply the same icon, group and auto-cancel
 * settings, and attach an ACTION_VIEW tap intent when a page name is given. Every notification is
 * posted under one fixed id, so a new one replaces the last and cancelNotify removes it.
 */
package com.ellarel.ydjw.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ellarel.ydjw.R;

/**
 * Extends the platform Notification.Builder so the constructors can configure it directly and
 * callers can call build().
 */
public class NotifyUtil extends Notification.Builder {


    /**
     * API 26 path. The platform takes sound and vibration from the channel rather than from the
     * builder. It also keeps an existing channel's settings when createNotificationChannel is
     * called again with the same id, so later sends cannot change them.
     */
    public NotifyUtil(Context context, NotificationManager mManager, String channelId, String channelName, String title,
               String contentText, Uri sound, long[] vibratePattern,String pageNameToContentIntent) {
        super(context, channelId);

        mManager.createNotificationChannel(getNotifyChannel(channelId, channelName, sound, vibratePattern));

        setSmallIcon(R.mipmap.app_logo)
                .setContentTitle(title)
                .setContentText(contentText)
                .setVibrate(vibratePattern)
                .setSound(sound)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo))
                .setWhen(System.currentTimeMillis())
                .setGroupSummary(false)
                .setGroup("group")
                .setAutoCancel(true);
        setPageNameToContentIntent(pageNameToContentIntent,context);
    }

    /**
     * Pre-channel path, where the sound and vibration set on the builder are what the system uses.
     */
    public NotifyUtil(Context context, String title, String contentText,
            Uri sound, long[] vibratePattern,String pageNameToContentIntent) {
        super(context);
        setSmallIcon(R.mipmap.app_logo)
                .setContentTitle(title)
                .setContentText(contentText)
                .setVibrate(vibratePattern)
                .setSound(sound)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo))
                .setWhen(System.currentTimeMillis())
                .setGroupSummary(false)
                .setGroup("group")
                .setAutoCancel(true);
        setPageNameToContentIntent(pageNameToContentIntent,context);


    }
    /**
     * A null or empty page name leaves the notification without a tap action. Otherwise the page
     * name string is used unchanged as the intent's data URI, so tapping opens only an activity
     * that handles that URI.
     */
    private void setPageNameToContentIntent(String pageName,Context context){
        if(!TextUtils.isEmpty(pageName)){
            String url = "" + pageName;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
                intent.setData(uri);
            // CLEAR_TOP finishes any activities above an existing instance of the target in its
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            setContentIntent(PendingIntent.getActivity(context, 0, intent,0));
        }
    }
    /**
     * The channel ends up at high importance with red lights on, no badge, vibration on with the
     * given pattern, and the given sound with default audio attributes.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel getNotifyChannel(String channelId, String channelDec, Uri sound,
                                                 long[] vibrationPattern) {
        NotificationChannel notifyChannel = new NotificationChannel(channelId, channelDec, NotificationManager.IMPORTANCE_HIGH);

        notifyChannel.enableLights(false);
        notifyChannel.setShowBadge(false);
        notifyChannel
                .setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        notifyChannel.setLightColor(Color.RED);
        notifyChannel.setVibrationPattern(vibrationPattern);
        notifyChannel.enableLights(true);
        notifyChannel.enableVibration(true);
        return notifyChannel;
    }

    /**
     * Fields that are never set keep their defaults: empty strings, the insistent flag and a
     * one-entry zero vibration pattern.
     */
    public static class Builder {
        private final Context context;
        private NotificationManager notifyManager;
        private String soundName = "";
        private String title = "";
        private String contentText = "";
        private String pageName = "";
        private String channelId ;
        /**
         * Holds a flag that sendNotify ORs into the notification's flags. FLAG_INSISTENT repeats
         * the sound until the notification is cancelled or the shade is opened.
         */
        private int isContinuous = Notification.FLAG_INSISTENT;
        private long[] vibratePattern = new long[]{0};

        /**
         * channelId stays null here. This constructor serves cancelNotify, which needs only the
         * manager.
         */
        public Builder(Context context) {
            this.context = context;
            if (notifyManager == null) {
                notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
        }
        public Builder(Context context,String channelId) {
            this.context = context;
            this.channelId=channelId;
            if (notifyManager == null) {
                notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }
        /**
         * true selects the insistent flag with an empty vibration pattern. false selects
         * FLAG_SHOW_LIGHTS with 100, 200, 300, which the platform reads as wait 100 ms, vibrate
         * 200 ms, then wait 300 ms.
         */
        public Builder setContinuous(boolean isContinuous) {
            if(isContinuous){
                this.isContinuous = Notification.FLAG_INSISTENT;
                this.vibratePattern = new long[]{};
            }else {
                this.vibratePattern = new long[]{ 100, 200, 300};
                this.isContinuous = Notification.FLAG_SHOW_LIGHTS;
            }
            return this;
        }

        /**
         * A raw resource name without extension, which sendNotify turns into an android.resource
         * URI.
         */
        public Builder setSound(String soundName) {
            this.soundName = soundName;
            return this;
        }


        public void sendNotify() {
            Notification notify;
            String soundPath = "android.resource://" + context.getPackageName() + "/raw/" + soundName;
            Uri sound = Uri.parse(soundPath);
            // Notification channels exist only from API 26 (O), hence the two constructors.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotifyUtil notifyUtil = new NotifyUtil(context, notifyManager, channelId, "",
                        this.title, this.contentText, sound, vibratePattern,pageName);
                notify = notifyUtil.build();
            } else {
                NotifyUtil notifyUtil = new NotifyUtil(context, this.title, this.contentText,
                        sound, vibratePattern,pageName);
                notify = notifyUtil.build();
            }
            // The flag is added after build() so it lands in the final notification.
            notify.flags |= isContinuous ;
            // With the fixed id, each send replaces whatever this class last posted, and
            // cancelNotify uses the same id.
            notifyManager.notify(964211222, notify);
        }
        public void cancelNotify() {
            if(notifyManager!=null) {
                notifyManager.cancel(964211222);
            }
        }
    }
    /**
     * A Builder is created only to reach the NotificationManager.
     */
    public static void cancelNotify(Context context) {
        Builder builders = new Builder(context);
        builders.cancelNotify();
    }

    /**
     * Entry point that starts a Builder bound to a channel id.
     */
    public static Builder Builders(Context context,String channelId) {
        return  new Builder(context,channelId);
    }

}
