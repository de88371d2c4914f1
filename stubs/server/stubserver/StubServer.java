/*
 * A stand-in for the coach app's back end, which is not available. It is a small working server
 * (com.sun.net.httpserver plus Gson), in memory, seeded from stubs/server/seed.json, and it answers
 * the app's calls (Api.java) from that store and from what earlier calls changed. The tests
 * and the start run it on 127.0.0.1; the JVM proxy setting brings the app's requests here.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The HTTP side: binds 127.0.0.1, reads params, checks the session, serves files and replies. */
public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;

    private StubServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free one) with a fresh store from the seed. */
    public static StubServer start(int port) {
        Store store = new Store(System.getProperty("stub.seed", "stubs/server/seed.json"));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer server = new StubServer(http, pool, store);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    /** The port bound (useful after start(0)). */
    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18082);
        System.out.println("stub server on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            // ImageManager asks for pictures under /app/ as well.
            if (path.startsWith("/dtos/") || path.startsWith("/QuaneNia/")
                    || path.startsWith("/app/") && !api.routes.containsKey(path.substring(4))) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path.substring(path.indexOf('/', 1) + 1));
                }
                if (file == null) {
                    send(ex, 404, null, null);
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                }
                return;
            }
            Function<Request, JsonObject> route = path.startsWith("/app/") ? api.routes.get(path.substring(4)) : null;
            if (route == null) {
                send(ex, 404, null, null);
                return;
            }
            Request r = Request.read(ex);
            JsonObject reply;
            synchronized (store) {
                if (!path.equals("/app/user/login") && !api.knownSession(r.params.get("sessionId"))) {
                    send(ex, 401, null, null);
                    return;
                }
                try {
                    reply = route.apply(r);
                } catch (Api.Refusal refusal) {
                    reply = new JsonObject();
                    reply.addProperty("msg", refusal.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", Api.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            try {
                send(ex, 500, null, null);
            } catch (IOException | RuntimeException ignored) {
                // the reply had already begun
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** One request's params (query, then form or multipart body) and uploaded files. */
    static final class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        static Request read(HttpExchange ex) throws IOException {
            Request r = new Request();
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) r.multipart(body, m.group(1));
            } else if (body.length > 0) {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
            return r;
        }

        private void form(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
        private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

        /** Parts with a filename go to files, the others to params. */
        private void multipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, delimiter, start);
                if (next < 0) break;
                int headersEnd = indexOf(body, blank, start);
                if (headersEnd >= 0 && headersEnd < next) {
                    String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                    byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                    Matcher name = NAME.matcher(headers);
                    Matcher fileName = FILENAME.matcher(headers);
                    if (name.find()) {
                        if (fileName.find()) {
                            files.put(name.group(1), content);
                            fileNames.put(name.group(1), fileName.group(1));
                        } else {
                            params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                        }
                    }
                }
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = from; i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
                return i;
            }
            return -1;
        }

        String text(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int number(String name) {
            return parseInt(params.get(name), name);
        }

        int number(String name, int fallback) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? fallback : parseInt(v, name);
        }

        static int parseInt(String v, String name) {
            try {
                return Integer.parseInt(v.trim());
            } catch (RuntimeException e) {
                throw new Api.Refusal("参数错误: " + name);
            }
        }

        /** A comma list without its empty items ("a,b," is a and b). */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            for (String item : text(name).split(",")) if (!item.trim().isEmpty()) out.add(item.trim());
            return out;
        }

        private static final Pattern DAY = Pattern.compile("^\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})");

        /** A request date, padded or not ("2026-3-5" is 2026-03-05); a time after it is ignored. */
        LocalDate day(String name) {
            Matcher m = DAY.matcher(text(name));
            try {
                if (m.find()) {
                    return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
                }
            } catch (DateTimeException ignored) {
                // falls through to the refusal
            }
            throw new Api.Refusal("日期格式错误: " + name);
        }
    }
}
