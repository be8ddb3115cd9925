/*
 * Taps the permission statement screen's two buttons and answers its runtime permission request by
 * calling onRequestPermissionsResult directly, first with a refusal and then with full grants.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.fenriza.ymkc.ui.activity.LoginActivity;
import com.fenriza.ymkc.ui.activity.PermissionStatementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Agreeing requests the four permissions and moves on; disagreeing closes the screen. */
public class PermissionStatementTest extends AppTestBase {

    @Test
    public void agreeRequestsPermissionsThenOpensLogin() {
        PermissionStatementActivity activity = launch(PermissionStatementActivity.class);
        click(activity.findViewById(R.id.iv_agree));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The agree tap issues one request naming four permissions, and its code and names are
        // reused for both answers below.
        assertEquals(4, request.requestedPermissions.length);
        // The system's permission dialog.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // consumed
        }

        // A refusal keeps the user here.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, 0, 0});
        // PERMISSION_GRANTED is 0, so the array above holds one denial among four results, and
        // that single denial is enough for the not-all-authorized toast.
        assertEquals(app.getString(R.string.toast_not_all_authorized), latestToast());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        grantStartPermissions();
        // A fresh int[4] is all zeros, which is PERMISSION_GRANTED for every entry; only this
        // answer leads on to the login screen.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[4]);
        follow(activity, LoginActivity.class);
    }

    @Test
    public void disagreeClosesTheScreen() {
        PermissionStatementActivity activity = launch(PermissionStatementActivity.class);
        click(activity.findViewById(R.id.iv_not_agree));
        assertTrue(activity.isFinishing());
    }
}
