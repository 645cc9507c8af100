/*
 * Checks the dialog-driven flows by clicking views under Robolectric and reading the GameObject
 * message that follows. Each test inherits UnityGame's setup, which starts the server, sets up the
 * activity and opens a session. Tests that need an email account register one first. Most tests
 * also check that the clicked dialog has closed, since Reply dismisses its window after answering.
 */
package com.obterex.sdk.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.obterex.sdk.account.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountWindowsTest extends UnityGame {
    /**
     * Fills the two fields that emailAndPassword reads.
     */
    private static void fill(Dialog form, String email, String password) {
        ((TextView) form.findViewById(R.id.fp__account_email_field)).setText(email);
        ((TextView) form.findViewById(R.id.fp__account_password_field)).setText(password);
    }

    /**
     * Registration answers like a login, so the session arrives as OnAccountLoginSuccess.
     */
    private String register() throws Exception {
        ObterexAccountWrapper.registerWithEmail("player@example.com", "secret");
        return receiveJson("OnAccountLoginSuccess").getString("fpid");
    }

    @Test
    public void loginWindowQuickPlayLogsIn() throws Exception {
        ObterexAccountWrapper.login();
        Dialog window = ShadowDialog.getLatestDialog();
        // The express button posts at once and passes the chooser as its window.
        window.findViewById(R.id.fp__account_express_login_button).performClick();

        assertEquals("express", receiveJson("OnAccountLoginSuccess").getString("account_type"));
        assertFalse(window.isShowing());
    }

    @Test
    public void loginWindowEmailOpensTheEmailForm() throws Exception {
        String fpid = register();
        ObterexAccountWrapper.login();
        Dialog window = ShadowDialog.getLatestDialog();
        // The email button swaps the form into the same dialog, so the fields and the login button
        // are found in window.
        window.findViewById(R.id.fp__account_email_login_clickable).performClick();
        fill(window, "player@example.com", "secret");
        window.findViewById(R.id.fp__account_email_login_button).performClick();

        assertEquals(fpid, receiveJson("OnAccountLoginSuccess").getString("fpid"));
        assertFalse(window.isShowing());
    }

    @Test
    public void emailLoginFormRefusesAWrongPassword() throws Exception {
        register();
        // login(1) opens the email form directly, which makes it the latest dialog.
        ObterexAccountWrapper.login(1);
        Dialog form = ShadowDialog.getLatestDialog();
        fill(form, "player@example.com", "wrong");
        form.findViewById(R.id.fp__account_email_login_button).performClick();

        assertEquals("wrong password", receiveJson("OnAccountLoginError").getString("message"));
        // The error path closes the form too.
        assertFalse(form.isShowing());
    }

    @Test
    public void bindWindowBindsFacebook() throws Exception {
        ObterexAccountWrapper.login(0);
        receive("OnAccountLoginSuccess");
        ObterexAccountWrapper.bind();
        Dialog window = ShadowDialog.getLatestDialog();
        window.findViewById(R.id.fp__account_bind_fb_large_button).performClick();

        assertTrue(receiveJson("OnAccountBindAccountSuccess").getJSONObject("accounts").has("facebook"));
        assertFalse(window.isShowing());
    }

    @Test
    public void bindWithEmailFormBindsTheEmail() throws Exception {
        ObterexAccountWrapper.login(0);
        receive("OnAccountLoginSuccess");
        // bind(1) opens the bind-with-email form.
        ObterexAccountWrapper.bind(1);
        Dialog form = ShadowDialog.getLatestDialog();
        fill(form, "player@example.com", "secret");
        form.findViewById(R.id.fp__account_bind_with_email_button).performClick();

        assertEquals("player@example.com", receiveJson("OnAccountBindAccountSuccess").getString("email"));
        assertFalse(form.isShowing());
    }

    @Test
    public void userCenterShowsTheAccountAndClosesWithTheSession() throws Exception {
        ObterexAccountWrapper.login(2);
        JSONObject session = receiveJson("OnAccountLoginSuccess");
        ObterexAccountWrapper.showUserCenter();
        Dialog center = ShadowDialog.getLatestDialog();
        String fpid = ((TextView) center.findViewById(R.id.fp__account_fpid)).getText().toString();
        String bound = ((TextView) center.findViewById(R.id.fp__account_bound_info)).getText().toString();
        assertTrue(fpid, fpid.contains(session.getString("fpid")));
        assertTrue(bound, bound.contains(session.getJSONObject("accounts").getString("facebook")));

        // Bind opens a separate dialog, which is dismissed by hand because none of its buttons is
        // clicked.
        center.findViewById(R.id.fp__account_bind_account_button).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertNotSame(center, bind);
        assertTrue(bind.findViewById(R.id.fp__account_bind_fb_large_button) != null);
        bind.dismiss();
        center.findViewById(R.id.fp__account_close_button).performClick();
        // The close message carries the same session JSON that login delivered.
        assertEquals(session.toString(), receive("OnAccountCloseUserCenter"));
        assertFalse(center.isShowing());
    }

    @Test
    public void userCenterLogoutClosesItWithoutClosingMessage() throws Exception {
        ObterexAccountWrapper.login(0);
        receive("OnAccountLoginSuccess");
        ObterexAccountWrapper.showUserCenter();
        Dialog center = ShadowDialog.getLatestDialog();
        center.findViewById(R.id.fp__account_logout_clickable).performClick();

        receive("OnAccountLogout");
        // Logging out from the user center sends no close message.
        assertFalse(messages.hasNext());
        assertFalse(center.isShowing());
        assertFalse(ObterexAccountWrapper.isUserLoggedIn());
    }
}
