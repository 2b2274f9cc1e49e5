// Stand-in: a small in-process HTTP server for the SDK's backend (not the real service).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in backend state and endpoint logic: users, wallets, catches and requests kept in memory.
 */
class StubBackend {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** One user of the stand-in backend. */
    static class User {
        String udid;
        String secret;
        String token;
        String email;
        String password;
        String gender;
        String birthYear;
        String birthDate;
        String privacyOptOut;
        String pushToken;
        String loginMethod = "device";
        int sessionStatus;
        long catchDay;
        int catchesToday;
        boolean caughtOnce;
        JsonObject pendingRequest;
        final List<Map<String, String>> requestReplies = new ArrayList<Map<String, String>>();
        final List<JsonObject> history = new ArrayList<JsonObject>();
        final Map<String, Map<String, JsonObject>> wallets = new HashMap<String, Map<String, JsonObject>>();
        final Map<String, Map<String, JsonObject>> pending = new HashMap<String, Map<String, JsonObject>>();
    }

    private final JsonObject seed;
    private final int dailyLimit;
    private final String defaultSource;
    private final Map<String, User> users = new HashMap<String, User>();
    private final List<JsonObject> logs = new ArrayList<JsonObject>();

    StubBackend() throws Exception {
        Reader in = new InputStreamReader(StubBackend.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8);
        seed = JsonParser.parseReader(in).getAsJsonObject();
        in.close();
        dailyLimit = seed.get("dailyCatchLimit").getAsInt();
        defaultSource = seed.get("defaultWalletSource").getAsString();
    }

    synchronized JsonObject handle(String endpoint, Map<String, String> p) {
        log(endpoint, p);
        switch (endpoint) {
            case "appload":
                return refuse(403, "Licence refused for api key " + member(p.get("appIdentity"), "apiKey"));
            case "newuser":
                return newUser();
            case "login":
            case "syndicatedlogin":
                return login(endpoint, p);
            case "forgotpassword":
            case "resendemail":
                return byEmail(endpoint, p);
            case "registration":
            case "sessionstatus":
                return identified(endpoint, p);
            case "feed":
                return feed(p);
            default:
                return logged(endpoint, p);
        }
    }

    private JsonObject newUser() {
        User u = new User();
        u.udid = UUID.randomUUID().toString();
        u.secret = UUID.randomUUID().toString();
        users.put(u.udid, u);
        JsonObject r = ok(u);
        r.addProperty("udid", u.udid);
        r.addProperty("userSecrKey", u.secret);
        return r;
    }

    private JsonObject login(String endpoint, Map<String, String> p) {
        User u = identify(p);
        if (u == null) {
            return refuse(401, "Unknown udid or secret key");
        }
        u.token = UUID.randomUUID().toString();
        if (p.get("loginMethod") != null) {
            u.loginMethod = p.get("loginMethod");
        }
        if ("syndicatedlogin".equals(endpoint)) {
            u.loginMethod = "syndicated";
            if (p.get("userBirthYear") != null) {
                u.birthYear = p.get("userBirthYear");
            }
            if (p.get("userGender") != null) {
                u.gender = p.get("userGender");
            }
        }
        JsonObject r = ok(u);
        r.addProperty("userSecrKey", u.secret);
        r.addProperty("userToken", u.token);
        r.addProperty("newUserRegistration", u.email == null);
        r.addProperty("daily_catch_left", catchesLeft(u));
        r.addProperty("daily_reset_time", resetTime());
        if ("syndicatedlogin".equals(endpoint)) {
            r.addProperty("udid", u.udid);
            r.addProperty("initialized", true);
        } else {
            r.addProperty("loginMethod", u.loginMethod);
        }
        return r;
    }

    private JsonObject byEmail(String endpoint, Map<String, String> p) {
        String email = p.get("userEmail");
        for (User u : users.values()) {
            if (email != null && email.equalsIgnoreCase(u.email)) {
                JsonObject r = ok(u);
                if ("forgotpassword".equals(endpoint)) {
                    r.addProperty("OK", "Password reset sent to " + u.email);
                }
                return r;
            }
        }
        return refuse(404, "Unknown email " + email);
    }

    /** Calls that need a known udid and secret key but no session token. */
    private JsonObject identified(String endpoint, Map<String, String> p) {
        User u = identify(p);
        if (u == null) {
            return refuse(401, "Unknown udid or secret key");
        }
        JsonObject r = ok(u);
        if ("registration".equals(endpoint)) {
            u.email = p.get("userEmail");
            u.password = p.get("userPassword");
            u.loginMethod = "email";
            r.addProperty("newUserSecKey", u.secret);
        } else {
            u.sessionStatus = parseInt(p.get("sess_status"), 0);
            r.addProperty("daily_catch_left", catchesLeft(u));
            r.addProperty("touchLimitPerDay", dailyLimit);
        }
        return r;
    }

