// Stand-in for the push notice service (push.service.example), part of StandIn (see README).
// Records each device's cast token with its user, service, os and library version, and each
// report of an opened notice, while it runs.

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PushService implements StandIn.Service {

    /** cast token -> its regtoken parameters (uid, service, os, lib_ver) */
    private final Map<String, Map<String, String>> mRegistrations = new HashMap<String, Map<String, String>>();
    /** opened reports (cast_token, mid, op_time, opt_str) */
    private final List<Map<String, String>> mOpened = new ArrayList<Map<String, String>>();

    @Override
    public void handle(HttpExchange exchange, String path, Map<String, String> q) throws IOException {
        if (path.equals("/regtoken")) {
            if (StandIn.missing(q, "cast_token", "uid", "service", "os", "lib_ver") != null) {
                StandIn.sendJson(exchange, StandIn.json("status", "NG", "errorno", "100"));
                return;
            }
            if (q.containsKey("cast_token_old")) {
                mRegistrations.remove(q.get("cast_token_old"));
            }
            mRegistrations.put(q.remove("cast_token"), q);
        } else if (path.equals("/regagreelog")) {
            if (StandIn.missing(q, "cast_token", "mid", "op_time") != null) {
                StandIn.sendJson(exchange, StandIn.json("status", "NG", "errorno", "100"));
                return;
            }
            mOpened.add(q);
        } else if (path.equals("/opened")) {
            // the message ids of one cast token's opened reports, in order, for the tests
            StringBuilder mids = new StringBuilder();
            for (Map<String, String> report : mOpened) {
                if (report.get("cast_token").equals(q.get("cast_token"))) {
                    mids.append(mids.length() == 0 ? "" : ",").append(report.get("mid"));
                }
            }
            StandIn.sendJson(exchange, StandIn.json("status", "OK", "mid", mids.toString()));
            return;
        } else {
            StandIn.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandIn.sendJson(exchange, StandIn.json("status", "OK"));
    }
}
