/*
 * Stand-in for the app's REST backend: the in-memory state of the server stand-in (users, follows,
 * moments, comments, notifications, news, contests, competitors, votes, orders, uploaded files),
 * the JSON views of it that the app's beans read, and the seed that only an operator creates
 * (stubs/server/seed.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import server.MockServer.ApiError;

class Store {

    // ---------------------------------------------------------------- entities

    static class User {
        long id; String mobile = "", salt, pwHash, nick, name = "", uniqueCode, moeId, birthDate = "", avatar = "", sign = "",
                background = "", country = "", source = "app", token, device = ""; int baseRole = 1, gender, deviceType;
        long memberUntil, createdAt;
    }
    static class Res { long id; String picture = "", video = "", title = ""; int duration, contentType; }
    static class Moment {
        long id, userId, createdAt, shareId, shareUserId; int type, shareType; String desc = "", shareTitle = "";
        boolean deleted, selected, official; final List<Res> res = new ArrayList<>(); final Set<Long> likes = new HashSet<>();
    }
    static class Comment { long id, resourceId, userId, parentId, createdAt; String content; boolean deleted; }
    static class News { long id, publishedAt; String code, title, summary = "", content = "", image = "", shareImage = ""; int views; }
    static class Area { long id; String name; }
    static class Option { long id, questionId; String value; }
    static class Question { long id, activityId; String content; final List<Option> options = new ArrayList<>(); }
    static class Activity {
        long id; String name, detail = "", picture = "", organizer = "", startTime = "", endTime = "", videoUrl = "", videoPicture = "";
        int state, cost, promotionFee, total; final List<Area> areas = new ArrayList<>(); final List<String> pictures = new ArrayList<>();
        final List<Question> questions = new ArrayList<>();
        String snapDay; final Map<String, Integer> snapshot = new HashMap<>();
    }
    static class Competitor {
        long id, userId, activityId, areaId, createdAt; int state, promoted, votes, bib; String code = "", inviteCode = "", certificateUrl = "",
                avatarUrl = ""; Map<String, Object> form = new LinkedHashMap<>(); Map<String, Object> video;
        List<String> careers = new ArrayList<>(); List<long[]> options = new ArrayList<>();
    }
    static class Notice {
        long id, userId, actorId, resourceId, targetId, competitorId, createdAt; String kind, type, content, reply = ""; boolean read;
    }
    static class Order { String no, kind, channel; long userId, targetId, areaId, createdAt; int amount; boolean paid; }
    static class Scheme { long id; String name; int price, days; }
    static class Fav { long userId, resourceId, createdAt; int type; }
    static class Follow { long user, target, createdAt; }
    static class StoredFile { String contentType; byte[] data; }
    static class Code { String code; long expires; }

    // ---------------------------------------------------------------- state

    final String base;
    long nextId = 1000;
    int voteQuotaUser = 3, voteQuotaMember = 10;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final Map<Long, Moment> moments = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, News> news = new LinkedHashMap<>();
    final List<Map<String, Object>> banners = new ArrayList<>();
    final List<long[]> moes = new ArrayList<>();
    final Map<Long, String> moeIntro = new HashMap<>();
    final Map<Long, Activity> activities = new LinkedHashMap<>();
    final Map<Long, Competitor> competitors = new LinkedHashMap<>();
    final Map<String, Integer> votes = new HashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Long, Scheme> schemes = new LinkedHashMap<>();
    final List<Fav> favs = new ArrayList<>();
    final Map<String, List<Map<String, Object>>> catalogs = new LinkedHashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final Map<String, StoredFile> files = new HashMap<>();
    Map<String, Object> version = new LinkedHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    Store(String base) { this.base = base; }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    long id() { return ++nextId; }
    static long now() { return System.currentTimeMillis(); }
    static String iso(long millis) { return ISO.format(Instant.ofEpochMilli(millis)); }
    static String today() { return LocalDate.now(ZoneOffset.UTC).toString(); }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** A page of a list: {"data":[...], "page_info":{page, per_page, total_pages, total_count, current_page}}. */
    static <T> Map<String, Object> page(List<T> all, int page, int perPage, Function<T, Object> view) {
        return map("data", pageData(all, page, perPage, view), "page_info", pageInfo(all.size(), page, perPage));
    }

    static <T> List<Object> pageData(List<T> all, int page, int perPage, Function<T, Object> view) {
        page = Math.max(1, page);
        perPage = perPage <= 0 ? 10 : perPage;
        int from = Math.min(all.size(), (page - 1) * perPage), to = Math.min(all.size(), from + perPage);
        return all.subList(from, to).stream().map(view).collect(Collectors.toList());
    }

    static Map<String, Object> pageInfo(int count, int page, int perPage) {
        perPage = perPage <= 0 ? 10 : perPage;
        int pages = Math.max(1, (count + perPage - 1) / perPage);
        return map("page", Math.max(1, page), "current_page", Math.max(1, page), "per_page", perPage, "total_pages", pages, "total_count", count);
    }

    String saveFile(MockServer.Part p, String defaultExt) {
        String fn = p.filename == null ? "" : p.filename.toLowerCase();
        String ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : defaultExt;
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = defaultExt;
        String name = "f" + id() + ext;
        StoredFile f = new StoredFile();
        f.data = p.data;
        f.contentType = contentType(ext, p.contentType);
        files.put(name, f);
        return base + "files/" + name;
    }

    static String contentType(String ext, String declared) {
        switch (ext) {
            case ".png": return "image/png";
            case ".jpg": case ".jpeg": return "image/jpeg";
            case ".gif": return "image/gif";
            case ".mp4": return "video/mp4";
            default: return declared == null || declared.startsWith("multipart/") ? "application/octet-stream" : declared;
        }
    }

    // ---------------------------------------------------------------- users and tokens

    User user(long id) {
        User u = users.get(id);
        if (u == null) throw new ApiError("用户不存在");
        return u;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    User userByToken(String token) {
        Long id = tokens.get(token);
        User u = id == null ? null : users.get(id);
        return u != null && token.equals(u.token) ? u : null;
    }

    String newToken(User u) {
        if (u.token != null) tokens.remove(u.token);
        u.token = randomHex(24);
        tokens.put(u.token, u.id);
        return u.token;
    }

    void setPassword(User u, String password) {
        u.salt = randomHex(8);
        u.pwHash = sha256(u.salt + ":" + password);
    }

    boolean checkPassword(User u, String password) {
        return u.pwHash != null && password != null && u.pwHash.equals(sha256(u.salt + ":" + password));
    }

    User createUser(String mobile, String password, String nick) {
        User u = new User();
        u.id = id();
        u.mobile = mobile == null ? "" : mobile;
        if (password != null) setPassword(u, password);
        u.nick = nick;
        u.uniqueCode = "MX" + (100000 + u.id);
        u.moeId = String.valueOf(200000 + u.id);
        u.createdAt = now();
        users.put(u.id, u);
        return u;
    }

    boolean isMember(User u) { return u.memberUntil > now(); }

    int role(User u) { return u.baseRole == 3 ? 3 : isMember(u) ? 2 : u.baseRole; }

    boolean follows(long a, long b) {
        for (Follow f : follows) if (f.user == a && f.target == b) return true;
        return false;
    }

    int followState(long viewer, long target) {
        if (viewer == 0 || viewer == target || !follows(viewer, target)) return 0;
        return follows(target, viewer) ? 2 : 1;
    }

    long followerCount(long id) { return follows.stream().filter(f -> f.target == id).count(); }
    long followingCount(long id) { return follows.stream().filter(f -> f.user == id).count(); }

    // SMS codes (the SMS gateway's stand-in prints them)

    String issueCode(String mobile, String purpose) {
        Code c = new Code();
        c.code = randomDigits(6);
        c.expires = now() + 10 * 60 * 1000;
        codes.put(purpose + ":" + mobile, c);
        System.out.println("[SMS] to " + mobile + " (" + purpose + "): 验证码 " + c.code);
        return c.code;
    }

    void useCode(String mobile, String purpose, String code) {
        Code c = codes.get(purpose + ":" + mobile);
        if (code == null || code.isEmpty()) throw new ApiError("请输入验证码");
        if (c == null || c.expires < now() || !c.code.equals(code.trim())) throw new ApiError("验证码错误或已过期");
        codes.remove(purpose + ":" + mobile);
    }

    String smsCode(String mobile, String purpose) {
        Code c = codes.get(purpose + ":" + mobile);
        return c == null ? null : c.code;
    }

    // ---------------------------------------------------------------- notifications

    /** A notification for a user about someone else's doing (none to oneself); null when none is made. */
    Notice notify(long to, long actor, String kind, String type, String content, long resourceId) {
        if (to == 0 || to == actor || !users.containsKey(to)) return null;
        Notice n = new Notice();
        n.id = id(); n.userId = to; n.actorId = actor; n.kind = kind; n.type = type; n.content = content;
        n.resourceId = resourceId; n.createdAt = now();
        notices.add(n);
        return n;
    }

    // ---------------------------------------------------------------- views

    Map<String, Object> profile(User u) {
        return map("id", u.id, "user_id", u.id, "avatar", u.avatar, "avata", u.avatar, "gender", u.gender, "birth_date", u.birthDate,
                "role", role(u), "sign", u.sign, "background", u.background, "country", u.country);
    }

    Map<String, Object> userSummary(User u) {
        return map("id", u.id, "nick_name", u.nick, "name", u.name, "unique_code", u.uniqueCode, "role", role(u), "profile", profile(u));
    }

    Map<String, Object> userDetails(User u, long viewer) {
        return map("id", u.id, "nick_name", u.nick, "name", u.name, "mobile", viewer == u.id ? u.mobile : "", "moe_id", u.moeId,
                "unique_code", u.uniqueCode, "source", u.source, "role", role(u), "follower_count", followerCount(u.id),
                "following_count", followingCount(u.id), "follow_state", followState(viewer, u.id), "profile", profile(u));
    }

    Map<String, Object> loginView(User u) {
        return map("id", u.id, "name", u.name, "nick_name", u.nick, "avatar", u.avatar, "gender", u.gender, "birth_date", u.birthDate,
                "role", role(u), "mobile", u.mobile, "unique_code", u.uniqueCode, "moe_id", u.moeId, "xxg_token", u.token);
    }

    Map<String, Object> resView(Moment mo, Res r) {
        return map("id", r.id, "picture_url", r.picture, "video_url", r.video, "title", r.title, "duration", r.duration,
                "content_type", r.contentType, "resource_type", "moment", "resource_id", mo.id, "tag", 0);
    }

    Map<String, Object> momentView(Moment mo, long viewer) {
        Map<String, Object> v = map("id", mo.id, "created_at", iso(mo.createdAt), "user_id", mo.userId, "type", mo.type, "desc", mo.desc,
                "liked", mo.likes.contains(viewer), "favorited", isFav(viewer, 1, mo.id), "like_number", mo.likes.size(),
                "comment_number", commentCount(mo.id), "share_title", mo.shareTitle, "share_type", mo.shareType, "share_id", mo.shareId,
                "share_user_id", mo.shareUserId, "user", userSummary(user(mo.userId)),
                "resources", mo.res.stream().map(r -> resView(mo, r)).collect(Collectors.toList()));
        if (mo.shareType == 1 && news.containsKey(mo.shareId)) v.put("news", newsView(news.get(mo.shareId)));
        if (mo.shareType == 2 || mo.shareType == 3) {
            Competitor c = shareCompetitor(mo.shareId, mo.shareUserId);
            if (c != null) v.put("competitor", map("id", c.id, "user_id", c.userId, "activity_id", c.activityId,
                    "picture", map("picture_url", c.avatarUrl), "entry_form", map("name", c.form.getOrDefault("name", ""))));
        }
        return v;
    }

    Map<String, Object> videoItem(Moment mo) {
        Res r = mo.res.get(0);
        return map("id", r.id, "resource_id", mo.id, "title", r.title, "duration", r.duration, "picture_url", r.picture,
                "video_url", r.video, "created_at", iso(mo.createdAt), "user", userSummary(user(mo.userId)));
    }

    Map<String, Object> newsView(News n) {
        return map("id", n.id, "code", n.code, "title", n.title, "summary", n.summary, "views", n.views, "image_url", n.image,
                "share_image_url", n.shareImage, "published_at", iso(n.publishedAt), "comment_count", commentCount(n.id));
    }

    Map<String, Object> commentView(Comment c) {
        Comment p = c.parentId == 0 ? null : comments.get(c.parentId);
        Map<String, Object> v = map("id", c.id, "content", c.content, "created_at", iso(c.createdAt), "user_id", c.userId,
                "resource_id", c.resourceId, "refer_id", c.parentId, "parent_id", c.parentId, "user", userSummary(user(c.userId)));
        if (p != null && !p.deleted) v.put("refer", map("id", p.id, "content", p.content, "user_id", p.userId, "user", userSummary(user(p.userId))));
        return v;
    }

    Map<String, Object> noticeView(Notice n) {
        User who = users.get(n.actorId != 0 ? n.actorId : n.userId);
        return map("id", n.id, "content", n.content, "created_at", iso(n.createdAt), "resource_type", n.type, "resource_id", n.resourceId,
                "target_id", n.targetId, "competitor_id", n.competitorId, "state", n.read ? 1 : 0, "user_id", n.userId,
                "reply_comment", n.reply, "user", userSummary(who));
    }

    Map<String, Object> areaView(Area a) { return map("id", a.id, "name", a.name); }

    int entrantCount(Activity a) {
        return (int) competitors.values().stream().filter(c -> c.activityId == a.id && c.state != 5).count();
    }

    /** The seeded state, or 5 (full) while registration would still be open but the quota is used up. */
    int state(Activity a) {
        return a.total > 0 && a.state <= 3 && entrantCount(a) >= a.total ? 5 : a.state;
    }

    Map<String, Object> activityView(Activity a) {
        List<Object> pics = new ArrayList<>();
        for (int i = 0; i < a.pictures.size(); i++) pics.add(map("id", i + 1, "picture_url", a.pictures.get(i)));
        return map("id", a.id, "name", a.name, "detail", a.detail, "supporting_picture_url", a.picture, "state", state(a),
                "start_time", a.startTime, "end_time", a.endTime, "cost", a.cost, "promotion_fee", a.promotionFee, "total", a.total,
                "amount", entrantCount(a), "organizer", map("name", a.organizer),
                "competition_areas", a.areas.stream().map(this::areaView).collect(Collectors.toList()), "pictures", pics,
                "video", map("picture_url", a.videoPicture, "video_url", a.videoUrl));
    }

    Activity activity(long id) {
        Activity a = activities.get(id);
        if (a == null) throw new ApiError("活动不存在");
        return a;
    }

    Area area(Activity a, long areaId) {
        for (Area x : a.areas) if (x.id == areaId) return x;
        return null;
    }

    Competitor competitorOf(long userId, long activityId) {
        for (Competitor c : competitors.values()) if (c.userId == userId && c.activityId == activityId && c.state != 5) return c;
        return null;
    }

    Competitor shareCompetitor(long shareId, long shareUserId) {
        Competitor c = competitors.get(shareId);
        return c != null ? c : competitorOf(shareUserId, shareId);
    }

    static boolean approved(Competitor c) { return c.state == 3 || c.state == 4; }

    /** Approved competitors of an activity by votes (area 0 = all areas). */
    List<Competitor> ranking(long activityId, long areaId) {
        return competitors.values().stream().filter(c -> c.activityId == activityId && approved(c) && (areaId == 0 || c.areaId == areaId))
                .sorted(Comparator.comparingInt((Competitor c) -> -c.votes).thenComparingLong(c -> c.id)).collect(Collectors.toList());
    }

    int rank(Competitor c, long areaId) {
        List<Competitor> l = ranking(c.activityId, areaId);
        return l.indexOf(c) + 1;
    }

    /** Once a day the ranks are kept, so that "shift" tells how far a competitor moved since. */
    void snapshot(Activity a) {
        if (today().equals(a.snapDay)) return;
        a.snapDay = today();
        a.snapshot.clear();
        for (Competitor c : ranking(a.id, 0)) {
            a.snapshot.put(c.id + ":0", rank(c, 0));
            a.snapshot.put(c.id + ":" + c.areaId, rank(c, c.areaId));
        }
    }

    Map<String, Object> competitorView(Competitor c, long viewer) {
        Activity a = activity(c.activityId);
        Area area = area(a, c.areaId);
        Map<String, Object> form = new LinkedHashMap<>(c.form);
        form.put("id", c.id);
        form.putIfAbsent("name", "");
        int rank = approved(c) ? rank(c, 0) : 0;
        List<Object> opts = new ArrayList<>();
        for (long[] o : c.options) opts.add(map("id", o[0], "activity_id", c.activityId, "competitor_id", c.id, "question_id", o[1], "question_option_id", o[2]));
        return map("id", c.id, "user_id", c.userId, "activity_id", c.activityId, "competition_area_id", c.areaId, "code", c.code,
                "bib_number", c.bib, "invite_code", c.inviteCode, "state", c.state, "type", 1, "promoted", c.promoted, "vote_count", c.votes,
                "rank", rank, "area_rank", approved(c) ? rank(c, c.areaId) : 0,
                "shift", approved(c) ? a.snapshot.getOrDefault(c.id + ":0", rank) - rank : 0,
                "certificate_url", c.certificateUrl, "created_at", iso(c.createdAt), "favorited", isFav(viewer, 2, c.id),
                "picture", map("id", c.id, "picture_url", c.avatarUrl, "title", form.get("name"), "video_url", c.video == null ? "" : c.video.get("video_url")),
                "video", c.video == null ? map("id", c.id, "title", "", "video_url", "", "picture_url", "", "duration", 0) : c.video,
                "entry_form", form, "user", userSummary(user(c.userId)), "activity", activityView(a),
                "competition_area", area == null ? map("id", 0, "name", "") : areaView(area),
                "careers", c.careers.stream().map(s -> map("summary", s)).collect(Collectors.toList()), "competitor_option_values", opts);
    }

    // ---------------------------------------------------------------- moments, comments, favourites

    Moment moment(long id) {
        Moment mo = moments.get(id);
        if (mo == null || mo.deleted) throw new ApiError("该动态已删除");
        return mo;
    }

    long commentCount(long resourceId) {
        return comments.values().stream().filter(c -> c.resourceId == resourceId && !c.deleted).count();
    }

    boolean isFav(long userId, int type, long resourceId) {
        for (Fav f : favs) if (f.userId == userId && f.type == type && f.resourceId == resourceId) return true;
        return false;
    }

    List<Moment> liveMoments() {
        List<Moment> l = moments.values().stream().filter(mo -> !mo.deleted).collect(Collectors.toList());
        l.sort(Comparator.comparingLong((Moment mo) -> -mo.createdAt).thenComparingLong(mo -> -mo.id));
        return l;
    }

    List<Moment> videos() {
        return liveMoments().stream().filter(mo -> mo.type == 3 && !mo.res.isEmpty()).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- orders

    Order newOrder(String kind, String channel, long userId, long targetId, long areaId, int amount) {
        Order o = new Order();
        o.no = "MX" + System.currentTimeMillis() + randomDigits(4);
        o.kind = kind; o.channel = channel; o.userId = userId; o.targetId = targetId; o.areaId = areaId; o.amount = amount; o.createdAt = now();
        orders.put(o.no, o);
        return o;
    }

    String lastOrderNo(long userId) {
        String last = null;
        for (Order o : orders.values()) if (o.userId == userId) last = o.no;
        return last;
    }

    /** What the payment provider's notification would do: the order becomes paid and what it bought is granted. */
    boolean markOrderPaid(String no) {
        Order o = orders.get(no);
        if (o == null || o.paid) return false;
        o.paid = true;
        User u = user(o.userId);
        switch (o.kind) {
            case "activity": {
                if (competitorOf(o.userId, o.targetId) == null) enter(o.userId, o.targetId, o.areaId);
                break;
            }
            case "membership": {
                Scheme s = schemes.get(o.targetId);
                boolean wasMember = isMember(u);
                u.memberUntil = Math.max(now(), u.memberUntil) + s.days * 86400000L;
                notify(u.id, 0, "system", wasMember ? "membershipRenewal" : "openMembership",
                        (wasMember ? "会员续费成功，有效期至 " : "会员开通成功，有效期至 ") + iso(u.memberUntil).substring(0, 10), s.id);
                break;
            }
            case "promotion": {
                Competitor c = competitorOf(o.userId, o.targetId);
                if (c == null) break;
                c.promoted = 1;
                notify(u.id, 0, "system", "promotedSucceed", "恭喜您晋级成功！", c.activityId).competitorId = c.id;
                break;
            }
        }
        return true;
    }

    /** A new entry of a user in a contest's area, waiting for its form. */
    Competitor enter(long userId, long activityId, long areaId) {
        Competitor c = new Competitor();
        c.id = id(); c.userId = userId; c.activityId = activityId; c.areaId = areaId; c.state = 1; c.createdAt = now();
        c.inviteCode = randomDigits(6);
        competitors.put(c.id, c);
        return c;
    }

    // ---------------------------------------------------------------- seed

    void loadSeed() {
        JsonObject seed;
        try (Reader r = openSeed()) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the server seed (stubs/server/seed.json)", e);
        }
        if (seed.has("vote_quota")) {
            voteQuotaUser = seed.getAsJsonObject("vote_quota").get("user").getAsInt();
            voteQuotaMember = seed.getAsJsonObject("vote_quota").get("member").getAsInt();
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = createUser(str(o, "mobile", ""), str(o, "password", null), str(o, "nick_name", ""));
            users.remove(u.id);
            u.id = o.get("id").getAsLong();
            u.uniqueCode = "MX" + (100000 + u.id);
            u.moeId = String.valueOf(200000 + u.id);
            u.baseRole = num(o, "role", 1); u.gender = num(o, "gender", 0); u.sign = str(o, "sign", ""); u.avatar = url(str(o, "avatar", ""));
            u.birthDate = str(o, "birth_date", ""); u.name = str(o, "name", "");
            users.put(u.id, u);
        }
        for (JsonElement e : arr(seed, "follows")) {
            Follow f = new Follow();
            f.user = e.getAsJsonArray().get(0).getAsLong(); f.target = e.getAsJsonArray().get(1).getAsLong(); f.createdAt = now();
            follows.add(f);
        }
        for (JsonElement e : arr(seed, "moes")) {
            JsonObject o = e.getAsJsonObject();
            moes.add(new long[]{o.get("user_id").getAsLong()});
            moeIntro.put(o.get("user_id").getAsLong(), str(o, "introduction", ""));
        }
        for (JsonElement e : arr(seed, "banners")) {
            JsonObject o = e.getAsJsonObject();
            banners.add(map("title", str(o, "title", ""), "image_url", url(str(o, "image_url", "")), "resource_type", str(o, "resource_type", "url"),
                    "resource_id", o.has("resource_id") ? o.get("resource_id").getAsLong() : 0L, "resource_code", url(str(o, "resource_code", ""))));
        }
        long t = now();
        for (JsonElement e : arr(seed, "news")) {
            JsonObject o = e.getAsJsonObject();
            News n = new News();
            n.id = o.get("id").getAsLong(); n.code = str(o, "code", "n" + n.id); n.title = str(o, "title", ""); n.summary = str(o, "summary", "");
            n.content = str(o, "content", ""); n.image = url(str(o, "image_url", "")); n.shareImage = url(str(o, "share_image_url", n.image));
            n.views = num(o, "views", 0); n.publishedAt = t - num(o, "days_ago", 0) * 86400000L;
            news.put(n.id, n);
        }
        for (JsonElement e : arr(seed, "videos")) {
            JsonObject o = e.getAsJsonObject();
            Moment mo = new Moment();
            mo.id = o.get("id").getAsLong(); mo.userId = o.get("user_id").getAsLong(); mo.type = 3; mo.desc = str(o, "title", "");
            mo.createdAt = t - num(o, "hours_ago", 0) * 3600000L; mo.selected = o.has("selected") && o.get("selected").getAsBoolean();
            mo.official = o.has("official") && o.get("official").getAsBoolean();
            Res r = new Res();
            r.id = id(); r.title = mo.desc; r.video = url(str(o, "video_url", "")); r.picture = url(str(o, "picture_url", ""));
            r.duration = num(o, "duration", 0); r.contentType = 2;
            mo.res.add(r);
            moments.put(mo.id, mo);
        }
        for (JsonElement e : arr(seed, "activities")) {
            JsonObject o = e.getAsJsonObject();
            Activity a = new Activity();
            a.id = o.get("id").getAsLong(); a.name = str(o, "name", ""); a.detail = str(o, "detail", ""); a.picture = url(str(o, "supporting_picture_url", ""));
            a.organizer = str(o, "organizer", ""); a.startTime = str(o, "start_time", ""); a.endTime = str(o, "end_time", "");
            a.state = num(o, "state", 1); a.cost = num(o, "cost", 0); a.promotionFee = num(o, "promotion_fee", 0); a.total = num(o, "total", 0);
            a.videoUrl = url(str(o, "video_url", "")); a.videoPicture = url(str(o, "video_picture_url", ""));
            for (JsonElement p : arr(o, "pictures")) a.pictures.add(url(p.getAsString()));
            for (JsonElement ar : arr(o, "areas")) {
                Area x = new Area();
                x.id = ar.getAsJsonObject().get("id").getAsLong(); x.name = str(ar.getAsJsonObject(), "name", "");
                a.areas.add(x);
            }
            for (JsonElement q : arr(o, "questions")) {
                Question qu = new Question();
                qu.id = q.getAsJsonObject().get("id").getAsLong(); qu.activityId = a.id; qu.content = str(q.getAsJsonObject(), "content", "");
                for (JsonElement op : arr(q.getAsJsonObject(), "options")) {
                    Option x = new Option();
                    x.id = op.getAsJsonObject().get("id").getAsLong(); x.questionId = qu.id; x.value = str(op.getAsJsonObject(), "value", "");
                    qu.options.add(x);
                }
                a.questions.add(qu);
            }
            activities.put(a.id, a);
        }
        for (JsonElement e : arr(seed, "memberships")) {
            JsonObject o = e.getAsJsonObject();
            Scheme s = new Scheme();
            s.id = o.get("id").getAsLong(); s.name = str(o, "name", ""); s.price = num(o, "price", 0); s.days = num(o, "rune_scape", 30);
            schemes.put(s.id, s);
        }
        if (seed.has("complaint_catalogs")) {
            for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("complaint_catalogs").entrySet()) {
                List<Map<String, Object>> l = new ArrayList<>();
                for (JsonElement x : c.getValue().getAsJsonArray()) l.add(map("id", x.getAsJsonObject().get("id").getAsInt(), "name", str(x.getAsJsonObject(), "name", "")));
                catalogs.put(c.getKey(), l);
            }
        }
        if (seed.has("version")) {
            for (Map.Entry<String, JsonElement> v : seed.getAsJsonObject("version").entrySet()) {
                JsonElement x = v.getValue();
                version.put(v.getKey(), x.getAsJsonPrimitive().isBoolean() ? x.getAsBoolean()
                        : x.getAsJsonPrimitive().isNumber() ? x.getAsLong() : url(x.getAsString()));
            }
        }
        // Entries of seed users in seed contests, as the operator enters them: no order is paid for them.
        for (JsonElement e : arr(seed, "entries")) {
            JsonObject o = e.getAsJsonObject();
            Competitor c = enter(o.get("user_id").getAsLong(), o.get("activity_id").getAsLong(), o.get("area_id").getAsLong());
            c.form.put("name", str(o, "name", ""));
            c.form.put("gender", num(o, "gender", 1));
            c.form.put("birth_date", str(o, "birth_date", ""));
            c.avatarUrl = url(str(o, "picture_url", ""));
            c.video = map("id", c.id, "title", str(o, "name", ""), "video_url", url(str(o, "video_url", "")), "picture_url", c.avatarUrl, "duration", 30);
            approve(c);
            c.votes = num(o, "vote_count", 0);
        }
        // Solid placeholder images for the seed's own image files, so the URLs it hands out show something.
        for (String name : imageNames(seed.toString())) {
            StoredFile f = new StoredFile();
            f.contentType = "image/png";
            f.data = solidPng(name);
            files.put(name, f);
        }
        notices.clear();
        System.out.println("[server] seed: " + users.size() + " users, " + activities.size() + " contests, " + news.size() + " news, "
                + moments.size() + " videos, " + banners.size() + " banners");
    }

    /** Approves a submitted entry form: a bib number, a code and the "audit passed" notification. */
    void approve(Competitor c) {
        c.state = 3;
        c.bib = (int) competitors.values().stream().filter(x -> x.activityId == c.activityId && x.bib > 0).count() + 1;
        c.code = String.format("%d%03d", c.activityId, c.bib);
        notify(c.userId, 0, "system", "competitorInfoAuditPass", "您的报名资料已审核通过，参赛编号 " + c.code, c.activityId).competitorId = c.id;
    }

    private Reader openSeed() throws Exception {
        String prop = System.getProperty("mmxiang.seed");
        if (prop != null) return Files.newBufferedReader(new File(prop).toPath(), StandardCharsets.UTF_8);
        InputStream in = Store.class.getResourceAsStream("/server/seed.json");
        if (in != null) return new InputStreamReader(in, StandardCharsets.UTF_8);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) return Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
        }
        throw new IllegalStateException("seed.json not found (classpath /server/seed.json, stubs/server/seed.json or -Dmmxiang.seed)");
    }

    /** "{base}" in seed strings stands for this server's own address. */
    String url(String s) { return s == null ? "" : s.replace("{base}", base); }

    private static Iterable<JsonElement> arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    private static int num(JsonObject o, String key, int def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
    }

    private static Collection<String> imageNames(String text) {
        Set<String> names = new HashSet<>();
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\{base\\}files/([\\w.-]+\\.png)").matcher(text);
        while (matcher.find()) names.add(matcher.group(1));
        return names;
    }

    private static byte[] solidPng(String name) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
