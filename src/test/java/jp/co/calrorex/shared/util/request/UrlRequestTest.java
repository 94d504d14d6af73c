/*
 * Checks that a JSON URL request sets its result status from what a local HTTP server answers: a
 * JSON body gives OK with the parsed object, a broken body gives PARSE_ERROR with no object, a 500
 * gives SERVER_ERROR, and a closed port gives NETWORK_CONNECTION_ERROR. Each test gets a fresh
 * server from startServer, and request() both builds the request and runs it before the assertions
 * read its status.
 */
package jp.co.calrorex.shared.util.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlRequestTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so url() must read the real port back from the
        // server's address; a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every path other than /bad gets the same valid JSON body, so /error differs from /ok
            // only in its status code.
            byte[] body = (path.equals("/bad") ? "{not json" : "{\"status\":\"OK\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JsonUrlRequest request(final String url) {
        JsonUrlRequest request = new JsonUrlRequest() {
            @Override
            protected String createRequestUrl() {
                return url;
            }
        };
        request.request();
        return request;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void statusFollowsTheAnswer() throws Exception {
        JsonUrlRequest ok = request(url("/ok"));
        assertEquals(UrlRequest.ResultStatus.OK, ok.getResultStatus());
        assertEquals("OK", ok.getJsonResponse().getString("status"));

        JsonUrlRequest bad = request(url("/bad"));
        assertEquals(UrlRequest.ResultStatus.PARSE_ERROR, bad.getResultStatus());
        assertNull(bad.getJsonResponse());

        assertEquals(UrlRequest.ResultStatus.SERVER_ERROR, request(url("/error")).getResultStatus());
    }

    @Test
    public void noServerIsAConnectionError() {
        // The URL, and with it the port, is taken while the server still runs; after the stop
        // nothing listens on that port.
        String url = url("/ok");
        server.stop(0);
        JsonUrlRequest request = request(url);
        assertEquals(UrlRequest.ResultStatus.NETWORK_CONNECTION_ERROR, request.getResultStatus());
        assertNull(request.getJsonResponse());
    }
}
