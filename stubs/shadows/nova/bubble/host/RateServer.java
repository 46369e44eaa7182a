package nova.bubble.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the exchange-rate server (api.fixer.io), which can't be had here: a loopback
 * HTTP server that tests start and point the app at with the setting fixer.url=url().
 * GET /latest?base=USD&symbols=USD,EUR answers in the same JSON form,
 * {"base":"USD","rates":{"USD":1.0,"EUR":0.9}}, from its table of units per US dollar; symbols it
 * does not know are left out. Numbers are written with a decimal point.
 */
public class RateServer {
    /** What fixer.url is when no setting gives it: the played device has no internet. */
    public static final String OFFLINE = "http://127.0.0.1:9";

    private final HttpServer server;
    private final Map<String, Double> perUsd = new HashMap<>();

    private RateServer(Map<String, Double> table) throws IOException {
        perUsd.put("USD", 1.0);
        perUsd.putAll(table);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/latest", this::latest);
        server.start();
    }

    /** Starts the server with a table of units per US dollar, e.g. {"EUR": 0.9}. */
    public static RateServer start(Map<String, Double> table) throws IOException {
        return new RateServer(table);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void latest(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String base = query.getOrDefault("base", "EUR");
        int status = 200;
        String body;
        if (!perUsd.containsKey(base)) {
            status = 400;
            body = "{\"success\":false,\"error\":{\"type\":\"invalid_base_currency\"}}";
        } else {
            StringBuilder rates = new StringBuilder();
            // With no symbols the rates here are empty, whereas fixer.io lists every currency it
            // has.
            for (String symbol : query.getOrDefault("symbols", "").split(",")) {
                Double rate = perUsd.get(symbol.trim());
                if (rate != null) {
                    rates.append(rates.length() == 0 ? "" : ",").append('"').append(symbol.trim()).append("\":")
                            .append(Double.toString(rate / perUsd.get(base)));
                }
            }
            // The reply has no "date" field, unlike fixer.io's, which also gives the date of the
            // rates.
            body = "{\"base\":\"" + base + "\",\"rates\":{" + rates + "}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
