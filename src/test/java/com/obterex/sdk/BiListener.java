/*
 * Runs a JDK HttpServer for tests. Each request body is parsed as JSON and queued, and the client
 * gets the configured status with no body. settings builds the runtime setting that points the BI
 * module here, and next takes queued events in arrival order.
 */
package com.obterex.sdk;

import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/** A BI server for tests: listens on a free loopback port and keeps each event that it takes. */
public class BiListener {

    private final BlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();
    private final HttpServer server;
    /** The status that the server answers with. */
    public volatile int status = 200;

    public BiListener() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                events.add(new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            // A length of -1 means no response body. Setting status to, say, 500 makes BiEvent
            // report BiEventError.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    /** The install settings that point the BI module at this server. */
    public Map<String, String> settings() {
        // The handler is bound to "/", which also matches this /events path.
        return Collections.singletonMap("bi_endpoint", "http://127.0.0.1:" + server.getAddress().getPort() + "/events");
    }

    /** The next event that arrived, waiting 10 seconds at most. */
    public JSONObject next() throws InterruptedException {
        JSONObject event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no BI event arrived", event);
        return event;
    }
}
