/*
 * Walks the settings page, reached from the mine tab, through the version check, logout, account
 * cancellation and the about page. Each step is checked against the backend's user and session
 * records and CommonCore's login flag. The main activity that openSettings opens is kept in a
 * field, so the login screen can be expected from it after logout or cancellation.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.ui.activity.AccountsManagerActivity;
import com.fenriza.ymkc.ui.activity.LoginActivity;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.MyWebViewActivity;
import com.fenriza.ymkc.ui.activity.SettingActivity;
import com.fenriza.ymkc.ui.activity.UserDestoryActivity;
import com.fenriza.ymkc.ui.activity.my.AboutAppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings check the version, log out only on confirm, cancel the account and show about. */
public class SettingTest extends AppTestBase {

    private static final String PHONE = "13800138005";
    /**
     * Set only by openSettings, which every test calls first.
     */
    private MainActivity main;

    private SettingActivity openSettings() {
        main = openMain(PHONE);
        click(main.findViewById(R.id.tab_mine_tv));
        click(main.findViewById(R.id.set_ll));
        return follow(main, SettingActivity.class);
    }

    @Test
    public void checksVersionAndLogsOutOnlyOnConfirm() throws Exception {
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.version_ll));
        // With the backend's starting version, the check reports the app as up to date.
        waitUntil(() -> app.getString(R.string.cur_new_version).equals(latestToast()));

        // A newer version whose APK sits under the server's base URL makes the same check show an
        // update dialog instead.
        server.version = new BackendServer.Version("2.0.0", 0, "新版本", server.getBaseUrl() + "files/ymkc.apk");
        Thread.sleep(1100);
        click(settings.findViewById(R.id.version_ll));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming the update queues exactly one DownloadManager request.
        assertEquals(1, shadowOf(downloads).getRequestCount());

        click(settings.findViewById(R.id.logout_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv));
        // Cancel leaves both the local login and the server session in place.
        assertTrue(CommonCore.getInstance().isLogin());
        assertTrue(server.hasSession(PHONE));
        Thread.sleep(1100);
        click(settings.findViewById(R.id.logout_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        follow(main, LoginActivity.class);
        assertFalse(CommonCore.getInstance().isLogin());
        // The local flag is already false once the login screen opens, while the server session's
        // end is waited for.
        waitUntil(() -> !server.hasSession(PHONE));
    }

    @Test
    public void cancelsTheAccount() {
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.account_ll));
        AccountsManagerActivity accounts = follow(settings, AccountsManagerActivity.class);
        click(accounts.findViewById(R.id.account_destory));
        UserDestoryActivity destroy = follow(accounts, UserDestoryActivity.class);
        click(destroy.findViewById(R.id.iv_next));
        waitUntil(destroy::isFinishing);
        assertTrue(ShadowToast.showedToast("您的帐号已注销"));
        // Cancellation removes the user record from the backend entirely.
        assertNull(server.getUser(PHONE));
        follow(main, LoginActivity.class);
    }

    @Test
    public void aboutOpensTheAgreement() {
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.about_ll));
        AboutAppActivity about = follow(settings, AboutAppActivity.class);
        click(about.findViewById(R.id.tv_service));
        MyWebViewActivity web = follow(about, MyWebViewActivity.class);
        // The service link opens the agreement page in the app's own web view.
        assertEquals("http://docs.example/Agreement/index.html", shadowOf(web.webView).getLastLoadedUrl());
    }
}
