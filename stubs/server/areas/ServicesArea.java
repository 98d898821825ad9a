// Stand-in for the game's server, game services part: announcements, redeem codes, sensitive words, feedback, given gifts and game resource updates.
/*
 * Each answer is computed from the request and the public state below, which tests may change
 * (reset() restores it):
 * - ANNOUNCEMENT (title, content, imageUrl, clickBehavior; null for none) answers the announcement
 *   query; an imageUrl of "png" is replaced by the address of a PNG drawn here, served from a
 *   second loopback server because the main one answers text only.
 * - CODE_GROUPS lists the redeem code groups; getCode hands out a new code of a group, verify
 *   answers a known code's group and reward, off uses a code once. Unknown codes fail with 2001.
 * - FLAGGED_WORDS: a text containing one of them is flagged (levelFlag true, with the words found).
 * - FEEDBACKS keeps each feedback sent; an empty content fails with 1001.
 * - GIFTS waiting for the player, by order id; a sent-gift report removes them.
 * - RES_VERSION and RES_URL: a resource package newer than the app version sent is answered with
 *   code 1 and its URL, else code 0.
 */
package server.areas;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import server.GameServer;
import server.Received;

public class ServicesArea implements GameServer.Area {
    public static Map<String, Object> ANNOUNCEMENT;
    public static final Map<String, String> CODE_GROUPS = new LinkedHashMap<>();
    public static final Map<String, String> CODES = new LinkedHashMap<>();
    public static final List<String> USED_CODES = new ArrayList<>();
    public static final List<String> FLAGGED_WORDS = new ArrayList<>();
    public static final List<Map<String, String>> FEEDBACKS = new ArrayList<>();
    public static final Map<String, String[]> GIFTS = new LinkedHashMap<>();
    public static String RES_VERSION;
    public static String RES_URL;
    private static HttpServer images;

    static {
        reset();
    }

    public static void reset() {
        ANNOUNCEMENT = new LinkedHashMap<>();
        ANNOUNCEMENT.put("announcementId", "notice1");
        ANNOUNCEMENT.put("announcementTitle", "Server maintenance");
        ANNOUNCEMENT.put("announcementContent", "The servers rest on <b>Monday 02:00-04:00</b>. See <a href=\"https://www.example.com/news\">the news</a>.");
        ANNOUNCEMENT.put("imageUrl", "");
        ANNOUNCEMENT.put("clickBehavior", 2);
        CODE_GROUPS.clear();
        CODE_GROUPS.put("starter", "Starter pack: 100 gold");
        CODES.clear();
        CODES.put("WELCOME2024", "starter");
        USED_CODES.clear();
        FLAGGED_WORDS.clear();
        FLAGGED_WORDS.add("scam");
        FLAGGED_WORDS.add("cheat");
        FEEDBACKS.clear();
        GIFTS.clear();
        GIFTS.put("gift-1001", new String[]{"gold_pack_small", "2"});
        RES_VERSION = "9.9.9";
        RES_URL = "https://cdn.example/res/9.9.9";
    }

    @Override
    public void register(Map<String, GameServer.Endpoint> routes) {
        routes.put("/AnnouncementServ/announcement/getInfo", this::announcement);
        routes.put("/codemanage/code/allInfo", r -> redeem(allInfo()));
        routes.put("/codemanage/code/getCode", r -> redeem(getCode(r.formJson("ENCODE_DATA"))));
        routes.put("/codemanage/code/verify", r -> redeem(verify(r.formJson("ENCODE_DATA"))));
        routes.put("/codemanage/code/off", r -> redeem(off(r.formJson("ENCODE_DATA"))));
        routes.put("/sensitive/v1/text/check", this::sensitiveText);
        routes.put("/sensitive/v1/image/check", r -> GameServer.encodeForClient(verdict(new JsonArray())));
        routes.put("/FeedbackServer/feedback/submit", this::feedback);
        routes.put("/PayServer/ixmeTec/qryIxmeTec", r -> GameServer.encodeForClient(gifts()));
        routes.put("/PayServer/ixmeTec/upSendIxmeTecResult", this::giftsSent);
        routes.put("/OpsServ/getUpdateInfo.do", this::resources);
    }

