/*
 * Bridges a Flutter method channel to an MP3 recorder, with a paired event channel that streams
 * elapsed recording time. "startRecord" stops any earlier session, picks a target file and starts
 * both the recorder and a 100 ms timer. "stopRecord" stops them, can delete the file, and replies
 * with the elapsed seconds and the path. The timer thread, the main-thread handler and the method
 * handler all share timeCount, filePath and mRecorder. The default folder comes from the activity,
 * so onAttachedToActivity must run before a start without a path.
 */
package com.ellarel.ydjw.plugin;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.lebanban.mp3library.MP3Recorder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin, EventChannel.StreamHandler, ActivityAware {


    private MethodChannel channel;

    private static final String TAG = "RECORDPLUGIN";

    private Activity activity;

    private Context context;

    private MediaRecorder mMediaRecorder;

    private static final Logger LOGGER = Logger.getLogger(RecordPlugin.class.getCanonicalName());


    /**
     * Set by onListen and cleared by onCancel; every send and error first checks it for null, so
     * ticks and failures are simply dropped while no Dart listener is subscribed.
     */
    private EventChannel.EventSink eventSink;
    private MP3Recorder mRecorder;
    private String filePath;

    final int TIME_COUNT = 257;
    private Timer recordTimer;
    /**
     * Elapsed seconds of the current session: the timer thread adds 0.1 per tick, and the
     * stopRecord reply reads it and then resets it to 0.
     */
    private double timeCount = 0.0;

    /**
     * 语音保存路径
     */
    private String audioSaveDir;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // Channel names come from PluginConfig; onDetachedFromEngine must use the same event
        // channel name to unregister.
        channel = new MethodChannel(binding.getBinaryMessenger(), PluginConfig.Companion.getRecordPlugin());

        context = binding.getApplicationContext();
        //设置方法监听器
        channel.setMethodCallHandler(this);

        //设置发送监听器
        EventChannel eventChannel = new EventChannel(binding.getBinaryMessenger(), PluginConfig.Companion.getEventchannelRecordPlugin());
        eventChannel.setStreamHandler(this);

    }


    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d(TAG, "录音传递过来的方法:" + call.method);
        switch (call.method) {
            case "startRecord":
                // What went wrong also reaches the event listener, if there is one.
                result.success(startRecord(call.argument("path")) ? "success" : "failure");
                break;
            case "stopRecord":
                String type = call.argument("type");
                if (TextUtils.isEmpty(type)) {
                    type = "save";
                }
                Log.d(TAG, "录音stopRecord传递过来的参数:" + type);
                stopRecord(type);
                // Zero means no timer tick happened, either because nothing was recording or
                // because the stop came within the first 100 ms; otherwise the reply is
                // "seconds==path", e.g. about 2.5 seconds after 25 ticks. After a "delete" stop,
                // deleteFile has already emptied filePath, so the path part is empty.
                if (timeCount == 0) {
                    result.success("failure");
                } else {
                    result.success(timeCount + "==" + filePath);
                    timeCount = 0.0;
                    filePath = "";
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * 录制mp3
     *
     * @param path 保存路径，为空时保存到默认目录
     * @return whether recording started
     */
    private boolean startRecord(String path) {
        try {
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }
            // Likewise a recorder still running is stopped, so it lets go of the microphone.
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder = null;
            }

            if (!TextUtils.isEmpty(filePath)) {
                filePath = "";
            }


            // With no path, the name is built from the current time to the second plus ".mp3"
            // inside audioSaveDir, so two starts within the same second target the same file.
            if (TextUtils.isEmpty(path)) {
                String startPlayTime = DateFormat.format("yyyyMMdd_HHmmss",
                        Calendar.getInstance(Locale.CHINA)).toString();
                String fileName = startPlayTime + ".mp3";

                // mkdir if not exist
                File f = new File(audioSaveDir);
                if (!f.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    f.mkdirs();
                }
                filePath = audioSaveDir + fileName;
            } else {
                filePath = path;
            }

            File mp3File = new File(filePath);
            mRecorder = new MP3Recorder(mp3File);
            mRecorder.start();
            Log.d(TAG, "保存的路径:" + filePath);
            // The timer is started only after the recorder starts, so a failed start leaves no
            // ticking timer behind.
            countTime();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (eventSink != null) {
                eventSink.error("400", "call startAmr(File mRecAudioFile) failed!",
                        e.getMessage());
            }
            return false;
        }
    }

    private void stopRecord(String type) {
        try {
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }

            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder = null;
            }

            // Any value other than "delete", including the default "save", keeps the file on disk.
            if (type.equals("delete")) {
                deleteFile();
            }
        } catch (RuntimeException e) {
            // After a failure while stopping, the recorder is dropped and the file is deleted
            // whatever type was asked for.
            LOGGER.log(Level.SEVERE, e.toString());
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder = null;
            }
            deleteFile();
        }
    }

    void send(String data) {
        if (eventSink != null) eventSink.success(data);
    }

    /**
     * Timer ticks arrive on a background thread; posting them here moves the send to the looper of
     * the thread that built the plugin, and message 1 carries the elapsed seconds as its object.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    send(msg.obj + "");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 录音读秒
     */
    private void countTime() {
        recordTimer = new Timer();
        // The first run is after 100 ms and later runs follow every 100 ms until the timer is
        // cancelled by startRecord or stopRecord.
        recordTimer.schedule(new TimerTask() { // 起一个定时器，每0.1s执行一次任务
            @Override
            public void run() {
                //每次需要执行的代码放到这里面。
                timeCount += 0.1; // 每0.1秒把计时器+0.1

                updateMicStatus();

                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = timeCount;
                handler.sendMessage(msg);
                Log.d(TAG, "Android正在录音:" + timeCount);
            }
        }, 100, 100);
    }

    /**
     * 实时录音（每0.1秒调用一次）
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // 一般如下获得分贝值
            double voiceR = 1;  // 参考振幅
            // Converts the peak amplitude to decibels against a reference of 1, e.g. an amplitude
            // of 1000 gives 20 × log10(1000) = 60; ratios of 1 or less stay at 0.
            double ratio = mMediaRecorder.getMaxAmplitude() / voiceR;
            double db = 0;// 分贝
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
            }

            Log.d(TAG, "分贝值：" + db);
        }
    }

    /**
     * Also clears filePath, which the stopRecord reply then reports as empty.
     */
    private void deleteFile() {
        File file = new File(filePath);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        filePath = "";
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Any exception from a handler is returned to Dart as an error instead of propagating to
        // the channel.
        try {
            handleMethodCall(call, result);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Unexpected error!", e);
            result.error("Unexpected error!", e.getMessage(), e);
        }
    }


    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        Log.d(TAG, "onListen:" + arguments);
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();

        // The trailing slash matters because startRecord joins this directory and the file name by
        // plain string concatenation.
        audioSaveDir = activity.getCacheDir().getAbsolutePath() + "/audio/";

    }

    @Override
    public void onDetachedFromActivity() {

    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Stops and keeps any recording in progress. A new EventChannel under the same name is
        // enough to clear the stream handler, because registration is per name on the messenger.
        stopRecord("save");
        channel.setMethodCallHandler(null);
        new EventChannel(binding.getBinaryMessenger(), PluginConfig.Companion.getEventchannelRecordPlugin()).setStreamHandler(null);
    }
}