    private JsonObject feed(Map<String, String> p) {
        long since = parseLong(p.containsKey("timestamp") ? p.get("timestamp") : p.get("update"), 0);
        JsonArray stories = new JsonArray();
        long lastUpdated = 0;
        for (JsonElement e : seed.getAsJsonArray("feed")) {
            long updated = e.getAsJsonObject().get("updated").getAsLong();
            lastUpdated = Math.max(lastUpdated, updated);
            if (updated > since) {
                stories.add(e.getAsJsonObject().get("story").deepCopy());
            }
        }
        JsonObject feed = new JsonObject();
        feed.add("feedData", stories);
        feed.addProperty("lastUpdated", lastUpdated);
        JsonObject r = ok(null);
        r.add("mobiiFeed", feed);
        return r;
    }

    /** Calls that need udid, secret key and the current session token. */
    private JsonObject logged(String endpoint, Map<String, String> p) {
        User u = identify(p);
        if (u == null || u.token == null || !u.token.equals(p.get("userToken"))) {
            return refuse(401, "Not logged in");
        }
        switch (endpoint) {
            case "logout":
                return logout(u);
            case "catch":
                return catchPromotion(u, p);
            case "catchhistory":
                return catchHistory(u, p);
            case "getwallet":
                return getWallet(u, p);
            case "savetowallet":
                return saveToWallet(u, p);
            case "deletefromwallet":
                return deleteFromWallet(u, p);
            case "terms":
                return terms(u, p);
            case "updateprofile":
                return updateProfile(u, p);
            case "getprofile":
                return getProfile(u);
            case "resetdailyscratchers":
                return resetDaily(u);
            case "changepassword":
                if (u.password == null || !u.password.equals(p.get("userOldPassword"))) {
                    return refuse(401, "Old password does not match");
                }
                u.password = p.get("userNewPassword");
                return ok(u);
            case "pushtoken":
                u.pushToken = p.get("pushToken");
                return ok(u);
            case "logaction":
            case "catchimpression":
                return ok(u);
            case "requestfromserver":
                return requestFromServer(u);
            case "replyserverrequest":
                return replyServerRequest(u, p);
            default:
                return refuse(404, "Unknown endpoint " + endpoint);
        }
    }

    private JsonObject logout(User u) {
        u.token = null;
        JsonObject r = ok(u);
        r.addProperty("userSecrKey", u.secret);
        return r;
    }

