/*
 * Checks the order service and its notification: the service runs in the foreground on its own
 * channel, converts each location fix to BD-09 before sending it, and announces a new order by a
 * broadcast and a new_order event. The announcement carries the order's dateline, which the next
 * fix sends back so the order is not announced again. A separate test sends the broadcast directly
 * and checks the notification it posts, with vibration on and off.
 */
package com.veldavia.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.veldavia.communitystaff.activity.MainActivity;
import com.veldavia.communitystaff.model.Global;
import com.veldavia.communitystaff.service.RequestOrderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OrderTest extends AppTest {

    /**
     * Builds a fix on the "gps" provider with only latitude and longitude set.
     */
    private static AMapLocation fix(double lat, double lng) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /**
     * The service runs in the foreground on its channel; the first fix is skipped, a later one
     * reaches the server as BD-09, and a new order brings the broadcast and the event; the next fix
     * sends that order's dateline, so the order is not announced twice.
     */
    @Test
    public void positionsReachServerAndNewOrdersAreAnnounced() {
        // isFirst is static and survives earlier tests in the same JVM, so it is reset for the
        // first-fix skip to hold.
        RequestOrderService.isFirst = true;
        // create runs first, then one start command with flags 0 and start id 1, as a startService
        // call would give.
        RequestOrderService service = Robolectric.buildService(RequestOrderService.class).create().startCommand(0, 1).get();
        assertEquals("veldavia", shadowOf(service).getLastForegroundNotification().getChannelId());
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel("veldavia"));

        // The server holds an order before any fix arrives, so the first sent position is answered
        // with it.
        server.addOrder();
        service.onLocationChanged(fix(39.9, 116.3));
        settle();
        // The first fix is skipped: after settle the server still has no position.
        assertNull(server.position());

        service.onLocationChanged(fix(39.908692, 116.397477)); // GCJ-02; BD-09 116.403875, 39.915168
        // The new_order event comes after the upload's reply, so waiting for it also waits for the
        // position.
        await(() -> !events.isEmpty());
        JsonObject position = server.position();
        // The tolerance of 0.0003 degree covers rounding in the conversion.
        assertEquals(116.403875, position.get("lng").getAsDouble(), 0.0003);
        assertEquals(39.915168, position.get("lat").getAsDouble(), 0.0003);
        // The first upload carries no dateline, since no order has been announced yet.
        assertFalse(position.has("dateline"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "android.veldavia.NEW_ORDER".equals(intent.getAction())));
        // The event's value is the dateline of the order just announced.
        String dateline = events.get(0).substring("new_order=".length());

        service.onLocationChanged(fix(39.908692, 116.397477));
        await(() -> server.position().has("dateline"));
        // The next upload returns exactly that dateline to the server.
        assertEquals(dateline, server.position().get("dateline").getAsString());
        settle();
        // After settle there is still one event, so the same order was not announced twice.
        assertEquals(1, events.size());
    }

    /** The new-order broadcast posts notification 273, vibrating only when set to; a tap opens MainActivity. */
    @Test
    public void newOrderBroadcastNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Runs once without and once with vibration, reusing the same notification id each time.
        for (boolean vibrator : new boolean[]{false, true}) {
            Global.vibrator = vibrator;
            app.sendBroadcast(new Intent("android.veldavia.NEW_ORDER"));
            // Idling the main looper delivers the broadcast to its receiver before the
            // notification is read.
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(manager).getNotification(273);
            assertEquals("社区员工", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("快去接单吧", notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals("来新订单啦", notification.tickerText.toString());
            assertEquals(Uri.parse("android.resource://com.veldavia.communitystaff/raw/sound"), notification.sound);
            // vibrate is set only when Global.vibrator is true.
            assertEquals(vibrator, notification.vibrate != null);
            // Tapping the notification starts MainActivity.
            assertEquals(MainActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // Global.vibrator is static, so it is reset to keep later tests unaffected.
        Global.vibrator = false;
    }
}
