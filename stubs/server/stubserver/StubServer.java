package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the courier's ASMX web services (not reachable from here). It listens on 127.0.0.1,
 * port 80 for http: and 443 for https: (key made by build.sh); stubs/hosts points the app's placeholder
 * hosts here. A request is a POST to ".../<method>", form-encoded or JSON; each method works on the
 * tables loaded from stubs/server/seed-data.txt and answers in the form its caller parses.
 */
public final class StubServer {

    /** A web method: the request's parameters in, the answer's body out (text, or an image's bytes). */
    public interface Method {
        Object call(Map<String, String> params) throws Exception;
    }

    private static final Map<String, Method> methods = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private static boolean started;

    private StubServer() {
    }

    /**
     * Starts the server once per process and loads the seed data.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        reset();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StubServer::handle);
        http.start();

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::handle);
        https.start();
        started = true;
    }

    public static synchronized void addMethod(String name, Method method) {
        methods.put(name, method);
    }

    /**
     * Loads the seed data and the web methods again, dropping every change. Sections are "[table]"
     * lines, each followed by a tab-separated header line and its rows.
     */
    public static synchronized void reset() throws Exception {
        tables.clear();
        List<Map<String, String>> rows = null;
        String[] header = null;
        for (String line : Files.readAllLines(Paths.get("stubs/server/seed-data.txt"), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                rows = new ArrayList<>();
                tables.put(line.substring(1, line.indexOf(']')), rows);
                header = null;
            } else if (header == null) {
                header = line.split("\t", -1);
            } else {
                String[] values = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++) {
                    row.put(header[i], i < values.length ? values[i] : "");
                }
                rows.add(row);
            }
        }
        QuickService.register();
        ScanService.register();
        HomeService.register();
        SignerService.register();
        PushService.register();
    }

    /**
     * A table's rows, live: methods change them in place.
     */
    public static synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * The first row whose column holds the value (ignoring case), or null.
     */
    public static Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equalsIgnoreCase(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    /**
     * An answer read by simple-xml: root named after the result class, then ResultCode, ResultMsg and,
     * when given, ResultObject holding one element per item (only the fields listed), or the fields
     * of a single item when itemName is null.
     */
    public static String xml(String root, int code, String msg, String itemName, List<Map<String, String>> items, String... fields) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<").append(root).append('>');
        element(xml, "ResultCode", String.valueOf(code));
        element(xml, "ResultMsg", msg);
        if (items != null) {
            xml.append("<ResultObject>");
            for (Map<String, String> item : items) {
                if (itemName != null) {
                    xml.append('<').append(itemName).append('>');
                }
                for (String field : fields) {
                    element(xml, field, item.get(field));
                }
                if (itemName != null) {
                    xml.append("</").append(itemName).append('>');
                }
            }
            xml.append("</ResultObject>");
        }
        return xml.append("</").append(root).append('>').toString();
    }

    private static void element(StringBuilder xml, String name, String value) {
        if (value == null) {
            return;
        }
        xml.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            String text = body.toString(StandardCharsets.UTF_8);
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));

            Map<String, String> params = contentType.contains("json") ? json(text) : form(text);
            Object answer;
            int status = 200;
            synchronized (StubServer.class) {
                Method method = methods.get(name);
                if (method == null) {
                    status = 404;
                    answer = "no web method " + name;
                } else {
                    answer = method.call(params);
                }
            }
            byte[] bytes = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png"
                    : answer.toString().startsWith("{") ? "application/json; charset=utf-8" : "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * A JSON object's top-level members, each as its text.
     */
    private static Map<String, String> json(String text) throws Exception {
        Map<String, String> params = new HashMap<>();
        org.json.JSONObject object = new org.json.JSONObject(text);
        for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, object.isNull(key) ? null : String.valueOf(object.get(key)));
        }
        return params;
    }
}
