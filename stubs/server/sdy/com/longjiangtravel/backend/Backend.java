package sdy.com.longjiangtravel.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

/**
 * Stand-in for the app's backend: an HTTP server on 127.0.0.1 at a free port. It decodes each
 * request with the app's own AndroidDes3Util, dispatches on its group and "action", and answers
 * {result, message, data} encoded the same way. Its catalogue comes from catalogue.json; what the
 * app writes is kept in memory by each group of actions. Starting it points the app at it through
 * the system property longjiang.server.
 */
public final class Backend {
    public static final String API = "/index.php/Api/";

    /** One action: the decoded request in, the whole answer out. */
    public interface Action {
        JSONObject run(JSONObject request) throws Exception;
    }

    private static Backend running;

    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Every request the app sent, decoded, in order ("group" added), for tests to read. */
    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final JSONObject catalogue;
    public final String root;

    public final VersionActions version;
    public final AccountActions account;
    public final AddressActions address;
    public final HomeActions home;
    public final NewsActions news;
    public final HotelActions hotel;
    public final RouteActions route;
    public final VideoActions video;
    public final SearchActions search;
    public final CartActions cart;

    /**
     * Starts the stand-in with a fresh store (stopping the one before). It also turns ButterKnife's
     * click debouncer back on: a test that ended right after a click drops its re-enable task.
     */
    public static synchronized Backend start() throws Exception {
        if (running != null) {
            running.server.stop(0);
        }
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        running = new Backend();
        System.setProperty(ServerData.SERVER_PROPERTY, running.root + API.substring(1));
        return running;
    }

    public static synchronized Backend get() {
        return running;
    }

    private Backend() throws Exception {
        catalogue = new JSONObject(read(Backend.class.getResourceAsStream("/catalogue.json")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        version = new VersionActions(this);
        account = new AccountActions(this);
        address = new AddressActions(this);
        home = new HomeActions(this);
        news = new NewsActions(this);
        hotel = new HotelActions(this);
        route = new RouteActions(this);
        video = new VideoActions(this);
        search = new SearchActions(this);
        cart = new CartActions(this);
    }

    /** Registers an action of a group (a UrlApi name such as "User" or "Hotel"). */
    public void on(String group, String action, Action handler) {
        actions.put(group + "/" + action, handler);
    }

    /** Serves a file at root + "files/" + name; returns its address. */
    public String serve(String name, byte[] content) {
        files.put(name, content);
        return root + "files/" + name;
    }

    /** Decodes an answer the way the app does. */
    public static JSONObject decode(String body) throws Exception {
        return new JSONObject(AndroidDes3Util.decode(body));
    }

    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("result", "0").put("message", "成功").put("data", data);
    }

    public static JSONObject noData() throws Exception {
        return new JSONObject().put("result", "1").put("message", "无数据");
    }

    public static JSONObject error(String message) throws Exception {
        return new JSONObject().put("result", "2").put("message", message);
    }

    /** A page (1-based) of a list, or null when the page is past its end. */
    public static JSONArray page(JSONArray all, int pageNum, int pageSize) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < all.length() && i < from + pageSize; i++) {
            out.put(all.opt(i));
        }
        return out;
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                respond(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            String group = path.startsWith(API) ? path.substring(API.length()).replaceAll("/.*", "") : "";
            String body = read(exchange.getRequestBody());
            String data = "";
            for (String pair : body.split("&")) {
                if (pair.startsWith("data=")) {
                    data = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
            JSONObject answer;
            try {
                JSONObject request = new JSONObject(AndroidDes3Util.decode(data));
                requests.add(new JSONObject(request.toString()).put("group", group));
                Action action = actions.get(group + "/" + request.optString("action"));
                answer = action == null
                        ? error("未知的请求：" + group + "/" + request.optString("action"))
                        : action.run(request);
            } catch (Exception e) {
                answer = error("请求无法解析：" + e.getMessage());
            }
            respond(exchange, 200, AndroidDes3Util.encode(answer.toString()).getBytes("UTF-8"));
        } catch (Exception e) {
            try {
                respond(exchange, 500, new byte[0]);
            } catch (Exception ignored) {
            }
        }
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws Exception {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