    private JsonObject catchPromotion(User u, Map<String, String> p) {
        String value = p.containsKey("trigger_val") ? p.get("trigger_val") : p.get("beaconUID");
        String type = p.get("trigger_type");
        JsonObject entry = null;
        for (JsonElement e : seed.getAsJsonArray("promotions")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("triggerValue").getAsString().equals(value)
                    && (type == null || type.isEmpty() || o.get("triggerType").getAsString().equalsIgnoreCase(type))) {
                entry = o;
            }
        }
        if (entry == null) {
            return refuse(404, "No promotion for trigger " + type + " " + value);
        }
        if (catchesLeft(u) <= 0) {
            return refuse(429, "Daily catch limit of " + dailyLimit + " reached");
        }
        long now = System.currentTimeMillis();
        u.catchesToday++;
        JsonObject promo = promotion(entry, now);
        JsonObject caught = promo.deepCopy();
        u.history.add(caught);
        pendingOf(u, defaultSource).put(id(promo), promo.deepCopy());
        if (!u.caughtOnce) {
            u.caughtOnce = true;
            u.pendingRequest = seed.getAsJsonObject("serverRequest").deepCopy();
            JsonObject oid = new JsonObject();
            oid.addProperty("$id", UUID.randomUUID().toString());
            u.pendingRequest.add("_id", oid);
        }
        JsonArray list = new JsonArray();
        list.add(promo);
        JsonObject r = ok(u);
        r.add("promotions", list);
        r.addProperty("daily_catch_left", catchesLeft(u));
        r.addProperty("daily_reset_time", resetTime());
        r.addProperty("touchLimitPerDay", dailyLimit);
        return r;
    }

    private JsonObject catchHistory(User u, Map<String, String> p) {
        int offset = Math.max(0, parseInt(p.get("offset"), 0));
        int limit = parseInt(p.get("limit"), u.history.size());
        JsonArray items = new JsonArray();
        for (int i = u.history.size() - 1 - offset; i >= 0 && items.size() < limit; i--) {
            items.add(u.history.get(i).deepCopy());
        }
        JsonObject history = new JsonObject();
        history.add("items", items);
        history.addProperty("currentOffset", String.valueOf(offset + items.size()));
        history.addProperty("totalNumberOfItems", String.valueOf(u.history.size()));
        JsonObject r = ok(u);
        r.add("catchHistory", history);
        r.add("pendingItems", values(pendingOf(u, defaultSource)));
        return r;
    }

    private JsonObject getWallet(User u, Map<String, String> p) {
        String source = source(p);
        JsonObject r = ok(u);
        r.add("wallet", values(walletOf(u, source)));
        r.add("PendingWallet", values(pendingOf(u, source)));
        r.addProperty("daily_catch_left", catchesLeft(u));
        r.addProperty("daily_reset_time", resetTime());
        r.addProperty("touchLimitPerDay", dailyLimit);
        r.addProperty("dailyScratchersEnabled", true);
        r.addProperty("userPrivacyOptOut", Boolean.parseBoolean(u.privacyOptOut));
        return r;
    }

    private JsonObject saveToWallet(User u, Map<String, String> p) {
        String promotionId = p.get("promotionID");
        JsonObject entry = seedPromotion(promotionId);
        if (entry == null) {
            return refuse(404, "Unknown promotion " + promotionId);
        }
        String source = source(p);
        long now = System.currentTimeMillis();
        String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        Map<String, JsonObject> wallet = walletOf(u, source);
        JsonObject saved = wallet.get(promotionId);
        int quantity;
        if (saved == null) {
            saved = promotion(entry, now);
            saved.addProperty("oneTimeRedeemCode", code);
            saved.add("instances", new JsonArray());
            wallet.put(promotionId, saved);
            quantity = 1;
        } else {
            JsonObject instance = new JsonObject();
            instance.addProperty("promotionWalletAddedDate", String.valueOf(now));
            instance.addProperty("oneTimeRedeemCode", code);
            saved.getAsJsonArray("instances").add(instance);
            quantity = 1 + saved.getAsJsonArray("instances").size();
        }
        pendingOf(u, source).remove(promotionId);
        JsonObject dbUser = new JsonObject();
        dbUser.addProperty("$id", u.udid);
        JsonObject r = ok(u);
        r.addProperty("success", true);
        r.addProperty("userToken", u.token);
        r.addProperty("udid", u.udid);
        r.addProperty("oneTimeRedeemCode", code);
        r.add("dbUserID", dbUser);
        if (u.email != null) {
            r.addProperty("userEmail", u.email);
        }
        r.addProperty("impression_inserted", true);
        r.add("allPromotionData", saved.deepCopy());
        r.addProperty("savedAmount", quantity);
        r.addProperty("quantity", quantity);
        return r;
    }

    private JsonObject deleteFromWallet(User u, Map<String, String> p) {
        String promotionId = p.get("promotionID");
        if (walletOf(u, source(p)).remove(promotionId) == null) {
            return refuse(404, "Promotion " + promotionId + " is not in the wallet");
        }
        JsonObject r = ok(u);
        r.addProperty("action", "deleted");
        return r;
    }

    private JsonObject terms(User u, Map<String, String> p) {
        JsonObject entry = seedPromotion(p.get("promotionID"));
        if (entry == null) {
            return refuse(404, "Unknown promotion " + p.get("promotionID"));
        }
        JsonObject r = ok(u);
        r.addProperty("terms", entry.get("terms").getAsString());
        return r;
    }

    private JsonObject updateProfile(User u, Map<String, String> p) {
        u.gender = p.containsKey("userGender") ? p.get("userGender") : u.gender;
        u.birthYear = p.containsKey("userBirthYear") ? p.get("userBirthYear") : u.birthYear;
        u.birthDate = p.containsKey("userBirthDate") ? p.get("userBirthDate") : u.birthDate;
        u.privacyOptOut = p.containsKey("userPrivacyOptOut") ? p.get("userPrivacyOptOut") : u.privacyOptOut;
        JsonObject updated = new JsonObject();
        updated.addProperty("userGender", parseInt(u.gender, 0));
        updated.addProperty("userBirthYear", u.birthYear);
        JsonObject r = ok(u);
        r.add("updatedList", updated);
        r.addProperty("accountDisabled", false);
        return r;
    }

    private JsonObject getProfile(User u) {
        JsonObject details = new JsonObject();
        details.addProperty("userBirthDate", u.birthDate);
        details.addProperty("userEmail", u.email);
        details.addProperty("userGender", u.gender);
        details.addProperty("loginMethod", u.loginMethod);
        details.addProperty("userBirthYear", u.birthYear);
        details.addProperty("status", u.sessionStatus);
        details.addProperty("userIsActive", u.token != null ? 1 : 0);
        JsonObject r = ok(u);
        r.add("allUserDetails", details);
        return r;
    }

    private JsonObject resetDaily(User u) {
        u.catchDay = today();
        u.catchesToday = 0;
        JsonObject r = ok(u);
        r.addProperty("daily_catch_limit", dailyLimit);
        r.addProperty("daily_catch", catchesLeft(u));
        r.addProperty("scratcher_added", true);
        r.addProperty("userSecrKey", u.secret);
        return r;
    }

    private JsonObject requestFromServer(User u) {
        if (u.pendingRequest == null) {
            return refuse(404, "No pending server request");
        }
        JsonObject r = ok(u);
        r.add("requirements", u.pendingRequest.deepCopy());
        return r;
    }

    private JsonObject replyServerRequest(User u, Map<String, String> p) {
        if (u.pendingRequest == null) {
            return refuse(404, "No pending server request");
        }
        Map<String, String> reply = new LinkedHashMap<String, String>();
        reply.put("reqFieldName", p.get("reqFieldName"));
        reply.put("reqFieldValue", p.get("reqFieldValue"));
        reply.put("reqFieldType", p.get("reqFieldType"));
        u.requestReplies.add(reply);
        u.pendingRequest = null;
        return ok(u);
    }

    // ---- helpers

    /** A promotion as sent to the client, built from its seed entry at the given time. */
    private JsonObject promotion(JsonObject entry, long now) {
        JsonObject promo = entry.getAsJsonObject("promotion").deepCopy();
        promo.addProperty("trigger_type", entry.get("triggerType").getAsString());
        promo.addProperty("trigger_value", entry.get("triggerValue").getAsString());
        JsonObject terms = new JsonObject();
        terms.addProperty("encoding", "text/plain");
        terms.addProperty("data", entry.get("terms").getAsString());
        promo.add("terms", terms);
        promo.addProperty("promotionWalletAddedDate", String.valueOf(now));
        return promo;
    }

    private static String id(JsonObject promo) {
        return promo.get("promotionID").getAsString();
    }

    private JsonObject seedPromotion(String promotionId) {
        for (JsonElement e : seed.getAsJsonArray("promotions")) {
            if (id(e.getAsJsonObject().getAsJsonObject("promotion")).equals(promotionId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String source(Map<String, String> p) {
        String source = p.get("source");
        return source == null || source.isEmpty() ? defaultSource : source;
    }

    private static Map<String, JsonObject> walletOf(User u, String source) {
        if (!u.wallets.containsKey(source)) {
            u.wallets.put(source, new LinkedHashMap<String, JsonObject>());
        }
        return u.wallets.get(source);
    }

    private static Map<String, JsonObject> pendingOf(User u, String source) {
        if (!u.pending.containsKey(source)) {
            u.pending.put(source, new LinkedHashMap<String, JsonObject>());
        }
        return u.pending.get(source);
    }

    private static JsonArray values(Map<String, JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject o : items.values()) {
            list.add(o.deepCopy());
        }
        return list;
    }

    private User identify(Map<String, String> p) {
        User u = p.get("udid") == null ? null : users.get(p.get("udid"));
        return u != null && u.secret.equals(p.get("userSecrKey")) ? u : null;
    }

    private int catchesLeft(User u) {
        if (u.catchDay != today()) {
            u.catchDay = today();
            u.catchesToday = 0;
        }
        return Math.max(0, dailyLimit - u.catchesToday);
    }

    private static long today() {
        return System.currentTimeMillis() / DAY;
    }

    private static long resetTime() {
        return (today() + 1) * DAY;
    }

    private static JsonObject ok(User u) {
        JsonObject r = new JsonObject();
        r.addProperty("error", 0);
        r.addProperty("errorMessage", "");
        r.addProperty("requestFromServer", u != null && u.pendingRequest != null);
        return r;
    }

    private static JsonObject refuse(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("error", code);
        r.addProperty("errorMessage", message);
        r.addProperty("requestFromServer", false);
        return r;
    }

    private void log(String endpoint, Map<String, String> p) {
        JsonObject entry = new JsonObject();
        entry.addProperty("endpoint", endpoint);
        entry.addProperty("time", System.currentTimeMillis());
        for (Map.Entry<String, String> e : p.entrySet()) {
            entry.addProperty(e.getKey(), e.getValue());
        }
        logs.add(entry);
    }

    /** Reads one member of a post data member that arrived as JSON text. */
    private static String member(String json, String name) {
        try {
            JsonElement e = JsonParser.parseString(json).getAsJsonObject().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long parseLong(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
