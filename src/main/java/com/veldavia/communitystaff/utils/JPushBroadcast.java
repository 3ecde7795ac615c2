/*
 * Handles push-message broadcasts. It reads the alert text and an extras JSON from the intent, and
 * when the extras carry a sound it may play the bundled sound and posts an EventBus event tagged
 * new_order. When Global.speech is on, it also reads the alert aloud. onReceive creates the
 * TextToSpeech engine first because engine setup is asynchronous: onInit sets Chinese once setup
 * succeeds, and a one-second Timer delays the speech so that setup has time to finish. message,
 * sound and extra are instance fields filled by receivingNotification and read later by the timer
 * task.
 */
package com.veldavia.communitystaff.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;

import com.veldavia.communitystaff.R;
import com.veldavia.communitystaff.model.Global;
import com.veldavia.communitystaff.widget.BaseApplication;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 自定义接收器
 */

public class JPushBroadcast extends BroadcastReceiver implements TextToSpeech.OnInitListener {

    private static final String TAG = "MyReceiver";

    private MediaPlayer mp;

    private NotificationManager nm;
    private TextToSpeech textToSpeech;
    String message;
    String sound;
    String extra;


    @Override
    public void onReceive(Context context, Intent intent) {
        // A speech engine is created per broadcast, only when speech is enabled, on the
        // application context so it is not tied to the broadcast's context.
        if (Global.speech) {
            textToSpeech = new TextToSpeech(BaseApplication.context.getApplicationContext(), this);
        }
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();

        receivingNotification(context, bundle);
    }

    private void receivingNotification(Context context, Bundle bundle) {

        //获取消息内容
        message = bundle.getString("cn.jpush.android.ALERT");
        //获取附加字段
        extra = bundle.getString("cn.jpush.android.EXTRA");
        // Missing or empty extras skip the sound step; JSON without a "sound" key throws
        // JSONException, which is caught and leaves sound unchanged.
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject extraJson = new JSONObject(extra);
                //我们约定新订单推送声音字段是：newOrder.mp3，注意这是与推送时约定的字段，不是一成不变的
                sound = extraJson.getString("sound");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The EventBus event is posted for any non-empty sound value, but the bundled file plays
        // only when the value is "newOrder.mp3".
        if (!TextUtils.isEmpty(sound)) {
            //我们约定不同的声音提示对应不同的推送信息，请注意！！！
            mp = new MediaPlayer();
            if (mp.isPlaying()) {
                mp.stop();
            }

            mp.reset();
            mp.release();
            if ("newOrder.mp3".equals(sound)) {

                // MediaPlayer.create returns a player already prepared for the raw resource, so
                // start can follow directly.
                mp = MediaPlayer.create(context, R.raw.sound);
                //播放完释放播放器
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            }

            // Subscribers are matched by the tag "new_order"; the string payload "pp" is what they
            // receive.
            EventBus.getDefault().post("pp","new_order");
        }

        Log.e(TAG, "receivingNotification: " + sound);
        Log.e(TAG, "receivingNotification: " + extra);

        if(Global.speech){
            // One-shot timer; cancelling it inside run ends the timer's background thread after
            // the single task.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (textToSpeech != null) {
                        textToSpeech.setPitch(1.0f);//方法用来控制音调
                        //播报推送消息内容，播完断开语音引擎
                        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {
                            }

                            @Override
                            public void onDone(String utteranceId) {
                                // Shutting down after completion or error frees the engine, since
                                // a new one is made for each broadcast.
                                textToSpeech.shutdown();
                            }

                            @Override
                            public void onError(String utteranceId) {
                                textToSpeech.shutdown();
                            }
                        });
                        // QUEUE_FLUSH drops anything still queued, and the "push" utterance id is
                        // what makes the engine call the progress listener above.
                        textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null, "push");
                    }
                    timer.cancel();
                }
            },1000);
        }


    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.CHINA);  //中国话
        }


    }

}
