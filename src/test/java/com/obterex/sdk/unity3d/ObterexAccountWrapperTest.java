/*
 * Exercises each wrapper call against the running server and checks the message and argument the
 * GameObject receives. Tests chain calls within one server run: they log in or register, then
 * bind, unbind, reset or switch, and compare fpids and the accounts object across answers. In
 * these assertions, index 0 gives express, 1 gives email and 2 to 5 give the four social types,
 * following the enum's order.
 */
package com.obterex.sdk.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obterex.sdk.account.ObterexAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ObterexAccountWrapperTest extends UnityGame {
    @Test
    public void openSessionTellsOfTheSessionKeptFromAnEarlierLogin() throws Exception {
        // openedSession was received in setup, before any login.
        assertEquals("{\"is_logged_in\":false}", openedSession);
        ObterexAccountWrapper.login(0);
        receive("OnAccountLoginSuccess");

        Field instance = ObterexAccount.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton shows that the login survives a new instance, because the session
        // is read back from preferences.
        instance.set(null, null);
        ObterexAccountWrapper.openSession();
        assertEquals("{\"is_logged_in\":true}", receive("OnAccountOpenSession"));
    }

    @Test
    public void logoutForgetsTheKeptSession() throws Exception {
        ObterexAccountWrapper.login(0);
        receive("OnAccountLoginSuccess");
        assertTrue(ObterexAccountWrapper.isUserLoggedIn());

        ObterexAccountWrapper.logout();
        // The logout message carries an empty argument.
        assertEquals("", receive("OnAccountLogout"));
        assertFalse(ObterexAccountWrapper.isUserLoggedIn());
    }

    @Test
    public void expressLoginKeepsTheDevicesGuestUntilANewOneIsCreated() throws Exception {
        ObterexAccountWrapper.login(0);
        JSONObject guest = receiveJson("OnAccountLoginSuccess");
        assertEquals("express", guest.getString("account_type"));
        // A second express login without "new" returns this device's same guest.
        ObterexAccountWrapper.login(0);
        assertEquals(guest.getString("fpid"), receiveJson("OnAccountLoginSuccess").getString("fpid"));

        ObterexAccountWrapper.createNewExpressAccount();
        String newGuest = receiveJson("OnAccountLoginSuccess").getString("fpid");
        assertNotEquals(guest.getString("fpid"), newGuest);
        // Each call creates another guest, different from the previous one.
        ObterexAccountWrapper.createNewExpressAccount();
        assertNotEquals(newGuest, receiveJson("OnAccountLoginSuccess").getString("fpid"));
    }

    @Test
    public void socialLoginsLogInWithTheirOwnType() throws Exception {
        String[] types = {"facebook", "vk", "wechat", "googleplus"};
        // Index 3 is checked against types[1], "vk", and likewise for the other indices.
        for (int type = 2; type <= 5; type++) {
            ObterexAccountWrapper.login(type);
            JSONObject session = receiveJson("OnAccountLoginSuccess");
            assertEquals(types[type - 2], session.getString("account_type"));
            assertTrue(session.getJSONObject("accounts").has(types[type - 2]));
        }
    }

    @Test
    public void loginWithEmailNeedsTheRightPassword() throws Exception {
        ObterexAccountWrapper.registerWithEmail("player@example.com", "secret");
        String fpid = receiveJson("OnAccountLoginSuccess").getString("fpid");

        ObterexAccountWrapper.loginWithEmail("player@example.com", "secret");
        assertEquals(fpid, receiveJson("OnAccountLoginSuccess").getString("fpid"));
        // The server's error text reaches the game as the message.
        ObterexAccountWrapper.loginWithEmail("player@example.com", "wrong");
        assertEquals("wrong password", receiveJson("OnAccountLoginError").getString("message"));
    }

    @Test
    public void registerWithEmailRefusesAnEmailTaken() throws Exception {
        ObterexAccountWrapper.registerWithEmail("player@example.com", "secret");
        JSONObject session = receiveJson("OnAccountLoginSuccess");
        assertEquals("email", session.getString("account_type"));
        assertEquals("player@example.com", session.getString("email"));
        assertTrue(ObterexAccountWrapper.isUserLoggedIn());

        // Registering the same email again is refused even with another password.
        ObterexAccountWrapper.registerWithEmail("player@example.com", "other");
        assertEquals("email taken", receiveJson("OnAccountLoginError").getString("message"));
    }

    @Test
    public void resetPasswordAnswersTheAccountsFpid() throws Exception {
        ObterexAccountWrapper.registerWithEmail("player@example.com", "secret");
        String fpid = receiveJson("OnAccountLoginSuccess").getString("fpid");

        ObterexAccountWrapper.resetPassword("player@example.com");
        // The reset success message carries the fpid bare, not wrapped in JSON.
        assertEquals(fpid, receive("OnAccountResetPasswordSuccess"));
        ObterexAccountWrapper.resetPassword("nobody@example.com");
        assertEquals("unknown email", receiveJson("OnAccountResetPasswordError").getString("message"));
    }

    @Test
    public void bindAddsASocialAccountOnce() throws Exception {
        ObterexAccountWrapper.login(0);
        String fpid = receiveJson("OnAccountLoginSuccess").getString("fpid");

        ObterexAccountWrapper.bind(2);
        JSONObject session = receiveJson("OnAccountBindAccountSuccess");
        assertEquals(fpid, session.getString("fpid"));
        assertTrue(session.getJSONObject("accounts").has("facebook"));
        // A second bind of the same type is refused.
        ObterexAccountWrapper.bind(2);
        assertEquals("already bound", receiveJson("OnAccountBindAccountError").getString("message"));
    }

    @Test
    public void unbindRemovesTheBoundAccountNamed() throws Exception {
        ObterexAccountWrapper.login(0);
        receive("OnAccountLoginSuccess");
        ObterexAccountWrapper.bind(5);
        receive("OnAccountBindAccountSuccess");
        ObterexAccountWrapper.bind(2);
        String facebook = receiveJson("OnAccountBindAccountSuccess").getJSONObject("accounts").getString("facebook");

        // An id that is not bound to this account is refused; the real facebook id then removes
        // it.
        ObterexAccountWrapper.unbind(2, "someone-else");
        assertEquals("not bound", receiveJson("OnAccountUnbindAccountError").getString("message"));
        ObterexAccountWrapper.unbind(2, facebook);
        assertFalse(receiveJson("OnAccountUnbindAccountSuccess").getJSONObject("accounts").has("facebook"));
        // With no id the last remaining bound account goes, leaving accounts empty.
        ObterexAccountWrapper.unbind(5);
        assertEquals(0, receiveJson("OnAccountUnbindAccountSuccess").getJSONObject("accounts").length());
    }

    @Test
    public void switchAccountTellsTheErrorAndKeepsTheSessionWhenItFails() throws Exception {
        ObterexAccountWrapper.login(0);
        String guest = receiveJson("OnAccountLoginSuccess").getString("fpid");
        // Switching to another type logs in a different account.
        ObterexAccountWrapper.switchAccount(2);
        String facebook = receiveJson("OnAccountLoginSuccess").getString("fpid");
        assertNotEquals(guest, facebook);

        // With the server stopped the post cannot connect, so call reports the exception text.
        passport.stop();
        ObterexAccountWrapper.switchAccount(5);
        assertTrue(receiveJson("OnAccountSwitchAccountError").getString("message").contains("ConnectException"));
        // The failed switch never reached keep, so the facebook session is still kept.
        assertEquals(facebook, ObterexAccount.getInstance().getSession().getFpid());
        assertTrue(ObterexAccountWrapper.isUserLoggedIn());
    }
}
