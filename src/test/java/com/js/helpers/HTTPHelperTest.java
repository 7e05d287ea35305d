/*
 * Starts a local JDK HttpServer and checks that HTTPHelper.httpRequest sends the method, headers
 * and body it is given, and that the response body reaches the engine library, which logs under
 * game-core-lib. The server answers 200 with "saved " and the request body on /score, and 404 with
 * a fixed text on any other path. It keeps the last exchange and request body for the asserts.
 */
package com.js.helpers;

import static org.junit.Assert.assertEquals;

import com.js.MainLooper;
import com.js.flights1.PIDFullMainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HTTPHelperTest
{
    private HttpServer server;
    private String url;
    private HttpExchange received;
    private String receivedBody;

    @Before
    public void startGameAndServer() throws IOException
    {
        Robolectric.buildActivity(PIDFullMainActivity.class).setup();
        // Clearing after the activity build drops its startup log lines, so engineGot sees only
        // later calls.
        ShadowLog.clear();
        // Port 0 lets the system choose a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received = exchange;
            // Only the /score path counts as found.
            boolean found = exchange.getRequestURI().getPath().equals("/score");
            byte[] body = (found ? "saved " + receivedBody : "no such page").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
        // The chosen port is known only after start, so the base URL is built here.
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer()
    {
        server.stop(0);
    }

    private static boolean engineGot(String body)
    {
        return ShadowLog.getLogsForTag("game-core-lib").stream().anyMatch(l -> l.msg.equals(body));
    }

    @Test
    public void requestReachesTheServerAndItsBodyTheEngine() throws InterruptedException
    {
        // Headers arrive as one string of Name:Value pairs joined by "~"; the Referer value keeps
        // its own colons, so each pair must be split at its first colon only.
        HTTPHelper.httpRequest(url + "/score", "X-Game:flights~Content-Type:text/plain~Referer:http://game/", "42 \u00e9", "POST", 1, 2, 3, 4, 5);
        // The é shows that the body goes out and comes back as UTF-8.
        MainLooper.idleUntil(() -> engineGot("saved 42 \u00e9"));
        assertEquals("POST", received.getRequestMethod());
        assertEquals("flights", received.getRequestHeaders().getFirst("X-Game"));
        assertEquals("text/plain", received.getRequestHeaders().getFirst("Content-Type"));
        assertEquals("http://game/", received.getRequestHeaders().getFirst("Referer"));
        assertEquals("42 \u00e9", receivedBody);
    }

    @Test
    public void errorBodyReachesTheEngineAndJsonIsTheDefaultType() throws InterruptedException
    {
        // A null body and an empty header string still send a request, and the 404 page's body,
        // not an error, goes to the engine.
        HTTPHelper.httpRequest(url + "/missing", "", null, "GET", 1, 2, 3, 4, 5);
        MainLooper.idleUntil(() -> engineGot("no such page"));
        assertEquals("GET", received.getRequestMethod());
        // With no Content-Type given, application/json is sent.
        assertEquals("application/json", received.getRequestHeaders().getFirst("Content-Type"));
    }
}
