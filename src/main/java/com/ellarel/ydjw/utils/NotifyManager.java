/*
 * Builds high-priority app notifications and the Android 8+ channels they post to, and checks
 * whether notifications and heads-up display are allowed. Each produceNotification overload first
 * creates or refreshes a channel for its id. It then fills a NotificationCompat builder from small
 * per-channel getters keyed by that same id, attaches a tap intent that opens the app's notice
 * deep link, and lets setDefaults adjust the online channel before building. Message items get one
 * channel per item type, named by the item's type name. The two static checks open a system
 * settings screen and return false when the user has turned off what they test.
 */
package com.ellarel.ydjw.utils;

import android.app.ActivityManager;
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
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ellarel.jydc.utils.AppGlobals;
import com.ellarel.ydjw.R;
import com.ellarel.ydjw.model.MessageDataItem;

import java.util.List;

public class NotifyManager {
    //盘查任务的通知渠道
    public static final String NOTIFY_CHECK_CHANNEL_ID = "202109484";
    //推送消息的通知渠道
    public static final String NOTIFY_MESSAGE_CHANNEL_ID = "202109483";
    //监测是否在线的通知渠道
    public static final String NOTIFY_ONLINE_CHANNEL_ID = "202109482";

    //待办任务的通知渠道
    public static final String NOTIFY_TASK_CHANNEL_ID = "202109494";

    //检测是否在线的通知id
    public static int NOTIFY_ONLINE_ID = 202109481;
    /**
     * Single instance, created lazily by getNotifyManager and shared by every caller.
     */
    private static NotifyManager notifyManager;

    private static final String TAG = "NotifyManager";

    private NotifyManager() {
    }

    /**
     * Creates the instance on the first call; the second null check inside the class lock stops
     * two threads that both passed the first check from each creating an instance.
     */
    public static NotifyManager getNotifyManager () {
        if (notifyManager == null) {
            synchronized (NotifyManager.class) {
                if (notifyManager == null) {
                    notifyManager = new NotifyManager();
                }
            }
        }
        return notifyManager;
    }

