package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileOutputStream;

/** A6: profile edit saves nickname, signature and birthday, and uploads a cropped avatar. */
public class PersonalInfoEditTest extends AppTestBase {

    private static final String PHONE = "13800138003";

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
        picker.updateDate(1990, 0, 2);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-01-02", ((TextView) edit.findViewById(R.id.tv_brithday)).getText().toString());

        edit.onBackPressed();
        waitUntil(edit::isFinishing);
        BackendServer.User user = server.getUser(PHONE);
        assertEquals("小明", user.nickname);
        assertEquals("你好", user.signature);
        assertEquals("小明", CommonCore.getInstance().getUserInfo().getNickname());
        waitUntil(() -> "小明".equals(LocalImServer.get().selfAccount().nickname));

        // The stored birthday reads back as the picked date.
        Thread.sleep(1100);
        click(main.findViewById(R.id.edit_card_tv));
        PersonalInfoEditActivity again = follow(main, PersonalInfoEditActivity.class);
        assertEquals("1990-01-02", ((TextView) again.findViewById(R.id.tv_brithday)).getText().toString());
    }

    @Test
    public void uploadsCroppedAvatar() throws Exception {
        PersonalInfoEditActivity edit = openEdit(openMain(PHONE));
        click(edit.findViewById(R.id.avatar_ll));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_photos));
        Intent pick = null;
        for (Intent i; (i = shadowOf(edit).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(PictureSelectActivity.class.getName())) {
                pick = i;
            }
        }
        assertNotNull(pick);

        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_info", photo.getPath()));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));

        waitUntil(() -> server.getUser(PHONE).photo != null
                && server.getUser(PHONE).photo.equals(CommonCore.getInstance().getUserInfo().getPhoto()));
        assertEquals(app.getString(R.string.avatar_upload_success), latestToast());
        assertTrue(server.getUser(PHONE).photo.startsWith(server.getBaseUrl()));
    }
}
