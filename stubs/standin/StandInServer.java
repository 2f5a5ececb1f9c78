/*
 * Stand-in for the ad servers this library talks to: the com.leo config and report
 * server, the "max" bid server, the com.obrivio offer and tracking server and the
 * com.facebook.ads ad server. It serves plain HTTP on 127.0.0.1, answers each path
 * with the data its caller gave it (a body or a redirect) and keeps every request it
 * got. It holds no ad logic of its own.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    public static class Request {
        public final String method;
        public final String path;
        public final byte[] body;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static class Answer {
        String contentType;
        byte[] body;
        String location;
    }

    private final HttpServer server;
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StandInServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StandInServer s = new StandInServer(http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Answers requests for this path (the query is not part of it) with the body. */
    public void answer(String path, String contentType, byte[] body) {
        Answer a = new Answer();
        a.contentType = contentType;
        a.body = body;
        answers.put(path, a);
    }

    public void answer(String path, String json) {
        answer(path, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers requests for this path with a 302 to the location. */
    public void redirect(String path, String location) {
        Answer a = new Answer();
        a.location = location;
        answers.put(path, a);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests whose path, query left out, is this one. */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.split("\\?")[0].equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Waits up to the given time for the count-th request to this path; null when none came. */
    public Request await(String path, int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (requests) {
            while (true) {
                List<Request> found = requests(path);
                long left = end - System.currentTimeMillis();
                if (found.size() >= count || left <= 0) {
                    return found.size() >= count ? found.get(count - 1) : null;
                }
                requests.wait(left);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        String path = exchange.getRequestURI().toString();
        synchronized (requests) {
            requests.add(new Request(exchange.getRequestMethod(), path, out.toByteArray()));
            requests.notifyAll();
        }
        Answer a = answers.get(exchange.getRequestURI().getPath());
        if (a == null) {
            exchange.sendResponseHeaders(404, -1);
        } else if (a.location != null) {
            exchange.getResponseHeaders().add("Location", a.location);
            exchange.sendResponseHeaders(302, -1);
        } else {
            exchange.getResponseHeaders().add("Content-Type", a.contentType);
            exchange.sendResponseHeaders(200, a.body.length == 0 ? -1 : a.body.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(a.body);
            }
        }
        exchange.close();
    }
}
