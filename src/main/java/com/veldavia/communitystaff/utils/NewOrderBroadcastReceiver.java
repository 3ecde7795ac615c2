/*
 * Posts a system notification announcing a new order each time its broadcast arrives, with the app
 * name as title, the bundled raw sound and, if Global.vibrator is on, a vibration pattern. Tapping
 * it opens MainActivity in a new task and clears the notification.
 */
package com.veldavia.communitystaff.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.veldavia.communitystaff.R;
import com.veldavia.communitystaff.activity.MainActivity;
import com.veldavia.communitystaff.model.Global;

/**
 * 自定义接收器
 */

public class NewOrderBroadcastReceiver extends BroadcastReceiver {

    NotificationManager notificationManager;


    String appName = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        appName = context.getResources().getString(R.string.name);

        //创建通知点击的跳转
        Intent i = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with no flags, so every broadcast gets the same PendingIntent for
        // MainActivity.
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);

        //创建一个通知Builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                //在通知首次显示时的，通知内容摘要
                .setTicker(context.getString(R.string.来新订单啦))
                //通知内容
                .setContentText(context.getString(R.string.快去接单吧))
                .setContentTitle(appName)//通知标题（下拉状态栏后显示的标题）
                .setSmallIcon(R.mipmap.notification_small_icon)//通知小图标
                .setWhen(System.currentTimeMillis())//通知创建时间
                .setContentIntent(pi)//通知的点击跳转事件，跳转到哪里
                .setAutoCancel(true)//是否自动清除，初始化为false
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "sound"))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launcher));//通知大图标
        if (Global.vibrator){
            // Pattern is delay, vibrate, pause, vibrate in milliseconds: start at once, buzz 500,
            // pause 200, buzz 500.
            builder.setVibrate(new long[]{0,500,200,500});//设置震动的时间间隔
        }

        //构建通知并发送
        notificationManager.notify(273, builder.build());

    }




}
