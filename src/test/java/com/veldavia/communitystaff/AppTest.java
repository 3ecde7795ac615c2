package com.veldavia.communitystaff;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldavia.communitystaff.model.Api;
import com.veldavia.communitystaff.model.Data;
import com.veldavia.communitystaff.utils.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import stubserver.StaffServer;

/**
 * Runs each test against a fresh server stand-in that the proxy setting points the app at, and
 * records the app's EventBus events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StaffServer server;
    private HttpServer down;
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = new StaffServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        server.stop();
        if (down != null) {
            down.stop(0);
        }
        Api.TOKEN = "";
    }

    @Subscriber(tag = "user_changed")
    private void userChanged(boolean changed) {
        events.add("user_changed=" + changed);
    }

    @Subscriber(tag = "new_order")
    private void newOrder(String value) {
        events.add("new_order=" + value);
    }

    @Subscriber(tag = "network_connected")
    private void networkConnected(boolean connected) {
        events.add("network_connected=" + connected);
    }

    /** From now on the app reaches a server that is down: each request gets HTTP 503 and no body. */
    protected void serverDown() throws IOException {
        down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
    }

    /** Runs the main looper until the condition holds, while the app's requests go on. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's requests run for a while, for checks that nothing happens. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** A tap; idling after it lets ButterKnife's debouncing listener take the next tap. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String snackbar(Activity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The staff record as the server now gives it. */
    protected static Data profile() throws IOException {
        return HttpUtils.requestData("staff/account/index", "").execute().body().data;
    }
}
