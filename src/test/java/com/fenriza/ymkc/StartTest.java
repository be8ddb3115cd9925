/*
 * Drives SplashActivity through its start-up routes: with the start permissions granted, it stores
 * the interface public key and opens login. With a saved user, it logs that user into the IM
 * server and opens main, and without the permissions it opens the permission statement. A back
 * press during the countdown must cancel the delayed navigation. The tests that expect a route
 * other than the statement call grantStartPermissions before launching.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.PreferenceCache;
import com.fenriza.ymkc.ui.activity.LoginActivity;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.PermissionStatementActivity;
import com.fenriza.ymkc.ui.activity.SplashActivity;

import com.tencent.imsdk.LocalImServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher fetches the interface key, then routes after its countdown, unless the user left. */
public class StartTest extends AppTestBase {

    @Test
    public void splashKeepsPublicKeyThenOpensLogin() {
        grantStartPermissions();
        SplashActivity splash = launch(SplashActivity.class);
        follow(splash, LoginActivity.class);
        // Both copies of the key are checked: the one held in CommonCore and the one persisted
        // under interface_public_key.
        String key = CommonCore.getInstance().getInterfacePublicKey();
        assertFalse(key.isEmpty());
        assertEquals(key, PreferenceCache.getInstance().get("interface_public_key", ""));
    }

    @Test
    public void backDuringTheCountdownOpensNothing() throws Exception {
        grantStartPermissions();
        // Created only, so the countdown's post cannot run before the back press.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        splash.onBackPressed();
        // Lets the countdown's time pass, then drains the main looper, so any navigation still
        // queued would run before the check.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void missingPermissionsOpenTheStatement() {
        // Permissions are left ungranted here, so the statement screen is the expected route.
        SplashActivity splash = launch(SplashActivity.class);
        follow(splash, PermissionStatementActivity.class);
    }

    @Test
    public void storedUserIsLoggedIntoImAndOpensMain() {
        // A saved user with id, token and status sends the splash down the logged-in route instead
        // of login.
        UserManager.getInstance().saveUserInfo(JsonUtils.fromJson(
                "{\"id\":\"10007\",\"loginName\":\"13800138007\",\"kcCode\":\"KC10007\",\"status\":5,\"token\":\"t7\"}",
                UserInfoBean.class));
        grantStartPermissions();
        SplashActivity splash = launch(SplashActivity.class);
        // IM login happens asynchronously; the test waits until the IM server reports the stored
        // id as its login user.
        waitUntil(() -> "10007".equals(LocalImServer.get().getLoginUser()));
        follow(splash, MainActivity.class);
    }
}
