// Replacement of the lending platform's server for local runs and tests. Listens on 127.0.0.1 only; answers the
// app's endpoints (JSON), its WebView pages, images under img/ and the update package. Payment pages (recharge,
// withdraw, bid, repayment, trade password) stand in for the outside payment service: they show the order and
// answer unpaid; the server itself never pays. Only test code may mark an order paid, through pay(orderId).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Server {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: merged query, form, multipart and JSON parameters. */
    static class Req {
        String path, accept, host;
        final Map<String, String> p = new LinkedHashMap<>();

        String get(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        String base() {
            return "http://" + host + "/";
        }
    }

    /** A ready answer other than JSON (pages, images). */
    static class Res {
        final String type;
        final byte[] body;

        Res(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final Store store = new Store();
    private final Api api = new Api(store);

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Port of the setting sdinvest.url (the app's Contants.URL_BASE), default 18686. */
    public static int defaultPort() {
        int port = URI.create(System.getProperty("sdinvest.url", "http://127.0.0.1:18686/")).getPort();
        return port > 0 ? port : 18686;
    }

    public static void main(String[] a) {
        System.out.println("stub server on " + start(defaultPort()).url());
    }

    // ---------- for tests ----------

    /** Base URL ending with "/", e.g. for System property sdinvest.url. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store.User user(String phone) {
        synchronized (store) {
            return store.byPhone(phone);
        }
    }

    /** Last SMS code sent to a phone (registration, reset or bank card), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    /** Version the update checks report: CHECK_CODE gives the code, common/get-new-version the name. */
    public void setVersion(int code, String name) {
        synchronized (store) {
            store.versionCode = code;
            store.versionName = name;
        }
    }

    /** Id of the latest payment order (its page is pay?order=id). */
    public String lastOrderId() {
        synchronized (store) {
            return store.lastOrder;
        }
    }

    /** Marks an order paid as the payment service would and applies it; returns a refusal text or null. */
    public String pay(String orderId) {
        return store.pay(orderId);
    }

    /** Back-office review: moves a loan to a status (0-7); returns a refusal text or null. */
    public String review(String loanId, int status) {
        return store.review(loanId, status);
    }

    /** All bank cards, by card id (BANK_LIST shows a user's cards masked, without province and city). */
    public Map<String, Store.Card> cards() {
        synchronized (store) {
            return new LinkedHashMap<>(store.cards);
        }
    }

    public Store.Loan loan(String id) {
        synchronized (store) {
            return store.loans.get(id);
        }
    }

    public List<Store.Loan> loansOf(String phone) {
        synchronized (store) {
            Store.User u = store.byPhone(phone);
            List<Store.Loan> l = new ArrayList<>();
            for (Store.Loan x : store.loans.values()) {
                if (u != null && x.uid.equals(u.id)) {
                    l.add(x);
                }
            }
            return l;
        }
    }

    // ---------- HTTP ----------

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        int status = 200;
        try {
            Req r = parse(ex);
            if (r.path.startsWith("img/")) {
                byte[] b;
                synchronized (store) {
                    b = store.uploads.get(r.path);
                }
                b = b != null ? b : bytes("img/" + r.path.substring(4).replaceAll("[^A-Za-z0-9_.]", ""));
                status = b == null ? 404 : 200;
                res = new Res(r.path.endsWith(".png") ? "image/png" : "image/jpeg", b == null ? new byte[0] : b);
            } else if (r.path.equals("app.apk")) {
                res = new Res("application/vnd.android.package-archive", "stub update package".getBytes(StandardCharsets.UTF_8));
            } else {
                Function<Req, Object> h = api.routes.get(r.path);
                Object out;
                synchronized (store) {
                    out = h == null ? Api.fail("接口不存在") : h.apply(r);
                }
                status = h == null ? 404 : 200;
                res = out instanceof Res ? (Res) out : new Res("application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            res = new Res("application/json;charset=utf-8", GSON.toJson(Api.fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(res.body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        URI uri = ex.getRequestURI();
        r.path = uri.getPath().replaceAll("^/+", "");
        r.accept = String.valueOf(ex.getRequestHeaders().getFirst("Accept"));
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.host = r.host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : r.host;
        form(r, uri.getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json") || text.startsWith("{")) {
            JsonElement json = JsonParser.parseString(text.isEmpty() ? "{}" : text);
            if (json.isJsonObject()) {
                JsonObject o = json.getAsJsonObject();
                for (String k : o.keySet()) {
                    r.p.put(k, o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString());
                }
            }
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                r.p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts become parameters; file parts become their Base64 content. */
    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (head < 0 || n < 0 || n > head) {
                continue;
            }
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] raw = data.getBytes(StandardCharsets.ISO_8859_1);
            r.p.put(name, part.substring(0, head).contains("filename=") ? Base64.getEncoder().encodeToString(raw)
                    : new String(raw, StandardCharsets.UTF_8));
        }
    }

    // ---------- pages ----------

    static byte[] bytes(String name) {
        try (InputStream in = Server.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    static String resource(String name) {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    static Res html(String s) {
        return new Res("text/html;charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** Wraps a body in page.html. The wrapper has no "{" so a page may carry a flat {"code":..} result. */
    static Res page(String title, String body) {
        return html(fill(resource("page.html"), "title", esc(title), "body", body));
    }

    static String fill(String tpl, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            tpl = tpl.replace("@" + kv[i] + "@", kv[i + 1]);
        }
        return tpl;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
