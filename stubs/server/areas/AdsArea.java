// Stand-in for the game's server, ads part (the S2S bid server): answers bid requests and takes
// the win, loss and billing notices.
/*
 * POST /AdBidServ/bid takes one bid request (the bidder's JSON: placementId, platId, adzTag,
 * zKey, token, bidFloor ...) and answers a bid for it: a bid id, the price (bidPrice, or nothing
 * when noBid), markup naming the placement, and win, loss and billing notice URLs on this server
 * carrying the bid id and the auction macros. GET /AdBidServ/win, /loss and /bill take the notices.
 */
package server.areas;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import server.GameServer;
import server.Received;

public class AdsArea implements GameServer.Area {
    /** The price of every bid; tests may change it. */
    public static int bidPrice = 2;
    /** True makes the server answer every bid request with no bid. */
    public static boolean noBid;

    @Override
    public void register(Map<String, GameServer.Endpoint> routes) {
        routes.put("/AdBidServ/bid", this::bid);
        routes.put("/AdBidServ/win", r -> "{}");
        routes.put("/AdBidServ/loss", r -> "{}");
        routes.put("/AdBidServ/bill", r -> "{}");
    }

    private String bid(Received request) throws Exception {
        JsonObject ask = request.json();
        if (ask == null || !ask.has("placementId") && !ask.has("idVal")) {
            throw new GameServer.Status(400, "no placement");
        }
        JsonObject answer = new JsonObject();
        if (noBid) {
            answer.addProperty("price", 0);
            return answer.toString();
        }
        String bidId = UUID.randomUUID().toString();
        String placement = ask.has("placementId") ? ask.get("placementId").getAsString() : ask.get("idVal").getAsString();
        String notice = GameServer.url() + "/AdBidServ/%s?bid=" + bidId;
        answer.addProperty("bidId", bidId);
        answer.addProperty("price", bidPrice);
        answer.addProperty("adm", "<html><body style=\"background:#2a7\"><p>Ad for " + placement + "</p></body></html>");
        answer.addProperty("payLoad", ask.has("token") ? ask.get("token").getAsString() : bidId);
        answer.addProperty("nurl", String.format(notice, "win") + "&price=${AUCTION_PRICE}");
        answer.addProperty("lurl", String.format(notice, "loss") + "&reason=${AUCTION_LOSS}");
        answer.addProperty("burl", String.format(notice, "bill") + "&price=${AUCTION_PRICE}");
        return answer.toString();
    }
}
