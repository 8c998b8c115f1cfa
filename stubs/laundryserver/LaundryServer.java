/*
 * Stand-in for the app's backend server (not available): a small working replacement, state in memory.
 * It answers every call the app makes from what earlier calls stored: users by session token,
 * OTPs, verified numbers, referral codes and credits, addresses, pickup dates and slots, promotions, orders with
 * payments. Runs on the JDK's com.sun.net.httpserver at 127.0.0.1 on a free port; start() returns the base URL
 * ("http://127.0.0.1:PORT/") to put in Constant.prod. Google/Facebook ids and tokens are taken as given, OTPs are
 * printed to stdout instead of sent by SMS, and payments are accepted when the amount matches (no Razorpay).
 * Operator call for tests and the start only (no session token): POST orders/{id}/status {"status":"pickup"} etc.
 */
package laundryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LaundryServer {

    /** Service types by the app's stype code 1..5. */
    public static final String[] SERVICE_TYPES = {"standard_only_ironing", "standard_wash_and_fold",
            "standard_wash_and_iron", "premium", "dry_cleaning"};
    /** Order statuses in the order they move on; "cancelled" is reached only from "scheduled" by DELETE. */
    public static final List<String> STATUS_STEPS = Arrays.asList("scheduled", "pickup", "wash",
            "delivery_in_progress", "delivery", "completed");
    public static final int REFERRAL_BONUS = 50;
    public static final int BOOKABLE_DAYS = 7;
    public static final int OTP_VALID_MS = 10 * 60 * 1000;

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final DateTimeFormatter PICKUP_DATES = DateTimeFormatter.ofPattern("EEE, MMM dd yy", Locale.ENGLISH);
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    public static class User {
        public int id;
        public String googleId, fbId, sessionToken, mobile, refcode;
        public boolean mobileVerified;
        public int credits;
        public int referred;
        public Integer referrerId;
        public String promocode; // last code validated by GET promotions
    }

    public static class Address {
        public int id, owner;
        public String flat, street, landmark, tag, area;
    }

    public static class PriceItem {
        public String cloth, serviceType;
        public int price;
        public boolean perKg, men, women, household;
    }

    public static class Item {
        public String cloth, type;
        public int price, quantity, weight;
    }

    public static class Slot {
        public int id;
        public String start, end;
    }

    public static class Promotion {
        public String code;
        public int percent, flat;
        public boolean expired;
    }

    public static class Order {
        public int id, owner, stype;
        public Address address;
        public String pickupDate, pickupTime, deliveryDate, deliveryTime, dslot, status, coupon;
        public List<Item> items; // null until pickup
        public int amount, delcharges, discount, ordercredits, totalAmount;
        public String paymentStatus, paymentId;
    }

    private static class Otp {
        String code;
        long expires;
    }

    private static class Resp {
        final int code;
        final String type, body;

        Resp(int code, String type, String body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<String, User> byToken = new HashMap<String, User>();
    private final Map<String, Otp> otps = new HashMap<String, Otp>(); // key userId|mobile
    private final Map<String, String> lastOtps = new HashMap<String, String>(); // mobile -> last code
    private final Map<Integer, Address> addresses = new LinkedHashMap<Integer, Address>();
    private final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
    private final List<PriceItem> prices = new ArrayList<PriceItem>();
    private final List<Slot> slots = new ArrayList<Slot>();
    private final Map<String, Promotion> promotions = new LinkedHashMap<String, Promotion>();
    private final List<String> areas = new ArrayList<String>(Arrays.asList("Manikonda", "Gachibowli", "Kondapur", "Madhapur"));
    private final Random random = new Random();
    private int nextUserId = 1, nextAddressId = 1, nextOrderId = 1001;
    private HttpServer http;
    private String baseUrl;

    public LaundryServer() {
        price("standard_only_ironing", "Shirt", 10, false, "men");
        price("standard_only_ironing", "Trousers", 10, false, "men");
        price("standard_only_ironing", "Saree", 25, false, "women");
        price("standard_only_ironing", "Kurti", 10, false, "women");
        price("standard_only_ironing", "Bedsheet", 20, false, "household");
        price("standard_wash_and_fold", "Men's wear", 60, true, "men");
        price("standard_wash_and_fold", "Women's wear", 60, true, "women");
        price("standard_wash_and_fold", "Household linen", 70, true, "household");
        price("standard_wash_and_iron", "Men's wear", 80, true, "men");
        price("standard_wash_and_iron", "Women's wear", 80, true, "women");
        price("standard_wash_and_iron", "Household linen", 90, true, "household");
        price("premium", "Shirt", 50, false, "men");
        price("premium", "Blazer", 150, false, "men");
        price("premium", "Dress", 100, false, "women");
        price("premium", "Saree", 120, false, "women");
        price("premium", "Blanket", 200, false, "household");
        price("dry_cleaning", "Suit (2 pcs)", 250, false, "men");
        price("dry_cleaning", "Jacket", 200, false, "men");
        price("dry_cleaning", "Saree", 150, false, "women");
        price("dry_cleaning", "Lehenga", 400, false, "women");
        price("dry_cleaning", "Curtain", 120, false, "household");
        slot(1, "08:00 AM", "10:00 AM");
        slot(2, "10:00 AM", "12:00 PM");
        slot(3, "04:00 PM", "06:00 PM");
        slot(4, "06:00 PM", "08:00 PM");
        promotion("WASH10", 10, 0, false);
        promotion("FLAT50", 0, 50, false);
        promotion("SUMMER20", 20, 0, true);
    }

    private void price(String type, String cloth, int price, boolean perKg, String who) {
        PriceItem p = new PriceItem();
        p.serviceType = type;
        p.cloth = cloth;
        p.price = price;
        p.perKg = perKg;
        p.men = who.equals("men");
        p.women = who.equals("women");
        p.household = who.equals("household");
        prices.add(p);
    }

    private void slot(int id, String start, String end) {
        Slot s = new Slot();
        s.id = id;
        s.start = start;
        s.end = end;
        slots.add(s);
    }

    private void promotion(String code, int percent, int flat, boolean expired) {
        Promotion p = new Promotion();
        p.code = code;
        p.percent = percent;
        p.flat = flat;
        p.expired = expired;
        promotions.put(code, p);
    }

    // ------------------------------------------------------------------ lifecycle

    /** Binds 127.0.0.1 on a free port and returns the base URL "http://127.0.0.1:PORT/". */
    public synchronized String start() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", this::handle);
            http.start();
            baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public static void main(String[] args) throws IOException {
        LaundryServer server = new LaundryServer();
        System.out.println("LaundryServer running at " + server.start());
    }

    // ------------------------------------------------------------------ inspection for tests and the start

    /** Last OTP made for this number (any user), or null. */
    public synchronized String lastOtp(String mobile) {
        return lastOtps.get(mobile);
    }

    public synchronized User userByGoogleId(String googleId) {
        for (User u : users.values()) {
            if (googleId.equals(u.googleId)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByFbId(String fbId) {
        for (User u : users.values()) {
            if (fbId.equals(u.fbId)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByToken(String sessionToken) {
        return byToken.get(sessionToken);
    }

    /** Same as POST auth/google: finds or creates the user, returns it (with its session token). */
    public synchronized User signInGoogle(String googleId) {
        return signIn(googleId, null);
    }

    /** The user's addresses, first = default. */
    public synchronized List<Address> addressesOf(User u) {
        List<Address> l = new ArrayList<Address>();
        for (Address a : addresses.values()) {
            if (a.owner == u.id) {
                l.add(a);
            }
        }
        return l;
    }

    /** The user's orders (all statuses), oldest first. */
    public synchronized List<Order> ordersOf(User u) {
        List<Order> l = new ArrayList<Order>();
        for (Order o : orders.values()) {
            if (o.owner == u.id) {
                l.add(o);
            }
        }
        return l;
    }

    public synchronized int orderCount() {
        return orders.size();
    }

    public synchronized Order order(int id) {
        return orders.get(id);
    }

    /** Status of an order or null when unknown. */
    public synchronized String orderStatus(int id) {
        Order o = orders.get(id);
        return o == null ? null : o.status;
    }

    /** Same as the operator call POST orders/{id}/status; returns "success" or the reason text. */
    public synchronized String setOrderStatus(int id, String status) {
        return moveOrder(orders.get(id), status);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        Resp r;
        try {
            String body = read(ex.getRequestBody());
            String token = ex.getRequestHeaders().getFirst("session-token");
            r = route(ex.getRequestMethod().toUpperCase(Locale.ROOT), ex.getRequestURI().getRawPath(),
                    query(ex.getRequestURI().getRawQuery()), body, token);
        } catch (IllegalArgumentException | ClassCastException e) {
            r = json(400, obj("status", "bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = json(500, obj("status", "server error"));
        }
        byte[] b = r.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            ex.getResponseBody().write(b);
        }
        ex.close();
    }

    private synchronized Resp route(String method, String rawPath, Map<String, String> q, String body, String token) {
        String path = rawPath.replaceAll("^/+|/+$", "");
        String[] s = path.split("/");
        if (method.equals("GET") && path.equals("services")) {
            return services();
        }
        if (method.equals("POST") && path.equals("auth/google")) {
            return auth(body(body), "google_id");
        }
        if (method.equals("POST") && path.equals("auth/facebook")) {
            return auth(body(body), "fb_id");
        }
        if (method.equals("POST") && s.length == 3 && s[0].equals("orders") && s[2].equals("status")) {
            String res = moveOrder(orders.get(toInt(s[1])), str(body(body), "status"));
            return json(200, obj("status", res, "order_status", orderStatus(toInt(s[1]))));
        }
        User u = token == null ? null : byToken.get(token);
        if (u == null) {
            return json(401, obj("status", "unknown session token"));
        }
        String key = method + " " + path.replaceFirst("^(addresses|orders)/(?!completed$)[^/]+", "$1/{id}");
        switch (key) {
            case "GET mobile/verified":
                return new Resp(200, TEXT, String.valueOf(u.mobileVerified && u.mobile != null));
            case "POST mobile/otp":
                return requestOtp(u, str(body(body), "mobile"));
            case "POST mobile/otp/verify":
                Map<String, Object> b = body(body);
                return verifyOtp(u, str(b, "mobile"), str(b, "otp"));
            case "GET referrals/referred":
                return json(200, obj("referred", u.referred));
            case "GET referrals":
                return applyReferral(u, q.get("refcode"));
            case "GET referrals/code":
                return json(200, obj("refcode", u.refcode, "credits", String.valueOf(u.credits)));
            case "GET bootstrap":
                return bootstrap();
            case "GET slots":
                return slots(q.get("date"));
            case "GET promotions":
                return promotion(u, q.get("promocode"));
            case "POST schedule":
                return schedule(u, body(body));
            case "GET addresses":
                List<Object> l = new ArrayList<Object>();
                for (Address a : addressesOf(u)) {
                    l.add(addressJson(a));
                }
                return json(200, obj("addresses", l));
            case "POST addresses":
                return saveAddress(u, null, body(body));
            case "GET addresses/{id}": {
                Address a = address(u, s[1]);
                return json(200, a == null ? obj() : obj("address", addressJson(a)));
            }
            case "PUT addresses/{id}":
            case "PATCH addresses/{id}": {
                Address a = address(u, s[1]);
                return a == null ? json(200, obj("status", "address not found")) : saveAddress(u, a, body(body));
            }
            case "DELETE addresses/{id}": {
                Address a = address(u, s[1]);
                if (a != null) {
                    addresses.remove(a.id);
                }
                return json(200, obj("status", a == null ? "address not found" : "success"));
            }
            case "GET orders":
                return orderList(u, false);
            case "GET orders/completed":
                return orderList(u, true);
            case "GET orders/{id}/details":
                return details(ownOrder(u, s[1]));
            case "POST orders/{id}/payment":
                return payment(ownOrder(u, s[1]), s[1], body(body));
            case "DELETE orders/{id}":
                return cancel(ownOrder(u, s[1]));
            default:
                return json(404, obj("status", "no such route: " + method + " /" + path));
        }
    }

    // ------------------------------------------------------------------ sign-in

    private Resp services() {
        List<Object> l = new ArrayList<Object>();
        for (PriceItem p : prices) {
            l.add(obj("cloth", p.cloth, "price", String.valueOf(p.price), "service_type", p.serviceType,
                    "per_kg", p.perKg, "men", p.men, "women", p.women, "household", p.household));
        }
        return json(200, obj("services", l));
    }

    private Resp auth(Map<String, Object> b, String idKey) {
        String id = str(b, idKey);
        if (id == null || id.isEmpty()) {
            return json(400, obj("status", idKey + " required"));
        }
        User u = idKey.equals("google_id") ? signIn(id, null) : signIn(null, id);
        Map<String, Object> r = obj("session_token", u.sessionToken, "mobile_verified", u.mobileVerified);
        if (u.mobileVerified) {
            r.put("mobile", u.mobile);
            r.put("credits", String.valueOf(u.credits));
        }
        return json(200, r);
    }

    private User signIn(String googleId, String fbId) {
        User u = googleId != null ? userByGoogleId(googleId) : userByFbId(fbId);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.googleId = googleId;
            u.fbId = fbId;
            u.sessionToken = UUID.randomUUID().toString().replace("-", "");
            u.refcode = "REF" + (1000 + u.id);
            users.put(u.id, u);
            byToken.put(u.sessionToken, u);
        }
        return u;
    }

    // ------------------------------------------------------------------ phone and referrals

    private User verifiedOwner(String mobile) {
        for (User o : users.values()) {
            if (o.mobileVerified && mobile.equals(o.mobile)) {
                return o;
            }
        }
        return null;
    }

    private Resp requestOtp(User u, String mobile) {
        if (mobile == null || mobile.trim().isEmpty()) {
            return json(200, obj("message", "mobile number required"));
        }
        mobile = mobile.trim();
        User owner = verifiedOwner(mobile);
        if (owner != null && owner != u) {
            return json(200, obj("message", "exists"));
        }
        Otp otp = otps.get(u.id + "|" + mobile);
        if (otp == null || otp.expires < System.currentTimeMillis()) {
            otp = new Otp();
            otp.code = String.format("%04d", random.nextInt(10000));
            otps.put(u.id + "|" + mobile, otp);
        }
        otp.expires = System.currentTimeMillis() + OTP_VALID_MS;
        lastOtps.put(mobile, otp.code);
        System.out.println("LaundryServer OTP for " + mobile + ": " + otp.code);
        return json(200, obj("message", "success"));
    }

    private Resp verifyOtp(User u, String mobile, String code) {
        Otp otp = mobile == null ? null : otps.get(u.id + "|" + mobile.trim());
        if (otp == null || code == null || !otp.code.equals(code.trim())) {
            return json(200, obj("message", "invalid otp"));
        }
        if (otp.expires < System.currentTimeMillis()) {
            return json(200, obj("message", "otp expired"));
        }
        User owner = verifiedOwner(mobile.trim());
        if (owner != null && owner != u) {
            return json(200, obj("message", "exists"));
        }
        u.mobile = mobile.trim();
        u.mobileVerified = true;
        return json(200, obj("message", "success"));
    }

    private Resp applyReferral(User u, String code) {
        code = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
        User referrer = null;
        for (User o : users.values()) {
            if (code.equals(o.refcode)) {
                referrer = o;
            }
        }
        if (u.referred == 1) {
            boolean same = referrer != null && u.referrerId != null && referrer.id == u.referrerId;
            return json(200, obj("message", same ? "success" : "You have already used a referral code"));
        }
        if (referrer == null) {
            return json(200, obj("message", "Invalid referral code"));
        }
        if (referrer == u) {
            return json(200, obj("message", "You can not use your own referral code"));
        }
        u.referred = 1;
        u.referrerId = referrer.id;
        u.credits += REFERRAL_BONUS;
        referrer.credits += REFERRAL_BONUS;
        return json(200, obj("message", "success"));
    }

    // ------------------------------------------------------------------ booking

    private Resp bootstrap() {
        List<Object> dates = new ArrayList<Object>();
        LocalDate today = LocalDate.now();
        for (int k = 0; k < BOOKABLE_DAYS; k++) {
            dates.add(today.plusDays(k).format(PICKUP_DATES));
        }
        return json(200, obj("pick_up_dates", dates, "areas", new ArrayList<Object>(areas)));
    }

    private static boolean bookable(LocalDate d) {
        LocalDate today = LocalDate.now();
        return d != null && !d.isBefore(today) && d.isBefore(today.plusDays(BOOKABLE_DAYS));
    }

    private Resp slots(String date) {
        List<Object> l = new ArrayList<Object>();
        if (bookable(parseDate(date))) {
            for (Slot s : slots) {
                l.add(obj("id", s.id, "starttime", s.start, "endtime", s.end));
            }
        }
        return json(200, obj("slots", l));
    }

    /** Day, month name (English or the default locale, short or full) and year, in any of "08-Jan-2018",
     *  "08Jan2018", "08 Jan 2018", "08 Jan ,2018"; null when it can't be read. */
    static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = Pattern.compile("(\\d{1,2})(\\D+?)(\\d{4}|\\d{2})").matcher(text.replaceAll("[\\s,.\\-/]", ""));
        if (!m.matches()) {
            return null;
        }
        int month = 0;
        for (Locale loc : new Locale[]{Locale.ENGLISH, Locale.getDefault()}) {
            String name = m.group(2).toLowerCase(loc);
            DateFormatSymbols sym = DateFormatSymbols.getInstance(loc);
            for (int k = 0; k < 12 && month == 0; k++) {
                if (name.equals(sym.getShortMonths()[k].replaceAll("[\\s.]", "").toLowerCase(loc))
                        || name.equals(sym.getMonths()[k].toLowerCase(loc))
                        || (loc == Locale.ENGLISH && name.length() >= 3 && sym.getMonths()[k].toLowerCase(loc).startsWith(name))) {
                    month = k + 1;
                }
            }
        }
        int year = Integer.parseInt(m.group(3));
        try {
            return month == 0 ? null : LocalDate.of(year < 100 ? 2000 + year : year, month, Integer.parseInt(m.group(1)));
        } catch (DateTimeException e) {
            return null;
        }
    }

    private Resp promotion(User u, String code) {
        code = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
        Promotion p = promotions.get(code);
        if (p == null) {
            return json(200, obj("message", "Invalid promocode"));
        }
        if (p.expired) {
            return json(200, obj("message", "This promocode has expired"));
        }
        u.promocode = p.code;
        return json(200, obj("message", "success"));
    }

    private Resp schedule(User u, Map<String, Object> b) {
        LocalDate date = parseDate(str(b, "pickupdate"));
        if (!bookable(date)) {
            return json(200, obj("status", "pickup date not available"));
        }
        Slot slot = null;
        for (Slot s : slots) {
            if (String.valueOf(s.id).equals(str(b, "pslot_id"))) {
                slot = s;
            }
        }
        if (slot == null) {
            return json(200, obj("status", "pickup slot not available"));
        }
        Address a = address(u, str(b, "cust_address_id"));
        if (a == null) {
            return json(200, obj("status", "address not found"));
        }
        int stype = toInt(str(b, "stype"));
        if (stype < 1 || stype > SERVICE_TYPES.length) {
            return json(200, obj("status", "service not available"));
        }
        String dslot = str(b, "dslot");
        Matcher digits = Pattern.compile("\\d{1,2}").matcher(dslot == null ? "" : dslot);
        int days = digits.find() ? Integer.parseInt(digits.group()) : 2; // dslot = days after pickup (layout tags 0..3)
        Order o = new Order();
        o.id = nextOrderId++;
        o.owner = u.id;
        o.stype = stype;
        o.address = a;
        o.pickupDate = date.format(SHOWN);
        o.pickupTime = slot.start + " - " + slot.end;
        o.deliveryDate = date.plusDays(days).format(SHOWN);
        o.deliveryTime = slot.start + " - " + slot.end;
        o.dslot = dslot;
        o.status = "scheduled";
        if ("true".equals(str(b, "couponflag"))) {
            o.coupon = u.promocode; // the code last validated by GET promotions, used once
            u.promocode = null;
        }
        orders.put(o.id, o);
        return json(200, obj("status", "success", "order_id", o.id));
    }

    // ------------------------------------------------------------------ addresses

    private Address address(User u, String id) {
        Address a = addresses.get(toInt(id));
        return a != null && a.owner == u.id ? a : null;
    }

    private Resp saveAddress(User u, Address a, Map<String, Object> b) {
        String flat = str(b, "flat"), street = str(b, "street"), tag = str(b, "tag");
        if (flat == null || flat.trim().isEmpty() || street == null || street.trim().isEmpty()) {
            return json(200, obj("status", "flat and street are required"));
        }
        if (!Arrays.asList("Home", "Work", "Other").contains(tag)) {
            return json(200, obj("status", "tag must be Home, Work or Other"));
        }
        if (a == null) {
            a = new Address();
            a.id = nextAddressId++;
            a.owner = u.id;
            addresses.put(a.id, a);
        }
        a.flat = flat.trim();
        a.street = street.trim();
        a.tag = tag;
        a.landmark = str(b, "landmark") == null ? "" : str(b, "landmark");
        a.area = str(b, "area") == null ? "" : str(b, "area");
        return json(200, obj("status", "success", "address", addressJson(a)));
    }

    private static Map<String, Object> addressJson(Address a) {
        return obj("id", String.valueOf(a.id), "flat", a.flat, "street", a.street, "landmark", a.landmark,
                "tag", a.tag, "area", a.area);
    }

    // ------------------------------------------------------------------ orders

    private Order ownOrder(User u, String id) {
        Order o = orders.get(toInt(id));
        return o != null && o.owner == u.id ? o : null;
    }

    private Resp orderList(User u, boolean history) {
        List<Object> l = new ArrayList<Object>();
        for (Order o : ordersOf(u)) {
            boolean done = o.status.equals("completed") || o.status.equals("cancelled");
            if (done != history) {
                continue;
            }
            Map<String, Object> j = obj("id", String.valueOf(o.id), "pickup_date", o.pickupDate, "pickup_time", o.pickupTime,
                    "delivery_date", o.deliveryDate, "delivery_time", o.deliveryTime, "status", o.status);
            if (o.items != null) {
                j.put("payment", obj("amount", o.amount, "total_amount", String.valueOf(o.totalAmount),
                        "payment_status", o.paymentStatus));
            }
            l.add(j);
        }
        return json(200, obj("orders", l));
    }

    private Resp details(Order o) {
        if (o == null) {
            return json(404, obj("status", "order not found"));
        }
        List<Object> l = new ArrayList<Object>();
        for (Item it : o.items == null ? new ArrayList<Item>() : o.items) {
            l.add(obj("cloth", it.cloth, "price", String.valueOf(it.price), "quantity", String.valueOf(it.quantity),
                    "quantity_weight", String.valueOf(it.weight), "type", it.type));
        }
        Map<String, Object> j = obj("id", o.id, "address", addressJson(o.address), "amount", o.amount,
                "status", o.status, "pickup_date", o.pickupDate, "delivery_date", o.deliveryDate,
                "delivery_time", o.deliveryTime, "details", l);
        if (o.items != null) {
            j.put("total_amount", o.totalAmount);
            j.put("ordercredits", o.ordercredits);
            j.put("discount", o.discount);
            j.put("delcharges", o.delcharges);
        }
        return json(200, obj("order", j));
    }

    private String moveOrder(Order o, String status) {
        if (o == null) {
            return "order not found";
        }
        int to = STATUS_STEPS.indexOf(status);
        if (to < 1) {
            return "unknown status";
        }
        int from = STATUS_STEPS.indexOf(o.status);
        if (from < 0 || to < from) {
            return "order is " + o.status;
        }
        if (o.items == null) {
            bill(o);
        }
        o.status = status;
        return "success";
    }

    /** Picked-up clothes: every price-list entry of the order's service, 2 pieces each (2 kg for per-kg items). */
    private void bill(Order o) {
        String type = SERVICE_TYPES[o.stype - 1];
        o.items = new ArrayList<Item>();
        int amount = 0;
        for (PriceItem p : prices) {
            if (p.serviceType.equals(type)) {
                Item it = new Item();
                it.cloth = p.cloth;
                it.type = type;
                it.quantity = p.perKg ? 6 : 2;
                it.weight = p.perKg ? 2 : 0;
                it.price = p.price * (p.perKg ? it.weight : it.quantity);
                amount += it.price;
                o.items.add(it);
            }
        }
        o.amount = amount;
        o.delcharges = amount < 300 ? 40 : 0;
        Promotion promo = o.coupon == null ? null : promotions.get(o.coupon);
        o.discount = promo == null ? 0 : Math.min(amount, promo.flat + amount * promo.percent / 100);
        User u = users.get(o.owner);
        o.ordercredits = Math.min(u.credits, amount + o.delcharges - o.discount);
        u.credits -= o.ordercredits;
        o.totalAmount = amount + o.delcharges - o.discount - o.ordercredits;
        o.paymentStatus = o.totalAmount == 0 ? "paid" : "pending";
    }

    private Resp payment(Order o, String pathId, Map<String, Object> b) {
        String paymentId = str(b, "payment_id"), orderId = str(b, "order_id");
        if (o == null || (orderId != null && !orderId.trim().equals(pathId))) {
            return json(200, obj("status", "order not found"));
        }
        if (o.items == null) {
            return json(200, obj("status", "payment not due"));
        }
        if ("paid".equals(o.paymentStatus)) {
            boolean same = paymentId != null && paymentId.equals(o.paymentId);
            return json(200, obj("status", same ? "success" : "already paid"));
        }
        if (paymentId == null || paymentId.isEmpty()) {
            return json(200, obj("status", "payment_id required"));
        }
        double paise;
        try {
            paise = Double.parseDouble(str(b, "amount"));
        } catch (RuntimeException e) {
            paise = -1;
        }
        if (Math.round(paise) != o.totalAmount * 100L) {
            return json(200, obj("status", "amount does not match"));
        }
        o.paymentStatus = "paid";
        o.paymentId = paymentId;
        return json(200, obj("status", "success"));
    }

    private Resp cancel(Order o) {
        if (o == null) {
            return json(200, obj("status", "order not found"));
        }
        if (o.status.equals("scheduled") || o.status.equals("cancelled")) {
            o.status = "cancelled";
            return json(200, obj("status", "success"));
        }
        return json(200, obj("status", "order can not be cancelled after pickup"));
    }

    // ------------------------------------------------------------------ helpers

    private static Resp json(int code, Map<String, Object> body) {
        return new Resp(code, JSON, Json.write(body));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(String body) {
        if (body == null || body.trim().isEmpty()) {
            return new HashMap<String, Object>();
        }
        return (Map<String, Object>) Json.parse(body);
    }

    /** A body value as text (numbers and booleans too), null when absent or JSON null. */
    private static String str(Map<String, Object> b, String key) {
        Object v = b.get(key);
        return v == null ? null : v.toString();
    }

    private static int toInt(String s) {
        try {
            return s == null ? -1 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                String k = eq < 0 ? part : part.substring(0, eq);
                String v = eq < 0 ? "" : part.substring(eq + 1);
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
