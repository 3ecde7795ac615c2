/*
 * Reacts to connectivity-change broadcasts by checking the mobile and Wi-Fi states, and posts true
 * to EventBus under the tag network_connected when either is connected; a disconnection posts
 * nothing.
 */
package com.veldavia.communitystaff.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.simple.eventbus.EventBus;

public class NetBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null NetworkInfo, as on a device without that network type, counts as
            // disconnected.
            if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                //网络断开连接
            } else {
                //网络连接
                EventBus.getDefault().post(true,"network_connected");
            }

	}

}
