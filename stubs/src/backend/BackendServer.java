// A small working stand-in for the app's backend server, which we don't have.
// It is written from what the app sends and reads: it answers
// the app's 33 POST paths from its own in-memory data, loaded fresh from stubs/seed.json
// (users and notifications) on start; visits, bookings, installs, PCRS figures and
// confirmations come in through the save paths and are read back by the list and report paths.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** "yyyy-M-d" as the app sends it (D1/D2); zero-padded dates parse as well. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);
    /** "M/d/yyyy", used by /GetNotifications only (D3). */
    private static final DateTimeFormatter US_DAY = DateTimeFormatter.ofPattern("M/d/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter SHOW_DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter SHOW_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final String CENTER = "60", AM = "70", ZM = "80", MD = "90";
    private static final String[] VISIT = {"Total", "New"}, PRODUCT = {"V3", "RL1", "Manual"};
    private static final String[] PCRS_COUNTS = {"CallCount", "PurchaseInvitationCount", "VisitCount",
            "Within1YearCount", "V3Purchased", "RL1Purchased", "RelayCustomer"};

    static class User {
        String id, login, password, code, name, grade, mobile, company, parent;
        final List<Note> notes = new ArrayList<>();
    }

    record Note(String to, String text, LocalDateTime sent) {}

    /** One day's figures of one center: visits {total, new} or products {V3, RL1, Manual}. */
    static class Entry {
        int id;
        String center, enteredBy;
        LocalDate date;
        int[] n;
        Integer checkedBy;
    }

    /** Ends a request: the reply gets this status (normally "Fail") and message. */
    static class Bad extends RuntimeException {
        final String status;
        Bad(String message) { this("Fail", message); }
        Bad(String status, String message) { super(message); this.status = status; }
    }

    /** Fills data (which already holds the path's empty arrays) and returns the reply's Message. */
    interface Handler { String handle(JsonObject req, JsonObject data); }

    record Route(Handler handler, String... keys) {}

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create(); // keeps "CheckedID":null
    private final List<User> users = new ArrayList<>();
    private final Map<String, Entry> visits = new LinkedHashMap<>(), bookings = new LinkedHashMap<>(), installs = new LinkedHashMap<>();
    private final Map<String, JsonObject> pcrs = new LinkedHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private int nextId = 1;
    private HttpServer server;

    public static BackendServer start(int port) throws IOException {
        return start(port, Path.of("stubs", "seed.json"));
    }

    public static BackendServer start(int port, Path seed) throws IOException {
        BackendServer b = new BackendServer();
        b.load(seed);
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::exchange);
        b.server.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + b.port() + "/");
    }

    /** Today's stored PCRS figures of a center as JSON text, or null if none were saved. */
    public synchronized String pcrsRecord(String centerCode) {
        JsonObject o = pcrs.get(centerCode + "|" + LocalDate.now());
        return o == null ? null : o.toString();
    }

    private BackendServer() {
        route("/Login", this::login, "UserDetails");
        route("/SendOTP", this::sendOtp);
        route("/ChangePassword", this::changePassword);
        route("/GetNotifications", this::notifications, "Notifications");

        route("/Center/SaveCustomerRegister", (q, d) -> saveEntry(q, d, visits, "RecordDate", new String[]{"TotalVisit", "NewVisit"}, "CustomerRegisterAdded"), "CustomerRegisterAdded");
        route("/Center/SaveProductBooking", (q, d) -> saveEntry(q, d, bookings, "BookingDate", new String[]{"V3Quantity", "RL1Quantity", "ManualQuantity"}, "ProductBookingAdded"), "ProductBookingAdded");
        route("/Center/SaveProductInstall", (q, d) -> saveEntry(q, d, installs, "InstallDate", new String[]{"V3Quantity", "RL1Quantity", "ManualQuantity"}, "ProductInstallAdded"), "ProductInstallAdded");
        route("/Center/GetCustomerList", (q, d) -> history(q, d, visits, "CustomerList", "Date", VISIT, false), "CustomerList");
        route("/Center/GetProductBooking", (q, d) -> history(q, d, bookings, "ProductBooking", "ProductBookingDate", PRODUCT, true), "ProductBooking");
        route("/Center/GetProductInstalled", (q, d) -> history(q, d, installs, "ProductInstalled", "InstallDate", PRODUCT, false), "ProductInstalled");
        route("/Center/SavePCRSDetail", this::savePcrs, "PCRSDetailAdded");

        route("/AM/GetConfirmCustomerList", (q, d) -> confirmList(q, d, visits, "RecordDate", "ConfirmCustomerList", false), "ConfirmCustomerList");
        route("/AM/GetConfirmProductBookingList", (q, d) -> confirmList(q, d, bookings, "BookingDate", "ConfirmProductBookingList", true), "ConfirmProductBookingList");
        route("/AM/GetConfirmInstalledProductList", (q, d) -> confirmList(q, d, installs, "InstallDate", "ConfirmInstalledProductList", false), "ConfirmInstalledProductList");
        route("/AM/SaveConfirmCustomerList", this::confirmVisits, "SaveConfirmCustomerList");
        route("/AM/SaveConfirmProductBookingList", (q, d) -> confirmCenters(q, d, bookings, "BookingDate", "SaveConfirmProductBookingList"), "SaveConfirmProductBookingList");
        route("/AM/SaveConfirmInstalledProductList", (q, d) -> confirmCenters(q, d, installs, "InstallDate", "SaveConfirmInstalledProductList"), "SaveConfirmInstalledProductList");

        String[][] levels = {{"AM", "Center", CENTER}, {"ZM", "AM", AM}, {"MD", "ZM", ZM}, {"Admin", "MD", MD}};
        for (String[] l : levels) {
            String prefix = "/" + l[0] + "/Get" + l[1] + "Wise", key = l[1] + "Wise", grade = l[2];
            route(prefix + "TotalCustomerList", (q, d) -> visitReport(q, d, grade, key + "TotalCustomerList", 0), "DateList", key + "TotalCustomerList");
            route(prefix + "NewCustomerList", (q, d) -> visitReport(q, d, grade, key + "NewCustomerList", 1), "DateList", key + "NewCustomerList");
            route(prefix + "ProductBookingList", (q, d) -> productReport(q, d, grade, key + "ProductBookingList", bookings), "DateList", key + "ProductBookingList");
            route(prefix + "InstalledProductList", (q, d) -> productReport(q, d, grade, key + "InstalledProductList", installs), "DateList", key + "InstalledProductList");
        }
    }

    private void route(String path, Handler handler, String... keys) {
        routes.put(path.toLowerCase(), new Route(handler, keys));
    }

    private void load(Path seed) throws IOException {
        LocalDateTime now = LocalDateTime.now();
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("Users")) {
                JsonObject o = e.getAsJsonObject();
                User u = new User();
                u.id = o.get("UserID").getAsString();
                u.login = o.get("UserName").getAsString();
                u.password = o.get("Password").getAsString();
                u.code = o.get("UserCode").getAsString();
                u.name = o.get("Name").getAsString();
                u.grade = o.get("GradeCode").getAsString();
                u.mobile = o.get("MobileNo").getAsString();
                u.company = o.get("CompanyCode").getAsString();
                u.parent = o.get("Parent").getAsString();
                if (o.has("Notifications")) {
                    for (JsonElement n : o.getAsJsonArray("Notifications")) {
                        JsonObject no = n.getAsJsonObject();
                        u.notes.add(new Note(no.get("NotificationTo").getAsString(), no.get("SentText").getAsString(),
                                now.minusDays(no.get("DaysAgo").getAsLong())));
                    }
                }
                users.add(u);
            }
        }
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = gson.toJson(answer(ex.getRequestMethod(), path, body)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject answer(String method, String path, String body) {
        Route route = routes.get(path.toLowerCase());
        JsonObject data = new JsonObject();
        if (route != null) for (String k : route.keys()) data.add(k, new JsonArray());
        String status = "OK", message;
        try {
            if (route == null) throw new Bad("Unknown path " + path);
            if (!"POST".equalsIgnoreCase(method)) throw new Bad("Use POST");
            JsonObject req;
            try {
                req = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Bad("The request body is not a JSON object");
            }
            message = route.handler().handle(req, data);
        } catch (Bad b) {
            status = b.status;
            message = b.getMessage();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        reply.addProperty("Message", message);
        reply.add("ResponseData", data);
        return reply;
    }

    // ---- Common ----

    private String login(JsonObject q, JsonObject d) {
        User u = byLogin(text(q, "UserName"));
        if (u == null || !u.password.equals(text(q, "Password").trim())) throw new Bad("Invalid UserName or Password.");
        JsonObject o = new JsonObject();
        o.addProperty("UserID", u.id);
        o.addProperty("CompanyCode", u.company);
        o.addProperty("UserCode", u.code);
        o.addProperty("Name", u.name);
        o.addProperty("GradeCode", u.grade);
        o.addProperty("MobileNo", u.mobile);
        d.getAsJsonArray("UserDetails").add(o);
        return "Login Successful.";
    }

    private String sendOtp(JsonObject q, JsonObject d) {
        User u = knownLogin(q);
        String otp = text(q, "OTP").trim();
        if (!otp.matches("\\d+")) throw new Bad("OTP is missing.");
        System.out.println("OTP " + otp + " for " + u.login + " sent to mobile " + u.mobile);
        return "OTP sent.";
    }

    private String changePassword(JsonObject q, JsonObject d) {
        User u = knownLogin(q);
        String password = text(q, "NewPassword").trim();
        if (password.isEmpty()) throw new Bad("NewPassword is empty.");
        u.password = password;
        return "Password changed.";
    }

    private String notifications(JsonObject q, JsonObject d) {
        User u = knownLogin(q);
        LocalDateTime after = date(q, "AfterDateTime", US_DAY).atStartOfDay();
        List<Note> notes = new ArrayList<>(u.notes);
        notes.sort(Comparator.comparing(Note::sent).reversed());
        JsonArray list = d.getAsJsonArray("Notifications");
        for (Note n : notes) {
            if (n.sent().isBefore(after)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("NotificationTo", n.to());
            o.addProperty("SentText", n.text());
            o.addProperty("SentTime", n.sent().format(SHOW_TIME));
            list.add(o);
        }
        return list.size() + " notification(s).";
    }

    // ---- Center ----

    private String saveEntry(JsonObject q, JsonObject d, Map<String, Entry> store, String dateKey, String[] countKeys, String listKey) {
        User c = center(q);
        LocalDate date = date(q, dateKey, DAY);
        int[] n = new int[countKeys.length];
        for (int i = 0; i < n.length; i++) n[i] = count(q, countKeys[i]);
        Entry e = store.get(c.code + "|" + date);
        boolean update = e != null;
        if (!update) {
            e = new Entry();
            e.id = nextId++;
            e.center = c.code;
            e.date = date;
            store.put(c.code + "|" + date, e);
        }
        e.n = n;
        e.enteredBy = text(q, "UserID");
        e.checkedBy = null; // changed figures have to be confirmed again
        d.getAsJsonArray(listKey).add(result("Success"));
        return update ? "Updated." : "Saved.";
    }

    /** A center's own records, oldest first, then an average (or total) row. Missing or "" dates are open. */
    private String history(JsonObject q, JsonObject d, Map<String, Entry> store, String listKey, String dateKey, String[] names, boolean sum) {
        User c = center(q);
        LocalDate from = optDate(q, "FromDate"), to = optDate(q, "ToDate");
        List<Entry> rows = new ArrayList<>();
        for (Entry e : store.values()) {
            if (e.center.equals(c.code) && (from == null || !e.date.isBefore(from)) && (to == null || !e.date.isAfter(to))) rows.add(e);
        }
        rows.sort(Comparator.comparing((Entry e) -> e.date));
        JsonArray list = d.getAsJsonArray(listKey);
        for (Entry e : rows) {
            JsonObject o = new JsonObject();
            o.addProperty(dateKey, e.date.format(SHOW_DAY));
            for (int i = 0; i < names.length; i++) o.addProperty(names[i], e.n[i]);
            o.add("CheckedID", e.checkedBy == null ? JsonNull.INSTANCE : new JsonPrimitive(e.checkedBy));
            list.add(o);
        }
        if (!rows.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty(dateKey, sum ? "Total" : "Average");
            for (int i = 0; i < names.length; i++) o.add(names[i], summary(rows, i, sum));
            o.add("CheckedID", JsonNull.INSTANCE);
            list.add(o);
        }
        return rows.size() + " record(s).";
    }

    private String savePcrs(JsonObject q, JsonObject d) {
        JsonArray list = d.getAsJsonArray("PCRSDetailAdded");
        JsonObject figures = new JsonObject();
        User c;
        try {
            c = center(q);
            for (String k : PCRS_COUNTS) figures.addProperty(k, count(q, k));
        } catch (Bad b) {
            list.add(result(b.getMessage()));
            throw new Bad("Error", b.getMessage()); // "Fail" would make the app offer to overwrite
        }
        figures.addProperty("SpecialRemarks", text(q, "SpecialRemarks"));
        String key = c.code + "|" + LocalDate.now();
        boolean exists = pcrs.containsKey(key);
        String overwrite = text(q, "OverWrite").trim();
        if (exists && !overwrite.equals("1") && !overwrite.equalsIgnoreCase("true")) {
            throw new Bad("PCRS data for today is already saved. Do you want to update it?");
        }
        figures.addProperty("CenterCode", c.code);
        figures.addProperty("Date", LocalDate.now().format(SHOW_DAY));
        pcrs.put(key, figures);
        String msg = exists ? "PCRS details updated successfully." : "PCRS details saved successfully.";
        list.add(result(msg));
        return msg;
    }

    // ---- Confirmation (AM, ZM and MD) ----

    private String confirmList(JsonObject q, JsonObject d, Map<String, Entry> store, String dateKey, String listKey, boolean sum) {
        User u = user(text(q, "UserCode"));
        LocalDate date = date(q, dateKey, DAY);
        boolean visit = store == visits;
        String[] names = visit ? VISIT : PRODUCT;
        List<Entry> rows = new ArrayList<>();
        JsonArray list = d.getAsJsonArray(listKey);
        for (User c : below(u, CENTER)) {
            Entry e = store.get(c.code + "|" + date);
            if (e == null) continue;
            rows.add(e);
            JsonObject o = new JsonObject();
            if (visit) o.addProperty("RecordID", e.id);
            else o.addProperty("CenterCode", c.code);
            o.addProperty("CenterName", c.name);
            if (visit) o.addProperty("Date", date.format(SHOW_DAY));
            for (int i = 0; i < names.length; i++) o.addProperty(names[i], e.n[i]);
            o.addProperty("CheckedID", e.checkedBy == null ? 0 : e.checkedBy);
            list.add(o);
        }
        if (!rows.isEmpty()) {
            JsonObject o = new JsonObject();
            if (visit) o.addProperty("RecordID", 0);
            else o.addProperty("CenterCode", "");
            o.addProperty("CenterName", sum ? "SUM" : "Average");
            if (visit) o.addProperty("Date", date.format(SHOW_DAY));
            for (int i = 0; i < names.length; i++) o.add(names[i], summary(rows, i, sum));
            o.addProperty("CheckedID", 0);
            list.add(o);
        }
        return rows.size() + " record(s).";
    }

    private String confirmVisits(JsonObject q, JsonObject d) {
        JsonArray list = d.getAsJsonArray("SaveConfirmCustomerList");
        User u = confirmer(q, list);
        List<String> mine = codes(below(u, CENTER));
        int done = 0;
        for (String id : text(q, "RecordIDs").split(",")) {
            if (id.isBlank()) continue;
            for (Entry e : visits.values()) {
                if (String.valueOf(e.id).equals(id.trim()) && e.checkedBy == null && mine.contains(e.center)) {
                    e.checkedBy = Integer.parseInt(u.id);
                    done++;
                }
            }
        }
        list.add(result(done + " Record(s) Confirmed"));
        return done + " record(s) confirmed.";
    }

    /** Confirms the named centers' unconfirmed records up to the given date (the app sends the listed date). */
    private String confirmCenters(JsonObject q, JsonObject d, Map<String, Entry> store, String dateKey, String listKey) {
        JsonArray list = d.getAsJsonArray(listKey);
        User u = confirmer(q, list);
        LocalDate upTo;
        try {
            upTo = date(q, dateKey, DAY);
        } catch (Bad b) {
            list.add(result(b.getMessage()));
            throw b;
        }
        List<String> mine = codes(below(u, CENTER)), named = new ArrayList<>();
        for (String code : text(q, "CenterCodes").split(",")) if (!code.isBlank()) named.add(code.trim());
        int done = 0;
        for (Entry e : store.values()) {
            if (named.contains(e.center) && mine.contains(e.center) && e.checkedBy == null && !e.date.isAfter(upTo)) {
                e.checkedBy = Integer.parseInt(u.id);
                done++;
            }
        }
        list.add(result(done + " Record(s) Confirmed"));
        return done + " record(s) confirmed.";
    }

    private User confirmer(JsonObject q, JsonArray list) {
        String id = text(q, "UserID").trim();
        for (User u : users) if (u.id.equals(id)) return u;
        list.add(result("Unknown UserID"));
        throw new Bad("Unknown UserID " + id);
    }

    // ---- Reports (AM center-wise, ZM AM-wise, MD ZM-wise, Admin MD-wise) ----

    /** T1 table: header row of day labels, a row per entity (per-day counts, then their average), average row. */
    private String visitReport(JsonObject q, JsonObject d, String rowGrade, String listKey, int field) {
        User u = user(text(q, "UserCode"));
        List<LocalDate> days = days(q);
        JsonArray dateList = d.getAsJsonArray("DateList"), list = d.getAsJsonArray(listKey);
        for (LocalDate day : days) dateList.add(dateItem(day.format(SHOW_DAY)));
        dateList.add(dateItem("Average"));
        List<User> entities = below(u, rowGrade);
        if (entities.isEmpty()) return "No " + rowName(rowGrade) + " under " + u.code + ".";
        int n = days.size();
        JsonObject header = row("Name", "");
        for (int j = 0; j < n; j++) header.addProperty("Date" + (j + 1), days.get(j).format(SHOW_DAY));
        header.addProperty("Date" + (n + 1), "Average");
        list.add(header);
        double[] dayTotals = new double[n];
        for (User x : entities) {
            JsonObject o = row(x.name, x.code);
            List<String> centers = codes(centersOf(x));
            double all = 0;
            for (int j = 0; j < n; j++) {
                int v = daySum(visits, centers, days.get(j), VISIT.length)[field];
                o.addProperty("Date" + (j + 1), v);
                all += v;
                dayTotals[j] += v;
            }
            o.add("Date" + (n + 1), number(all / n));
            list.add(o);
        }
        JsonObject avg = row("Average", "");
        for (int j = 0; j < n; j++) avg.add("Date" + (j + 1), number(dayTotals[j] / entities.size()));
        avg.addProperty("Date" + (n + 1), "");
        list.add(avg);
        return entities.size() + " " + rowName(rowGrade) + "(s).";
    }

    /** T2 table: a row per entity with V3/RL1/Manual per day and their totals, then a per-day total row. */
    private String productReport(JsonObject q, JsonObject d, String rowGrade, String listKey, Map<String, Entry> store) {
        User u = user(text(q, "UserCode"));
        List<LocalDate> days = days(q);
        JsonArray dateList = d.getAsJsonArray("DateList"), list = d.getAsJsonArray(listKey);
        for (LocalDate day : days) dateList.add(dateItem(day.format(SHOW_DAY)));
        dateList.add(dateItem("Total"));
        List<User> entities = below(u, rowGrade);
        if (entities.isEmpty()) return "No " + rowName(rowGrade) + " under " + u.code + ".";
        int n = days.size();
        int[][] dayTotals = new int[n + 1][3];
        for (User x : entities) {
            JsonObject o = row(x.name, x.code);
            List<String> centers = codes(centersOf(x));
            int[] all = new int[3];
            for (int j = 0; j < n; j++) {
                int[] v = daySum(store, centers, days.get(j), PRODUCT.length);
                for (int k = 0; k < 3; k++) {
                    o.addProperty(PRODUCT[k] + j, v[k]);
                    all[k] += v[k];
                    dayTotals[j][k] += v[k];
                    dayTotals[n][k] += v[k];
                }
            }
            for (int k = 0; k < 3; k++) o.addProperty(PRODUCT[k] + n, all[k]);
            list.add(o);
        }
        JsonObject total = row("Total", "");
        for (int j = 0; j <= n; j++) for (int k = 0; k < 3; k++) total.addProperty(PRODUCT[k] + j, dayTotals[j][k]);
        list.add(total);
        return entities.size() + " " + rowName(rowGrade) + "(s).";
    }

    /** The figures of the centers on the day, added up. */
    private static int[] daySum(Map<String, Entry> store, List<String> centers, LocalDate day, int size) {
        int[] v = new int[size];
        for (String c : centers) {
            Entry e = store.get(c + "|" + day);
            if (e != null) for (int k = 0; k < size; k++) v[k] += e.n[k];
        }
        return v;
    }

    private List<LocalDate> days(JsonObject q) {
        LocalDate from = date(q, "FromDate", DAY), to = date(q, "ToDate", DAY);
        if (from.isAfter(to)) throw new Bad("FromDate is after ToDate.");
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) days.add(day);
        return days;
    }

    private static String rowName(String grade) {
        return switch (grade) { case CENTER -> "Center"; case AM -> "AM"; case ZM -> "ZM"; default -> "MD"; };
    }

    // ---- Helpers ----

    private User byLogin(String login) {
        for (User u : users) if (u.login.equalsIgnoreCase(login.trim())) return u;
        return null;
    }

    private User knownLogin(JsonObject q) {
        User u = byLogin(text(q, "UserName"));
        if (u == null) throw new Bad("Invalid UserName.");
        return u;
    }

    private User user(String code) {
        for (User u : users) if (u.code.equals(code.trim())) return u;
        throw new Bad("Unknown UserCode " + code + ".");
    }

    private User center(JsonObject q) {
        String code = text(q, "CenterCode").trim();
        for (User u : users) if (u.code.equals(code) && u.grade.equals(CENTER)) return u;
        throw new Bad("Unknown CenterCode " + code + ".");
    }

    /** Users of the given grade anywhere below u, in seed order. */
    private List<User> below(User u, String grade) {
        List<User> found = new ArrayList<>();
        for (User x : users) {
            if (!x.parent.equals(u.code)) continue;
            if (x.grade.equals(grade)) found.add(x);
            found.addAll(below(x, grade));
        }
        return found;
    }

    private List<User> centersOf(User u) {
        return u.grade.equals(CENTER) ? List.of(u) : below(u, CENTER);
    }

    private static List<String> codes(List<User> list) {
        List<String> codes = new ArrayList<>();
        for (User u : list) codes.add(u.code);
        return codes;
    }

    /** A value as text: "" when missing or null; numbers give their text. */
    private static String text(JsonObject q, String key) {
        JsonElement e = q.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonPrimitive()) throw new Bad(key + " must be a value.");
        return e.getAsString();
    }

    private static int count(JsonObject q, String key) {
        String s = text(q, key).trim();
        if (!s.matches("\\d{1,9}")) throw new Bad(key + " must be a whole number.");
        return Integer.parseInt(s);
    }

    private static LocalDate date(JsonObject q, String key, DateTimeFormatter format) {
        String s = text(q, key).trim();
        try {
            return LocalDate.parse(s, format);
        } catch (DateTimeParseException e) {
            throw new Bad(key + " \"" + s + "\" is not a valid date.");
        }
    }

    private static LocalDate optDate(JsonObject q, String key) {
        return text(q, key).isBlank() ? null : date(q, key, DAY);
    }

    /** The sum, or the average, of column i over the entries. */
    private static JsonPrimitive summary(List<Entry> rows, int i, boolean sum) {
        double total = 0;
        for (Entry e : rows) total += e.n[i];
        return number(sum ? total : total / rows.size());
    }

    /** Whole numbers as integers, others rounded to two decimals (2.5, 3.33). */
    private static JsonPrimitive number(double v) {
        if (v == Math.rint(v)) return new JsonPrimitive((long) v);
        return new JsonPrimitive(BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros());
    }

    private static JsonObject result(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", text);
        return o;
    }

    private static JsonObject dateItem(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Date", text);
        return o;
    }

    private static JsonObject row(String name, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("EntityName", name);
        o.addProperty("EntityCode", code);
        return o;
    }
}
