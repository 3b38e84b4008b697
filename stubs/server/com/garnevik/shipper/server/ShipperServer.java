package com.garnevik.shipper.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Backend stand-in: the app's server cannot be had, so this small replacement serves the paths
 * that the Bll classes call, on 127.0.0.1 only, keeping its state in memory. Reference data comes
 * from shipper-seed.json beside it. Paths are registered by the *Routes classes of this package.
 * Start it alone with main(port), or in-process with new ShipperServer(port).start().
 */
public class ShipperServer {

    /** Answers one request with an object that is written as JSON, or throws Fail. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An error answer: HTTP status and {"error": text}. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    /** One request: its path variables, query, form or JSON body, and the logged-in user. */
    public static class Req {
        public final String method;
        public final String path;
        public String host;
        public final Map<String, String> vars = new HashMap<>();
        public final Map<String, Object> params = new LinkedHashMap<>();
        public byte[] body;
        public Map<String, Object> user;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String str(String name) {
            Object value = params.get(name);
            return value == null ? null : String.valueOf(value);
        }

        public String require(String name) {
            String value = str(name);
            if (value == null || value.isEmpty()) {
                throw new Fail(400, "缺少参数" + name);
            }
            return value;
        }

        public int num(String name, int otherwise) {
            String value = str(name);
            try {
                return value == null || value.isEmpty() ? otherwise : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数" + name + "不是数字");
            }
        }
    }

    static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();
    /** tables of records by name; each record is a JSON object */
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    /** the last SMS code sent to each mobile: the phone's inbox */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Object> seed;
    private int lastId = 1000;

    @SuppressWarnings("unchecked")
    public ShipperServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        try (InputStream in = ShipperServer.class.getResourceAsStream("/shipper-seed.json")) {
            seed = JSON.readValue(in, Map.class);
        }
        AccountRoutes.register(this);
        GoodsRoutes.register(this);
        ServiceRoutes.register(this);
        UserRoutes.register(this);
    }

    public ShipperServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        ShipperServer server = new ShipperServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099).start();
        System.out.println("ShipperServer listening on http://127.0.0.1:" + server.port());
    }

    /** Registers a path; {name} segments are path variables. With auth the caller must send a known Bearer token. */
    public void route(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Object[] {method, pattern.split("/"), auth, handler});
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> seedList(String name) {
        return (List<Map<String, Object>>) seed.get(name);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> seedObject(String name) {
        return (Map<String, Object>) seed.get(name);
    }

    /** The first record whose field equals value (compared as text), or null. */
    public static Map<String, Object> find(List<Map<String, Object>> records, String field, Object value) {
        for (Map<String, Object> record : records) {
            if (String.valueOf(record.get(field)).equals(String.valueOf(value))) {
                return record;
            }
        }
        return null;
    }

    /** The records whose field equals value (compared as text). */
    public static List<Map<String, Object>> filter(List<Map<String, Object>> records, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (String.valueOf(record.get(field)).equals(String.valueOf(value))) {
                out.add(record);
            }
        }
        return out;
    }

    /** Page page (from 1) of rows records. */
    public static <T> List<T> page(List<T> records, int page, int rows) {
        int from = Math.max(0, (page - 1) * rows);
        return new ArrayList<>(records.subList(Math.min(from, records.size()), Math.min(from + rows, records.size())));
    }

    /** A JSON object from alternating keys and values. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The usual success answer of the app's server: {"status":10000,"message":message}. */
    public static Map<String, Object> ok(Object message) {
        return obj("status", 10000, "message", message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            req.host = exchange.getRequestHeaders().getFirst("Host");
            Object[] route = match(req);
            if (route == null) {
                throw new Fail(404, "no such path: " + req.method + " " + req.path);
            }
            readParams(exchange, req);
            synchronized (this) {
                if ((Boolean) route[2]) {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    String userId = auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7));
                    req.user = userId == null ? null : find(table("users"), "userid", userId);
                    if (req.user == null) {
                        throw new Fail(401, "invalid_token");
                    }
                }
                answer = ((Handler) route[3]).handle(req);
            }
        } catch (Fail fail) {
            status = fail.status;
            answer = obj("error", fail.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = obj("error", String.valueOf(e));
        }
        boolean file = answer instanceof byte[];
        byte[] bytes = file ? (byte[]) answer : JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().add("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object[] match(Req req) {
        String[] parts = req.path.split("/");
        for (Object[] route : routes) {
            String[] pattern = (String[]) route[1];
            if (!route[0].equals(req.method) || pattern.length != parts.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            boolean same = true;
            for (int i = 0; i < parts.length && same; i++) {
                if (pattern[i].startsWith("{")) {
                    vars.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else {
                    same = pattern[i].equals(parts[i]);
                }
            }
            if (same) {
                req.vars.putAll(vars);
                return route;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void readParams(HttpExchange exchange, Req req) throws IOException {
        parseForm(exchange.getRequestURI().getRawQuery(), req.params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        req.body = body.toByteArray();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(req.body, StandardCharsets.UTF_8);
        if (type.startsWith("application/json") && !text.isBlank()) {
            req.params.putAll(JSON.readValue(text, Map.class));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, req.params);
        }
    }

    private static void parseForm(String text, Map<String, Object> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The last SMS code sent to mobile, as the phone would show it. */
    public synchronized String smsSentTo(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A new access token for the user. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** A new refresh token for the user. */
    public String issueRefreshToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        refreshTokens.put(token, userId);
        return token;
    }
}
