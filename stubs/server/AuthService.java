// Stand-in for the sign-in service (auth-lab.example / auth.example), part of StandIn (see README).
// Keeps its devices, auto ids, tokens and remote connections while it runs; the other accounts, the
// app config and the related apps' image come from accounts.txt, appconfig.json and relation_apps_a.png
// beside this file.

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AuthService implements StandIn.Service {

    static class Account {
        String loginid, passwd, webid, webidTerms, smaphoTerms, bban, ecode, pcode, state;
        int remoteLimit;
        boolean auto;
        Set<String> remotes = new HashSet<String>();
    }

    private static final Map<String, String> PAGES = Map.of(
            "terms_webid", "Web ID 利用規約", "terms_smapho", "スマートフォン版 利用規約",
            "help_webid", "Web ID について", "help_passcode", "パスコードについて");

    private final Path mData;
    /** accounts by login id and by web id */
    private final Map<String, Account> mAccounts = new HashMap<String, Account>();
    /** device id -> the account last bound to it (null: issued, none bound) */
    private final Map<String, Account> mDevices = new HashMap<String, Account>();
    /** current tokens -> account */
    private final Map<String, Account> mTokens = new HashMap<String, Account>();
    /** tokens replaced by connectRemote */
    private final Set<String> mInactiveTokens = new HashSet<String>();
    private int mAutoIds;

    AuthService(String data) throws IOException {
        mData = Paths.get(data);
        for (String line : Files.readAllLines(mData.resolve("accounts.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (line.trim().isEmpty() || f[0].startsWith("#")) {
                continue;
            }
            Account a = new Account();
            a.loginid = f[0];
            a.passwd = f[1];
            a.webid = value(f[2]);
            a.webidTerms = f[3];
            a.smaphoTerms = f[4];
            a.bban = value(f[5]);
            a.ecode = value(f[6]);
            a.pcode = value(f[7]);
            a.remoteLimit = Integer.parseInt(f[8]);
            a.state = f[9];
            add(a);
        }
    }

    private static String value(String field) {
        return field.equals("-") ? null : field;
    }

    private void add(Account a) {
        mAccounts.put(a.loginid, a);
        if (a.webid != null) {
            mAccounts.put(a.webid, a);
        }
    }

    @Override
    public void handle(HttpExchange exchange, String path, Map<String, String> q) throws IOException {
        String page = path.startsWith("/app/contents/") ? path.substring(14).replaceFirst("\\.html$", "") : "";
        String json = path.startsWith("/sp/") ? api(path.substring(4), q) : null;
        if (json != null) {
            StandIn.sendJson(exchange, json);
        } else if (path.equals("/app/setting/appconfig.json")) {
            StandIn.sendJson(exchange, Files.readString(mData.resolve("appconfig.json")));
        } else if (page.equals("relation_apps_a.png")) {
            StandIn.send(exchange, 200, "image/png", Files.readAllBytes(mData.resolve(page)));
        } else if (PAGES.containsKey(page) && path.endsWith(".html")) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + PAGES.get(page)
                    + "</title></head><body><h1>" + PAGES.get(page) + "</h1><p>(stand-in page)</p></body></html>";
            StandIn.send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            StandIn.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One sign-in API call; answers {"status":"OK",...} or {"status":"NG","errorno":prefix+code}. */
    private String api(String function, Map<String, String> q) {
        switch (function) {
        case "generateDeviceId": {
            if (StandIn.missing(q, "service") != null) {
                return ng("001", "100");
            }
            String deviceId = StandIn.random(16);
            mDevices.put(deviceId, null);
            return ok("deviceid", deviceId);
        }
        case "getDeviceIdInfo": {
            if (StandIn.missing(q, "service", "deviceid") != null) {
                return ng("002", "100");
            }
            Account a = mDevices.get(q.get("deviceid"));
            if (a == null) {
                return ng("002", "200");
            }
            return ok("autoid_flg", a.auto, "webid", a.webid, "autoid_passwd", a.auto ? a.passwd : null);
        }
        case "issueAutoId": {
            if (StandIn.missing(q, "service", "deviceid") != null) {
                return ng("003", "100");
            }
            Account a = new Account();
            a.auto = true;
            a.loginid = a.webid = String.format("auto%06d", ++mAutoIds);
            a.passwd = StandIn.random(4);
            a.webidTerms = a.smaphoTerms = "unneed";
            a.state = "ok";
            add(a);
            mDevices.put(q.get("deviceid"), a);
            return ok("autoid", a.loginid, "autoid_passwd", a.passwd, "token", newToken(a, null));
        }
        case "checkTerms": {
            if (StandIn.missing(q, "service", "loginid", "passwd") != null) {
                return ng("004", "100");
            }
            Account a = mAccounts.get(q.get("loginid"));
            String refused = refused("004", a, q.get("passwd"));
            if (refused != null) {
                return refused;
            }
            if (a.state.equals("pclogin")) {
                return ng("004", "200");
            }
            return ok("webid_terms", a.webidTerms, "smapho_terms", a.smaphoTerms);
        }
        case "login": {
            if (StandIn.missing(q, "service", "loginid", "passwd", "deviceid") != null) {
                return ng("005", "100");
            }
            Account a = mAccounts.get(q.get("loginid"));
            String refused = refused("005", a, q.get("passwd"));
            if (refused != null) {
                return refused;
            }
            mDevices.put(q.get("deviceid"), a);
            return ok("token", newToken(a, null), "bban", a.bban);
        }
        case "connectRemote": {
            if (StandIn.missing(q, "service", "token", "deviceid") != null
                    || StandIn.missing(q, "p_code") != null && StandIn.missing(q, "e_code", "bban") != null) {
                return ng("006", "100");
            }
            Account a = mTokens.get(q.get("token"));
            if (a == null) {
                return ng("006", mInactiveTokens.contains(q.get("token")) ? "102" : "101");
            }
            if (q.containsKey("p_code") ? !q.get("p_code").equals(a.pcode)
                    : !(q.get("e_code").equals(a.ecode) && q.get("bban").equals(a.bban))) {
                return ng("006", q.containsKey("p_code") ? "201" : "200");
            }
            String deviceId = q.get("deviceid");
            if (!a.remotes.contains(deviceId) && a.remotes.size() >= a.remoteLimit) {
                return ng("006", "202");
            }
            a.remotes.add(deviceId);
            return ok("new_token", newToken(a, q.get("token")), "bban", a.bban);
        }
        default:
            return null;
        }
    }

    /** The error for a login id / password pair that may not sign in, or null. */
    private static String refused(String prefix, Account a, String passwd) {
        if (a == null || !a.passwd.equals(passwd)) {
            return ng(prefix, "103");
        }
        if (a.state.equals("lock")) {
            return ng(prefix, "104");
        }
        if (a.state.equals("contract")) {
            return ng(prefix, "105");
        }
        return null;
    }

    /** Issues a token for the account; the token it replaces, if any, becomes inactive. */
    private String newToken(Account a, String replaced) {
        if (replaced != null) {
            mTokens.remove(replaced);
            mInactiveTokens.add(replaced);
        }
        String token = StandIn.random(16);
        mTokens.put(token, a);
        return token;
    }

    private static String ok(Object... pairs) {
        Object[] all = new Object[pairs.length + 2];
        all[0] = "status";
        all[1] = "OK";
        System.arraycopy(pairs, 0, all, 2, pairs.length);
        return StandIn.json(all);
    }

    private static String ng(String prefix, String code) {
        return StandIn.json("status", "NG", "errorno", prefix + code);
    }
}
