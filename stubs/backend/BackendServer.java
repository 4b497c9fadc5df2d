// Stand-in for the app's REST backend (https://service.example/app/), which can't be reached here:
// a small working replacement on the JDK's HttpServer, listening on a free loopback port and keeping
// its state in memory. It serves every endpoint of com.braletix.Retrofit2.ApiEndPointInterface that
// the app calls and replies {"code", "message", "data"} in the field names the app's classes read,
// each reply computed from what was stored. Its catalogue (designs, envelopes, expense suggestions,
// the update version) is its own data file, backend/catalogue.json; the images it names are plain
// placeholders that it serves itself under /images/.
// Start: BackendServer.start() (the tests and the start command call it) returns the base URL and
// sets the system property api_base_url, which ApiClient reads.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class BackendServer {

    private static final int PAGE_SIZE = 10;
    private static String baseUrl;
    private static BackendServer running;

    private final JsonObject catalogue;
    private String host;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();     // uid -> CoolUser
    private final Map<String, JsonObject> events = new LinkedHashMap<>();       // id -> CoolEvent
    private final Map<String, Set<String>> eventUsers = new HashMap<>();        // event id -> uids
    private final Map<String, String> inviteCodes = new HashMap<>();            // code -> event id
    private final Map<String, JsonObject> guests = new LinkedHashMap<>();       // id -> Guest
    private final Map<Long, JsonObject> expenses = new LinkedHashMap<>();
    private final Map<Long, JsonObject> halls = new LinkedHashMap<>();          // id -> EventPlace
    private final Map<Long, JsonObject> tables = new LinkedHashMap<>();
    private final Map<String, Set<String>> favorites = new HashMap<>();         // event id -> designs
    private final Map<String, byte[]> uploads = new HashMap<>();                // image name -> bytes
    private long nextId = 1;

    private BackendServer() {
        catalogue = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts the one server of this JVM, once, and points the app at it. */
    public static synchronized String start() throws IOException {
        if (baseUrl == null) {
            BackendServer backend = running = new BackendServer();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            backend.host = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/", backend::handle);
            server.start();
            baseUrl = backend.host + "/app/";
        }
        System.setProperty("api_base_url", baseUrl);
        return baseUrl;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/images/")) {
            body = image(path.substring("/images/".length()));
            type = "image/png";
        } else {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject reply;
            try {
                List<String> parts = new ArrayList<>(Arrays.asList(path.replaceFirst("^/app/", "").split("/")));
                JsonObject input = contentType != null && contentType.startsWith("application/json")
                        ? JsonParser.parseString(request).getAsJsonObject() : form(request);
                reply = route(parts.get(0) + "/" + parts.get(1), parts.subList(2, parts.size()), input);
            } catch (RuntimeException e) {
                reply = reply(0, "unknown_error", null);
            }
            body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject form(String request) {
        JsonObject fields = new JsonObject();
        for (String pair : request.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private JsonObject route(String endpoint, List<String> path, JsonObject in) {
        switch (endpoint) {
            case "account/checkUpdate": return checkUpdate(Integer.parseInt(path.get(0)));
            case "account/login": return login(str(in, "username"), str(in, "password"));
            case "account/createAccount": return createAccount(in);
            case "account/getAccount": return getAccount(str(in, "id"));
            case "account/updateAccount": return updateAccount(in);
            case "account/updateFirebaseToken": return updateFirebaseToken(str(in, "id"), str(in, "token"));
            case "account/getSmsLeftForUser": return smsLeft(path.get(0));
            case "event/createEvent": return createEvent(in);
            case "event/updateEvent": return updateEvent(in);
            case "event/getEventList": return eventList(str(in, "user_id"));
            case "event/deleteEvent": return setEventStatus(path.get(0), Integer.parseInt(path.get(1)));
            case "event/generateInviteCode": return generateInviteCode(path.get(0));
            case "event/addUserToEvent": return addUserToEvent(path.get(0), path.get(1));
            case "expenses/getExpensesList": return expenseList(str(in, "event_id"));
            case "expenses/getExpensesListFull": return expenseSuggestions(path.get(0));
            case "expenses/addExpense": return addExpense(in);
            case "expenses/updateExpense": return updateExpense(in);
            case "expenses/deleteExpense": return reply(expenses.remove(Long.parseLong(path.get(0))) != null ? 1 : 0, "", null);
            case "orders/addOrder": return addOrder(in);
            case "guest/getGuestList": return guestList(str(in, "event_id"), str(in, "status"));
            case "guest/addGuests": return addGuests(JsonParser.parseString(str(in, "guests")).getAsJsonArray());
            case "guest/updateGuest": return updateGuests(single(in));
            case "guest/updateGuestMulti": return updateGuests(JsonParser.parseString(str(in, "guests")).getAsJsonArray());
            case "guest/deleteGuests": return deleteGuests(JsonParser.parseString(str(in, "ids")).getAsJsonArray());
            case "hall/getHall": return getHall(Long.parseLong(str(in, "id")));
            case "hall/saveHall": return saveHall(in);
            case "hall/getTablesList": return tableList(str(in, "event_id"));
            case "hall/addTable": return saveTable(in, true);
            case "hall/updateTable": return saveTable(in, false);
            case "hall/deleteTable": return reply(tables.remove(Long.parseLong(path.get(0))) != null ? 1 : 0, "", null);
            case "invitation/invitations": return invitations(in);
            case "invitation/envelopes": return envelopes(Integer.parseInt(str(in, "from")), str(in, "event_id"));
            case "invitation/addToFavorites": return favorite(path.get(0), path.get(1), true);
            case "invitation/removeFromFavorites": return favorite(path.get(0), path.get(1), false);
            case "invitation/setSelectedInvitation": return setSelected(path.get(0), "invitationId", path.get(1));
            case "invitation/setSelectedEnvelope":
                if (events.containsKey(path.get(0)))
                    events.get(path.get(0)).addProperty("ev_want_envelope", "-1".equals(path.get(1)) ? 0 : 1);
                return setSelected(path.get(0), "ev_envelope_id", "-1".equals(path.get(1)) ? "" : path.get(1));
            case "invitation/createInvitationTemp": return designImages(path.get(0), path.get(1), "temp", false);
            case "invitation/createInvitationPreview": return designImages(path.get(0), path.get(1), "preview", true);
            case "invitation/createInvitation": return designImages(path.get(0), path.get(1), "print", false);
            case "invitation/uploadInvitationImg": return uploadDesign(str(in, "eventId"), str(in, "frontImg"), str(in, "backImg"));
            default: return null;
        }
    }

    // ---- account

    private JsonObject checkUpdate(int current) {
        JsonObject update = catalogue.getAsJsonObject("update");
        int latest = update.get("version").getAsInt();
        return reply(1, update.get("mandatoryVersion").getAsString(), latest > current ? update.get("file").getAsString() : "0");
    }

    /** Offers the given version and file (the app adds ".apk") as the latest update, in memory. */
    public static void offerUpdate(int version, String file) {
        synchronized (running) {
            running.catalogue.getAsJsonObject("update").addProperty("version", version);
            running.catalogue.getAsJsonObject("update").addProperty("file", file);
        }
    }

    private JsonObject findUser(String username) {
        for (JsonObject account : accounts.values())
            if (username != null && username.equals(str(account, "username")))
                return account;
        return null;
    }

    private JsonObject login(String username, String password) {
        JsonObject account = findUser(username);
        if (account == null || !str(account, "password").equals(password))
            return reply(0, "WRONG_USERNAME_OR_PASSWORD", null);
        return reply(1, str(account, "uid"), null);
    }

    private JsonObject createAccount(JsonObject in) {
        if (isEmpty(str(in, "username")) || findUser(str(in, "username")) != null)
            return reply(0, "USERNAME_EXIST_IN_DB", null);
        JsonObject account = new JsonObject();
        for (String key : new String[]{"username", "password", "phone", "firstName", "lastName", "email", "pic", "smsName"})
            account.addProperty(key, str(in, key) == null ? "" : str(in, key));
        account.addProperty("loginType", in.has("loginType") ? in.get("loginType").getAsInt() : 0);
        String uid = UUID.randomUUID().toString().replace("-", "");
        account.addProperty("id", nextId++);
        account.addProperty("uid", uid);
        account.addProperty("token", UUID.randomUUID().toString());
        account.addProperty("smsLeft", 0);
        accounts.put(uid, account);
        return reply(1, uid, null);
    }

    private JsonObject getAccount(String uid) {
        JsonObject account = accounts.get(uid);
        if (account == null)
            return reply(0, "USER_NOT_FOUND", null);
        JsonObject copy = account.deepCopy();
        copy.remove("password");
        return reply(1, "", copy);
    }

    private JsonObject updateAccount(JsonObject in) {
        JsonObject account = accounts.get(str(in, "id"));
        if (account == null)
            return reply(0, "USER_NOT_FOUND", null);
        for (String key : new String[]{"phone", "firstName", "lastName", "email", "smsName", "pic"})
            if (!isEmpty(str(in, key)))
                account.addProperty(key, str(in, key));
        if (!isEmpty(str(in, "picBase64"))) {
            uploads.put("avatar_" + str(account, "uid"), Base64.getDecoder().decode(str(in, "picBase64")));
            account.addProperty("pic", host + "/images/avatar_" + str(account, "uid"));
        }
        return reply(1, "", null);
    }

    private JsonObject updateFirebaseToken(String uid, String token) {
        JsonObject account = accounts.get(uid);
        if (account == null)
            return reply(0, "USER_NOT_FOUND", null);
        account.addProperty("fcmToken", token);
        return reply(1, "", null);
    }

    private JsonObject smsLeft(String uid) {
        JsonObject account = accounts.get(uid);
        return account == null ? reply(0, "USER_NOT_FOUND", null) : reply(1, "", account.get("smsLeft").getAsInt());
    }

    // ---- events

    private JsonObject createEvent(JsonObject in) {
        long id = nextId++;
        JsonObject event = in.deepCopy();
        event.addProperty("eventId", id);
        event.addProperty("id", String.valueOf(id));
        event.addProperty("active", 1);
        event.add("orders", new JsonArray());
        events.put(String.valueOf(id), event);
        eventUsers.computeIfAbsent(String.valueOf(id), k -> new LinkedHashSet<>()).add(str(in, "user_id"));
        return reply(1, "", String.valueOf(id));
    }

    private JsonObject updateEvent(JsonObject in) {
        JsonObject event = events.get(str(in, "id"));
        if (event == null)
            return reply(0, "EVENT_NOT_FOUND", null);
        for (Map.Entry<String, JsonElement> field : in.entrySet())
            if (!Arrays.asList("eventId", "id", "active", "orders", "user_id").contains(field.getKey()))
                event.add(field.getKey(), field.getValue());
        return reply(1, "", null);
    }

    private JsonObject eventList(String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject event : events.values()) {
            if (!eventUsers.getOrDefault(str(event, "id"), Set.of()).contains(uid))
                continue;
            JsonObject copy = event.deepCopy();
            int total = 0, coming = 0, notComing = 0;
            for (JsonObject guest : guests.values()) {
                if (!str(event, "id").equals(str(guest, "event_id")))
                    continue;
                int quantity = guest.has("quantity") ? guest.get("quantity").getAsInt() : 1;
                total += quantity;
                if ("go".equals(str(guest, "status")))
                    coming += quantity;
                else if ("nogo".equals(str(guest, "status")))
                    notComing += quantity;
            }
            copy.addProperty("totalGuests", total);
            copy.addProperty("comingGuests", coming);
            copy.addProperty("notComingGuests", notComing);
            list.add(copy);
        }
        return reply(1, "", list);
    }

    private JsonObject setEventStatus(String eventId, int status) {
        JsonObject event = events.get(eventId);
        if (event == null)
            return reply(0, "EVENT_NOT_FOUND", null);
        if (status == 0) {
            events.remove(eventId);
            eventUsers.remove(eventId);
        } else {
            event.addProperty("active", status);
        }
        return reply(1, "", null);
    }

    private JsonObject generateInviteCode(String eventId) {
        if (!events.containsKey(eventId))
            return reply(0, "EVENT_NOT_FOUND", null);
        String code = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        inviteCodes.put(code, eventId);
        return reply(1, "", "https://events.example/join.php?code=" + code);
    }

    private JsonObject addUserToEvent(String uid, String code) {
        String eventId = inviteCodes.get(code.toUpperCase());
        if (eventId == null || !events.containsKey(eventId) || !accounts.containsKey(uid))
            return reply(0, "WRONG_INVITE_CODE", null);
        eventUsers.get(eventId).add(uid);
        return reply(1, "", null);
    }

    // ---- expenses

    private JsonObject expenseList(String eventId) {
        JsonArray list = new JsonArray();
        for (JsonObject expense : expenses.values())
            if (eventId.equals(str(expense, "event_id")))
                list.add(expense);
        return reply(1, "", list);
    }

    private JsonObject expenseSuggestions(String eventType) {
        JsonObject names = catalogue.getAsJsonObject("expenseNames");
        JsonArray types = catalogue.getAsJsonObject("expensesByEventType").getAsJsonArray(eventType);
        JsonArray list = new JsonArray();
        for (JsonElement type : types == null ? new JsonArray() : types) {
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("id", 0);
            suggestion.addProperty("name", names.get(type.getAsString()).getAsString());
            suggestion.addProperty("type", type.getAsInt());
            suggestion.addProperty("amount", 0);
            list.add(suggestion);
        }
        return reply(1, "", list);
    }

    private JsonObject addExpense(JsonObject in) {
        long id = nextId++;
        JsonObject expense = in.deepCopy();
        expense.addProperty("id", id);
        expenses.put(id, expense);
        return reply(1, "", id);
    }

    private JsonObject updateExpense(JsonObject in) {
        long id = in.get("id").getAsLong();
        if (!expenses.containsKey(id))
            return reply(0, "EXPENSE_NOT_FOUND", null);
        expenses.put(id, in.deepCopy());
        return reply(1, "", null);
    }

    // ---- orders

    private JsonObject addOrder(JsonObject in) {
        JsonObject event = events.get(str(in, "eventId"));
        if (event == null)
            return reply(0, "EVENT_NOT_FOUND", null);
        long id = nextId++;
        JsonObject sale = in.deepCopy();
        sale.addProperty("saleId", id);
        sale.addProperty("status", 1);
        if (isEmpty(str(sale, "date")))
            sale.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        event.getAsJsonArray("orders").add(sale);
        JsonObject buyer = accounts.get(str(in, "userId"));
        for (JsonElement product : sale.has("products") ? sale.getAsJsonArray("products") : new JsonArray()) {
            JsonObject item = product.getAsJsonObject();
            if (buyer != null && item.has("itemType") && item.get("itemType").getAsInt() == 3)
                buyer.addProperty("smsLeft", buyer.get("smsLeft").getAsInt() + item.get("itemCount").getAsInt());
        }
        return reply(1, "", id);
    }

    // ---- guests

    private JsonObject guestList(String eventId, String status) {
        JsonArray list = new JsonArray();
        for (JsonObject guest : guests.values())
            if (eventId.equals(str(guest, "event_id")) && (isEmpty(status) || status.equals(str(guest, "status"))))
                list.add(guest);
        return reply(1, "", list);
    }

    private JsonObject addGuests(JsonArray in) {
        JsonArray added = new JsonArray();
        for (JsonElement element : in) {
            JsonObject guest = element.getAsJsonObject().deepCopy();
            if (!events.containsKey(str(guest, "event_id")))
                return reply(0, "EVENT_NOT_FOUND", null);
            String id = String.valueOf(nextId++);
            guest.addProperty("id", id);
            guest.addProperty("shortId", UUID.randomUUID().toString().substring(0, 8));
            if (isEmpty(str(guest, "status")))
                guest.addProperty("status", "no_sent");
            guests.put(id, guest);
            added.add(guest);
        }
        return reply(1, "", added);
    }

    private static JsonArray single(JsonObject guest) {
        JsonArray list = new JsonArray();
        list.add(guest);
        return list;
    }

    private JsonObject updateGuests(JsonArray in) {
        for (JsonElement element : in) {
            JsonObject guest = guests.get(str(element.getAsJsonObject(), "id"));
            if (guest == null)
                return reply(0, "GUEST_NOT_FOUND", null);
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet())
                if (!Arrays.asList("id", "event_id", "shortId", "table_id", "quantity_for_table").contains(field.getKey()))
                    guest.add(field.getKey(), field.getValue());
            if (element.getAsJsonObject().has("table_id") && element.getAsJsonObject().has("quantity_for_table"))
                seat(guest, element.getAsJsonObject().get("table_id").getAsLong(), element.getAsJsonObject().get("quantity_for_table").getAsInt());
        }
        return reply(1, "", null);
    }

    /** The guest's seats at one table, as table_id and quantity_for_table give them: 0 frees them. */
    private static void seat(JsonObject guest, long tableId, int quantity) {
        JsonArray seats = new JsonArray();
        for (JsonElement seat : guest.has("tables_list") ? guest.getAsJsonArray("tables_list") : new JsonArray())
            if (seat.getAsJsonObject().get("table_id").getAsLong() != tableId)
                seats.add(seat);
        if (quantity > 0) {
            JsonObject seat = new JsonObject();
            seat.addProperty("guest_id", str(guest, "id"));
            seat.addProperty("table_id", tableId);
            seat.addProperty("quantity", quantity);
            seats.add(seat);
        }
        guest.add("tables_list", seats);
    }

    private JsonObject deleteGuests(JsonArray ids) {
        int removed = 0;
        for (JsonElement id : ids)
            if (guests.remove(str(id.getAsJsonObject(), "id")) != null)
                removed++;
        return reply(removed > 0 ? 1 : 0, String.valueOf(removed), null);
    }

    // ---- hall and tables

    private JsonObject getHall(long id) {
        JsonObject hall = halls.get(id);
        if (hall == null)
            return reply(0, "HALL_NOT_FOUND", null);
        JsonObject copy = hall.deepCopy();
        Set<String> used = new LinkedHashSet<>();
        for (JsonObject table : tables.values())
            if (str(hall, "event_id").equals(str(table, "event_id")) && table.has("places"))
                used.add(table.get("places").getAsString());
        copy.addProperty("usedTables", String.join(",", used));
        return reply(1, "", copy);
    }

    private JsonObject saveHall(JsonObject in) {
        JsonObject event = events.get(str(in, "event_id"));
        if (event == null)
            return reply(0, "EVENT_NOT_FOUND", null);
        long id = in.has("id") && in.get("id").getAsLong() != 0 ? in.get("id").getAsLong() : nextId++;
        JsonObject hall = in.deepCopy();
        hall.addProperty("id", id);
        halls.put(id, hall);
        event.addProperty("hall_id", id);
        return reply(1, "", id);
    }

    private JsonObject tableList(String eventId) {
        JsonArray list = new JsonArray();
        for (JsonObject table : tables.values())
            if (eventId.equals(str(table, "event_id")))
                list.add(table);
        return reply(1, "", list);
    }

    private JsonObject saveTable(JsonObject in, boolean add) {
        long id = add ? nextId++ : in.get("id").getAsLong();
        if (!add && !tables.containsKey(id))
            return reply(0, "TABLE_NOT_FOUND", null);
        JsonObject table = in.deepCopy();
        table.addProperty("id", id);
        tables.put(id, table);
        return reply(1, "", String.valueOf(id));
    }

    // ---- invitation designs and envelopes

    private JsonObject invitations(JsonObject in) {
        String eventId = str(in, "event_id");
        JsonObject event = events.get(eventId);
        Set<String> styles = new HashSet<>();
        if (!isEmpty(str(in, "style")))
            styles.addAll(Arrays.asList(str(in, "style").split(",")));
        Set<String> starred = favorites.getOrDefault(eventId, Set.of());
        JsonArray matching = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("invitations")) {
            JsonObject design = element.getAsJsonObject();
            String id = str(design, "id");
            if ((!styles.isEmpty() && !styles.contains(str(design, "style"))) || ("1".equals(str(in, "favorites")) && !starred.contains(id)))
                continue;
            JsonObject invitation = new JsonObject();
            invitation.addProperty("in_id", id);
            invitation.addProperty("url_front", host + "/images/" + id + "_front");
            invitation.addProperty("url_back", host + "/images/" + id + "_back");
            invitation.addProperty("selected", event != null && id.equals(str(event, "invitationId")) ? 1 : 0);
            invitation.addProperty("favorite", starred.contains(id) ? 1 : 0);
            invitation.addProperty("ev_want_envelope", event != null && event.has("ev_want_envelope") ? event.get("ev_want_envelope").getAsInt() : 0);
            invitation.addProperty("ev_envelope_id", event == null ? "" : str(event, "ev_envelope_id"));
            invitation.addProperty("url_envelope", envelopeUrl(event));
            matching.add(invitation);
        }
        return reply(1, "", page(matching, Integer.parseInt(str(in, "from"))));
    }

    private JsonObject envelopes(int from, String eventId) {
        JsonObject event = events.get(eventId);
        JsonArray list = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("envelopes")) {
            String id = element.getAsString();
            JsonObject envelope = new JsonObject();
            envelope.addProperty("id", id);
            envelope.addProperty("url", host + "/images/" + id);
            envelope.addProperty("selected", event != null && id.equals(str(event, "ev_envelope_id")) ? "1" : "0");
            list.add(envelope);
        }
        return reply(1, "", page(list, from));
    }

    private static JsonArray page(JsonArray list, int from) {
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + PAGE_SIZE); i++)
            page.add(list.get(i));
        return page;
    }

    private String envelopeUrl(JsonObject event) {
        return event == null || isEmpty(str(event, "ev_envelope_id")) ? "" : host + "/images/" + str(event, "ev_envelope_id");
    }

    private JsonObject favorite(String eventId, String invitationId, boolean add) {
        if (!events.containsKey(eventId))
            return reply(0, "EVENT_NOT_FOUND", null);
        Set<String> starred = favorites.computeIfAbsent(eventId, k -> new HashSet<>());
        if (add)
            starred.add(invitationId);
        else
            starred.remove(invitationId);
        return reply(1, "", null);
    }

    private JsonObject setSelected(String eventId, String field, String value) {
        JsonObject event = events.get(eventId);
        if (event == null)
            return reply(0, "EVENT_NOT_FOUND", null);
        event.addProperty(field, value);
        return reply(1, "", null);
    }

    /** The design's two sides for this event: its own uploads where it has them. */
    private JsonObject designImages(String eventId, String invitationId, String kind, boolean withEnvelope) {
        JsonObject event = events.get(eventId);
        if (event == null)
            return reply(0, "EVENT_NOT_FOUND", null);
        JsonObject data = new JsonObject();
        for (String side : new String[]{"front", "back"}) {
            String upload = "custom_" + eventId + "_" + side;
            data.addProperty(side, host + "/images/" + (uploads.containsKey(upload) ? upload : invitationId + "_" + side) + "?event=" + eventId + "&kind=" + kind);
        }
        if (withEnvelope)
            data.addProperty("envelope", envelopeUrl(event));
        return reply(1, "", data);
    }

    private JsonObject uploadDesign(String eventId, String front, String back) {
        JsonObject event = events.get(eventId);
        if (event == null || isEmpty(front) || isEmpty(back))
            return reply(0, "UPLOAD_FAILED", null);
        uploads.put("custom_" + eventId + "_front", Base64.getMimeDecoder().decode(front));
        uploads.put("custom_" + eventId + "_back", Base64.getMimeDecoder().decode(back));
        event.addProperty("ev_customDesign", 1);
        return reply(1, "", null);
    }

    /** An uploaded image, or a plain placeholder: one solid colour that the name picks. */
    private byte[] image(String name) throws IOException {
        if (uploads.containsKey(name))
            return uploads.get(name);
        BufferedImage image = new BufferedImage(60, 84, BufferedImage.TYPE_INT_RGB);
        int colour = 0x808080 | (name.hashCode() & 0x7f7f7f);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                image.setRGB(x, y, colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    // ---- helpers

    private static JsonObject reply(int code, String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", new Gson().toJsonTree(data));
        return reply;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
