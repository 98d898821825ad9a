// Stand-in for the game's server, user-login part (business userlogin): accounts, sessions and cloud saves.
/*
 * Users live in memory. Login (type 5 tourist: one user per device id; type 2 third party: the
 * user owning subType+openId, created on first login, or, with a userId, that user, to whom the
 * account is bound unless another user owns it: code "-4"; type 4: the session of the token) gives
 * the user a new token; the token it replaces is logged in elsewhere, and using it gets code
 * "-99". A token that was never given or was logged out gets "1001". Logout ends the session,
 * cancel deletes the user, reportUserData/getUserData keep and give back the user's key/values.
 * Answers are encoded for the client (encodeForClient). A test may set REFUSE_LOGIN to a code
 * that every login then answers; reset() forgets everyone and clears it.
 */
package server.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.GameServer;
import server.Received;

public class LoginArea implements GameServer.Area {
    public static final Map<String, User> USERS = new LinkedHashMap<>();
    public static String REFUSE_LOGIN;
    private static final Map<String, String> SESSIONS = new HashMap<>();
    private static final Map<String, String> REPLACED = new HashMap<>();
    private static int lastUserId = 100000;

    public static class User {
        public final String userId = String.valueOf(++lastUserId);
        public final List<JsonObject> accounts = new ArrayList<>();
        public final Map<String, String> data = new LinkedHashMap<>();
        public String token, deviceId;
    }

    public static synchronized void reset() {
        USERS.clear();
        SESSIONS.clear();
        REPLACED.clear();
        REFUSE_LOGIN = null;
    }

    @Override
    public void register(Map<String, GameServer.Endpoint> routes) {
        routes.put("/UserPropServ/ctrlztn/login/version/v3", r -> answer(this::login, r));
        routes.put("/UserPropServ/ctrlztn/logout/version/v3", r -> answer(p -> end(p, false), r));
        routes.put("/UserPropServ/ctrlztn/cancel/version/v3", r -> answer(p -> end(p, true), r));
        routes.put("/UserPropServ/userdata/reportUserData", r -> answer(this::report, r));
        routes.put("/UserPropServ/userdata/getUserData", r -> answer(this::get, r));
    }

    private interface Handler {
        JsonObject handle(JsonObject params);
    }

    private static String answer(Handler handler, Received request) {
        JsonObject params = request.formJson("ENCODE_DATA");
        JsonObject reply;
        synchronized (LoginArea.class) {
            try {
                reply = handler.handle(params);
                reply.addProperty("code", "0");
            } catch (Refused refused) {
                reply = new JsonObject();
                reply.addProperty("code", refused.code);
                reply.addProperty("msg", refused.getMessage());
            }
        }
        return GameServer.encodeForClient(reply.toString());
    }

    private static String text(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static User session(JsonObject params) {
        String token = text(params, "token");
        if (REPLACED.containsKey(token)) {
            throw new Refused("-99", "logged in on another device");
        }
        User user = USERS.get(SESSIONS.get(token));
        if (user == null) {
            throw new Refused("1001", "token invalid");
        }
        return user;
    }

    private JsonObject login(JsonObject params) {
        if (REFUSE_LOGIN != null) {
            throw new Refused(REFUSE_LOGIN, "login refused");
        }
        int type = params.get("type").getAsInt();
        int subType = params.has("subType") ? params.get("subType").getAsInt() : 0;
        String openId = text(params, "openId");
        User user;
        JsonObject used;
        if (type == 4) {
            user = session(params);
            used = user.accounts.get(0);
            return userData(user, used);
        } else if (type == 5) {
            String deviceId = text(params, "deviceId");
            user = USERS.values().stream().filter(u -> deviceId.equals(u.deviceId)).findFirst().orElse(null);
            if (user == null) {
                user = new User();
                user.deviceId = deviceId;
                user.accounts.add(account(5, 0, deviceId, deviceId, "Guest " + user.userId));
                USERS.put(user.userId, user);
            }
            used = user.accounts.get(0);
        } else if (type == 2 && !openId.isEmpty()) {
            User owner = owner(subType, openId);
            User asked = USERS.get(text(params, "userId"));
            if (asked != null && owner != null && owner != asked) {
                throw new Refused("-4", "account is bound to another user");
            }
            user = asked != null ? asked : owner != null ? owner : new User();
            USERS.put(user.userId, user);
            used = user == owner ? find(owner, subType, openId) : account(2, subType, openId, text(params, "unionId"), text(params, "name"));
            if (user != owner) {
                used.addProperty("icon", text(params, "icon"));
                user.accounts.add(used);
            }
        } else {
            throw new Refused("1003", "login type " + type + " not supported");
        }
        if (user.token != null) {
            SESSIONS.remove(user.token);
            REPLACED.put(user.token, user.userId);
        }
        user.token = UUID.randomUUID().toString();
        SESSIONS.put(user.token, user.userId);
        return userData(user, used);
    }

    private static JsonObject account(int type, int subType, String openId, String unionId, String name) {
        JsonObject account = new JsonObject();
        account.addProperty("type", type);
        account.addProperty("subType", subType);
        account.addProperty("openId", openId);
        account.addProperty("unionId", unionId);
        account.addProperty("name", name);
        return account;
    }

    private static JsonObject find(User user, int subType, String openId) {
        for (JsonObject account : user.accounts) {
            if (account.get("type").getAsInt() == 2 && account.get("subType").getAsInt() == subType && openId.equals(text(account, "openId"))) {
                return account;
            }
        }
        return null;
    }

    private static User owner(int subType, String openId) {
        return USERS.values().stream().filter(u -> find(u, subType, openId) != null).findFirst().orElse(null);
    }

    private static JsonObject userData(User user, JsonObject used) {
        JsonObject info = new JsonObject();
        info.addProperty("userName", text(used, "name"));
        info.addProperty("icon", text(used, "icon"));
        info.addProperty("openId", text(used, "openId"));
        info.addProperty("userType", used.get("subType").getAsString());
        info.addProperty("visitorFlag", user.accounts.size() == 1 && used.get("type").getAsInt() == 5);
        info.addProperty("deviceId", user.deviceId);
        JsonArray accounts = new JsonArray();
        user.accounts.forEach(accounts::add);
        JsonObject data = new JsonObject();
        data.addProperty("status", "1");
        data.addProperty("token", user.token);
        data.addProperty("userId", user.userId);
        data.add("accountInfo", accounts);
        data.add("userInfo", info);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private JsonObject end(JsonObject params, boolean delete) {
        User user = session(params);
        SESSIONS.remove(user.token);
        user.token = null;
        if (delete) {
            USERS.remove(user.userId);
        }
        return new JsonObject();
    }

    private JsonObject report(JsonObject params) {
        User user = session(params);
        JsonObject kvmap = JsonParser.parseString(text(params, "kvmap")).getAsJsonObject();
        kvmap.entrySet().forEach(e -> user.data.put(e.getKey(), e.getValue().getAsString()));
        JsonObject reply = new JsonObject();
        reply.add("kvmap", kvmap);
        return reply;
    }

    private JsonObject get(JsonObject params) {
        User user = session(params);
        String key = text(params, "dataKey");
        JsonObject kvmap = new JsonObject();
        kvmap.addProperty(key, user.data.getOrDefault(key, ""));
        JsonObject reply = new JsonObject();
        reply.add("kvmap", kvmap);
        return reply;
    }

    private static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