    private String announcement(Received request) throws IOException {
        JsonObject data = new JsonObject();
        if (ANNOUNCEMENT != null) {
            JsonObject info = new Gson().toJsonTree(ANNOUNCEMENT).getAsJsonObject();
            if ("png".equals(info.get("imageUrl").getAsString())) {
                info.addProperty("imageUrl", imageBase() + "/a11/" + info.get("announcementId").getAsString() + ".png");
            }
            data.add("announcementInfoDTO", info);
        }
        return GameServer.encodeForClient(answer("200", "success", data));
    }

    private static String redeem(String json) {
        return GameServer.encodeForClient(json);
    }

    private String allInfo() {
        JsonArray groups = new JsonArray();
        CODE_GROUPS.forEach((id, name) -> {
            JsonObject group = new JsonObject();
            group.addProperty("infoId", id);
            group.addProperty("name", name);
            groups.add(group);
        });
        return answer("0000", "success", groups);
    }

    private String getCode(JsonObject request) {
        String group = request.get("infoId").getAsString();
        if (!CODE_GROUPS.containsKey(group)) {
            return answer("2002", "no such code group", null);
        }
        String code = (group + "-" + Integer.toHexString((request.get("deviceId").getAsString() + CODES.size()).hashCode())).toUpperCase(Locale.ROOT);
        CODES.put(code, group);
        return answer("0000", "success", new Gson().toJsonTree(code));
    }

    private String verify(JsonObject request) {
        String code = request.get("code").getAsString();
        String group = CODES.get(code);
        if (group == null || USED_CODES.contains(code)) {
            return answer("2001", group == null ? "invalid redeem code" : "redeem code already used", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("infoId", group);
        data.addProperty("reward", CODE_GROUPS.get(group));
        return answer("0000", "success", data);
    }

    private String off(JsonObject request) {
        String code = request.get("code").getAsString();
        if (!CODES.containsKey(code) || USED_CODES.contains(code)) {
            return answer("2001", "invalid redeem code", null);
        }
        USED_CODES.add(code);
        return answer("0000", "success", null);
    }

    private String sensitiveText(Received request) {
        String text = request.formJson("ENCODE_DATA").get("text").getAsString().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (String word : FLAGGED_WORDS) {
            if (text.contains(word)) {
                found.add(word);
            }
        }
        return GameServer.encodeForClient(verdict(found));
    }

    private static String verdict(JsonArray found) {
        JsonObject data = new JsonObject();
        data.addProperty("levelFlag", found.size() > 0);
        data.addProperty("requestId", "req-" + System.nanoTime());
        data.add("words", found);
        return answer("200", "success", data);
    }

    private String feedback(Received request) {
        Map<String, String> form = request.form();
        if (form.getOrDefault("content", "").trim().isEmpty()) {
            return answer("1001", "content is empty", null);
        }
        FEEDBACKS.add(form);
        return answer("0000", "success", null);
    }

    private String gifts() {
        JsonArray list = new JsonArray();
        GIFTS.forEach((id, gift) -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("prodId", gift[0]);
            item.addProperty("prodNum", Integer.parseInt(gift[1]));
            list.add(item);
        });
        JsonObject data = new JsonObject();
        data.add("giftList", list);
        return answer("0", "success", data);
    }

    private String giftsSent(Received request) {
        for (JsonElement sent : request.formJson("ENCODE_DATA").getAsJsonArray("upSendGiftResList")) {
            GIFTS.remove(sent.getAsJsonObject().get("id").getAsString());
        }
        return GameServer.encodeForClient(answer("0", "success", null));
    }

    private String resources(Received request) {
        String appVersion = request.formJson("ENCODE_DATA").get("appver").getAsString();
        JsonObject reply = new JsonObject();
        boolean newer = RES_URL != null && compare(RES_VERSION, appVersion) > 0;
        reply.addProperty("code", newer ? 1 : 0);
        reply.addProperty("msg", newer ? RES_URL : "");
        return reply.toString();
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String answer(String code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer.toString();
    }

    private static synchronized String imageBase() throws IOException {
        if (images == null) {
            images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            images.createContext("/a11/", exchange -> {
                byte[] png = png();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
            });
            images.start();
        }
        return "http://localhost:" + images.getAddress().getPort();
    }

    /** A 600x400 picture: a blue field with a white band and a yellow sun. */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1565C0));
        g.fillRect(0, 0, 600, 400);
        g.setColor(Color.WHITE);
        g.fillRect(0, 260, 600, 60);
        g.setColor(new Color(0xFDD835));
        g.fillOval(420, 50, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
