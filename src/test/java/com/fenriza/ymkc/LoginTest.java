/*
 * Drives the login screen end to end. The launcher is opened with start permissions granted and
 * followed to the login screen. A phone number is entered along with the code the test server
 * recorded as sent to it, and the session kept in CommonCore is then checked. One test covers the
 * successful path, including a later launch that skips login. The other walks through each
 * validation message in the order the screen checks them, pausing between repeated clicks on the
 * same view.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.ymkc.ui.activity.LoginActivity;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.SplashActivity;

import com.tencent.imsdk.LocalImServer;

import org.junit.Test;

/** Phone and SMS code login through the backend stand-in. */
public class LoginTest extends AppTestBase {

    /**
     * The same number is typed in, used to look up the sent code and the server user, and compared
     * with loginName, so all of these must stay equal.
     */
    private static final String PHONE = "13800138000";

    private void click(LoginActivity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The login screen as the app reaches it, after the launcher fetched the interface key. */
    private LoginActivity openLogin() {
        grantStartPermissions();
        return follow(launch(SplashActivity.class), LoginActivity.class);
    }

    /** RxView clicks are throttled per view for a second. */
    private void pause() throws InterruptedException {
        // 1100 ms is just past the one-second throttle. Any shorter, and a second click on the
        // same view would be dropped, so the next toast assertion would read the previous message.
        Thread.sleep(1100);
    }


    @Test
    public void codeLoginKeepsUserAndTokenThenOpensMain() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.phone_et)).setText(PHONE);
        click(login, R.id.get_code_tv);
        // The code is sent asynchronously. Until the server records it, getSentCode returns null,
        // and the code field would be filled with nothing.
        waitUntil(() -> server.getSentCode(PHONE) != null);
        TextView getCode = login.findViewById(R.id.get_code_tv);
        waitUntil(() -> getCode.getText().toString().endsWith("秒后重新获取"));
        // During the countdown the get-code view is disabled, so the label suffix and the disabled
        // state together show the countdown began.
        assertFalse(getCode.isEnabled());

        ((EditText) login.findViewById(R.id.verification_code_et)).setText(server.getSentCode(PHONE));
        // The agreement must be ticked first; otherwise login stops at the agreement message, as
        // the other test shows.
        click(login, R.id.agree_select_iv);
        click(login, R.id.login_btn);
        follow(login, MainActivity.class);

        UserInfoBean user = CommonCore.getInstance().getUserInfo();
        assertNotNull(user);
        assertEquals(PHONE, user.loginName);
        assertEquals(server.getUser(PHONE).token, CommonCore.getInstance().getLoginToken());
        assertTrue(CommonCore.getInstance().isLogin());
        // The IM login follows the main screen opening, so it is waited for rather than asserted
        // at once.
        waitUntil(() -> user.id.equals(LocalImServer.get().getLoginUser()));

        // The kept user goes past login on the next start.
        grantStartPermissions();
        // Nothing is cleared between the two launches, so only the kept session can send Splash
        // straight to Main.
        follow(launch(SplashActivity.class), MainActivity.class);
    }

    @Test
    public void refusesBadInputWithItsMessage() throws Exception {
        LoginActivity login = openLogin();
        EditText phone = login.findViewById(R.id.phone_et);
        click(login, R.id.get_code_tv);
        // An empty phone is checked first; the malformed "12345" below gets a different message.
        assertEquals(app.getString(R.string.toast_mobile_empty), latestToast());
        pause();
        phone.setText("12345");
        click(login, R.id.get_code_tv);
        assertEquals(app.getString(R.string.toast_please_input_mobile), latestToast());

        phone.setText(PHONE);
        // With a valid phone but the agreement unticked, the agreement check comes before the
        // empty-code check.
        click(login, R.id.login_btn);
        assertEquals(app.getString(R.string.toast_please_check_user_agreement), latestToast());
        click(login, R.id.agree_select_iv);
        pause();
        click(login, R.id.login_btn);
        assertEquals(app.getString(R.string.toast_verification_code_empty), latestToast());

        pause();
        ((EditText) login.findViewById(R.id.verification_code_et)).setText("000000");
        click(login, R.id.login_btn);
        // No code was requested for this phone in this test, so "000000" cannot match. The refusal
        // comes back from the server asynchronously, hence the wait.
        waitUntil(() -> "验证码错误".equals(latestToast()));
        // A refused login starts no activity and leaves no session behind.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
        assertFalse(CommonCore.getInstance().isLogin());
    }
}
