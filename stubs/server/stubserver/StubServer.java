// Stand-in for the app's backend, which can't be had: a small HTTP server (the JDK's com.sun.net.httpserver)
// on 127.0.0.1 that answers each action the app posts to (base/InterfaceUrl.java) from the request and its
// state. The state starts from the plain data files in stubs/server/data (merged by top-level key) and
// changes with what the app writes. Media are served from stubs/server/files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One action: the form parameters in, the reply out (a JSONObject, a JSONArray or plain text). */
    public interface Action {
        Object handle(Map<String, String> p) throws Exception;
    }

    public static final int DEFAULT_PORT = 18080;
    static final File HOME = new File(System.getProperty("stub.home", "stubs/server"));
    static final Map<String, Action> actions = new HashMap<>();
    /** The whole state: the data files' keys, then what the app wrote. */
    public static JSONObject state;
    private static HttpServer server;

    static {
        BaseActions.register(actions);
        AccountActions.register(actions);
        NoteActions.register(actions);
        PracticeActions.register(actions);
        PaperActions.register(actions);
        ExamActions.register(actions);
        StrategyActions.register(actions);
        LectureActions.register(actions);
        FavouriteActions.register(actions);
    }

    public static synchronized void start(int port) throws Exception {
        if (server != null) return;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/exam/", StubServer::action);
        server.createContext("/files/", StubServer::file);
        server.createContext("/exam/files/", StubServer::file);   // the update's address: ServletUrl + app_url
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    /** Back to the data files' state. */
    public static synchronized void reset() throws Exception {
        JSONObject s = new JSONObject();
        File[] files = new File(HOME, "data").listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                JSONObject part = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> it = part.keys(); it.hasNext(); ) {
                    String k = it.next();
                    s.put(k, part.get(k));
                }
            }
        }
        state = s;
    }

    /** The state's array under this key, created when missing. */
    public static JSONArray list(String key) {
        synchronized (StubServer.class) {
            JSONArray a = state.optJSONArray(key);
            if (a == null) {
                a = new JSONArray();
                try {
                    state.put(key, a);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            return a;
        }
    }

    /** The first object of the state's array under key whose field equals value, or null. */
    public static JSONObject find(String key, String field, String value) {
        JSONArray a = list(key);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && o.optString(field).equals(value)) return o;
        }
        return null;
    }

    /** The next free number for the field of the state's array under key. */
    public static int nextId(String key, String field) {
        JSONArray a = list(key);
        int max = 0;
        for (int i = 0; i < a.length(); i++) max = Math.max(max, a.optJSONObject(i).optInt(field));
        return max + 1;
    }

    static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parse(q, p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || ct.startsWith("application/x-www-form-urlencoded")) {
            parse(b.toString(StandardCharsets.UTF_8.name()), p);
        } else {
            // any other body (a picture upload) is kept whole
            p.put("_body", java.util.Base64.getEncoder().encodeToString(b.toByteArray()));
        }
        return p;
    }

    static void parse(String s, Map<String, String> p) throws Exception {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static void action(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            Action a = actions.get(name);
            if (a == null) {
                send(ex, 404, "no such action: " + name);
                return;
            }
            Object out;
            Map<String, String> p = params(ex);
            synchronized (StubServer.class) {
                out = a.handle(p);
            }
            send(ex, 200, out == null ? "" : out.toString());
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e));
        }
    }

    static void file(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        File f = new File(new File(HOME, "files"), new File(path).getName());
        try {
            if (!f.isFile()) {
                send(ex, 404, "no such file");
                return;
            }
            byte[] b = Files.readAllBytes(f.toPath());
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e));
        }
    }

    static void send(HttpExchange ex, int code, String body) {
        try {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(code, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        } catch (Exception ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/exam/");
    }
}
