/*
 * Stand-in for the app's accounting server, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) over an in-memory store loaded from seed.json. Every answer is
 * computed from the store and the request. Run alone with: StubServer.main(port).
 */
package com.fenlevo.ecalculo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** One endpoint: computes the answer from the store and the request. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A request: its method, the path's segments after the endpoint name, the JSON body and the server's address (Host). */
    public static class Request {
        public final String method;
        public final List<String> params;
        public final JsonObject body;
        public final String authorization;
        public final String host;

        Request(String method, List<String> params, JsonObject body, String authorization, String host) {
            this.method = method;
            this.params = params;
            this.body = body;
            this.authorization = authorization;
            this.host = host;
        }

        public String param(int index) {
            return params.get(index);
        }

        public int intParam(int index) {
            return Integer.parseInt(params.get(index));
        }
    }

    private static final Gson GSON = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    public final Store store;

    public StubServer(int port) throws IOException {
        store = Store.load();
        Routes.register(routes, store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        // Empty segments (a doubled "/") are skipped, so ids keep their places.
        List<String> segments = new ArrayList<>();
        for (String part : exchange.getRequestURI().getRawPath().split("/")) {
            if (!part.isEmpty()) {
                segments.add(URLDecoder.decode(part, StandardCharsets.UTF_8.name()));
            }
        }
        String method = exchange.getRequestMethod();
        Object answer;
        int code = 200;
        Handler handler = segments.isEmpty() ? null : routes.get(method + " " + segments.get(0));
        if (handler == null) {
            code = 404;
            answer = Json.failed("No such endpoint: " + method + " " + exchange.getRequestURI());
        } else {
            try {
                answer = handler.handle(new Request(method, segments.subList(1, segments.size()), readBody(exchange),
                        exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestHeaders().getFirst("Host")));
            } catch (Exception e) {
                code = 500;
                answer = Json.failed(String.valueOf(e));
            }
        }
        // An answer of bytes is an image, sent as it is.
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", answer instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Stub server on http://127.0.0.1:" + server.port() + "/");
    }
}
