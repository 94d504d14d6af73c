// Stand-in for the live-broadcast service (live.service.example), part of StandIn (see README).
// Accounts, news and programs come from live.txt beside this file; accounts created and the session
// tokens issued at login are kept while it runs. Calls take their parameters in the query and answer
// {"status":"OK",...} or {"status":"NG","code":...,"message":...} (the message is shown to the user).

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LiveService implements StandIn.Service {

    static class Account {
        String mailTel, password, userId, nickname;
        boolean premium;
    }

    static class Program {
        String id, title, description, userId;
        List<String> tags;
    }

    private static final Map<String, String> PAGES = Map.of("help", "ログインできない方へ", "info", "はじめての方へ");

    /** accounts by mail address or phone number */
    private final Map<String, Account> mAccounts = new HashMap<String, Account>();
    /** session tokens issued at login -> account */
    private final Map<String, Account> mSessions = new HashMap<String, Account>();
    /** news, each as its JSON object */
    private final List<String> mNews = new ArrayList<String>();
    /** programs of live.txt, then those created while it runs */
    private final List<Program> mPrograms = new ArrayList<Program>();
    private int mLastUserId;

    LiveService(String data) throws IOException {
        for (String line : Files.readAllLines(Paths.get(data, "live.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\|");
            if (f[0].equals("account")) {
                Account a = new Account();
                a.mailTel = f[1];
                a.password = f[2];
                a.userId = f[3];
                a.nickname = f[4];
                a.premium = f[5].equals("premium");
                add(a);
            } else if (f[0].equals("news")) {
                mNews.add(StandIn.json("id", Integer.valueOf(f[1]), "title", f[2], "text", f[3]));
            } else if (f[0].equals("program")) {
                Program p = new Program();
                p.id = f[1];
                p.title = f[2];
                p.description = f[3];
                p.tags = List.of(f[4].split(","));
                p.userId = f[5];
                mPrograms.add(p);
            }
        }
    }

    private void add(Account a) {
        mAccounts.put(a.mailTel, a);
        mLastUserId = Math.max(mLastUserId, Integer.parseInt(a.userId));
    }

    @Override
    public void handle(HttpExchange exchange, String path, Map<String, String> q) throws IOException {
        String json = api(exchange.getRequestMethod() + " " + path, q);
        String page = PAGES.get(path.substring(1));
        if (json != null) {
            StandIn.sendJson(exchange, json);
        } else if (page != null) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + page
                    + "</title></head><body><h1>" + page + "</h1><p>(stand-in page)</p></body></html>";
            StandIn.send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            StandIn.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String api(String call, Map<String, String> q) {
        switch (call) {
        case "POST /login": {
            if (StandIn.missing(q, "mail_tel", "password") != null) {
                return ng("invalid_parameter", "メールアドレス（電話番号）とパスワードを入力してください。");
            }
            Account a = mAccounts.get(q.get("mail_tel"));
            if (a == null || !a.password.equals(q.get("password"))) {
                return ng("login_failed", "メールアドレス（電話番号）またはパスワードが違います。");
            }
            String token = StandIn.random(16);
            mSessions.put(token, a);
            return user(a, "token", token);
        }
        case "GET /user": {
            Account a = mSessions.get(q.get("token"));
            return a == null ? ng("invalid_token", "ログインしなおしてください。") : user(a);
        }
        case "GET /news":
            return "{\"status\":\"OK\",\"news\":[" + String.join(",", mNews) + "]}";
        case "POST /account": {
            if (StandIn.missing(q, "mail_tel", "password") != null) {
                return ng("invalid_parameter", "メールアドレス（電話番号）とパスワードを入力してください。");
            }
            if (mAccounts.containsKey(q.get("mail_tel"))) {
                return ng("already_registered", "このメールアドレス（電話番号）は登録済みです。");
            }
            Account a = new Account();
            a.mailTel = q.get("mail_tel");
            a.password = q.get("password");
            a.userId = String.valueOf(mLastUserId + 1);
            a.nickname = a.mailTel.replaceFirst("@.*", "");
            add(a);
            return StandIn.json("status", "OK", "account_id", a.userId);
        }
        case "GET /pickup": {
            // the programs tagged with any of the contents (comma-separated), with their broadcaster
            if (StandIn.missing(q, "contents") != null) {
                return ng("invalid_parameter", "表示する番組を指定してください。");
            }
            List<String> contents = List.of(q.get("contents").split(","));
            List<String> found = new ArrayList<String>();
            for (Program p : mPrograms) {
                if (!Collections.disjoint(p.tags, contents)) {
                    found.add(StandIn.json("id", p.id, "title", p.title, "description", p.description,
                            "nickname", nickname(p.userId)));
                }
            }
            return "{\"status\":\"OK\",\"programs\":[" + String.join(",", found) + "]}";
        }
        default:
            return null;
        }
    }

    /** The account as the SDK shows it, with the given name/value pairs first. */
    private static String user(Account a, Object... first) {
        String thumbnail = "https://live.service.example/thumbnails/" + a.userId;
        List<Object> pairs = new ArrayList<Object>(List.of("status", "OK"));
        pairs.addAll(List.of(first));
        pairs.addAll(List.of("user_id", a.userId, "nickname", a.nickname, "thumbnail_url", thumbnail + ".png",
                "thumbnail_small_url", thumbnail + "_s.png", "premium", a.premium));
        return StandIn.json(pairs.toArray());
    }

    private String nickname(String userId) {
        for (Account a : mAccounts.values()) {
            if (a.userId.equals(userId)) {
                return a.nickname;
            }
        }
        return null;
    }

    private static String ng(String code, String message) {
        return StandIn.json("status", "NG", "code", code, "message", message);
    }
}