    /**
     * 生成 在线 / 盘查任务 Notification对象
     * @param context
     * @return
     */
    public Notification produceNotification(Context context, String channelNo) {
        // The channel has to exist before the builder posts to its id, because on Android 8 and
        // later a notification for an id with no channel is not shown; on older versions the id
        // only selects the getters' values.
        String channelId = createNotificationChannel(channelNo);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,channelId)
                .setContentTitle(getContentTitle(channelId))
                .setContentText(getContentText(channelId))
                .setSmallIcon(getSmallIcon(channelId))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(getVibrate(channelId))
                .setSound(getSound(channelId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getLargeIcon(channelId)))
                .setAutoCancel(getAutoCancel(channelId));
        // A tap always opens the same notice deep link, whatever the channel.
        setContentIntent(channelId,context,mBuilder);
        // setDefaults changes the builder only for the online channel and returns every other
        // builder as it was.
        mBuilder = setDefaults(channelId,mBuilder);
        return mBuilder.build();
    }

    /**
     * 生成 消息条目 Notification对象
     * @param context
     * @return
     */
    public Notification produceNotification(Context context, MessageDataItem item,String channelNo) {
        // The channel id is the caller's number with the item type appended, e.g. "202109483" and
        // type "2" give "2021094832", so each message type gets its own channel that users can
        // tune separately; it is named by item.getTypeName() rather than setChannelName.
        String channelId = createNotificationChannel(channelNo+item.getType(),item);
        // The status name is appended after "--" only when present, e.g. content "A" with status
        // "B" gives "A--B", and an empty or null status gives just "A".
        String contentText = item.getContent()+(TextUtils.isEmpty(item.getStatusName())?"":"--"+item.getStatusName());
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,channelId)
                .setContentTitle(item.getTypeName())
                .setContentText(contentText)
                .setSmallIcon(getSmallIcon(channelId))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(getVibrate(channelId))
                .setSound(getSound(channelId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getLargeIcon(channelId)))
                .setAutoCancel(getAutoCancel(channelId));
        // Unlike the other overloads, this intent setter can leave the notification without a tap
        // action (see that method).
        setContentIntent(item,channelId,context,mBuilder);
        mBuilder = setDefaults(channelId,mBuilder);
        return mBuilder.build();
    }


    /**
     * 生成 推送消息 Notification对象
     * @param context
     * @return
     */
    public Notification produceNotification(Context context, String channelNo,String contentText) {
        // Same steps as the online/check overload, except that the body text comes from the
        // caller.
        String channelId = createNotificationChannel(channelNo);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,channelId)
                .setContentTitle(getContentTitle(channelId))
                .setContentText(getContentText(channelId,contentText))
                .setSmallIcon(getSmallIcon(channelId))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(getVibrate(channelId))
                .setSound(getSound(channelId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getLargeIcon(channelId)))
                .setAutoCancel(getAutoCancel(channelId));
        setContentIntent(channelId,context,mBuilder);

        mBuilder = setDefaults(channelId,mBuilder);
        return mBuilder.build();
    }
    private int getLargeIcon(String channelId) {
        return R.mipmap.app_logo;
    }

    private int getSmallIcon(String channelId) {
        return R.mipmap.app_logo;
    }


    /**
     * Pattern in milliseconds: wait 100, vibrate 200, wait 300. On Android 8 and later the
     * channel's vibration setting decides instead.
     */
    private long[] getVibrate(String channelId) {
        //震动长一点
        return new long[]{100, 200, 300};
    }

    private boolean getAutoCancel(String channelId) {
        // The online status notification stays after a tap; every other id, including the per-type
        // message ids, is removed when tapped.
        return !channelId.equals(NOTIFY_ONLINE_CHANNEL_ID);
    }
    /**
     * 设置通知渠道名称
     * @param channelid
     * @return
     */
    private String setChannelName(String channelid){
        String channelName;
        // The task channel and any unlisted id, such as an item-type id, fall to the default and
        // get the same name as the online channel.
        switch (channelid){
            case NOTIFY_ONLINE_CHANNEL_ID:
                channelName = "应用状态";
                break;
            case NOTIFY_CHECK_CHANNEL_ID:
                channelName="盘查任务";
                break;
            case NOTIFY_MESSAGE_CHANNEL_ID:
                channelName="应用消息";
                break;
            default:
                channelName="应用状态";
                break;
        }
        return channelName;
    }

    /**
     * 通知内容
     * @return
     */
    private String getContentText(String channelId,String data) {
        return data;
    }

    /**
     * 通知内容
     * @return
     */
    private String getContentText(String channelId) {
        String text;
        // Only the check channel has its own text; message, task and every other id show the
        // default text.
        switch (channelId) {
            case NOTIFY_CHECK_CHANNEL_ID:
                text = "盘查任务";
                break;
            default:
                text = "通讯正常";
                break;
        }
        return text;
    }

    /**
     * 通知标题
     * @return
     */
    private String getContentTitle(String channelId) {
        String title;
        // The item overload never calls this, so the task title appears only when a caller passes
        // the task id to the other overloads.
        switch (channelId) {
            case NOTIFY_ONLINE_CHANNEL_ID:
                title = "状态";
                break;
            case NOTIFY_MESSAGE_CHANNEL_ID:
                title =  "消息";
                break;
            case NOTIFY_CHECK_CHANNEL_ID:
                title = "盘查任务";
                break;
            case NOTIFY_TASK_CHANNEL_ID:
                title = "待办任务";
                break;
            default:
                title = "状态";
                break;
        }
        return title;
    }

    /**
     * 是否启用灯光
     * @return
     */
    private boolean IsEnableLights(String channelId){
        // Lights and vibration are off only for the online channel, so the lasting status
        // notification stays quiet while others flash and vibrate.
        return !NOTIFY_ONLINE_CHANNEL_ID.equals(channelId);
    }

    /**
     * 是否启用震动
     * @param channelId
     * @return
     */
    private boolean IsEnableVibration(String channelId){
        return !NOTIFY_ONLINE_CHANNEL_ID.equals(channelId);
    }

    /**
     * 设置重要性
     * @param channelid
     * @return
     */
    private int setImportance(String channelid){
        int importance;
        // Every branch returns IMPORTANCE_HIGH, the level that allows heads-up display and the one
        // enableNotificationFloat checks for.
        switch (channelid){
            case NOTIFY_ONLINE_CHANNEL_ID:
                importance = NotificationManager.IMPORTANCE_HIGH;
                break;
            case NOTIFY_MESSAGE_CHANNEL_ID:
                importance = NotificationManager.IMPORTANCE_HIGH;
                break;
            case NOTIFY_CHECK_CHANNEL_ID:
            default:
                importance = NotificationManager.IMPORTANCE_HIGH;
                break;
        }
        return importance;
    }

    /**
     * 设置声音
     * @param channelId
     * @return
     */
    private Uri getSound(String channelId){
        // Stays null for every id; a null sound passed to NotificationChannel.setSound makes the
        // channel play no sound.
        Uri sound=null;
        switch (channelId){
            case NOTIFY_ONLINE_CHANNEL_ID:
                break;
            case NOTIFY_MESSAGE_CHANNEL_ID:
                break;
            default:
                break;
        }
        return sound;
    }




    /**
     * 创建通知渠道
     */
    private String createNotificationChannel(String channelid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) AppGlobals.INSTANCE.get().getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists only updates its name and a few fields;
            // the importance, sound, lights and vibration set below take effect only the first
            // time, after which the user's choices are kept.
            NotificationChannel mNotificationChannel = new NotificationChannel(channelid, setChannelName(channelid), setImportance(channelid));
            mNotificationChannel.enableLights(false);
            mNotificationChannel.setShowBadge(false);
            mNotificationChannel.setSound(getSound(channelid), Notification.AUDIO_ATTRIBUTES_DEFAULT);//单独设置某个渠道通知消息的声音
            mNotificationChannel.setLightColor(Color.RED);
            // This call sets the final light state, so lights end up off only for the online
            // channel.
            mNotificationChannel.enableLights(IsEnableLights(channelid));
            mNotificationChannel.enableVibration(IsEnableVibration(channelid));
            notificationManager.createNotificationChannel(mNotificationChannel);
        }
        // Below Android 8 no channel is created; the id still keys the getters.
        return channelid;
    }

    /**
     * 创建通知渠道
     */
    private String createNotificationChannel(String channelid,MessageDataItem item) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) AppGlobals.INSTANCE.get().getSystemService(Context.NOTIFICATION_SERVICE);
            // Same setup as the other createNotificationChannel, but the name comes from the item,
            // so a changed type name renames the existing channel.
            NotificationChannel mNotificationChannel = new NotificationChannel(channelid, item.getTypeName(), setImportance(channelid));
            mNotificationChannel.enableLights(false);
            mNotificationChannel.setShowBadge(false);
            mNotificationChannel.setSound(getSound(channelid), Notification.AUDIO_ATTRIBUTES_DEFAULT);//单独设置某个渠道通知消息的声音
            mNotificationChannel.setLightColor(Color.RED);
            mNotificationChannel.enableLights(IsEnableLights(channelid));
            mNotificationChannel.enableVibration(IsEnableVibration(channelid));
            notificationManager.createNotificationChannel(mNotificationChannel);
        }
        // Below Android 8 no channel is created; the id still keys the getters.
        return channelid;
    }
    /**
     * 检测通道是否打开悬浮
     */
    public static boolean enableNotificationFloat(Context context) {
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            channel = manager.getNotificationChannel(NOTIFY_ONLINE_CHANNEL_ID);
            // Only HIGH and above pop up; any lower importance sends the user to the channel's
            // settings and returns false. The online channel must already have been created,
            // because getNotificationChannel returns null for an id it does not know.
            if (channel.getImportance() < NotificationManager.IMPORTANCE_HIGH) {
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
                context.startActivity(intent);
                return false;
            }else {
                return true;
            }
        }

        // Below Android 8 there are no channels to check, so this reports true.
        return  true;
    }

    /**
     * 通知栏管理
     *
     * @param context
     * @return
     */
    public static boolean isEnableNotification(Context context) {

        // Below KitKat the check is skipped and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // When notifications are off, this opens the most specific settings screen the OS
            // version offers and returns false; when on, nothing is opened.
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                }
                // android 5.0 8.0 之间使用
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    // These two extras are the keys the app notification screen read on Android 5
                    // to 7, before EXTRA_APP_PACKAGE existed.
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                }
                // 5.0 以下
                else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                }
                // NEW_TASK is needed because the context passed in may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return false;
            }else {
                return  true;
            }

        } else {
            return true;
        }


    }

    /**
     * 设置通知点击跳转的意图
     * @param context
     * @param notificationBuilder
     */
    private void setContentIntent(String channelId, Context context, NotificationCompat.Builder notificationBuilder) {
        // Every channel opens the same fixed deep link; the target activity is whichever one the
        // app registers for this scheme.
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("ydjw://com.ellarel.jmfj/notice?to=jqHandle");
        notificationIntent.setData(uri);
        // CLEAR_TOP reuses an existing instance of the target activity by finishing the activities
        // above it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP //栈中存在就清空自己
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Below Android 12, FLAG_ONE_SHOT lets the intent fire only once; from 12 a mutability
        // flag is required, so FLAG_IMMUTABLE is passed instead and the one-shot limit no longer
        // applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Request code 0 with an equal intent means every notification built here refers to
            // the same PendingIntent record.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT));
        } else {
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /**
     * 设置通知点击跳转的意图
     * @param item
     * @param context
     * @param notificationBuilder
     */
    private void setContentIntent(MessageDataItem item, String channelId,Context context, NotificationCompat.Builder notificationBuilder) {
       // For the online id while the app is in the foreground, no content intent is set at all, so
       // tapping that notification opens nothing.
       if(channelId.equals(NOTIFY_ONLINE_CHANNEL_ID) && isAppOnForeground(context)){//前台
            return;
       }
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("ydjw://com.ellarel.jmfj/notice?to=jqHandle");
        notificationIntent.setData(uri);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP //栈中存在就清空自己
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Android 12 起 PendingIntent 必须声明可变性
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
        // No one-shot flag here, so the intent can be fired repeatedly on every version.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0,
                notificationIntent, pendingFlags));
    }

    /**
     * 判断当前应用是否在前台
     */
    private boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        // Since Android 5 this list holds only the calling app's own processes, and it is null
        // when there are none.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * 通知要声明的属性
     * @param channelId
     * @param notificationBuilder
     * @return
     */
    public NotificationCompat.Builder setDefaults(String channelId,NotificationCompat.Builder notificationBuilder){
        // Only the online channel is changed: setOnlyAlertOnce makes a re-post under the same
        // notification id update silently instead of alerting again.
        if(channelId.equals(NOTIFY_ONLINE_CHANNEL_ID)){
            notificationBuilder.setOnlyAlertOnce(true).
                    setDefaults(8);
        }
        return notificationBuilder;
    }

}
