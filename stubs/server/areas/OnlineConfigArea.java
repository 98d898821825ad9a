// Stand-in for the game's server, online config part (business remotecfg): the config answer and the OSS files it names.
/*
 * POST /RemoteConfigServ/getParams answers with PARAMS plus, for each of OSS_FILES, a param whose
 * value is the file's URL (listed in ossUrlParam), with AB_VALUES as the AB events, the server
 * time, and the hash of the params; when the request's cache_code is that hash, the answer says
 * resultCache "same" instead of the params. GET /oss/<name> serves OSS_FILES' text. Tests may
 * change the three maps; reset() restores them.
 */
package server.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import server.GameServer;
import server.Received;

public class OnlineConfigArea implements GameServer.Area {
    public static final Map<String, String> PARAMS = new LinkedHashMap<>();
    public static final Map<String, String> OSS_FILES = new LinkedHashMap<>();
    public static final Map<String, String> AB_VALUES = new LinkedHashMap<>();

    static {
        reset();
    }

    public static void reset() {
        PARAMS.clear();
        PARAMS.put("uatt_interval", "10");
        PARAMS.put("uatt_count", "15");
        OSS_FILES.clear();
        OSS_FILES.put("nds_event_filter", "");
        AB_VALUES.clear();
    }

    @Override
    public void register(Map<String, GameServer.Endpoint> routes) {
        routes.put("/RemoteConfigServ/getParams", this::config);
        routes.put("/oss/", request -> {
            String text = OSS_FILES.get(request.path.substring("/oss/".length()));
            if (text == null) {
                throw new GameServer.Status(404, "no such file");
            }
            return text;
        });
    }

    private String config(Received request) throws Exception {
        JsonObject params = new JsonObject();
        PARAMS.forEach(params::addProperty);
        JsonArray ossNames = new JsonArray();
        JsonObject ossEncryption = new JsonObject();
        for (String name : OSS_FILES.keySet()) {
            params.addProperty(name, "https://remotecfg.example/oss/" + name);
            ossNames.add(name);
            ossEncryption.addProperty(name, false);
        }
        JsonObject ab = new JsonObject();
        AB_VALUES.forEach(ab::addProperty);
        String hash = md5(params.toString() + OSS_FILES + ab);

        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0000");
        answer.addProperty("unixTimeStamp", System.currentTimeMillis());
        answer.addProperty("zoneTime", ZonedDateTime.now().toString());
        answer.add("abValueMap", ab);
        JsonObject asked = request.json();
        if (asked.has("cache_code") && hash.equals(asked.get("cache_code").getAsString())) {
            JsonObject same = new JsonObject();
            same.addProperty("resultCache", "same");
            answer.add("paramValueMap", same);
        } else {
            answer.add("paramValueMap", params);
            answer.addProperty("resultHashCode", hash);
            answer.add("ossUrlParam", ossNames);
            answer.add("ossUrlEncryption", ossEncryption);
        }
        return answer.toString();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
