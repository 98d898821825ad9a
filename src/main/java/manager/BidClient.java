/*
 * Sends an S2S bidder's BidRequest to the bid server as JSON and hands back its BidResult; an
 * answer without a price is no bid.
 */
package manager;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.google.gson.Gson;

import bid.BidRequest;
import bid.BidResult;

/**
 * Apart from its Gson there is no state, so each requestBid call builds and queues its own
 * request, and every reply is reported to the listener passed with that call.
 */
public class BidClient {
    private static final BidClient INSTANCE = new BidClient();
    private final Gson gson = new Gson();
    private static final String BID_URL = "https://adbid.example/AdBidServ/bid";

    public interface BidListener {
        void onBidResult(BidResult result);

        void onBidFail(String error);
    }

    public static BidClient getInstance() {
        return INSTANCE;
    }

    public void requestBid(BidRequest bidRequest, final BidListener listener) {
        final String body = gson.toJson(bidRequest);
        StringRequest request = new StringRequest(Request.Method.POST, BID_URL, response -> {
            // Gson returns null for an empty response body, so an empty answer takes the same "no
            // bid" path as an answer with a price of zero or below.
            BidResult result = gson.fromJson(response, BidResult.class);
            // For example, a reply of {"price":0} calls onBidFail("no bid"), so onBidResult only
            // ever sees results with a positive price.
            if (result == null || result.getPrice() <= 0) {
                listener.onBidFail("no bid");
            } else {
                listener.onBidResult(result);
            }
        }, error -> listener.onBidFail(String.valueOf(error))) {
            @Override
            public byte[] getBody() {
                return body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // The request goes onto the shared queue that is built from UserApp.curApp(), so the app
        // object must be set before the first bid.
        VolleySingleton.getInstance(UserApp.curApp()).addToRequestQueue(request);
    }
}
