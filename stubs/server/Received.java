// Stand-in for the game's server: one request it received, as tests read it.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Received {
    public final String method;
    public final String path;
    /** The raw query string, or null. */
    public final String query;
    /** Header values by lower-case name (the first value of each). */
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final String body;

    Received(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        query = exchange.getRequestURI().getRawQuery();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The query's and the form body's fields (URL-decoded). */
    public Map<String, String> form() {
        Map<String, String> fields = new LinkedHashMap<>();
        decode(query, fields);
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decode(body, fields);
        }
        return fields;
    }

    /** The body as a JSON object. */
    public JsonObject json() {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** A form field holding JSON (such as ENCODE_DATA, which this build sends unencoded). */
    public JsonObject formJson(String field) {
        return JsonParser.parseString(form().get(field)).getAsJsonObject();
    }

    private static void decode(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int at = pair.indexOf('=');
            String name = at < 0 ? pair : pair.substring(0, at);
            String value = at < 0 ? "" : pair.substring(at + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
