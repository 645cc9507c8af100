/*
 * Runs the account flows (open session, login, register, password reset, bind, unbind, user
 * center, logout) and reports each outcome to one Delegate. Flows that need the server go through
 * call. It builds a form from the given parameters plus the type, the device id and any kept
 * session key. It posts that form on a new thread to the URL from the app's metadata with the
 * action appended, and hands the JSON answer or an ObterexError to a Reply on the UI thread. The
 * session is kept as JSON in the current activity's preferences: keep writes it on success, logout
 * removes it, and getSession reads it again on every call. A delegate must be set before any flow,
 * because each result goes straight to it.
 */
package com.obterex.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.utils.ContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class ObterexAccount {
    /**
     * onOpenSession, onLogout and onCloseUserCenter are called on the caller's thread; the others
     * arrive on the UI thread through Reply.answer.
     */
    public interface Delegate {
        void onOpenSession(boolean isLoggedIn);
        void onLoginSuccess(ObterexSession session);
        void onLoginError(ObterexError error);
        void onLogout();
        void onBindAccountSuccess(ObterexSession session);
        void onBindAccountError(ObterexError error);
        void onUnbindAccountSuccess(ObterexSession session);
        void onUnbindAccountError(ObterexError error);
        void onResetPasswordPending(String fpid);
        void onResetPasswordError(ObterexError error);
        void onCloseUserCenter();
        void onSwitchAccountError(ObterexError error, ObterexSession session);
    }

    /**
     * The kept session lives in preferences, not in this object, so a newly created instance still
     * sees an earlier login.
     */
    private static ObterexAccount instance;
    private Delegate delegate;

    public static synchronized ObterexAccount getInstance() {
        if (instance == null) {
            instance = new ObterexAccount();
        }
        return instance;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Parses the kept JSON afresh on each call and returns null when none is kept; a stored value
     * that fails to parse is rethrown unchecked.
     */
    public ObterexSession getSession() {
        String session = preferences().getString("session", null);
        if (session == null) {
            return null;
        }
        try {
            return new ObterexSession(new JSONObject(session));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isUserLoggedIn() {
        return getSession() != null;
    }

    /**
     * Answers synchronously from the kept session, without calling the server.
     */
    public void openSession() {
        delegate.onOpenSession(isUserLoggedIn());
    }

    /**
     * Each chooser button runs a non-switching login with the chooser as its window. Email
     * therefore swaps the email form into the same dialog, and the other types post at once.
     */
    public void login() {
        Dialog window = show(null, R.layout.fp__account_main_login);
        loginOnClick(window, R.id.fp__account_express_login_button, ObterexAccountType.Express);
        loginOnClick(window, R.id.fp__account_email_login_clickable, ObterexAccountType.Email);
        loginOnClick(window, R.id.fp__account_fb_large_login_button, ObterexAccountType.Facebook);
        loginOnClick(window, R.id.fp__account_gp_large_login_button, ObterexAccountType.GooglePlus);
    }

    public void login(ObterexAccountType type) {
        login(type, null);
    }

    public void login(ObterexAccountType type, Map<String, String> parameters) {
        login(type, parameters, null, false);
    }

    /**
     * Uses the same path as login, but a failure goes to onSwitchAccountError together with the
     * session still kept.
     */
    public void switchAccount(ObterexAccountType type) {
        login(type, null, null, true);
    }

    public void createNewExpressAccount() {
        Map<String, String> parameters = new HashMap<String, String>();
        // The "new" flag asks for another express account; the tests expect a different fpid on
        // every such call.
        parameters.put("new", "true");
        login(ObterexAccountType.Express, parameters);
    }

    public void register(String email, String password) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("email", email);
        parameters.put("password", password);
        // A successful registration is handled like a login: the session is kept and
        // onLoginSuccess fires.
        call("register", ObterexAccountType.Email, parameters, loginReply(null, false));
    }

    public void resetPassword(String email) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("email", email);
        call("reset_password", ObterexAccountType.Email, parameters, new Reply(null) {
            @Override
            void onSuccess(JSONObject result) {
                delegate.onResetPasswordPending(result.optString("fpid"));
            }

            @Override
            void onError(ObterexError error) {
                delegate.onResetPasswordError(error);
            }
        });
    }

    public void logout() {
        // Only the session is removed; the device_id in the same preferences stays, so later
        // requests still send it.
        preferences().edit().remove("session").apply();
        delegate.onLogout();
    }

    public void bind() {
        Dialog window = show(null, R.layout.fp__account_bind_account);
        bindOnClick(window, R.id.fp__account_bind_email_clickable, ObterexAccountType.Email);
        bindOnClick(window, R.id.fp__account_bind_fb_large_button, ObterexAccountType.Facebook);
        bindOnClick(window, R.id.fp__account_bind_gp_large_button, ObterexAccountType.GooglePlus);
    }

    public void bind(ObterexAccountType type) {
        bind(type, null, null);
    }

    public void unbind(ObterexAccountType type) {
        unbind(type, null);
    }

    public void unbind(ObterexAccountType type, String platformIdOrEmail) {
        Map<String, String> parameters = new HashMap<String, String>();
        // Without an id no "id" field is sent, and the request names only the type and the session
        // key.
        if (platformIdOrEmail != null) {
            parameters.put("id", platformIdOrEmail);
        }
        call("unbind", type, parameters, new Reply(null) {
            @Override
            void onSuccess(JSONObject result) {
                // The answer is the updated session, and it replaces the kept one.
                delegate.onUnbindAccountSuccess(keep(result));
            }

            @Override
            void onError(ObterexError error) {
                delegate.onUnbindAccountError(error);
            }
        });
    }

    public void showUserCenter() {
        final Dialog window = show(null, R.layout.fp__account_user_center);
        // Expects a kept session whose JSON has an "accounts" object, since both are read here
        // straight away.
        ObterexSession session = getSession();
        JSONObject accounts = session.getBoundAccounts();
        StringBuilder bound = new StringBuilder();
        Iterator<String> types = accounts.keys();
        while (types.hasNext()) {
            // Adds one line per bound type, each starting with a newline; {"facebook":"f1"} adds
            // "\nfacebook: f1".
            String type = types.next();
            bound.append('\n').append(type).append(": ").append(accounts.optString(type));
        }
        ((TextView) window.findViewById(R.id.fp__account_fpid)).setText(
            window.getContext().getString(R.string.fp__account_usercenter_your_fpid, session.getFpid()));
        ((TextView) window.findViewById(R.id.fp__account_bound_info)).setText(
            window.getContext().getString(R.string.fp__account_usercenter_bound_info, bound));
        // bind() opens its chooser in a new dialog, and the user center stays open under it.
        window.findViewById(R.id.fp__account_bind_account_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bind();
            }
        });
        window.findViewById(R.id.fp__account_logout_clickable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout reports onLogout but not onCloseUserCenter.
                logout();
                window.dismiss();
            }
        });
        window.findViewById(R.id.fp__account_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onCloseUserCenter();
                window.dismiss();
            }
        });
    }

    private void login(ObterexAccountType type, Map<String, String> parameters, Dialog window,
                       final boolean switching) {
        // The first pass for Email shows the form and returns. The form's button re-enters with
        // the typed fields, so the second pass posts; every other type posts at once.
        if (type == ObterexAccountType.Email && parameters == null) {
            final Dialog form = show(window, R.layout.fp__account_email_login);
            form.findViewById(R.id.fp__account_email_login_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    login(ObterexAccountType.Email, emailAndPassword(form), form, switching);
                }
            });
            return;
        }
        call("login", type, parameters, loginReply(window, switching));
    }

    /**
     * The switching flag only chooses the error callback. Errors never reach keep, so the earlier
     * session stays kept.
     */
    private Reply loginReply(Dialog window, final boolean switching) {
        return new Reply(window) {
            @Override
            void onSuccess(JSONObject result) {
                delegate.onLoginSuccess(keep(result));
            }

            @Override
            void onError(ObterexError error) {
                if (switching) {
                    delegate.onSwitchAccountError(error, getSession());
                } else {
                    delegate.onLoginError(error);
                }
            }
        };
    }

    private void bind(ObterexAccountType type, Map<String, String> parameters, Dialog window) {
        // Mirrors the email branch of login: the form's button re-enters with its fields filled.
        if (type == ObterexAccountType.Email && parameters == null) {
            final Dialog form = show(window, R.layout.fp__account_bind_account_with_email);
            form.findViewById(R.id.fp__account_bind_with_email_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bind(ObterexAccountType.Email, emailAndPassword(form), form);
                }
            });
            return;
        }
        call("bind", type, parameters, new Reply(window) {
            @Override
            void onSuccess(JSONObject result) {
                delegate.onBindAccountSuccess(keep(result));
            }

            @Override
            void onError(ObterexError error) {
                delegate.onBindAccountError(error);
            }
        });
    }

    private void loginOnClick(final Dialog window, int button, final ObterexAccountType type) {
        window.findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login(type, null, window, false);
            }
        });
    }

    private void bindOnClick(final Dialog window, int button, final ObterexAccountType type) {
        window.findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bind(type, null, window);
            }
        });
    }

    /** Shows the layout in the window, or in a new window on the current activity. */
    private static Dialog show(Dialog window, int layout) {
        // Reusing a window replaces its content, so the form takes the chooser's place and that
        // dialog is the one Reply dismisses.
        if (window == null) {
            window = new Dialog(ContextUtils.getCurrentActivity());
        }
        window.setContentView(layout);
        window.show();
        return window;
    }

    private static Map<String, String> emailAndPassword(Dialog form) {
        Map<String, String> parameters = new HashMap<String, String>();
        // Both keys are always put, taken from the fields' current text.
        parameters.put("email", ((TextView) form.findViewById(R.id.fp__account_email_field)).getText().toString());
        parameters.put("password", ((TextView) form.findViewById(R.id.fp__account_password_field)).getText().toString());
        return parameters;
    }

    private static SharedPreferences preferences() {
        return ContextUtils.getCurrentActivity().getSharedPreferences("obterex_account", Context.MODE_PRIVATE);
    }

    /**
     * The answer is stored as it came and becomes the session, so later requests send its
     * session_key.
     */
    private ObterexSession keep(JSONObject session) {
        preferences().edit().putString("session", session.toString()).apply();
        return new ObterexSession(session);
    }

    /**
     * Created once as a random UUID and stored, then reused by every later request until the
     * preferences are cleared.
     */
    private String deviceId() {
        SharedPreferences preferences = preferences();
        String deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    /** Posts the request to the passport off the UI thread; the reply comes on the UI thread. */
    private void call(final String action, ObterexAccountType type, Map<String, String> parameters,
                      final Reply reply) {
        // Captured on the calling thread, so the worker reads metadata from, and answers on, the
        // same activity.
        final Activity activity = ContextUtils.getCurrentActivity();
        final Map<String, String> request = new HashMap<String, String>();
        if (parameters != null) {
            request.putAll(parameters);
        }
        // Sent as the lower-cased enum name, e.g. GooglePlus becomes "googleplus", which matches
        // the account_type the tests read back.
        request.put("type", type.name().toLowerCase(Locale.US));
        request.put("device_id", deviceId());
        ObterexSession session = getSession();
        if (session != null) {
            // Sent only while a session is kept.
            request.put("session_key", session.getSessionKey());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                ObterexError error = null;
                try {
                    // The action is appended directly to the metadata value; a base ending in "/"
                    // with action "login" gives ".../login".
                    String passport = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("com.obterex.sdk.passport_url");
                    result = post(passport + action, request);
                    // An answer that carries "error_code" counts as a failure even though the HTTP
                    // exchange succeeded.
                    if (result.has("error_code")) {
                        error = new ObterexError(result.getInt("error_code"), result.getString("error_message"));
                    }
                } catch (Exception e) {
                    // Any exception (missing metadata, refused connection, a body that is not
                    // JSON) becomes code 0 with the exception's toString as the message.
                    error = new ObterexError(0, e.toString());
                }
                // error decides the branch taken in answer; result can be set alongside it when
                // the server reported an error.
                reply.answer(activity, result, error);
            }
        }).start();
    }

    /**
     * Encodes each entry as UTF-8 form data ending with "&", writes it as the body, and reads the
     * whole response as one token through the \A delimiter.
     */
    private static JSONObject post(String url, Map<String, String> parameters) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            form.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                .append(URLEncoder.encode(parameter.getValue(), "UTF-8")).append('&');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Enabling output makes HttpURLConnection send the request as a POST.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } finally {
            // Runs whether the exchange succeeded or threw.
            connection.disconnect();
        }
    }

    /** What a request does with the passport's answer; the window it came from closes after it. */
    private abstract static class Reply {
        /**
         * Null for flows that were not started from a dialog.
         */
        private final Dialog window;

        Reply(Dialog window) {
            this.window = window;
        }

        abstract void onSuccess(JSONObject result);

        abstract void onError(ObterexError error);

        /**
         * The callback runs before the dismissal, both on the UI thread, so the delegate sees the
         * answer while the window is still showing.
         */
        void answer(Activity activity, final JSONObject result, final ObterexError error) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        onSuccess(result);
                    } else {
                        onError(error);
                    }
                    if (window != null) {
                        window.dismiss();
                    }
                }
            });
        }
    }
}
