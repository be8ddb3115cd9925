package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.util.PreferenceCache;
import com.fenriza.ymkc.ui.activity.LoginActivity;
import com.fenriza.ymkc.ui.activity.PermissionStatementActivity;
import com.fenriza.ymkc.ui.activity.SplashActivity;

import org.junit.Test;

/** A1: the launcher fetches the interface key, then routes after its countdown. */
public class StartTest extends AppTestBase {

    @Test
    public void splashKeepsPublicKeyThenOpensLogin() {
        grantStartPermissions();
        SplashActivity splash = launch(SplashActivity.class);
        follow(splash, LoginActivity.class);
        String key = CommonCore.getInstance().getInterfacePublicKey();
        assertFalse(key.isEmpty());
        assertEquals(key, PreferenceCache.getInstance().get("interface_public_key", ""));
    }

    @Test
    public void missingPermissionsOpenTheStatement() {
        SplashActivity splash = launch(SplashActivity.class);
        follow(splash, PermissionStatementActivity.class);
    }
}
