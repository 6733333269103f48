/*
 * Serves the app's JSON API over HTTP from state held only in this process. The constructor reads
 * seed.json, links outlets to their companies and dates promo codes from the server's start time.
 * It builds class sessions relative to today in each city's time zone, then books the seeded
 * reservations. Every request goes through handle, answer and route, and routing runs under the
 * server's lock. route folds numeric path segments to "#" to pick a handler; handlers throw Fail
 * for error answers, other bad-input exceptions become 400 and the rest 500. Cookie tokens,
 * bookings, users and payments are never written to disk, so they are lost on stop.
 */
package kfitserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the app's own backend (its main API host and the /api/fave/ one), which can't be
 * had: an in-memory server on a loopback port, seeded from seed.json.
 */
public final class KfitServer {
    private static final String COOKIE = "kfit_session";
    private static final DateTimeFormatter RFC3339 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final Pattern ID = Pattern.compile("/(\\d+)(?=/|$)");
    private static final Pattern FAVE = Pattern.compile("/api/fave/v1/cities/([^/]+)/chat_department");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final String base;
    private final Seed s;
    private final ZonedDateTime started = ZonedDateTime.now(ZoneOffset.UTC);
    private final List<Session> sessions = new ArrayList<>();
    private final List<Reservation> reservations = new ArrayList<>();
    private final Map<String, User> cookies = new HashMap<>();
    private int lastId = 1000;
    private Billing billing = new Billing();

