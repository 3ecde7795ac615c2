/*
 * Drives the name and mobile editors against the test server that the base class points the app
 * at, checking what each screen returns, which tagged events it posts and what the server then
 * holds. Requests run off the main thread, so each test waits with await for a visible outcome, or
 * with settle when the check is that nothing happens. The mobile test also plays the user through
 * the image-code popup, reading the expected codes back from the server.
 */
package com.veldavia.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldavia.communitystaff.activity.UpdateMobileActivity;
import com.veldavia.communitystaff.activity.UpdateNameActivity;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EditorsTest extends AppTest {

    /** A new name is saved, posts user_changed and goes back as type "name". */
    @Test
    public void nameIsSavedAndReturned() throws IOException {
        Activity editor = Robolectric.buildActivity(UpdateNameActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.set_name_et)).setText(" 李四 ");
        click(editor.findViewById(R.id.title_right));
        // The editor finishes only after the server has answered the save, so waiting for
        // finishing also waits for the request.
        await(editor::isFinishing);
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("name", result.getStringExtra("type"));
        // The typed value had spaces around it, so it is returned and saved trimmed.
        assertEquals("李四", result.getStringExtra("value"));
        // Exactly one tagged event is expected, so an extra or repeated post fails here.
        assertEquals(Collections.singletonList("user_changed=true"), events);
        // profile() asks the server afresh, so this checks the save reached the server rather than
        // only the screen.
        assertEquals("李四", profile().name);
    }

    /** An empty name sends nothing and keeps the screen open. */
    @Test
    public void emptyNameSendsNothing() throws IOException {
        Activity editor = Robolectric.buildActivity(UpdateNameActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.set_name_et)).setText("   ");
        click(editor.findViewById(R.id.title_right));
        // Gives any request time to run before checking that the screen stayed open and the server
        // still holds its starting name.
        settle();
        assertFalse(editor.isFinishing());
        assertEquals("正在更改", snackbar(editor));
        assertEquals("王师傅", profile().name);
    }

    /**
     * 11 characters enable the button; the server asks for the image code, whose popup refuses
     * an empty code; a wrong code brings the popup back with a new picture, and the right one
     * gets the SMS code, which then changes the mobile.
     */
    @Test
    public void mobileChangesThroughImageAndSmsCodes() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateMobileActivity.class)
                .putExtra("mobile", "13800000001");
        Activity editor = Robolectric.buildActivity(UpdateMobileActivity.class, intent).setup().get();
        assertEquals("您当前手机号为：13800000001", ((TextView) editor.findViewById(R.id.current_mobile)).getText().toString());
        TextView send = editor.findViewById(R.id.verification);
        EditText phone = editor.findViewById(R.id.update_user_phone);
        // Ten digits keep the send button disabled; the eleventh enables it.
        phone.setText("1390000000");
        assertFalse(send.isEnabled());
        phone.setText("13900000002");
        assertTrue(send.isEnabled());

        click(send);
        // The button is disabled right after the tap while the request is in flight.
        assertFalse(send.isEnabled());
        // Null makes any popup count as new, since none has been shown yet.
        PopupWindow popup = awaitImageCodePopup(null);
        View content = popup.getContentView();

        click(content.findViewById(R.id.trueButton));
        // An empty code is refused on the spot with a toast, and the popup stays.
        assertEquals("图片验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        // Builds a code that cannot match: the last code plus one, wrapped at 10000 and padded to
        // four digits, so "0421" gives "0422" and "9999" gives "0000".
        String wrong = String.format("%04d", (Integer.parseInt(server.lastImageCode()) + 1) % 10000);
        ((EditText) content.findViewById(R.id.ImagecodeEd)).setText(wrong);
        click(content.findViewById(R.id.trueButton));
        // A wrong code closes this popup, and the server answers with a fresh picture in a new
        // popup.
        assertFalse(popup.isShowing());
        PopupWindow again = awaitImageCodePopup(popup);
        View newContent = again.getContentView();
        // No SMS code was issued to the new number for the wrong image code.
        assertNull(server.smsCode("13900000002"));

        ((EditText) newContent.findViewById(R.id.ImagecodeEd)).setText(server.lastImageCode());
        click(newContent.findViewById(R.id.trueButton));
        assertFalse(again.isShowing());
        // This snackbar confirms that the right image code led the server to issue the SMS code.
        await(() -> "验证码获取成功".equals(snackbar(editor)));

        ((EditText) editor.findViewById(R.id.update_user_code)).setText(server.smsCode("13900000002"));
        // The change is sent with the SMS code the server holds for the new number.
        click(editor.findViewById(R.id.register_btn));
        await(editor::isFinishing);
        assertEquals("phone", shadowOf(editor).getResultIntent().getStringExtra("type"));
        assertEquals("13900000002", shadowOf(editor).getResultIntent().getStringExtra("value"));
        assertEquals("13900000002", profile().mobile);
    }

    /** With the server down, saving a name, sending the SMS code and changing the mobile show the network message. */
    @Test
    public void serverDownShowsMessage() throws IOException {
        // From here on every request gets HTTP 503, so each step below can only fail.
        serverDown();
        Activity name = Robolectric.buildActivity(UpdateNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.set_name_et)).setText("李四");
        click(name.findViewById(R.id.title_right));
        await(() -> "网络出了点小问题".equals(snackbar(name)));
        // Each button gets a fresh mobile screen, so a snackbar left by the previous attempt
        // cannot satisfy the next wait.
        for (int button : new int[]{R.id.verification, R.id.register_btn}) {
            Activity mobile = Robolectric.buildActivity(UpdateMobileActivity.class).setup().get();
            ((EditText) mobile.findViewById(R.id.update_user_phone)).setText("13900000002");
            click(mobile.findViewById(button));
            // Waits for any snackbar, then checks its text, so a different message fails at once
            // instead of timing out.
            await(() -> snackbar(mobile) != null);
            assertEquals("网络出了点小问题", snackbar(mobile));
        }
    }

    /** Waits for an image-code popup other than the given one to show with its picture loaded. */
    private static PopupWindow awaitImageCodePopup(PopupWindow previous) {
        // Compares by identity, so a popup rebuilt after a wrong code counts as new even though it
        // looks the same.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != previous);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup shows before its picture arrives; waiting for the drawable makes the server's
        // last image code belong to this picture.
        await(() -> ((ImageView) popup.getContentView().findViewById(R.id.imagecode)).getDrawable() != null);
        return popup;
    }
}
