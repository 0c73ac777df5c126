/*
 * Stand-in for the download counter's web service: it counts the posts to
 * /prank_adservice/updatedownloadcount.php per form field "packagename" and answers the new count
 * as text. It listens on this machine's loopback; stubs/hosts, given to the JVM as
 * jdk.net.hosts.file, points counter.example here.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves one path on loopback and keeps a count per decoded packagename field in a map. The last
 * such field wins, a post without one gets 400, and count reads the tally under the same lock.
 */
public class CounterServer {
    private final Map<String, Integer> counts = new HashMap<>();
    private final HttpServer server;

    public CounterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/prank_adservice/updatedownloadcount.php", this::countPost);
        server.start();
    }

    private void countPost(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = null;
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("packagename")) {
                packageName = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            }
        }
        String answer = "packagename is missing";
        int status = 400;
        if (packageName != null) {
            int count;
            synchronized (counts) {
                count = counts.merge(packageName, 1, Integer::sum);
            }
            System.out.println("counter: " + packageName + " -> " + count);
            answer = String.valueOf(count);
            status = 200;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public int count(String packageName) {
        synchronized (counts) {
            return counts.getOrDefault(packageName, 0);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
