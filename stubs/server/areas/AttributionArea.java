// Stand-in for the game's server, attribution part (UATT): the install's attribution config.
/*
 * POST /UattServ/getUatt takes {"encodeData": <the params as JSON, unencoded in this build>,
 * "sign": <their MD5>} and answers, encoded for the client (GameServer.encodeForClient),
 * {"code": "0000", "data": {...}} with the attribution of the device the params name: an organic
 * install, first opened at the time they give. A wrong sign is answered with code "1001" and no
 * data, which the client polls again.
 */
package server.areas;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import server.GameServer;
import server.Received;

public class AttributionArea implements GameServer.Area {
    @Override
    public void register(Map<String, GameServer.Endpoint> routes) {
        routes.put("/UattServ/getUatt", this::uatt);
    }

    private String uatt(Received request) throws Exception {
        JsonObject body = request.json();
        String params = body.get("encodeData").getAsString();
        JsonObject answer = new JsonObject();
        byte[] digest = MessageDigest.getInstance("MD5").digest(params.getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, digest)).equals(body.get("sign").getAsString())) {
            answer.addProperty("code", "1001");
            answer.addProperty("msg", "sign mismatch");
            return GameServer.encodeForClient(answer.toString());
        }
        JsonObject asked = JsonParser.parseString(params).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("dev_id", asked.has("_dev_id") ? asked.get("_dev_id").getAsString() : "");
        data.addProperty("media_source", "organic");
        data.addProperty("campaign", "");
        data.addProperty("first_open_time", asked.has("_fst_open_time") ? asked.get("_fst_open_time").getAsLong() : 0L);
        data.addProperty("request_count", asked.has("total_request_num") ? asked.get("total_request_num").getAsInt() : 0);
        answer.addProperty("code", "0000");
        answer.add("data", data);
        return GameServer.encodeForClient(answer.toString());
    }
}
