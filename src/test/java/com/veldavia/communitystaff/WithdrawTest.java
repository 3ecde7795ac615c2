/*
 * Tests the withdrawal screen against the balance the server holds, which they expect to start at
 * 500.00. `open` waits until the balance has loaded, and `withdraw` fills in the amount and
 * password and taps confirm. Each test then opens a fresh screen to read the server's balance
 * rather than trusting the old screen's display.
 */
package com.veldavia.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldavia.communitystaff.activity.ApplyTixianActivity;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WithdrawTest extends AppTest {

    private static Activity open() {
        Activity screen = Robolectric.buildActivity(ApplyTixianActivity.class).setup().get();
        // The money label stays empty until the account reply arrives, so text there means the
        // balance has loaded.
        await(() -> text(screen, R.id.money).length() > 0);
        return screen;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void withdraw(Activity screen, String money, String password) {
        ((EditText) screen.findViewById(R.id.tixian_money)).setText(money);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        click(screen.findViewById(R.id.confirm_tixian));
    }

    /** Balance and account show; over the balance the tip shows; the right password withdraws. */
    @Test
    public void withdrawalLowersBalance() {
        Activity screen = open();
        assertEquals("500.00", text(screen, R.id.money));
        assertEquals("工商银行(王师傅6222020200112233)", text(screen, R.id.choose_bank));
        View tip = screen.findViewById(R.id.tip);
        ((EditText) screen.findViewById(R.id.tixian_money)).setText("500.01");
        assertEquals(View.VISIBLE, tip.getVisibility());
        withdraw(screen, "120.5", "123456");
        // 120.5 is within the balance, so the tip hides again.
        assertEquals(View.GONE, tip.getVisibility());
        await(screen::isFinishing);
        // 500.00 − 120.5 = 379.50, read from a newly opened screen so that it reflects the
        // server's balance, not arithmetic done on the screen.
        assertEquals("379.50", text(open(), R.id.money));
    }

    /** A wrong password shows the server's message and withdraws nothing. */
    @Test
    public void wrongPasswordShowsMessage() {
        Activity screen = open();
        withdraw(screen, "100", "000000");
        await(() -> snackbar(screen) != null);
        assertEquals("提现密码错误", snackbar(screen));
        assertEquals("500.00", text(open(), R.id.money));
    }

    /** An amount typed and then cleared is not sent. */
    @Test
    public void clearedAmountIsNotSent() {
        Activity screen = open();
        ((EditText) screen.findViewById(R.id.tixian_money)).setText("100");
        // The amount is set to 100 and then cleared to "" by withdraw; the empty amount must be
        // refused with a message, and the screen stays open.
        withdraw(screen, "", "123456");
        await(() -> snackbar(screen) != null);
        assertFalse(screen.isFinishing());
        assertEquals("500.00", text(open(), R.id.money));
    }

    /** With the server down, withdrawing and opening show the network message. */
    @Test
    public void serverDownShowsMessage() throws IOException {
        Activity screen = open();
        serverDown();
        withdraw(screen, "100", "123456");
        await(() -> snackbar(screen) != null);
        assertEquals("网络出了点小问题", snackbar(screen));
        // A screen opened while the server is down gets no balance and shows the message on load.
        Activity again = Robolectric.buildActivity(ApplyTixianActivity.class).setup().get();
        await(() -> snackbar(again) != null);
        assertEquals("网络出了点小问题", snackbar(again));
    }
}
