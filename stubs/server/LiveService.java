// Stand-in for the live-broadcast service (live.service.example), part of StandIn (see README).
// Accounts, news, communities, the channel programs provided to users and programs on air for the
// pick-up listing come from live.txt beside this file; accounts created, the session tokens issued at
// login and each account's programs (created, then started, then published) with their viewers and
// comments are kept while it runs.
// Calls take their parameters in the query and answer {"status":"OK",...} or
// {"status":"NG","code":...,"message":...} (the message is shown to the user).

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LiveService implements StandIn.Service {

    static class Account {
        String mailTel, password, userId, nickname;
        boolean premium;
    }

    static class Program {
        String id, title, description, communityId, communityName, audience = "NICONICO_USER";
        List<String> tags = new ArrayList<String>();
        boolean timeshift, camera, mic, started, ended;
        long begin, end;

        String json() {
            String community = communityId == null ? "null" : StandIn.json("id", communityId, "name", communityName,
                    "thumbnail_url", THUMBNAILS + communityId + ".jpg");
            List<String> quoted = new ArrayList<String>();
            for (String tag : tags) {
                quoted.add(StandIn.quote(tag));
            }
            String json = StandIn.json("id", id, "title", title, "description", description, "timeshift", timeshift,
                    "thumbnail_url", THUMBNAILS + id + ".jpg", "audience", audience, "camera", camera, "mic", mic, "begin_time", begin, "end_time", end);
            return json.substring(0, json.length() - 1) + ",\"community\":" + community + ",\"tags\":["
                    + String.join(",", quoted) + "]}";
        }
    }

    private static final String THUMBNAILS = "https://live.service.example/thumbnails/";
    private static final Set<String> SIGNED_IN = Set.of("GET /user", "GET /communities", "GET /live/status",
            "POST /live/create", "GET /channel/programs", "GET /channel/check", "POST /broadcast/start",
            "POST /publish/start", "POST /publish/pause", "POST /publish/resume", "POST /publish/stop",
            "POST /broadcaster_comment", "GET /comments", "GET /statistics");
    private static final Map<String, String> PAGES = Map.of("help", "ログインできない方へ", "info", "はじめての方へ");

    /** accounts by mail address or phone number */
    private final Map<String, Account> mAccounts = new HashMap<String, Account>();
    /** session tokens issued at login -> account */
    private final Map<String, Account> mSessions = new HashMap<String, Account>();
    /** news, each as its JSON object */
    private final List<String> mNews = new ArrayList<String>();
    /** communities ({id, name}) by user id */
    private final Map<String, List<String[]>> mCommunities = new HashMap<String, List<String[]>>();
    /** channel programs provided, by user id */
    private final Map<String, List<Program>> mChannels = new HashMap<String, List<Program>>();
    /** programs created, by user id, oldest first */
    private final Map<String, List<Program>> mPrograms = new HashMap<String, List<Program>>();
    /** programs of live.txt on air for the pick-up listing only, by user id */
    private final Map<String, List<Program>> mPickUps = new LinkedHashMap<String, List<Program>>();
    private final long mStart = System.currentTimeMillis();
    private int mLastUserId;
    private int mLastProgramId = 300000;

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
            } else if (f[0].equals("community")) {
                list(mCommunities, f[1]).add(new String[] { f[2], f[3] });
            } else if (f[0].equals("channel")) {
                Program p = new Program();
                p.id = f[2];
                p.title = f[3];
                p.description = f[4];
                p.begin = mStart + Long.parseLong(f[5]) * 60000;
                p.end = mStart + Long.parseLong(f[6]) * 60000;
                list(mChannels, f[1]).add(p);
            } else if (f[0].equals("program")) {
                Program p = new Program();
                p.id = f[2];
                p.title = f[3];
                p.description = f[4];
                p.tags.addAll(List.of(f[5].split(",")));
                list(mPickUps, f[1]).add(p);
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
        // the calls of a signed-in user find the caller by the session token
        Account caller = mSessions.get(q.get("token"));
        if (caller == null && SIGNED_IN.contains(call)) {
            return ng("invalid_token", "ログインしなおしてください。");
        }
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
        case "GET /user":
            return user(caller);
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
        case "GET /communities": {
            List<String> communities = new ArrayList<String>();
            for (String[] c : list(mCommunities, caller.userId)) {
                communities.add(StandIn.json("id", c[0], "name", c[1]));
            }
            return "{\"status\":\"OK\",\"communities\":[" + String.join(",", communities) + "]}";
        }
        case "GET /live/status": {
            Program p = running(caller);
            return p == null ? StandIn.json("status", "OK") : "{\"status\":\"OK\",\"program\":" + p.json() + "}";
        }
        case "POST /live/create": {
            if (StandIn.missing(q, "title") != null) {
                return ng("invalid_title", "タイトルを入力してください。");
            }
            String[] community = null;
            for (String[] c : list(mCommunities, caller.userId)) {
                community = c[0].equals(q.get("community")) ? c : community;
            }
            if (community == null) {
                return ng("invalid_community", "このコミュニティでは放送できません。");
            }
            if (running(caller) != null) {
                return ng("already_broadcasting", "放送中の番組があります。");
            }
            List<String> options = List.of(q.getOrDefault("options", "").split(","));
            Program p = new Program();
            p.id = "lv" + (++mLastProgramId);
            p.title = q.get("title");
            p.description = q.getOrDefault("description", "");
            p.communityId = community[0];
            p.communityName = community[1];
            p.timeshift = options.contains("timeshift");
            p.audience = options.contains("community_only") ? "COMMUNITY_USER" : "NICONICO_USER";
            for (String tag : q.getOrDefault("tags", "").split(",")) {
                if (!tag.isEmpty()) {
                    p.tags.add(tag);
                }
            }
            p.camera = Boolean.parseBoolean(q.get("camera"));
            p.mic = Boolean.parseBoolean(q.get("mic"));
            p.begin = System.currentTimeMillis();
            p.end = p.begin + 30 * 60000;
            list(mPrograms, caller.userId).add(p);
            return StandIn.json("status", "OK", "program_id", p.id);
        }
        case "GET /channel/programs": {
            List<String> programs = new ArrayList<String>();
            for (Program p : list(mChannels, caller.userId)) {
                if (p.end > System.currentTimeMillis()) {
                    programs.add(StandIn.json("id", p.id, "title", p.title, "description", p.description,
                            "start_time", p.begin, "end_time", p.end));
                }
            }
            return "{\"status\":\"OK\",\"programs\":[" + String.join(",", programs) + "]}";
        }
        case "GET /channel/check": {
            Program p = find(list(mChannels, caller.userId), q.get("id"));
            if (p == null || p.end <= System.currentTimeMillis()) {
                return ng("not_provided", "この番組は放送できません。");
            }
            return StandIn.json("status", "OK");
        }
        case "POST /broadcast/start": {
            // a channel program provided to the account becomes one of its programs when it starts
            Program p = find(list(mPrograms, caller.userId), q.get("id"));
            Program channel = find(list(mChannels, caller.userId), q.get("id"));
            if (p == null && channel != null && channel.end > System.currentTimeMillis()) {
                p = channel;
                list(mPrograms, caller.userId).add(p);
            }
            if (p == null || p.ended) {
                return ng("program_not_found", "番組が見つかりません。");
            }
            p.started = true;
            return "{\"status\":\"OK\",\"program\":" + p.json() + "}";
        }
        // publishing of the caller's started program, as the SDK's live session does it
        case "POST /publish/start":
        case "POST /publish/pause":
        case "POST /publish/resume":
        case "POST /publish/stop": {
            Program p = find(list(mPrograms, caller.userId), q.get("program_id"));
            if (p == null || !p.started || p.ended) {
                return ng("program_not_found", "番組が見つかりません。");
            }
            Live live = live(p);
            String action = call.substring("POST /publish/".length());
            if (action.equals("start") ? live.start != 0 : live.start == 0
                    || action.equals("pause") && live.paused || action.equals("resume") && !live.paused) {
                return ng("invalid_state", "今の配信の状態ではできません。");
            }
            live.start = action.equals("start") ? System.currentTimeMillis() : live.start;
            live.paused = action.equals("pause");
            p.ended = action.equals("stop");
            return StandIn.json("status", "OK", "remaining_time", Math.max(0, p.end - System.currentTimeMillis()));
        }
        // viewers (signed in or not) comment on and watch a program on air and reserve its timeshift;
        // the broadcaster comments on its own
        case "POST /comment":
        case "POST /broadcaster_comment":
        case "POST /watch":
        case "POST /timeshift/reserve": {
            boolean broadcaster = call.equals("POST /broadcaster_comment");
            Program p = broadcaster ? find(list(mPrograms, caller.userId), q.get("program_id")) : program(q.get("program_id"));
            boolean onAir = p != null && !p.ended && live(p).start != 0;
            if (call.equals("POST /timeshift/reserve")) {
                if (p == null || p.ended || !p.timeshift) {
                    return ng("timeshift_disabled", "この番組はタイムシフトを予約できません。");
                }
                live(p).reservations++;
                return StandIn.json("status", "OK");
            }
            if (!onAir) {
                return ng("not_on_air", "この番組は放送されていません。");
            }
            Live live = live(p);
            if (call.equals("POST /watch")) {
                live.watchCount++;
                return StandIn.json("status", "OK");
            }
            if (StandIn.missing(q, "text") != null) {
                return ng("empty_text", "コメントを入力してください。");
            }
            Comment c = new Comment();
            c.number = live.comments.size() + 1;
            c.text = q.get("text");
            c.userId = caller == null ? null : caller.userId;
            c.color = Integer.parseInt(q.getOrDefault("color", "16777215"));
            c.position = q.getOrDefault("position", "normal");
            c.size = q.getOrDefault("size", "normal");
            c.vpos = (System.currentTimeMillis() - live.start) / 10;
            c.paused = live.paused;
            live.comments.add(c);
            return StandIn.json("status", "OK", "number", c.number);
        }
        // what the broadcaster's live session fetches each second: the comments after a number, the counts
        case "GET /comments":
        case "GET /statistics": {
            Program p = find(list(mPrograms, caller.userId), q.get("program_id"));
            if (p == null) {
                return ng("program_not_found", "番組が見つかりません。");
            }
            Live live = live(p);
            if (call.equals("GET /statistics")) {
                return StandIn.json("status", "OK", "watch_count", live.watchCount, "comment_count", live.comments.size(),
                        "timeshift_reservation_count", live.reservations);
            }
            List<String> comments = new ArrayList<String>();
            for (Comment c : live.comments.subList(Math.min(Integer.parseInt(q.getOrDefault("since", "0")), live.comments.size()),
                    live.comments.size())) {
                comments.add(StandIn.json("number", c.number, "text", c.text, "color", c.color, "position", c.position,
                        "size", c.size, "vpos", c.vpos, "mine", caller.userId.equals(c.userId), "paused", c.paused));
            }
            return "{\"status\":\"OK\",\"comments\":[" + String.join(",", comments) + "]}";
        }
        case "GET /pickup": {
            // the programs not ended that are tagged with any of the contents (comma-separated), with
            // their broadcaster: those of live.txt, then those created
            if (StandIn.missing(q, "contents") != null) {
                return ng("invalid_parameter", "表示する番組を指定してください。");
            }
            List<String> contents = List.of(q.get("contents").split(","));
            List<String> found = new ArrayList<String>();
            for (Map<String, List<Program>> programs : List.of(mPickUps, mPrograms)) {
                for (Map.Entry<String, List<Program>> e : programs.entrySet()) {
                    for (Program p : e.getValue()) {
                        if (!p.ended && !Collections.disjoint(p.tags, contents)) {
                            found.add(StandIn.json("id", p.id, "title", p.title, "description", p.description,
                                    "nickname", nickname(e.getKey())));
                        }
                    }
                }
            }
            return "{\"status\":\"OK\",\"programs\":[" + String.join(",", found) + "]}";
        }
        default:
            return null;
        }
    }

    /** A program's publishing (started when start is set, in ms), viewers and comments. */
    static class Live {
        long start;
        boolean paused;
        int watchCount, reservations;
        List<Comment> comments = new ArrayList<Comment>();
    }

    static class Comment {
        int number, color;
        long vpos;
        String text, userId, position, size;
        boolean paused;
    }

    /** publishing, viewers and comments by program id */
    private final Map<String, Live> mLives = new HashMap<String, Live>();

    private Live live(Program p) {
        return mLives.computeIfAbsent(p.id, k -> new Live());
    }

    /** The program of any account by its id, or null. */
    private Program program(String id) {
        for (List<Program> programs : mPrograms.values()) {
            Program p = find(programs, id);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** The newest program of the account that has not ended, or null. */
    private Program running(Account a) {
        List<Program> programs = list(mPrograms, a.userId);
        Program last = programs.isEmpty() ? null : programs.get(programs.size() - 1);
        return last == null || last.ended ? null : last;
    }

    private static Program find(List<Program> programs, String id) {
        for (Program p : programs) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static <T> List<T> list(Map<String, List<T>> map, String userId) {
        return map.computeIfAbsent(userId, k -> new ArrayList<T>());
    }

    /** The account as the SDK shows it, with the given name/value pairs first. */
    private static String user(Account a, Object... first) {
        String thumbnail = THUMBNAILS + a.userId;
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
