/*
 * Runs a foreground service that keeps a location client polling about once a minute and reports
 * fixes to the server. onCreate builds the client and posts the ongoing notification,
 * onStartCommand starts polling, and onDestroy stops and releases the client, so onCreate must run
 * before the other two. Each fix after the first goes through requestUpdateAddress. When the reply
 * flags a new order, the service broadcasts an intent, posts the order timestamp on the event bus,
 * and keeps that timestamp for the next report.
 */
package com.veldavia.communitystaff.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.veldavia.communitystaff.R;
import com.veldavia.communitystaff.activity.MainActivity;
import com.veldavia.communitystaff.model.StaffResponse;
import com.veldavia.communitystaff.utils.HttpUtils;
import com.veldavia.communitystaff.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestOrderService extends Service implements AMapLocationListener{

    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    /**
     * This field is static, so the first-fix skip happens once per process, not once per service
     * instance.
     */
    public static boolean isFirst = true;
    double lat;
    double lng;
    /**
     * Holds the timestamp of the last new order seen. While it is 0, no dateline is sent.
     */
    long time = 0;
    private static final String NOTIFICATION_CHANNEL = "veldavia";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts location updates off the calling thread. This depends on mlocationClient having
        // been created in onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 启动定位
                mlocationClient.startLocation();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化定位
        mlocationClient = new AMapLocationClient(this);
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(60000);
        // The options take effect only once they are set on the client. With the 60000 ms
        // interval, a fix arrives about once a minute.
        mlocationClient.setLocationOption(mLocationOption);

        /**
         * 后台运行通知栏
         */
        Intent i = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);

        // Notification channels exist from Android 8.0. The channel must be registered before a
        // notification using its ID is posted, while older versions ignore the channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.工作中);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL,name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(getString(R.string.请开启订单通知));
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                .setContentText(getString(R.string.工作中))
                .setContentTitle(getString(R.string.name))
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.launcher))
                .build();
        // Going foreground keeps the service running as visible ongoing work. The notification
        // stays until stopForeground(true) in onDestroy removes it.
        startForeground(291, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知
        mlocationClient.stopLocation();// 停止定位
        mlocationClient.onDestroy();// 销毁定位客户端
    }


    /**
     * Called with latitude as y and longitude as x. Both values go through the Utils conversions
     * before they are sent.
     */
    private void requestUpdateAddress(double y, double x){
        JSONObject object = new JSONObject();
        try {
            object.put("lng", Utils.bd_lon(y, x));
            object.put("lat", Utils.bd_lat(y, x));
            Log.e("position", "requestUpdateAddress: lng"+Utils.bd_lon(y, x)+"lat"+Utils.bd_lat(y, x));
            // Example: before any new order, time is 0 and the body holds only lng and lat. After
            // a reply with dateline "12345", later bodies also carry dateline 12345.
            if(time!=0){
                object.put("dateline", time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent asynchronously. Failures are ignored, and the next fix simply sends a new report.
        HttpUtils.requestData("staff/entry/position", object.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr =response.body();
                // Only a non-null body with error "0" is acted on. A new_order of "0" means
                // nothing new, so no broadcast is sent.
                if(sr != null && sr.error.equals("0")){
                   if(!sr.data.new_order.equals("0")){
                       Intent i = new Intent("android.veldavia.NEW_ORDER");
                       sendBroadcast(i);
                       // Storing the server dateline makes the next position report include it.
                       time = Long.parseLong(sr.data.dateline);
                       // Subscribers registered for the new_order tag receive the dateline string.
                       EventBus.getDefault().post(sr.data.dateline, "new_order");
                   }
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation){
        if (amapLocation != null) {
            // Error code 0 means a valid fix; any other code is only logged.
            if (amapLocation.getErrorCode() == 0) {
                lat= amapLocation.getLatitude();
                lng= amapLocation.getLongitude();
                // The first successful fix only flips isFirst and is not reported; every later fix
                // is sent.
                if(!isFirst){
                    Log.e("position", "onLocationChanged: 获取地址" );
                    requestUpdateAddress(lat, lng);
                } else {
                    isFirst = !isFirst;
                }
            }else {
                //定位失败
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}
