// Stand-in for the app's backend (test/run support, not the real server): HTTP entry point on 127.0.0.1.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every call the app makes at POST /api/&lt;name in lower case&gt; and uploaded
 * images at GET /files/&lt;name&gt;. State lives in memory for the life of the instance.
 */
public final class StandInServer {
    /** The app version this server reports as current (ANDROIDVERSION msg); a test may set another. */
    public static volatile String CURRENT_VERSION = "1.15";
    public static final int DEFAULT_PORT = 8765;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final String url;
    private volatile boolean verbose;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        backend = new Backend(url);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** For example "http://127.0.0.1:8765" (no trailing slash). */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- read-only views for tests ----

    /** The stored fields of the account with this email (user_id, client_id, password, token, device_token, language, currency_id, logourl, ...), or null. */
    public Map<String, String> account(String email) {
        return backend.account(email);
    }

    /** The client's stored expenses (id, expense_no, client_id, created_by, category_id, currency_id, vendor, description, notes, amount, payment_type, expense_date, url), by date then id. */
    public List<Map<String, String>> expenses(String clientId) {
        return backend.expensesOf(clientId);
    }

    /** Recorded FORGOTPASSWORD requests (email, user_id, reset_token, requested_at), oldest first. */
    public List<Map<String, String>> passwordResets() {
        return backend.passwordResets();
    }

    /** Forgets all accounts, expenses, resets and files (reference data stays). */
    public void clear() {
        backend.clear();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Http.Reply reply;
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/") && method.equals("POST")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                Http.Request req = Http.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
                reply = backend.call(path.substring("/api/".length()).toLowerCase(), req);
            } else if (path.startsWith("/files/") && (method.equals("GET") || method.equals("HEAD"))) {
                byte[] bytes = backend.file(path.substring("/files/".length()));
                reply = bytes == null
                        ? Http.Reply.json(404, Json.obj("status", "0", "response", "No such file."))
                        : Http.Reply.file(path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", bytes, null);
            } else {
                reply = Http.Reply.json(404, Json.obj("status", "0", "response", "Nothing at " + method + " " + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Http.Reply.json(500, Json.obj("status", "0", "response", "Stand-in server error: " + e));
        }
        if (verbose) System.out.println(method + " " + path + " -> " + reply.code + " " + reply.body.length + " bytes");
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (reply.fileName != null) {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + reply.fileName + "\"");
        }
        boolean head = method.equals("HEAD");
        ex.sendResponseHeaders(reply.code, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(reply.body);
        }
        ex.close();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = start(port);
        server.verbose = true;
        System.out.println(server.url());
        System.out.flush();
        Thread.currentThread().join();
    }
}
