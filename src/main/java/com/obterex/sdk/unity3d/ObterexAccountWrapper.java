/*
 * Bridges Unity scripts to the account singleton. Static entry points called from Unity post each
 * account operation onto the stored activity's UI thread. A nested delegate turns the singleton's
 * callbacks into UnitySendMessage calls on a named GameObject. setGameObject must run first, since
 * it stores both the activity every post goes through and the GameObject name every callback
 * targets. Within this class, openSession is the only place the delegate is installed, so results
 * of the other calls reach Unity through it only after openSession has run. Results come back as
 * messages carrying JSON or plain text, except isUserLoggedIn, which returns its value directly.
 */
package com.obterex.sdk.unity3d;

import android.app.Activity;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.utils.ContextUtils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class ObterexAccountWrapper {
    /**
     * Captured by setGameObject; every public method except isUserLoggedIn posts its work through
     * it, so it must be set before those calls.
     */
    private static Activity activity;
    /**
     * Name of the Unity GameObject that receives every delegate message; the callbacks read it on
     * whatever thread they arrive on.
     */
    private static String gameObject;

    /**
     * Maps the integer account type sent from Unity to the string the account type enum parses, so
     * the order here must match the integers Unity sends: index 0 is express, 2 is facebook, 5 is
     * googleplus. Any value outside 0 to 5 throws ArrayIndexOutOfBoundsException inside the posted
     * Runnable, on the UI thread rather than in the caller.
     */
    private static String getAccountTypeFromInt(int type) {
        String[] accountTypes = {
            "express",
            "email",
            "facebook",
            "vk",
            "wechat",
            "googleplus"
        };
        return accountTypes[type];
    }

    public static void setGameObject(String gameObjectName) {
        // The current activity is read here, so calling this again after the activity changes
        // refreshes the target for later posts.
        activity = ContextUtils.getCurrentActivity();
        gameObject = gameObjectName;
    }

    public static void openSession() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The delegate is installed before the session opens so that the open-session
                // result itself reaches Unity; each call replaces it with a new instance, which
                // holds no state of its own.
                ObterexAccount.getInstance().setDelegate(new AccountDelegate());
                ObterexAccount.getInstance().openSession();
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, unlike the other entry points, so Unity gets the
     * value as a return value instead of through a message.
     */
    public static boolean isUserLoggedIn() {
        return ObterexAccount.getInstance().isUserLoggedIn();
    }

    public static void login() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexAccount.getInstance().login();
            }
        });
    }

    public static void login(final int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: type 1 becomes "email", which fromString parses into the matching
                // account type; bind, unbind and switchAccount resolve their type the same way.
                ObterexAccountType accountType = ObterexAccountType
                    .fromString(getAccountTypeFromInt(type));
                ObterexAccount.getInstance().login(accountType);
            }
        });
    }

    public static void loginWithEmail(final String email, final String password) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Credentials go to the generic typed login as a map keyed "email" and "password",
                // whereas registerWithEmail passes them as direct arguments.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("email", email);
                parameters.put("password", password);
                ObterexAccount.getInstance().login(ObterexAccountType.Email, parameters);
            }
        });
    }

    public static void createNewExpressAccount() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexAccount.getInstance().createNewExpressAccount();
            }
        });
    }

    public static void registerWithEmail(final String email, final String password) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexAccount.getInstance().register(email, password);
            }
        });
    }

    public static void resetPassword(final String email) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexAccount.getInstance().resetPassword(email);
            }
        });
    }

    public static void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexAccount.getInstance().logout();
            }
        });
    }

    public static void bind() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexAccount.getInstance().bind();
            }
        });
    }

    public static void bind(final int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexAccountType accountType = ObterexAccountType
                    .fromString(getAccountTypeFromInt(type));
                ObterexAccount.getInstance().bind(accountType);
            }
        });
    }

    public static void unbind(final int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexAccountType accountType = ObterexAccountType
                    .fromString(getAccountTypeFromInt(type));
                ObterexAccount.getInstance().unbind(accountType);
            }
        });
    }

    /**
     * Unlike the single-argument overload, this one also names which linked identity, as a
     * platform id or an email, to remove for the given type.
     */
    public static void unbind(final int type, final String platformIdOrEmail) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexAccountType accountType = ObterexAccountType
                    .fromString(getAccountTypeFromInt(type));
                ObterexAccount.getInstance().unbind(accountType, platformIdOrEmail);
            }
        });
    }

    public static void showUserCenter() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexAccount.getInstance().showUserCenter();
            }
        });
    }

    public static void switchAccount(final int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObterexAccountType accountType = ObterexAccountType
                    .fromString(getAccountTypeFromInt(type));
                ObterexAccount.getInstance().switchAccount(accountType);
            }
        });
    }

    /**
     * Each callback forwards to a fixed method name on the stored GameObject; UnitySendMessage
     * carries only a string, so sessions and errors are serialized with toJsonString.
     */
    static class AccountDelegate implements ObterexAccount.Delegate {
        @Override
        public void onOpenSession(boolean isLoggedIn) {
            String message;
            if (isLoggedIn) {
                // A literal JSON object, so the Unity side can parse this message the same way as
                // the session and error payloads.
                message = "{\"is_logged_in\":true}";
            } else {
                message = "{\"is_logged_in\":false}";
            }
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountOpenSession", message);
        }

        @Override
        public void onLoginSuccess(ObterexSession session) {
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountLoginSuccess",
                                         session.toJsonString());
        }

        @Override
        public void onLoginError(ObterexError error) {
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountLoginError",
                                         error.toJsonString());
        }

        @Override
        public void onLogout() {
            // Logout carries no payload, so an empty string is sent.
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountLogout", "");
        }

        @Override
        public void onBindAccountSuccess(ObterexSession session) {
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountBindAccountSuccess",
                                         session.toJsonString());
        }

        @Override
        public void onBindAccountError(ObterexError error) {
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountBindAccountError",
                                         error.toJsonString());
        }

        @Override
        public void onUnbindAccountSuccess(ObterexSession session) {
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountUnbindAccountSuccess",
                                         session.toJsonString());
        }

        @Override
        public void onUnbindAccountError(ObterexError error) {
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountUnbindAccountError",
                                         error.toJsonString());
        }

        @Override
        public void onResetPasswordPending(String fpid) {
            // The pending id is sent as raw text, not as JSON.
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountResetPasswordSuccess",
                                         fpid);
        }

        @Override
        public void onResetPasswordError(ObterexError error) {
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountResetPasswordError",
                                         error.toJsonString());
        }

        @Override
        public void onCloseUserCenter() {
            // This callback receives no session, so the current one is read from the singleton to
            // report the state after the user center closes.
            ObterexSession session = ObterexAccount.getInstance().getSession();
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountCloseUserCenter",
                                         session.toJsonString());
        }

        @Override
        public void onSwitchAccountError(ObterexError error, ObterexSession session) {
            // Only the error is forwarded; the session argument is not sent to Unity.
            UnityPlayer.UnitySendMessage(gameObject, "OnAccountSwitchAccountError",
                                         error.toJsonString());
        }
    }
}
