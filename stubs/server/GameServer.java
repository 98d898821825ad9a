// Stand-in for the game's server: one small HTTP server on this machine (loopback, a free port).
/*
 * start() starts it (once) and sets the system property game.server.url to its base URL, which the
 * request layer (VolleySingleton) puts in place of the scheme, host and port of every request URL.
 * Endpoints come from the area classes in package server.areas (one file per area, each an Area,
 * found on the class path at start). Every request is kept (received()) for tests to read, and
 * logged with the reply.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameServer {
    public static final String SERVER_URL_PROPERTY = "game.server.url";

    private static HttpServer server;
    private static String baseUrl;
    private static final Map<String, Endpoint> routes = new TreeMap<>();
    private static final List<Received> received = new CopyOnWriteArrayList<>();

    /** Starts the server if it is not running; returns its base URL, e.g. http://localhost:40123. */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "game-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.createContext("/", GameServer::handle);
            routes.clear();
            for (Area area : findAreas()) {
                area.register(routes);
            }
            server.start();
            baseUrl = "http://" + loopback.getHostName() + ":" + server.getAddress().getPort();
            System.setProperty(SERVER_URL_PROPERTY, baseUrl);
            log("started at " + baseUrl + ", paths " + routes.keySet());
            return baseUrl;
        } catch (IOException e) {
            server = null;
            throw new IllegalStateException("game server did not start", e);
        }
    }

    /** Stops the server; the setting keeps its URL, so requests then fail to connect. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            log("stopped");
        }
    }

    public static synchronized String url() {
        return baseUrl;
    }

    /** Every request received since the last clearReceived(), in order. */
    public static List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The requests received for one path. */
    public static List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        for (Received request : received) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    public static void clearReceived() {
        received.clear();
    }

    /**
     * The text encoded as the SDK's AesCodec reads answers (AES/CBC/PKCS5, Base64), under the key
     * the clients of this build hold: their hidden key is emptied, which AesCodec pads to sixteen
     * '0' characters, as it pads the IV "0000000000000000".
     */
    public static String encodeForClient(String text) {
        try {
            byte[] zeros = "0000000000000000".getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(zeros, "AES"), new IvParameterSpec(zeros));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Received request = new Received(exchange);
        received.add(request);
        Endpoint endpoint = route(request.path);
        int status = 200;
        String reply;
        try {
            if (endpoint == null) {
                status = 404;
                reply = "no endpoint for " + request.path;
            } else {
                reply = endpoint.handle(request);
            }
        } catch (Status e) {
            status = e.code;
            reply = String.valueOf(e.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = e.toString();
        }
        log(request.method + " " + request.path + " " + cut(request.body) + " -> " + status + " " + cut(reply));
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The endpoint of the path itself, else of the longest route ending in '/' that starts it. */
    private static Endpoint route(String path) {
        Endpoint endpoint = routes.get(path);
        String best = null;
        for (String route : routes.keySet()) {
            if (endpoint == null && route.endsWith("/") && path.startsWith(route) && (best == null || route.length() > best.length())) {
                best = route;
            }
        }
        return endpoint != null ? endpoint : best == null ? null : routes.get(best);
    }

    private static List<Area> findAreas() throws IOException {
        List<Area> areas = new ArrayList<>();
        ClassLoader loader = GameServer.class.getClassLoader();
        for (URL folder : Collections.list(loader.getResources("server/areas"))) {
            File[] files = "file".equals(folder.getProtocol()) ? new File(folder.getPath()).listFiles() : null;
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                if (!name.endsWith(".class") || name.contains("$")) {
                    continue;
                }
                try {
                    Class<?> type = Class.forName("server.areas." + name.substring(0, name.length() - 6), true, loader);
                    if (Area.class.isAssignableFrom(type) && !type.isInterface()) {
                        areas.add((Area) type.getDeclaredConstructor().newInstance());
                    }
                } catch (ReflectiveOperationException e) {
                    log("area " + name + " not loaded: " + e);
                }
            }
        }
        return areas;
    }

    private static String cut(String text) {
        return text == null || text.length() <= 400 ? text : text.substring(0, 400) + "...";
    }

    static void log(String line) {
        System.out.println("[game-server] " + line);
    }

    /** An area's endpoints: put each path (or path prefix ending in '/') with its endpoint. */
    public interface Area {
        void register(Map<String, Endpoint> routes);
    }

    /** Answers one request with the reply body (status 200); throw Status for another status. */
    public interface Endpoint {
        String handle(Received request) throws Exception;
    }

    public static class Status extends RuntimeException {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
