/*
 * handle() parses the form body into a map and passes it, with the path minus its leading slash,
 * to answer(); answer() then dispatches on that action. Accounts live only in this object's lists
 * and maps and are lost when the server stops. fpids count up from 100001 in order of creation.
 * reset_password sends nothing and only returns the account's fpid. Every answer, errors included,
 * goes out with HTTP status 200. Express logins are keyed by device_id in their own map, and a
 * "new" parameter makes a fresh account for that device.
 */
package com.obterex.passport;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the passport, the sign-in service that ObterexAccount calls: not the real service.
 * A small HTTP server with its accounts in memory, started in the same JVM on the address that the
 * app's manifest names. It also stands in for the social platforms' sign-in: it grants it, and a
 * device's player has the platform id "type-deviceId" there. Requests are form posts to /login,
 * /register, /reset_password, /bind and /unbind; it answers a session as JSON, or
 * {"error_code", "error_message"}.
 */
public class PassportServer implements HttpHandler {
    private static class Account {
        String fpid;
        String password;
        Map<String, String> bound = new LinkedHashMap<String, String>();
    }

    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, Account> expressAccounts = new HashMap<String, Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    private final Map<String, String> sessionTypes = new HashMap<String, String>();
    private HttpServer server;

    public static PassportServer start(Context context) throws Exception {
        URI address = URI.create(context.getPackageManager().getApplicationInfo(context.getPackageName(),
            PackageManager.GET_META_DATA).metaData.getString("com.obterex.sdk.passport_url"));
        PassportServer passport = new PassportServer();
        passport.server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        passport.server.createContext("/", passport);
        passport.server.start();
        return passport;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = new HashMap<String, String>();
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
        while (body.hasNext()) {
            String[] parameter = body.next().split("=", 2);
            request.put(URLDecoder.decode(parameter[0], "UTF-8"), URLDecoder.decode(parameter[1], "UTF-8"));
        }
        byte[] answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1), request).toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private synchronized JSONObject answer(String action, Map<String, String> request) throws JSONException {
        String type = request.get("type");
        String email = request.get("email");
        String id = type.equals("email") ? email : type + "-" + request.get("device_id");
        Account account;
        if (action.equals("register")) {
            if (find("email", email) != null) {
                return error(1103, "email taken");
            }
            account = create("email", email);
            account.password = request.get("password");
            return login(account, type);
        }
        if (action.equals("reset_password")) {
            account = find("email", email);
            if (account == null) {
                return error(1102, "unknown email");
            }
            return new JSONObject().put("fpid", account.fpid);
        }
        if (action.equals("login")) {
            if (type.equals("express")) {
                account = expressAccounts.get(request.get("device_id"));
                if (account == null || request.containsKey("new")) {
                    account = create(null, null);
                    expressAccounts.put(request.get("device_id"), account);
                }
            } else if (type.equals("email")) {
                account = find("email", email);
                if (account == null) {
                    return error(1102, "unknown email");
                }
                if (!account.password.equals(request.get("password"))) {
                    return error(1101, "wrong password");
                }
            } else {
                account = find(type, id);
                if (account == null) {
                    account = create(type, id);
                }
            }
            return login(account, type);
        }
        String key = request.get("session_key");
        account = sessions.get(key);
        if (account == null) {
            return error(1106, "unknown session");
        }
        if (action.equals("bind")) {
            if (account.bound.containsKey(type) || find(type, id) != null) {
                return error(1104, "already bound");
            }
            account.bound.put(type, id);
            if (type.equals("email")) {
                account.password = request.get("password");
            }
        } else {
            String bound = account.bound.get(type);
            if (bound == null || request.containsKey("id") && !bound.equals(request.get("id"))) {
                return error(1105, "not bound");
            }
            account.bound.remove(type);
        }
        return session(key);
    }

    private Account find(String type, String id) {
        for (Account account : accounts) {
            if (id.equals(account.bound.get(type))) {
                return account;
            }
        }
        return null;
    }

    private Account create(String type, String id) {
        Account account = new Account();
        account.fpid = String.valueOf(100001 + accounts.size());
        if (type != null) {
            account.bound.put(type, id);
        }
        accounts.add(account);
        return account;
    }

    private JSONObject login(Account account, String type) throws JSONException {
        String key = UUID.randomUUID().toString();
        sessions.put(key, account);
        sessionTypes.put(key, type);
        return session(key);
    }

    private JSONObject session(String key) throws JSONException {
        Account account = sessions.get(key);
        return new JSONObject().put("fpid", account.fpid).put("session_key", key)
            .put("account_type", sessionTypes.get(key)).put("email", account.bound.get("email"))
            .put("accounts", new JSONObject(account.bound));
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_message", message);
    }
}
