// Stand-in for the game's server, cloud archive and AIGC part: saves, serves and deletes archives, answers AIGC requests.
/*
 * Cloud archive (FenriRexServ): an archive is kept per device id and data key (ARCHIVES, which
 * tests may read or clear). reportData saves the value sent, getData answers its download path on
 * the archive CDN (code 0000) or -10 when there is none, delData removes the keys named (all of
 * the device's without dataKeys). The CDN path /archive/<device>/<key> serves the value as saved.
 * AIGC (AIGCChatOpenServ/saas/<model>[/embeddings]/<inputType>): a request without an access key id
 * or signature is refused with 401; else the answer tells the model, input type and what it got.
 */
package server.areas;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.GameServer;
import server.Received;

public class InfraArea implements GameServer.Area {
    public static final Map<String, String> ARCHIVES = new ConcurrentHashMap<>();

    @Override
    public void register(Map<String, GameServer.Endpoint> routes) {
        routes.put("/FenriRexServ/device/reportData", this::save);
        routes.put("/FenriRexServ/device/getData", this::get);
        routes.put("/FenriRexServ/device/delData", this::delete);
        routes.put("/archive/", this::download);
        routes.put("/AIGCChatOpenServ/saas/", this::aigc);
    }

    private static String id(String deviceId, String dataKey) {
        return enc(deviceId) + "/" + enc(dataKey);
    }

    private static String enc(String text) {
        return URLEncoder.encode(String.valueOf(text), StandardCharsets.UTF_8);
    }

    private static String str(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static String reply(String code, String data) {
        return GameServer.encodeForClient("{\"code\":\"" + code + "\",\"data\":" + data + "}");
    }

    private String save(Received request) {
        JsonObject info = request.formJson("ENCODE_DATA");
        ARCHIVES.put(id(str(info, "deviceId"), str(info, "dataKey")), String.valueOf(str(info, "")));
        return reply("0000", "{}");
    }

    private String get(Received request) {
        JsonObject info = request.formJson("ENCODE_DATA");
        String id = id(str(info, "deviceId"), str(info, "dataKey"));
        if (!ARCHIVES.containsKey(id)) {
            return reply("-10", "{}");
        }
        return reply("0000", "{\"downloadUrl\":\"archive/" + id + "\"}");
    }

    private String delete(Received request) {
        JsonObject info = request.formJson("ENCODE_DATA");
        String device = enc(str(info, "deviceId")) + "/";
        String keys = str(info, "dataKeys");
        if (keys == null) {
            ARCHIVES.keySet().removeIf(id -> id.startsWith(device));
        } else {
            Arrays.stream(keys.split(",")).forEach(key -> ARCHIVES.remove(device + enc(key)));
        }
        return reply("0000", "{}");
    }

    private String download(Received request) {
        String value = ARCHIVES.get(request.path.substring("/archive/".length()));
        if (value == null) {
            throw new GameServer.Status(404, "no archive at " + request.path);
        }
        return value;
    }

    private String aigc(Received request) {
        String accessKeyId = request.headers.get("x-request-req-accesskeyid");
        if (accessKeyId == null || accessKeyId.isEmpty() || !request.headers.containsKey("x-request-req-sdk-sign")) {
            throw new GameServer.Status(401, "{\"code\":401,\"msg\":\"access key id and signature needed\"}");
        }
        String[] parts = request.path.substring("/AIGCChatOpenServ/saas/".length()).split("/");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("model", parts[0]);
        answer.addProperty("embeddings", parts.length > 2);
        answer.addProperty("inputType", parts[parts.length - 1]);
        answer.addProperty("answer", "got " + request.body.length() + " characters from " + accessKeyId);
        return answer.toString();
    }
}
