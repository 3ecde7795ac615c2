/*
 * Robolectric tests of the profile screen and the base-data and editor screens it opens. Each test
 * builds the screen and waits for its first request to settle, then checks the labels, drives the
 * sex popup or the editors, and reads the result. The assertions expect every test to start from
 * the same server record, for example an unset sex and three skills. The helpers `await`, `click`,
 * `snackbar` and `serverDown` come from AppTest, and the tests rely on them to drive the UI and
 * wait for replies that arrive asynchronously.
 */
package com.veldavia.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.veldavia.communitystaff.activity.BaseDataActivity;
import com.veldavia.communitystaff.activity.UpdateMobileActivity;
import com.veldavia.communitystaff.activity.UpdateNameActivity;
import com.veldavia.communitystaff.activity.UserManagerActivity;
import com.veldavia.communitystaff.model.Api;
import com.veldavia.communitystaff.model.Data;
import com.veldavia.communitystaff.utils.HttpUtils;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends AppTest {

    /**
     * The wait ends on either outcome: the progress wheel gone means the record loaded, and a
     * snackbar means the request failed. Callers therefore get a settled screen in both the
     * success and the error tests; without it, assertions could run before the reply arrives.
     */
    private Activity openProfile() {
        Activity profile = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        await(() -> profile.findViewById(R.id.progress_wheel).getVisibility() == View.GONE
                || snackbar(profile) != null);
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The server's record shows; the skill row follows the account's from ("house"). */
    @Test
    public void showsRecord() {
        Activity profile = openProfile();
        assertEquals("王师傅", text(profile, R.id.user_name));
        assertEquals("13800000001", text(profile, R.id.user_phone));
        assertEquals("未设置", text(profile, R.id.sex));
        assertEquals("未认证", text(profile, R.id.identity_status));
        assertEquals("已认证", text(profile, R.id.bank_status));
        assertEquals("3项", text(profile, R.id.skill_count));
        assertEquals("家政技能", text(profile, R.id.skill_type));
        // Only checks that some drawable was set on the head view, not which image it is.
        assertNotNull(((ImageView) profile.findViewById(R.id.head)).getDrawable());
        // The loaded record is also kept in Hawk under "user" as a Data, so other code can read it
        // without a request.
        assertEquals("王师傅", ((Data) Hawk.get("user")).name);
    }

    /** A server error shows the server's message. */
    @Test
    public void serverErrorShowsMessage() {
        // A token the server rejects makes it answer with an error, and the profile shows that
        // error's message as is.
        Api.TOKEN = "expired";
        assertEquals("登录已失效，请重新登录", snackbar(openProfile()));
    }

    /**
     * With the server down the profile shows the network message and its rows that need the
     * record open nothing; a sex change shows the message too.
     */
    @Test
    public void serverDownShowsMessage() throws IOException {
        Activity loaded = openProfile();
        // The server goes down only after the record has loaded, so this screen has data but its
        // later requests fail.
        serverDown();
        click(loaded.findViewById(R.id.set_sex));
        // The sex choices live in a popup window rather than the activity, so they are found
        // through the latest popup the application shadow recorded.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.man));
        await(() -> snackbar(loaded) != null);
        assertEquals("网络出了点小问题", snackbar(loaded));
        // A failed change must leave the label as it was.
        assertEquals("未设置", text(loaded, R.id.sex));

        // A second profile opened while the server is down never gets a record.
        Activity profile = openProfile();
        assertEquals("网络出了点小问题", snackbar(profile));
        for (int row : new int[]{R.id.user_title_layout, R.id.set_identity, R.id.update_pwd}) {
            click(profile.findViewById(row));
        }
        // Null means none of the three rows started any activity.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    /** 女 from the popup changes the record and the label. */
    @Test
    public void choosingSexChangesRecordAndLabel() throws IOException {
        Activity profile = openProfile();
        click(profile.findViewById(R.id.set_sex));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.woman));
        await(() -> "女".equals(text(profile, R.id.sex)));
        // The record stores 女 as "2"; the label and the stored code must agree.
        assertEquals("2", profile().sex);
    }

    /** The name editor's user_changed event reloads the profile; so does an editor's RESULT_OK. */
    @Test
    public void reloadsOnUserChangedAndOnEditorResult() throws IOException {
        Activity profile = openProfile();
        // The editor is a separate activity, and nothing is handed back from it to the profile;
        // the new name can only appear through the profile reloading.
        Activity editor = Robolectric.buildActivity(UpdateNameActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.set_name_et)).setText("李四");
        click(editor.findViewById(R.id.title_right));
        await(() -> "李四".equals(text(profile, R.id.user_name)));

        // Changes the sex on the server without going through the profile, so 男 can appear only
        // after a reload.
        HttpUtils.requestData("staff/account/sex", "{\"sex\":1}").execute();
        click(profile.findViewById(R.id.set_bank));
        // Any editor the profile starts works here; the bank row is used only to get a started
        // intent to answer with RESULT_OK.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, null);
        await(() -> "男".equals(text(profile, R.id.sex)));
        assertEquals("修改成功", snackbar(profile));
    }

    /** Base data shows the profile's extras, shows what an editor returns and hands RESULT_OK back. */
    @Test
    public void baseDataShowsEditorResults() {
        Activity profile = openProfile();
        click(profile.findViewById(R.id.user_title_layout));
        Intent opened = shadowOf(profile).getNextStartedActivity();
        // Building base data from the very intent the profile started checks that the record's
        // extras arrive with it.
        Activity baseData = Robolectric.buildActivity(BaseDataActivity.class, opened).setup().get();
        assertEquals("王师傅", text(baseData, R.id.user_name));
        assertEquals("13800000001", text(baseData, R.id.user_phone));

        click(baseData.findViewById(R.id.update_name));
        Intent nameEditor = shadowOf(baseData).getNextStartedActivity();
        assertEquals(UpdateNameActivity.class.getName(), nameEditor.getComponent().getClassName());
        // The result's "type" picks the row to update ("name" goes to user_name, "phone" to
        // user_phone) and "value" is its new text.
        shadowOf(baseData).receiveResult(nameEditor, Activity.RESULT_OK,
                new Intent().putExtra("type", "name").putExtra("value", "李四"));
        assertEquals("李四", text(baseData, R.id.user_name));

        click(baseData.findViewById(R.id.update_mobile));
        Intent mobileEditor = shadowOf(baseData).getNextStartedActivity();
        assertEquals(UpdateMobileActivity.class.getName(), mobileEditor.getComponent().getClassName());
        assertEquals("13800000001", mobileEditor.getStringExtra("mobile"));
        shadowOf(baseData).receiveResult(mobileEditor, Activity.RESULT_OK,
                new Intent().putExtra("type", "phone").putExtra("value", "13900000002"));
        assertEquals("13900000002", text(baseData, R.id.user_phone));
        // After an edit, base data sets RESULT_OK for whichever screen opened it, which is what
        // makes the profile reload.
        assertEquals(Activity.RESULT_OK, shadowOf(baseData).getResultCode());
    }
}
