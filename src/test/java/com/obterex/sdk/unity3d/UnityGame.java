package com.obterex.sdk.unity3d;

import static org.junit.Assert.assertTrue;

import com.obterex.passport.PassportServer;
import com.unity3d.player.UnityPlayerProxyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Unity's part in a test: the passport stand-in, the game's activity, a GameObject "Game" with an open session. */
public abstract class UnityGame {
    protected final UnityMessages messages = new UnityMessages();
    protected PassportServer passport;
    protected String openedSession;

    @Before
    public void startGame() throws Exception {
        passport = PassportServer.start(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup();
        ObterexAccountWrapper.setGameObject("Game");
        ObterexAccountWrapper.openSession();
        openedSession = receive("OnAccountOpenSession");
    }

    @After
    public void stopPassport() {
        passport.stop();
    }

    /** The GameObject's next message, which must be for that method: its argument. */
    protected String receive(String method) throws Exception {
        String message = messages.next();
        String call = "Game." + method + "(";
        assertTrue(message, message.startsWith(call));
        return message.substring(call.length(), message.length() - 1);
    }

    protected JSONObject receiveJson(String method) throws Exception {
        return new JSONObject(receive(method));
    }
}
