/*
 * Exercises the identity verification screen against the test server: how it shows a Verify record
 * of each status, how it fills in photos through the gallery and camera routes, and what it
 * uploads on submit. Screens are opened through open, which puts the record in the "verify" extra,
 * and photos are supplied by answering the intents the screen starts with files the test writes as
 * JPEGs. The upload test then reads the stored record and photo back from the server.
 */
package com.veldavia.communitystaff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldavia.communitystaff.activity.SetIdentityActivity;
import com.veldavia.communitystaff.model.Api;
import com.veldavia.communitystaff.model.Data;
import com.veldavia.communitystaff.model.Verify;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Inherits the server, events and waiting helpers from AppTest, which give each test a fresh
 * server.
 */
public class IdentityTest extends AppTest {

    /** The device's media scanner, which Android asks for the Uri of a camera intent's output file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Any method is answered with the given path turned into a file Uri under
            // EXTRA_STREAM; the other operations return null or 0.
            Bundle uri = new Bundle();
            uri.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return uri;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * setup takes the activity through create, start and resume, so the record is already shown
     * when this returns; a null verify gives an intent whose extra is null.
     */
    private static Activity open(Verify verify) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetIdentityActivity.class).putExtra("verify", verify);
        return Robolectric.buildActivity(SetIdentityActivity.class, intent).setup().get();
    }

    /**
     * A name and an 18-character ID number, enough for the form's own checks.
     */
    private static void fill(Activity screen) {
        ((EditText) screen.findViewById(R.id.true_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.user_card)).setText("110101199001011234");
    }

    /** Taps the add-photo picture, then the popup's camera (R.id.man) or gallery (R.id.woman) item. */
    private static Intent choosePhoto(Activity screen, int item) {
        // The first tap opens the photo source popup, the second picks an item in it; the returned
        // intent is the one the screen then started, or null if it started none.
        click(screen.findViewById(R.id.add_card));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Writes a black image of the given size as JPEG and returns the same file for chaining.
     */
    private static File jpeg(File file, int width, int height) throws IOException {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Statuses 0 and 1 show the record locked with their tip; 2 asks for a new application. */
    @Test
    public void statusesShowAsCoded() {
        // Indexed by status, so the tip for "0" is the first entry.
        String[] tips = {"资料审核中，请耐心等待哦", "认证成功", "认证未通过，请重新申请哦"};
        for (int status = 0; status < 3; status++) {
            Verify verify = new Verify();
            verify.verify = String.valueOf(status);
            verify.id_name = "张三";
            verify.id_number = "110101199001011234";
            verify.id_photo = "a.jpg";
            Activity screen = open(verify);
            EditText name = screen.findViewById(R.id.true_name);
            assertEquals(tips[status], ((TextView) screen.findViewById(R.id.tip)).getText().toString());
            // Only status 2 leaves the form editable, and it also clears the record's name; 0 and
            // 1 show the name locked.
            assertEquals(status == 2, name.isEnabled());
            assertEquals(status == 2 ? "" : "张三", name.getText().toString());
        }
    }

    /** Without a record, or with one that has no status, the form opens blank and editable. */
    @Test
    public void missingStatusLeavesFormEditable() {
        // Both a null extra and a Verify with no status must open the same blank form.
        for (Verify verify : new Verify[]{null, new Verify()}) {
            Activity screen = open(verify);
            assertTrue(screen.findViewById(R.id.true_name).isEnabled());
            assertEquals(View.GONE, screen.findViewById(R.id.tip).getVisibility());
        }
    }

    /** A camera shot taken after a gallery pick is the photo uploaded; the record turns pending. */
    @Test
    public void uploadsPhotoOnScreen() throws IOException {
        // Opens with the server's current record so the form starts from what the server holds.
        Activity screen = open(profile().verify);
        fill(screen);
        Intent gallery = choosePhoto(screen, R.id.woman);
        File picked = jpeg(File.createTempFile("gallery", ".jpg"), 20, 20);
        // The gallery route returns the chosen paths as a string list under "select_result".
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // Registered under the media authority before the camera choice, so the platform's lookup
        // for the output file finds a provider.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        Intent camera = choosePhoto(screen, R.id.man);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the shot at the EXTRA_OUTPUT path the screen chose, doing the camera's part, at a
        // size different from the gallery image.
        File shot = jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 64, 48);
        // A camera result carries no data intent, so the screen has to use the file it chose
        // itself.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        click(screen.findViewById(R.id.ok_btn));
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // No log line may contain the ID number at any point during the submit.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("110101199001011234")));
        Data record = profile();
        // "0" is the pending status, the first of the tips checked above.
        assertEquals("0", record.verify.verify);
        assertEquals("张三", record.verify.id_name);
        // Downloads the stored photo from the picture base URL plus the record's id_photo.
        byte[] uploaded = new OkHttpClient().newCall(new Request.Builder().url(Api.BASE_PIC_URL + record.verify.id_photo).build())
                .execute().body().bytes();
        // Matching the camera file as it now lies on disk shows the later camera shot, not the
        // gallery pick, was uploaded.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), uploaded);
    }

    /** Without a photo nothing is sent and the message shows. */
    @Test
    public void noPhotoShowsMessage() throws IOException {
        Activity screen = open(profile().verify);
        fill(screen);
        click(screen.findViewById(R.id.ok_btn));
        // Checked right after the tap without waiting, so the message comes from the screen's own
        // check before any request.
        assertEquals("请填写正确的信息", snackbar(screen));
    }
}
