/*
 * Robolectric tests of the broadcast-driven parts of the app: the push receiver's sound, event and
 * speech, the connectivity receiver, the loading dialog and the message helper. Each case sends a
 * broadcast through the application, then idles the main looper so that receivers and the work
 * they post run before the checks. The assertions expect events posted by the app to appear in
 * AppTest's `events` list as "name=value" strings. Global.speech is static and is switched on only
 * inside the one test that needs it.
 */
package com.veldavia.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.veldavia.communitystaff.activity.MainActivity;
import com.veldavia.communitystaff.model.Global;
import com.veldavia.communitystaff.utils.CustomLoadingIndicatorDialog;
import com.veldavia.communitystaff.utils.SnackUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class ReceiversTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The push SDK's broadcast of a received notification. */
    private void push(String alert) {
        // The intent's category is the app's package name, which a receiver's filter must list for
        // the broadcast to reach it. The extra JSON names the sound file to play.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", alert).putExtra("cn.jpush.android.EXTRA", "{\"sound\":\"newOrder.mp3\"}");
        app.sendBroadcast(push);
        // Runs the receiver and anything it posted to the main thread before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new-order push plays the sound, posts new_order and speaks the alert when speech is on;
     * the players and the speech engine are released once done.
     */
    @Test
    public void pushPlaysSoundAndSpeaks() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Gives every data source default media info; without it, Robolectric's media player
        // shadow fails on a source it does not know.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Collects each player's shadow as it is created, so their states can be checked after
        // playback.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Global.speech = true;
        push("您有新订单");
        // A singleton list means exactly one event was posted, not just that new_order was among
        // several.
        assertEquals(Collections.singletonList("new_order=pp"), events);
        assertTrue(players.stream().anyMatch(player -> player.getState() == ShadowMediaPlayer.State.STARTED));
        // Speech runs asynchronously, so the test waits for the text to be spoken and then for the
        // engine to be shut down.
        await(() -> "您有新订单".equals(spoken()));
        await(() -> shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
        // Advances the main looper two seconds so that delayed release work runs; after this every
        // player must be in END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(players.stream().allMatch(player -> player.getState() == ShadowMediaPlayer.State.END));
        // Switched back off so later tests run with speech disabled.
        Global.speech = false;
    }

    /** With speech off no speech engine is bound and the alert is not spoken. */
    @Test
    public void pushIsNotSpokenWhenSpeechIsOff() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        push("您有新订单");
        // There is no event to wait for when nothing should happen, so a fixed pause gives any
        // delayed speech setup a chance to show up.
        Thread.sleep(1500);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private static String spoken() {
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Null until some TextToSpeech has been created.
        return speech == null ? null : shadowOf(speech).getLastSpokenText();
    }

    /** The network_connected event is posted only when mobile or wifi is connected, also where there is no mobile radio. */
    @Test
    public void networkBackIsPosted() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Both networks are set to disconnected, so the first broadcast must post nothing.
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        // Null mobile info models a device with no mobile radio; the receiver must still post once
        // when wifi alone connects.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("network_connected=true"), events);
    }

    /** The loading dialog shows and closes. */
    @Test
    public void loadingDialogShowsAndCloses() {
        CustomLoadingIndicatorDialog.showProgressDialog(Robolectric.buildActivity(MainActivity.class).setup().get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismiss is static and takes no dialog, so it closes the one that showProgressDialog
        // opened.
        CustomLoadingIndicatorDialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    /** A message hides the keyboard and shows in a Snackbar, or in a Toast where none can show. */
    @Test
    public void messagesShow() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View field = activity.findViewById(R.id.user_manager);
        InputMethodManager keyboard = app.getSystemService(InputMethodManager.class);
        // The keyboard is shown first so the check below proves that show() hid it.
        keyboard.showSoftInput(field, 0);
        SnackUtils.show(field, "消息", field);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals("消息", snackbar(activity));
        // A bare View never attached to the layout gives the Snackbar no parent, so this takes the
        // Toast path; the Toast text gets 请刷新一下 appended to the message.
        SnackUtils.show(new View(activity), "消息", null);
        assertEquals("消息请刷新一下", ShadowToast.getTextOfLatestToast());
    }
}
