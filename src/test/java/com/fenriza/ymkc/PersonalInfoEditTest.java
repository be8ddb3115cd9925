/*
 * Edits the signed-in profile and checks that three places pick up the change: the backend, the
 * shared user info in CommonCore and the local IM account. The avatar test supplies each outside
 * step by hand: the picture picker's result, the camera's write into its output URI and the crop
 * app's returned bitmap. Before each reply, started() pulls the matching intent off the activity's
 * start queue.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.my.PersonalInfoEditActivity;
import com.tencent.imsdk.LocalImServer;
import com.welnelia.localfile.fileexplorer.ui.activity.PictureSelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** Profile edit saves nickname, signature and birthday, and uploads a cropped avatar from the picker or the camera; a cancelled camera crops nothing. */
public class PersonalInfoEditTest extends AppTestBase {

    /**
     * Every test here signs in with this number and reads the same user back from the server.
     */
    private static final String PHONE = "13800138003";

    /**
     * Reaches the edit page through the mine tab's card; the birthday check later clicks the same
     * card again.
     */
    private PersonalInfoEditActivity openEdit(MainActivity main) {
        click(main.findViewById(R.id.tab_mine_tv));
        click(main.findViewById(R.id.edit_card_tv));
        return follow(main, PersonalInfoEditActivity.class);
    }

    @Test
    public void savesProfileAndKeepsBirthday() throws Exception {
        MainActivity main = openMain(PHONE);
        PersonalInfoEditActivity edit = openEdit(main);
        ((EditText) edit.findViewById(R.id.et_nick_name)).setText("小明");
        ((EditText) edit.findViewById(R.id.et_desc)).setText("你好");
        click(edit.findViewById(R.id.birth_ll));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 0 and day 2 must read as 1990-01-02.
        picker.updateDate(1990, 0, 2);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-01-02", ((TextView) edit.findViewById(R.id.tv_brithday)).getText().toString());

        // Leaving the page is what saves the profile, so the finish is awaited before the server
        // record is read.
        edit.onBackPressed();
        waitUntil(edit::isFinishing);
        BackendServer.User user = server.getUser(PHONE);
        assertEquals("小明", user.nickname);
        assertEquals("你好", user.signature);
        assertEquals("小明", CommonCore.getInstance().getUserInfo().getNickname());
        // The IM account's nickname is waited for instead of asserted at once, unlike the server
        // and CommonCore values.
        waitUntil(() -> "小明".equals(LocalImServer.get().selfAccount().nickname));

        // The stored birthday reads back as the picked date.
        Thread.sleep(1100);
        click(main.findViewById(R.id.edit_card_tv));
        PersonalInfoEditActivity again = follow(main, PersonalInfoEditActivity.class);
        assertEquals("1990-01-02", ((TextView) again.findViewById(R.id.tv_brithday)).getText().toString());
    }

    /** A started page, found by its action or class name among those the activity started. */
    private static Intent started(Activity from, String what) {
        // Each intent pulled here leaves the queue, so intents started before the match are
        // dropped and later calls see only newer starts.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // The component check runs only when the action does not match, and it is guarded
            // against intents that carry no component.
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + what);
    }

    /**
     * Encodes a blank square as a JPEG at quality 90; the tests compare a photo's bytes with a
     * second call of the same size, so equal sizes must give equal bytes.
     */
    private static byte[] jpeg(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The crop app's part: it reads the photo it was handed and gives back the 150 px avatar, which is uploaded. */
    private void cropAndUpload(PersonalInfoEditActivity edit, byte[] photo) throws Exception {
        // The crop request's data URI must read back as exactly the bytes of the photo that was
        // picked or taken.
        Intent crop = started(edit, "com.android.camera.action.CROP");
        try (InputStream in = app.getContentResolver().openInputStream(crop.getData())) {
            assertArrayEquals(photo, BackendServer.readAll(in));
        }
        // The old photo URL lets the wait tell a new upload apart from the avatar already stored.
        String before = server.getUser(PHONE).photo;
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // The upload counts as done only when the server holds a new URL and CommonCore's user
        // info shows that same URL.
        waitUntil(() -> server.getUser(PHONE).photo != null && !server.getUser(PHONE).photo.equals(before)
                && server.getUser(PHONE).photo.equals(CommonCore.getInstance().getUserInfo().getPhoto()));
        assertEquals(app.getString(R.string.avatar_upload_success), latestToast());
        assertTrue(server.getUser(PHONE).photo.startsWith(server.getBaseUrl()));
    }

    @Test
    public void uploadsCroppedAvatarFromPickerAndCamera() throws Exception {
        MediaStoreProvider.install();
        PersonalInfoEditActivity edit = openEdit(openMain(PHONE));
        click(edit.findViewById(R.id.avatar_ll));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_photos));
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), jpeg(300));
        // The picker hands back a plain file path in file_info, and the crop request that follows
        // must read that file.
        shadowOf(edit).receiveResult(started(edit, PictureSelectActivity.class.getName()), Activity.RESULT_OK,
                new Intent().putExtra("file_info", photo.getPath()));
        cropAndUpload(edit, jpeg(300));

        // 拍照取消：不裁剪
        click(edit.findViewById(R.id.avatar_ll));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_camera));
        shadowOf(edit).receiveResult(started(edit, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(edit).getNextStartedActivity());

        // 拍照：相机把照片写进媒体库为它留的文件，裁剪的就是这张
        click(edit.findViewById(R.id.avatar_ll));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_camera));
        Intent capture = started(edit, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the URI the app put in EXTRA_OUTPUT; the OK result then carries no
        // data, so the crop must read from that URI.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(200));
        }
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        cropAndUpload(edit, jpeg(200));
    }
}
