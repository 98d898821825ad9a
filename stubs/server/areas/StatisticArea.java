// Stand-in for the game's server, statistics part (business statistic): takes the event batches.
/*
 * POST /StatisticServ/events takes one batch {"common": {...}, "events": [{"event", "properties",
 * "time"}, ...]} and answers how many events it took; a body without an events array is refused
 * with 400.
 */
package server.areas;

import com.google.gson.JsonObject;

import java.util.Map;

import server.GameServer;
import server.Received;

public class StatisticArea implements GameServer.Area {
    @Override
    public void register(Map<String, GameServer.Endpoint> routes) {
        routes.put("/StatisticServ/events", this::events);
    }

    private String events(Received request) throws Exception {
        JsonObject batch = request.json();
        if (batch == null || !batch.has("events") || !batch.get("events").isJsonArray()) {
            throw new GameServer.Status(400, "no events");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0000");
        answer.addProperty("count", batch.getAsJsonArray("events").size());
        return answer.toString();
    }
}