    private KfitServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = KfitServer.class.getResourceAsStream("/kfitserver/seed.json")) {
            s = gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base), Seed.class);
        }
        for (Company c : s.companies) {
            c.outlets.forEach(o -> o.company = c);
        }
        for (Promo p : s.promo_codes) {
            p.expires = started.plusDays(p.valid_days);
            p.expiration_date = fmt(p.expires);
            p.discount = p.percent + "%";
        }
        for (Template t : s.schedules) {
            Activity a = activity(t.activity);
            Outlet o = one(outlets(), x -> x.id == t.outlet);
            ZoneId z = zone(cityOf(o.company));
            List<ZonedDateTime> starts = new ArrayList<>();
            t.days.forEach(d -> t.times.forEach(h -> starts.add(ZonedDateTime.of(LocalDate.now(z).plusDays(d), LocalTime.parse(h), z))));
            t.in_hours.forEach(h -> starts.add(ZonedDateTime.now(z).plusHours(h).truncatedTo(ChronoUnit.MINUTES)));
            for (ZonedDateTime st : starts) {
                sessions.add(new Session(sessions.size() + 1, a, o, st, st.plusMinutes(t.minutes), t.capacity));
            }
        }
        for (SeedReservation r : s.reservations) {
            Session x = one(sessions, y -> y.activity.id == r.activity && y.start.toLocalTime().equals(LocalTime.parse(r.time))
                    && y.start.toLocalDate().equals(LocalDate.now(y.start.getZone()).plusDays(r.day)));
            Reservation res = new Reservation(++lastId, user(r.user), x, 1, "transactional");
            res.status = r.status;
            res.penalty = r.penalty;
            res.reviewed = r.reviewed;
            if (r.paid) {
                receipt(res.user, x.activity.name + " at " + x.outlet.company.name + " (1)", money(cityOf(x.outlet.company), unitPrice(x.activity)),
                        x.start.minusDays(1));
            }
            x.reserved++;
            reservations.add(res);
        }
        http.createContext("/", this::handle);
    }

    private final List<String> received = new ArrayList<>();
    private final AtomicInteger answering = new AtomicInteger();
    private volatile Runnable beforeAnswer = () -> { };

    /**
     * Starts a server on a free loopback port, seeded from seed.json.
     */
    public static KfitServer start() {
        try {
            KfitServer server = new KfitServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Base URL of both hosts, e.g. "http://127.0.0.1:PORT".
     */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Every request received so far, as "METHOD /path body", oldest first.
     */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /**
     * Whether no request is being answered now.
     */
    public boolean idle() {
        return answering.get() == 0;
    }

    /**
     * Runs on the server's thread before each answer is sent; a host uses it to hold answers back.
     */
    public void setBeforeAnswer(Runnable hook) {
        beforeAnswer = hook;
    }

    public synchronized void setBilling(Billing billing) {
        this.billing = billing;
    }

    private void handle(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex);
        } finally {
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Req r = new Req();
        int status = 200;
        Object body;
        try {
            synchronized (this) {
                body = route(ex, r);
            }
        } catch (Fail f) {
            status = f.status;
            body = f.body;
        } catch (IllegalArgumentException | IllegalStateException | DateTimeException | JsonParseException e) {
            status = 400;
            body = m("error", "bad_request", "message", String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            status = 500;
            body = m("error", "server_error", "message", String.valueOf(e));
        }
        beforeAnswer.run();
        byte[] out = (body instanceof Html ? ((Html) body).text() : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        r.out.forEach(ex.getResponseHeaders()::add);
        ex.getResponseHeaders().set("Content-Type", body instanceof Html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private Object route(HttpExchange ex, Req r) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("(.)/+$", "$1");
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] p = kv.split("=", 2);
            r.q.put(decode(p[0]), p.length > 1 ? decode(p[1]) : "");
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        r.body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        List<String> cookie = ex.getRequestHeaders().get("Cookie");
        r.user = cookie == null ? null : session(String.join(";", cookie));
        String method = ex.getRequestMethod();
        received.add(method + " " + path + " " + text);
        Matcher fave = FAVE.matcher(path);
        if (method.equals("GET") && fave.matches()) {
            String name = s.chat_departments.get(decode(fave.group(1)));
            if (name == null) {
                throw fail(404, "not_found", "No chat department for this city");
            }
            return m("chat_department", m("name", name));
        }
        Matcher id = ID.matcher(path);
        int n = id.find() ? Integer.parseInt(id.group(1)) : 0;
        switch (method + " " + ID.matcher(path).replaceAll("/#")) {
            case "POST /api/sessions": return login(r);
            case "POST /api/sessions/recover": return recover(r);
            case "POST /api/users": return signUp(r);
            case "GET /api/users/current": return userJson(r.me());
            case "POST /api/v2/users/oauth_signin": return oauthSignIn(r);
            case "POST /api/v2/users/oauth_signup": return oauthSignUp(r);
            case "PUT /api/users/selected_city": return selectCity(r);
            case "POST /api/users/social_profile": r.me().social = obj(r.body, "user"); return m();
            case "POST /api/users/location": r.me().location = r.body; return m("status", "ok");
            case "POST /api/v2/profiles": return updateProfile(r);
            case "GET /api/countries": return countries(r);
            case "GET /api/v3/categories": return categories(r);
            case "GET /api/v2/filters": return filters(r);
            case "GET /api/v3/schedules": return schedules(r);
            case "GET /api/v3/schedules/#": return sessionJson(sessionById(n), r.user, r.q("latitude"), r.q("longitude"));
            case "GET /api/v3/outlets/#/schedules": return outletSchedules(r, n);
            case "GET /api/v3/discoveries/activities": return discovery(r);
            case "GET /api/v3/collections": return collections(r);
            case "GET /api/v2/companies": return topPartners(r);
            case "GET /api/v2/companies/#": return companyJson(company(n), r.user, null, null);
            case "GET /api/companies/#/reviews": return reviews(company(n));
            case "GET /api/v2/searches": return search(r);
            case "GET /api/v3/features": return s.features;
            case "GET /api/v3/reservations/current": return reservationListing(r.me(), true);
            case "GET /api/v3/reservations/past": return reservationListing(r.me(), false);
            case "POST /api/v3/reservations": return reserve(r);
            case "GET /api/v3/reservations/#/cancellation_info": return cancellationInfo(reservation(r, n));
            case "PUT /api/v3/reservations/#/cancel": return cancel(reservation(r, n));
            case "POST /api/v3/reviews": return review(r);
            case "POST /api/v2/absence_penalties/notify": return notifyNoShow(r);
            case "GET /api/v3/mobile_banners": return banners(r.me());
            case "POST /api/v3/mobile_banners": return bannerSeen(r);
            case "GET /api/v3/time_promotions": return timePromotion(r.me());
            case "GET /api/v3/favorites": return favourites(r.me());
            case "POST /api/v3/favorites": return addFavourite(r);
            case "DELETE /api/v3/favorites/#": return deleteFavourite(r.me(), n);
            case "GET /api/payments/client_token": return clientToken(r.me());
            case "POST /api/v3/payments": return addPaymentMethod(r);
            case "GET /api/v3/payments/methods": return methodsJson(r.me());
            case "GET /api/v3/receipts": return r.me().receipts;
            case "GET /receipts/#": return receiptPage(r.me(), n);
            case "GET /api/v3/users/credits": return credits(r.me());
            case "GET /api/subscription_plans": return plans(r);
            case "POST /api/v3/subscriptions": return subscribe(r);
            case "GET /api/v3/promo_codes": return m("meta", m("results", activePromos(r.me()).size()), "promo_codes", activePromos(r.me()));
            case "POST /api/v3/promo_codes": return applyPromo(r);
            default: throw fail(404, "not_found", "No such endpoint: " + method + " " + path);
        }
    }

    // ---- accounts and sessions

    private Object login(Req r) {
        JsonObject b = obj(r.body, "session");
        User u = one(s.users, x -> x.email.equalsIgnoreCase(str(b, "email")) && x.password != null && x.password.equals(str(b, "password")));
        if (u == null) {
            throw fail(401, "invalid_credentials", "Invalid e-mail or password");
        }
        return startSession(r, u);
    }

    private Object recover(Req r) {
        String token = str(obj(r.body, "session"), "recovery_token");
        User u = one(s.users, x -> x.recovery != null && x.recovery.equals(token));
        if (u == null) {
            throw fail(401, "invalid_token", "Please log in again");
        }
        return startSession(r, u);
    }

    private Object signUp(Req r) {
        JsonObject b = obj(r.body, "user");
        String name = str(b, "name");
        String email = str(b, "email");
        if (name == null || name.isBlank() || email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                || str(b, "password") == null || str(b, "password").isEmpty()) {
            throw fail(422, "validation_failed", "Name, a valid e-mail and a password are required");
        }
        if (one(s.users, x -> x.email.equalsIgnoreCase(email)) != null) {
            throw fail(422, "validation_failed", "Email has already been taken");
        }
        User u = newUser(name.trim(), email, str(b, "city_name"));
        u.password = str(b, "password");
        return startSession(r, u);
    }

    private Object oauthSignIn(Req r) {
        String token = str(obj(r.body, "user"), "access_token");
        User u = one(s.users, x -> x.facebook_token != null && x.facebook_token.equals(token));
        if (u == null) {
            throw fail(401, "not_found", "No account is linked to this Facebook login");
        }
        return startSession(r, u);
    }

    private Object oauthSignUp(Req r) {
        JsonObject b = obj(r.body, "user");
        String token = str(b, "access_token");
        String problem = token == null || token.isEmpty() ? "can't be blank"
                : one(s.users, x -> token.equals(x.facebook_token)) != null ? "is already linked to an account" : null;
        if (problem != null) {
            throw new Fail(422, m("status", 422, "errors", List.of(m("attribute", "access_token", "message", problem))));
        }
        User u = newUser("Facebook User", "facebook-" + (lastId + 1) + "@users.invalid", str(b, "city_name"));
        u.facebook_token = token;
        return startSession(r, u);
    }

    private User newUser(String name, String email, String citySlug) {
        User u = new User();
        u.id = ++lastId;
        u.name = name;
        u.email = email;
        u.city = one(s.cities, c -> c.slug.equals(citySlug)) != null ? citySlug : s.cities.get(0).slug;
        u.referral_code = name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT) + u.id;
        s.users.add(u);
        return u;
    }

    private Object startSession(Req r, User u) {
        String token = UUID.randomUUID().toString();
        cookies.put(token, u);
        if (u.recovery == null) {
            u.recovery = UUID.randomUUID().toString();
        }
        r.out.put("Set-Cookie", COOKIE + "=" + token + "; Path=/; HttpOnly");
        r.out.put("X-KFIT-RECOVERY-TOKEN", u.recovery);
        return userJson(u);
    }

    /**
     * The app sends back the whole Set-Cookie value it stored, attributes included.
     */
    private User session(String header) {
        for (String part : header.split("[;,]")) {
            String t = part.trim();
            if (t.startsWith(COOKIE + "=") && cookies.containsKey(t.substring(COOKIE.length() + 1))) {
                return cookies.get(t.substring(COOKIE.length() + 1));
            }
        }
        return null;
    }

    private Object selectCity(Req r) {
        User u = r.me();
        City c = one(s.cities, x -> x.slug.equals(str(r.body, "selected_city")));
        if (c == null) {
            throw fail(422, "unknown_city", "Unknown city");
        }
        u.city = c.slug;
        return m();
    }

    private Object updateProfile(Req r) {
        User u = r.me();
        JsonObject p = obj(r.body, "profile");
        for (String k : List.of("phone_country_code", "phone_national_number")) {
            if (str(p, k) != null && !str(p, k).matches("\\d{1,15}")) {
                throw new Fail(422, m("error", "validation_failed", "message", null, "errors", List.of("Phone number is invalid")));
            }
        }
        for (String k : p.keySet()) {
            if (str(p, k) != null) {
                u.profile.put(k, str(p, k));
            }
        }
        return userJson(u);
    }

    // ---- reference data

    private Object countries(Req r) {
        Map<String, List<Object>> out = new LinkedHashMap<>();
        for (City c : s.cities) {
            out.computeIfAbsent(c.country, k -> new ArrayList<>()).add(cityJson(c, r.q("locale")));
        }
        return out;
    }

    private Object categories(Req r) {
        City c = city(r);
        return s.categories.stream().map(k -> m("id", k.id, "name", k.name, "formatted_name", k.formatted_name, "icon_url", k.icon_url,
                "color_hex", k.color, "featured_image", k.featured_image,
                "activity_count", activities(c).filter(a -> parent(a.category) == k).count())).collect(Collectors.toList());
    }

    private Object filters(Req r) {
        City c = city(r);
        return m("categories", s.categories, "towns", s.towns.stream().filter(t -> t.city.equals(c.slug)).collect(Collectors.toList()),
                "locations", m("near_me", s.near_me));
    }

    private Object timePromotion(User u) {
        JsonObject t = s.time_promotion;
        ZoneId z = zone(city(u.city));
        return m("time_promotion_id", t.get("time_promotion_id").getAsInt(), "start_datetime", fmt(started.withZoneSameInstant(z)),
                "current_time", fmt(ZonedDateTime.now(z)), "duration", t.get("duration").getAsLong(), "credit_amount", str(t, "credit_amount"));
    }

    // ---- schedules, discovery, partners, search

    private Object schedules(Req r) {
        City c = city(r);
        LocalDate day = r.q("date") == null ? LocalDate.now(zone(c)) : LocalDate.parse(r.q("date").substring(0, 10));
        Set<Integer> cats = ids(r.q("category_ids"));
        Set<Integer> tags = ids(r.q("tag_ids"));
        Set<Integer> towns = ids(r.q("town_ids"));
        String lat = r.q("latitude");
        String lng = r.q("longitude");
        String[] origin = lat != null && lng != null ? new String[]{lat, lng} : c.coordinates.split(",");
        Predicate<Session> keep = x -> cityOf(x.outlet.company) == c && x.start.toLocalDate().equals(day)
                && (cats.isEmpty() || cats.contains(x.activity.category) || cats.contains(parent(x.activity.category).id))
                && (tags.isEmpty() || x.activity.tags.stream().anyMatch(tags::contains))
                && (towns.isEmpty() || towns.contains(x.outlet.town))
                && (r.q("distance") == null || km(origin[0], origin[1], x.outlet) <= Double.parseDouble(r.q("distance")) / 1000)
                && (r.q("time_ranges") == null || Arrays.stream(r.q("time_ranges").split(",")).anyMatch(t -> inRange(t, x.start.getHour())))
                && (!ids(r.q("activity_types")).contains(1) || x.activity.all_access);
        Comparator<Session> order = "distance".equals(r.q("order")) ? Comparator.comparing((Session x) -> km(origin[0], origin[1], x.outlet))
                : "price".equals(r.q("order")) ? Comparator.comparing((Session x) -> unitPrice(x.activity)) : (x, y) -> 0;
        List<Session> all = sessions.stream().filter(keep).sorted(order.thenComparing(x -> x.start)).collect(Collectors.toList());
        return m("schedules", page(all.stream(), r, "limit").map(x -> sessionJson(x, r.user, lat, lng)).collect(Collectors.toList()),
                "meta", m("results", all.size()));
    }

    private Object outletSchedules(Req r, int outletId) {
        Outlet o = one(outlets(), x -> x.id == outletId);
        if (o == null) {
            throw fail(404, "not_found", "Outlet not found");
        }
        LocalDate from = r.q("date") == null ? LocalDate.now(zone(cityOf(o.company))) : LocalDate.parse(r.q("date").substring(0, 10));
        List<Object> list = sessions.stream().filter(x -> x.outlet == o && upcoming(x) && !x.start.toLocalDate().isBefore(from)
                        && x.start.toLocalDate().isBefore(from.plusDays(7))).sorted(Comparator.comparing(x -> x.start))
                .map(x -> sessionJson(x, r.user, r.q("latitude"), r.q("longitude"))).collect(Collectors.toList());
        return m("schedules", list, "meta", m("results", list.size()));
    }

    private Object discovery(Req r) {
        City c = city(r);
        Set<Integer> cats = ids(r.q("category_ids"));
        String lat = r.q("latitude");
        String lng = r.q("longitude");
        String[] origin = lat != null && lng != null ? new String[]{lat, lng} : c.coordinates.split(",");
        Map<Activity, List<Session>> next = new LinkedHashMap<>();
        sessions.stream().filter(x -> upcoming(x) && x.start.isBefore(ZonedDateTime.now().plusDays(7))).sorted(Comparator.comparing(x -> x.start))
                .forEach(x -> next.computeIfAbsent(x.activity, k -> new ArrayList<>()).add(x));
        Comparator<Activity> order = switch (String.valueOf(r.q("order"))) {
            case "time" -> Comparator.comparing(a -> next.get(a).get(0).start);
            case "price" -> Comparator.comparing(this::unitPrice);
            case "trending" -> Comparator.comparing(a -> -reservations.stream().filter(x -> x.session.activity == a).count());
            default -> Comparator.comparing(a -> km(origin[0], origin[1], next.get(a).get(0).outlet));
        };
        List<Activity> all = activities(c).filter(a -> next.containsKey(a)
                && (cats.isEmpty() || cats.contains(a.category) || cats.contains(parent(a.category).id))).sorted(order).collect(Collectors.toList());
        return m("activities", page(all.stream(), r, "limit").map(a -> {
            List<Session> ss = next.get(a);
            Map<LocalDate, List<Object>> dates = new LinkedHashMap<>();
            ss.forEach(x -> dates.computeIfAbsent(x.start.toLocalDate(), k -> new ArrayList<>()).add(m("id", x.id,
                    "remaining_slots", x.capacity - x.reserved, "start_datetime", fmt(x.start), "end_datetime", fmt(x.end))));
            Company co = company(a.company);
            return m("id", a.id, "name", a.name, "description", a.description, "company", companyJson(co, r.user, null, null),
                    "outlet", outletJson(ss.get(0).outlet, lat, lng), "all_access", a.all_access, "purchasable", a.purchasable,
                    "purchase_details", transaction(a, c), "activity_images", a.activity_images,
                    "highest_savings", a.discounted_price == null ? null : money(c, a.price - a.discounted_price),
                    "lowest_discounted_price", money(c, unitPrice(a)),
                    "dates", dates.entrySet().stream().map(e -> m("date", e.getKey().toString(), "class_sessions", e.getValue())).collect(Collectors.toList()));
        }).collect(Collectors.toList()), "meta", m("results", all.size()));
    }

    private Object collections(Req r) {
        City c = city(r);
        return m("collections", s.collections.stream().filter(k -> k.city.equals(c.slug)).map(k -> m("id", k.id, "name", k.name))
                .collect(Collectors.toList()));
    }

    private Object topPartners(Req r) {
        City c = city(r);
        Set<Integer> wanted = ids(r.q("collection_ids"));
        return s.collections.stream().filter(k -> k.city.equals(c.slug) && (wanted.isEmpty() || wanted.contains(k.id)))
                .flatMap(k -> k.companies.stream()).distinct().map(id -> companyJson(company(id), r.user, null, null)).collect(Collectors.toList());
    }

    private List<Review> reviews(Company c) {
        return c.reviews.stream().sorted(Comparator.comparing((Review v) -> OffsetDateTime.parse(v.created_at)).reversed()).collect(Collectors.toList());
    }

    private Object search(Req r) {
        City c = city(r);
        String q = r.q("query") == null ? "" : r.q("query").trim().toLowerCase(Locale.ROOT);
        String lat = r.q("lat");
        String lng = r.q("lng");
        String[] origin = lat != null && lng != null ? new String[]{lat, lng} : c.coordinates.split(",");
        Comparator<Outlet> order = switch (String.valueOf(r.q("filter"))) {
            case "ratings" -> Comparator.comparing(o -> -rating(o.company));
            case "trending" -> Comparator.comparing(o -> -reservations.stream().filter(x -> x.session.outlet == o).count());
            default -> Comparator.comparing(o -> km(origin[0], origin[1], o));
        };
        Stream<Outlet> found = outlets().stream().filter(o -> cityOf(o.company) == c && (o.name + " " + o.company.name).toLowerCase(Locale.ROOT).contains(q))
                .sorted(order);
        return page(found, r, "per_page").map(o -> m("id", o.id, "name", o.name, "coordinates", o.coordinates,
                "distance", lat == null || lng == null ? 0 : km(lat, lng, o), "company", companyJson(o.company, r.user, null, null)))
                .collect(Collectors.toList());
    }

    // ---- reservations

    private Object reservationListing(User u, boolean current) {
        Map<Boolean, List<Reservation>> split = reservations.stream().filter(x -> x.user == u).collect(Collectors.partitioningBy(
                x -> (x.status.equals("confirmed") || x.status.equals("checkedin")) && x.session.end.isAfter(ZonedDateTime.now())));
        Comparator<Reservation> byStart = Comparator.comparing(x -> x.session.start);
        List<Object> list = split.get(current).stream().sorted(current ? byStart : byStart.reversed()).map(this::reservationJson)
                .collect(Collectors.toList());
        return m("meta", m("current_count", split.get(true).size(), "past_count", split.get(false).size()), "reservations", list);
    }

    private Object reserve(Req r) {
        User u = r.me();
        JsonObject b = obj(r.body, "reservation");
        Session x = sessionById(b.has("class_session_id") ? b.get("class_session_id").getAsInt() : 0);
        int n = Math.max(1, b.has("reservation_count") ? b.get("reservation_count").getAsInt() : 1);
        Company co = x.outlet.company;
        if (!upcoming(x)) {
            throw fail(422, "class_started", "This class has already started");
        }
        if (n > x.capacity - x.reserved) {
            throw fail(422, "fully_booked", x.capacity == x.reserved ? "Sorry, this class is fully booked" : "Only " + (x.capacity - x.reserved) + " slots are left");
        }
        if (x.activity.purchase_cap != null && n > x.activity.purchase_cap) {
            throw fail(422, "purchase_cap", "You can book at most " + x.activity.purchase_cap + " slots");
        }
        if (one(reservations, y -> y.user == u && y.session == x && y.status.equals("confirmed")) != null) {
            throw fail(422, "already_reserved", "You have already reserved this class");
        }
        boolean underCap = monthCount(u, co) < co.kfit_monthly_cap;
        String type = str(b, "reservation_type") != null ? str(b, "reservation_type")
                : allAccess(u) && x.activity.all_access && underCap ? "subscription" : "transactional";
        if (type.equals("subscription")) {
            if (!allAccess(u)) {
                throw fail(422, "no_subscription", "Get the Fitness Pass to book this class");
            } else if (!x.activity.all_access) {
                throw fail(422, "not_all_access", "This class is not part of the Fitness Pass");
            } else if (n != 1) {
                throw fail(422, "one_slot", "Fitness Pass bookings are for one slot");
            } else if (!underCap) {
                throw fail(422, "monthly_cap", "You have reached this month's limit at " + co.name);
            }
        } else {
            if (!x.activity.purchasable) {
                throw fail(422, "not_purchasable", "This class can't be bought");
            }
            Method pm = one(u.methods, y -> y.primary);
            if (pm == null) {
                throw fail(422, "no_payment_method", "Please add a payment method");
            }
            String amount = money(cityOf(co), n * unitPrice(x.activity));
            // Charges go to the Billing installed through setBilling; the default Billing declines
            // every charge, so a paid booking fails with payment_declined unless a test installs
            // another.
            if (!billing.charge(u.email, pm.identifier, amount)) {
                throw fail(422, "payment_declined", "Your payment was declined");
            }
            receipt(u, x.activity.name + " at " + co.name + " (" + n + ")", amount, ZonedDateTime.now(zone(city(u.city))));
        }
        x.reserved += n;
        Reservation res = new Reservation(++lastId, u, x, n, type);
        reservations.add(res);
        return m("reservation", reservationJson(res), "confirmation_prompt", false, "confirmation_message", null);
    }

    private Object cancellationInfo(Reservation res) {
        boolean late = ZonedDateTime.now().isAfter(freeUntil(res.session));
        String fee = res.type.equals("subscription") ? "A late cancellation fee of " + cityOf(res.session.outlet.company).late_cancellation_fee + " applies."
                : "Your payment will not be refunded.";
        return m("confirmation_required", true, "confirmation_title", "Cancel reservation?",
                "confirmation_message", "You can cancel for free until " + fmt(freeUntil(res.session)) + ".",
                "warning_required", late, "warning_message", late ? "It is too late to cancel for free. " + fee : null);
    }

    private Object cancel(Reservation res) {
        if (!res.status.equals("confirmed") || !upcoming(res.session)) {
            throw fail(422, "not_cancellable", "This reservation can no longer be cancelled");
        }
        res.status = "cancelled";
        res.late = ZonedDateTime.now().isAfter(freeUntil(res.session));
        res.session.reserved -= res.slots;
        return reservationJson(res);
    }

    private Object review(Req r) {
        User u = r.me();
        JsonObject b = obj(r.body, "review");
        Reservation res = reservation(r, b.has("reservation_id") ? b.get("reservation_id").getAsInt() : 0);
        float rating = b.has("rating") ? b.get("rating").getAsFloat() : 0;
        if (res.reviewed || res.status.startsWith("cancel") || res.status.equals("class_cancelled") || res.session.end.isAfter(ZonedDateTime.now())
                || rating < 1 || rating > 5) {
            throw fail(422, "not_reviewable", "This class can't be reviewed");
        }
        Review v = new Review();
        v.id = ++lastId;
        v.name = u.name;
        v.comment = str(b, "comment");
        v.rating = rating;
        v.created_at = fmt(ZonedDateTime.now(zone(cityOf(res.session.outlet.company))));
        res.session.outlet.company.reviews.add(v);
        res.reviewed = true;
        return m("id", v.id, "rating", v.rating, "comment", v.comment, "reservation_id", res.id, "created_at", v.created_at);
    }

    private Object notifyNoShow(Req r) {
        for (int id : ids(str(r.body, "notification_ids"))) {
            Reservation res = reservation(r, id);
            if (res.penalty == null) {
                throw fail(404, "not_found", "Notice not found");
            }
            res.penaltySeen = true;
        }
        return m();
    }

    private Object banners(User u) {
        return m("absence_prompts_list", reservations.stream().filter(x -> x.user == u && x.penalty != null && !x.penaltySeen)
                        .map(x -> m("id", x.id, "reservation", reservationJson(x), "absence_penalty_message", x.penalty)).collect(Collectors.toList()),
                "banners", s.banners.stream().filter(b -> !u.seen_banners.contains(b.get("id").getAsInt())).collect(Collectors.toList()));
    }

    private Object bannerSeen(Req r) {
        User u = r.me();
        JsonObject b = obj(r.body, "mobile_banner");
        int id = b.has("mobile_banner_id") ? b.get("mobile_banner_id").getAsInt() : 0;
        if (one(s.banners, x -> x.get("id").getAsInt() == id) == null) {
            throw fail(404, "not_found", "Banner not found");
        }
        u.seen_banners.add(id);
        return m();
    }

    // ---- favourites

    private Object favourites(User u) {
        return u.favourites.entrySet().stream().map(e -> m("id", e.getValue(), "company", companyJson(company(e.getKey()), u, null, null)))
                .collect(Collectors.toList());
    }

    private Object addFavourite(Req r) {
        User u = r.me();
        JsonObject b = obj(r.body, "favorite");
        Company c = company(b.has("company_id") ? b.get("company_id").getAsInt() : 0);
        int id = u.favourites.computeIfAbsent(c.id, k -> ++lastId);
        return m("id", id, "company", companyJson(c, u, null, null));
    }

    private Object deleteFavourite(User u, int id) {
        if (!u.favourites.values().remove(id)) {
            throw fail(404, "not_found", "Favourite not found");
        }
        return m();
    }

    // ---- billing, plans, subscriptions, promo codes, credits

    private Object clientToken(User u) {
        String token = billing.clientToken(u.email);
        return m("token", token, "error", token == null ? "Payments are not available right now" : null);
    }

    private Object addPaymentMethod(Req r) {
        User u = r.me();
        String nonce = str(obj(r.body, "payment"), "nonce");
        String identifier = nonce == null || nonce.isEmpty() ? null : billing.vault(u.email, nonce);
        if (identifier == null) {
            throw fail(422, "payment_method_refused", "This payment method could not be added");
        }
        u.methods.removeIf(y -> y.identifier.equals(identifier));
        u.methods.forEach(y -> y.primary = false);
        Method pm = new Method();
        pm.id = ++lastId;
        pm.kind = identifier.contains("@") ? "paypal" : "card";
        pm.identifier = identifier;
        pm.primary = true;
        u.methods.add(pm);
        return methodsJson(u);
    }

    private Object methodsJson(User u) {
        return u.methods.stream().map(y -> m("id", y.id, "kind", y.kind, "identifier", y.identifier, "logo", base + "/logos/" + y.kind + ".png",
                "primary", y.primary)).collect(Collectors.toList());
    }

    private Object plans(Req r) {
        City c = city(r);
        Promo promo = r.user == null ? null : one(activePromos(r.user), p -> p.subscription);
        return s.plans.stream().filter(p -> p.country.equals(c.country)).map(p -> planJson(p, c, promo)).collect(Collectors.toList());
    }

    private Map<String, Object> planJson(Plan p, City c, Promo promo) {
        return m("id", p.id, "name", p.name, "description", p.description, "plan_type", p.plan_type, "monthly_cap", p.monthly_cap,
                "payment_description", p.payment_description, "payment_description_html", p.payment_description_html,
                "first_month_price", money(c, promo == null ? p.price : p.price * (100 - promo.percent) / 100),
                "promo_code", promo == null ? null : promo.code);
    }

    private Object subscribe(Req r) {
        User u = r.me();
        JsonObject b = obj(r.body, "subscription");
        City c = city(u.city);
        Plan plan = one(s.plans, p -> b.has("subscription_plan_id") && p.id == b.get("subscription_plan_id").getAsInt() && p.country.equals(c.country));
        if (plan == null) {
            throw fail(404, "not_found", "Subscription plan not found");
        }
        Promo promo = one(activePromos(u), p -> p.subscription && p.code.equalsIgnoreCase(String.valueOf(str(b, "promo_code"))));
        Map<String, Object> planMap = planJson(plan, c, promo);
        Map<String, Object> sub = m("subscription_id", "S-" + (++lastId), "status", "declined", "renewal_date", null, "error", null,
                "show_promo_form", false, "subscription_plan", planMap);
        Method pm = one(u.methods, y -> y.identifier.equals(str(b, "payment_method_identifier")));
        String amount = (String) planMap.get("first_month_price");
        String error = allAccess(u) ? "You already have an active subscription"
                : pm == null ? "Please add a payment method"
                : !billing.charge(u.email, pm.identifier, amount) ? "Your payment was declined" : null;
        if (error == null) {
            sub.put("status", "active");
            sub.put("renewal_date", fmt(ZonedDateTime.now(zone(c)).plusMonths(1)));
            u.subscription = sub;
            if (promo != null) {
                u.promos.put(promo.code, true);
            }
            receipt(u, plan.name + " – first month", amount, ZonedDateTime.now(zone(city(u.city))));
        }
        sub.put("error", error);
        return m("subscription", sub, "error", error);
    }

    private Object applyPromo(Req r) {
        User u = r.me();
        String code = str(r.body, "code") == null ? "" : str(r.body, "code").trim();
        Promo p = one(s.promo_codes, x -> x.code.equalsIgnoreCase(code));
        boolean subscriptionOnly = r.body.has("subscription_only") && r.body.get("subscription_only").getAsBoolean();
        String reason = p == null ? "This promo code is not valid"
                : p.expires.isBefore(ZonedDateTime.now()) ? "This promo code has expired"
                : u.promos.containsKey(p.code) ? "You have already used this promo code"
                : subscriptionOnly && !p.subscription ? "This promo code can't be used for the Fitness Pass"
                : p.first_purchase_only && !u.receipts.isEmpty() ? "This promo code is for first purchases only" : null;
        if (reason != null) {
            return m("status", p == null ? 404 : 422, "reason", reason, "promo_codes", null);
        }
        u.promos.put(p.code, false);
        return m("status", 200, "reason", null, "promo_codes", activePromos(u));
    }

    private List<Promo> activePromos(User u) {
        return s.promo_codes.stream().filter(p -> Boolean.FALSE.equals(u.promos.get(p.code)) && p.expires.isAfter(ZonedDateTime.now()))
                .collect(Collectors.toList());
    }

    private void receipt(User u, String title, String amount, ZonedDateTime paid) {
        int id = ++lastId;
        u.receipts.add(0, m("id", id, "title", title, "amount", amount, "reference_number", "R-" + id,
                "created_at", fmt(paid), "url", base + "/receipts/" + id));
    }

    private Html receiptPage(User u, int id) {
        Map<String, Object> x = one(u.receipts, y -> y.get("id").equals(id));
        if (x == null) {
            throw fail(404, "not_found", "Receipt not found");
        }
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Receipt " + x.get("reference_number") + "</title></head><body>"
                + "<h1>" + x.get("title") + "</h1><p>Amount: " + x.get("amount") + "</p><p>Date: " + x.get("created_at") + "</p>"
                + "<p>Reference: " + x.get("reference_number") + "</p></body></html>");
    }

    private Object credits(User u) {
        City c = city(u.city);
        JsonObject f = s.referral;
        String message = String.format(str(f, "message"), u.referral_code);
        return m("credits", m("credits", money(c, u.credits), "has_credits", u.credits > 0,
                "referral_credit_upon_subscription", money(c, f.get("upon_subscription").getAsDouble()),
                "referral_credit_upon_purchase", money(c, f.get("upon_purchase").getAsDouble()),
                "referral_description", str(f, "description"),
                "sharing", m("message", message, "twitter", message, "email", message, "whatsapp", message,
                        "url", base + "/invite/" + u.referral_code)));
    }

    // ---- JSON of the state

    private Map<String, Object> userJson(User u) {
        Map<String, Object> profile = new LinkedHashMap<>(u.profile);
        profile.put("phone", u.profile.get("phone_country_code") == null || u.profile.get("phone_national_number") == null ? null
                : "+" + u.profile.get("phone_country_code") + u.profile.get("phone_national_number"));
        return m("id", u.id, "name", u.name, "email", u.email, "city", cityJson(city(u.city), null),
                "profile", profile, "subscription", u.subscription == null ? m("status", "inactive", "subscription_plan", m("name", "Basic", "plan_type", "basic")) : u.subscription);
    }

    private Map<String, Object> cityJson(City c, String locale) {
        return m("id", c.id, "name", locale != null && c.names.containsKey(locale) ? c.names.get(locale) : c.name, "short_name", c.short_name,
                "slug", c.slug, "coordinates", c.coordinates, "app_launched", c.app_launched, "country", c.country, "currency", c.currency,
                "same_day_booking", c.same_day_booking, "blog_url", c.blog_url, "late_cancellation_fee", c.late_cancellation_fee,
                "timezone", c.timezone, "transactional_migration_credit", c.transactional_migration_credit,
                "stats", m("schedules", sessions.stream().filter(x -> cityOf(x.outlet.company) == c).count(), "activities", activities(c).count(),
                        "outlets", outlets().stream().filter(o -> cityOf(o.company) == c).count(),
                        "cities", s.cities.stream().filter(x -> x.country.equals(c.country)).count(),
                        "users", s.users.stream().filter(u -> u.city.equals(c.slug)).count()));
    }

    private Map<String, Object> sessionJson(Session x, User u, String lat, String lng) {
        City c = cityOf(x.outlet.company);
        int slots = Math.max(1, Math.min(x.capacity - x.reserved, x.activity.purchase_cap == null ? Integer.MAX_VALUE : x.activity.purchase_cap));
        List<Object> pricing = new ArrayList<>();
        for (int n = 1; n <= slots; n++) {
            Double d = x.activity.discounted_price;
            pricing.add(m("slots", n, "original_price", money(c, n * x.activity.price), "discounted_price", d == null ? null : money(c, n * d),
                    "savings", d == null ? null : money(c, n * (x.activity.price - d)), "promo_savings", null, "final_price", money(c, n * unitPrice(x.activity))));
        }
        return m("id", x.id, "start_datetime", fmt(x.start), "end_datetime", fmt(x.end), "early_cancellation_date", fmt(freeUntil(x)),
                "activity", activityJson(x.activity), "company", companyJson(x.outlet.company, u, lat, lng), "outlet", outletJson(x.outlet, lat, lng),
                "remaining_slots", x.capacity - x.reserved, "purchase_details", transaction(x.activity, c), "promo_description", null,
                "pricing_by_slots", pricing, "purchase_cap", x.activity.purchase_cap,
                "share", m("copy", "Join me at " + x.activity.name + " (" + x.outlet.company.name + ")",
                        "url", base + "/schedule?class_session_id=" + x.id + "&city=" + c.slug));
    }

    private Map<String, Object> activityJson(Activity a) {
        Category p = parent(a.category);
        Named sub = one(p.categories, k -> k.id == a.category);
        return m("id", a.id, "name", a.name, "description", a.description, "tips", a.tips, "others", a.others, "activity_images", a.activity_images,
                "category", m("id", sub.id, "name", sub.name, "formatted_name", sub.name, "icon_url", p.icon_url, "color_hex", p.color),
                "tags", p.tags.stream().filter(t -> a.tags.contains(t.id)).map(t -> t.name).collect(Collectors.toList()),
                "purchasable", a.purchasable, "all_access", a.all_access);
    }

    private Map<String, Object> companyJson(Company c, User u, String lat, String lng) {
        List<Activity> acts = s.activities.stream().filter(a -> a.company == c.id).collect(Collectors.toList());
        List<Review> latest = reviews(c);
        return m("id", c.id, "name", c.name, "description", c.description, "profile_icon_image", c.profile_icon_image,
                "profile_images", c.profile_images, "profile_image", c.profile_images.get(0), "average_rating", rating(c),
                "rating_count", c.reviews.size(), "reviews_count", c.reviews.size(), "reviews", latest.subList(0, Math.min(3, latest.size())),
                "share", m("copy", "Check out " + c.name, "url", base + "/partner?company_id=" + c.id + "&city=" + c.city),
                "outlets", c.outlets.stream().map(o -> outletJson(o, lat, lng)).collect(Collectors.toList()), "others", c.others,
                "favorite_id", u == null ? 0 : u.favourites.getOrDefault(c.id, 0), "kfit_monthly_cap", c.kfit_monthly_cap,
                "user_reservations_count", u == null ? 0 : monthCount(u, c),
                "has_purchasable", acts.stream().anyMatch(a -> a.purchasable), "has_all_access", acts.stream().anyMatch(a -> a.all_access));
    }

    private Map<String, Object> outletJson(Outlet o, String lat, String lng) {
        Town t = one(s.towns, x -> x.id == o.town);
        return m("id", o.id, "name", o.name, "address", o.address, "coordinates", o.coordinates, "telephone", o.telephone,
                "town_name", t == null ? null : t.name, "amenities", o.amenities,
                "distance_in_kms", lat == null || lng == null ? null : Math.round(km(lat, lng, o) * 100) / 100.0);
    }

    private Map<String, Object> reservationJson(Reservation x) {
        JsonObject l = x.user.location;
        String[] at = l != null && str(l, "latitude") != null ? new String[]{str(l, "latitude"), str(l, "longitude")}
                : city(x.user.city).coordinates.split(",");
        return m("id", x.id, "status", x.status, "start_datetime", fmt(x.session.start), "end_datetime", fmt(x.session.end),
                "early_cancellation_date", fmt(freeUntil(x.session)), "class_session", sessionJson(x.session, x.user, at[0], at[1]),
                "is_late_to_cancel", ZonedDateTime.now().isAfter(freeUntil(x.session)), "slots_reserved", x.slots,
                "reservation_type", x.type, "reviewed", x.reviewed, "late_cancelled", x.late);
    }

    private Map<String, Object> transaction(Activity a, City c) {
        Double d = a.discounted_price;
        return m("original_price", money(c, a.price), "discounted_price", d == null ? null : money(c, d),
                "savings", d == null ? null : money(c, a.price - d));
    }

    // ---- lookups and small helpers

    private City city(Req r) {
        String slug = r.q("city");
        if (slug == null || slug.isEmpty()) {
            if (r.user == null) {
                throw fail(422, "city_required", "A city is required");
            }
            return city(r.user.city);
        }
        return city(slug);
    }

    private City city(String slug) {
        City c = one(s.cities, x -> x.slug.equals(slug));
        if (c == null) {
            throw fail(404, "not_found", "Unknown city " + slug);
        }
        return c;
    }

    private City cityOf(Company c) {
        return city(c.city);
    }

    private Company company(int id) {
        Company c = one(s.companies, x -> x.id == id);
        if (c == null) {
            throw fail(404, "not_found", "Partner not found");
        }
        return c;
    }

    private Activity activity(int id) {
        return one(s.activities, a -> a.id == id);
    }

    private User user(int id) {
        return one(s.users, u -> u.id == id);
    }

    private Session sessionById(int id) {
        Session x = one(sessions, y -> y.id == id);
        if (x == null) {
            throw fail(404, "not_found", "Class not found");
        }
        return x;
    }

    private Reservation reservation(Req r, int id) {
        User u = r.me();
        Reservation x = one(reservations, y -> y.id == id && y.user == u);
        if (x == null) {
            throw fail(404, "not_found", "Reservation not found");
        }
        return x;
    }

    private List<Outlet> outlets() {
        return s.companies.stream().flatMap(c -> c.outlets.stream()).collect(Collectors.toList());
    }

    private Stream<Activity> activities(City c) {
        return s.activities.stream().filter(a -> cityOf(company(a.company)) == c);
    }

    private Category parent(int subCategory) {
        return one(s.categories, k -> one(k.categories, x -> x.id == subCategory) != null);
    }

    private boolean allAccess(User u) {
        return u.subscription != null && "active".equals(u.subscription.get("status"));
    }

    /**
     * Fitness Pass reservations of the user at this partner in the current month, cancelled ones aside.
     */
    private int monthCount(User u, Company c) {
        ZonedDateTime now = ZonedDateTime.now(zone(cityOf(c)));
        return (int) reservations.stream().filter(x -> x.user == u && x.session.outlet.company == c && x.type.equals("subscription")
                && !x.status.startsWith("cancel") && x.session.start.getMonth() == now.getMonth() && x.session.start.getYear() == now.getYear()).count();
    }

    private boolean upcoming(Session x) {
        return x.start.isAfter(ZonedDateTime.now());
    }

    private ZonedDateTime freeUntil(Session x) {
        return x.start.minusHours(s.cancel_hours);
    }

    private double unitPrice(Activity a) {
        return a.discounted_price == null ? a.price : a.discounted_price;
    }

    private double rating(Company c) {
        return Math.round(c.reviews.stream().mapToDouble(v -> v.rating).average().orElse(0) * 10) / 10.0;
    }

    private static double km(String lat, String lng, Outlet o) {
        String[] p = o.coordinates.split(",");
        double la1 = Math.toRadians(Double.parseDouble(lat.trim()));
        double la2 = Math.toRadians(Double.parseDouble(p[0].trim()));
        double dLa = la2 - la1;
        double dLo = Math.toRadians(Double.parseDouble(p[1].trim()) - Double.parseDouble(lng.trim()));
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static boolean inRange(String range, int hour) {
        String[] p = range.trim().split("-");
        return hour >= Integer.parseInt(p[0]) && hour < Integer.parseInt(p[1]);
    }

    private static <T> Stream<T> page(Stream<T> all, Req r, String sizeKey) {
        long page = r.q("page") == null ? 1 : Math.max(1, Long.parseLong(r.q("page")));
        long size = r.q(sizeKey) == null ? 25 : Long.parseLong(r.q(sizeKey));
        return all.skip((page - 1) * size).limit(size);
    }

    private static ZoneId zone(City c) {
        return c.timezone == null ? ZoneOffset.UTC : ZoneId.of(c.timezone);
    }

    private static String fmt(ZonedDateTime t) {
        return t.format(RFC3339);
    }

    private static String money(City c, double amount) {
        return String.format(Locale.ROOT, "%s%.2f", c.currency, amount);
    }

    private static Set<Integer> ids(String list) {
        Set<Integer> out = new HashSet<>();
        for (String p : list == null ? new String[0] : list.split(",")) {
            if (!p.isBlank()) {
                out.add(Integer.valueOf(p.trim()));
            }
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static <T> T one(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).findFirst().orElse(null);
    }

    /**
     * An ordered JSON object from key, value pairs.
     */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }

    private static Fail fail(int status, String error, String message) {
        return new Fail(status, m("error", error, "message", message));
    }

    /**
     * An HTTP error with the body the app reads for it.
     */
    private static final class Fail extends RuntimeException {
        final int status;
        final Object body;

        Fail(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private final class Req {
        final Map<String, String> q = new HashMap<>();
        final Map<String, String> out = new LinkedHashMap<>();
        JsonObject body;
        User user;

        String q(String key) {
            return q.get(key);
        }

        User me() {
            if (user == null) {
                throw fail(401, "unauthorized", "Please log in again");
            }
            return user;
        }
    }

    // ---- seed data (Gson fills these from seed.json) and the state built on it

    private static final class Seed {
        int cancel_hours;
        List<City> cities;
        List<Town> towns;
        List<Category> categories;
        List<JsonObject> near_me;
        List<Company> companies;
        List<Activity> activities;
        List<Template> schedules;
        List<Collection> collections;
        List<Plan> plans;
        List<Promo> promo_codes;
        List<User> users;
        List<SeedReservation> reservations;
        List<JsonObject> banners;
        JsonObject time_promotion;
        JsonObject features;
        JsonObject referral;
        Map<String, String> chat_departments;
    }

    private static final class City {
        int id;
        String name, short_name, slug, coordinates, country, currency, blog_url, late_cancellation_fee, timezone, transactional_migration_credit;
        boolean app_launched, same_day_booking;
        Map<String, String> names = new HashMap<>();
    }

    private static final class Named {
        int id;
        String name;
    }

    private static final class Town {
        int id;
        String city, name;
    }

    private static final class Category {
        int id;
        String name, formatted_name, description, icon_url, color, featured_image;
        List<Named> categories, tags;
    }

    private static final class Company {
        int id, kfit_monthly_cap;
        String city, name, description, profile_icon_image;
        List<String> profile_images;
        List<Map<String, String>> others;
        List<Outlet> outlets;
        List<Review> reviews = new ArrayList<>();
    }

    private static final class Outlet {
        int id, town;
        String name, address, coordinates, telephone;
        List<Map<String, String>> amenities;
        transient Company company;
    }

    private static final class Review {
        int id;
        String name, comment, created_at;
        float rating;
    }

    private static final class Activity {
        int id, company, category;
        List<Integer> tags;
        String name, description, tips;
        List<Map<String, String>> others;
        List<String> activity_images;
        boolean all_access, purchasable;
        double price;
        Double discounted_price;
        Integer purchase_cap;
    }

    /**
     * Sessions of one activity at one outlet: at each of times on each of days (offsets from
     * today), plus one at each of in_hours from the start of the server.
     */
    private static final class Template {
        int activity, outlet, minutes, capacity;
        List<Integer> days = List.of(), in_hours = List.of();
        List<String> times = List.of();
    }

    private static final class Collection {
        int id;
        String city, name;
        List<Integer> companies;
    }

    private static final class Plan {
        int id, monthly_cap;
        String country, name, description, plan_type, payment_description, payment_description_html;
        double price;
    }

    private static final class Promo {
        int id, percent, valid_days;
        String code, discount, discount_description, marketing_description, expiration_date;
        boolean first_purchase_only, subscription;
        transient ZonedDateTime expires;
    }

    private static final class User {
        int id;
        String name, email, password, city, facebook_token, referral_code;
        double credits;
        Map<String, String> profile = new LinkedHashMap<>();
        transient String recovery;
        transient Map<String, Object> subscription;
        transient JsonObject social, location;
        transient List<Method> methods = new ArrayList<>();
        transient Map<String, Boolean> promos = new HashMap<>();
        transient Map<Integer, Integer> favourites = new LinkedHashMap<>();
        Set<Integer> seen_banners = new HashSet<>();
        transient List<Map<String, Object>> receipts = new ArrayList<>();
    }

    private static final class SeedReservation {
        int user, activity, day;
        String time, status, penalty;
        boolean reviewed, paid;
    }

    private static final class Session {
        final int id, capacity;
        final Activity activity;
        final Outlet outlet;
        final ZonedDateTime start, end;
        int reserved;

        Session(int id, Activity activity, Outlet outlet, ZonedDateTime start, ZonedDateTime end, int capacity) {
            this.id = id;
            this.activity = activity;
            this.outlet = outlet;
            this.start = start;
            this.end = end;
            this.capacity = capacity;
        }
    }

    private static final class Reservation {
        final int id, slots;
        final User user;
        final Session session;
        final String type;
        String status = "confirmed", penalty;
        boolean late, reviewed, penaltySeen;

        Reservation(int id, User user, Session session, int slots, String type) {
            this.id = id;
            this.user = user;
            this.session = session;
            this.slots = slots;
            this.type = type;
        }
    }

    /** A page, which handle sends as HTML rather than JSON. */
    private record Html(String text) {
    }

    private static final class Method {
        int id;
        String kind, identifier;
        boolean primary;
    }
}
