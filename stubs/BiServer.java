// Stand-in for the BI server, which can't be had here. Not the real server: it only takes each
// event that the SDK's BI module POSTs, prints it on one line with a running count, and answers 200.
// Run: java stubs/BiServer.java [port]   (JDK only; listens on 127.0.0.1, port 8686 by default)

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class BiServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        AtomicInteger count = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                String event = new String(body.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\\s*\\n\\s*", " ");
                System.out.println("#" + count.incrementAndGet() + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + event);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("BI server stand-in listening on http://127.0.0.1:" + port + "/");
    }
}
