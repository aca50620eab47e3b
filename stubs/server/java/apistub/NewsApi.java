// Stand-in for the app's API server, written for this project from the app's callers and entities.
// News (today's by level, a level's pages, one item), events by type, and announcements.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static apistub.Http.Access.INSTRUCTOR;
import static apistub.Http.Access.USER;
import static apistub.Store.arr;
import static apistub.Store.bool;
import static apistub.Store.ldt;
import static apistub.Store.lng;
import static apistub.Store.obj;
import static apistub.Store.str;

final class NewsApi {

    private static final int PAGE_SIZE = 10;
    private static final int TODAY_PER_LEVEL = 5;

    private final Store s;

    NewsApi(Store store) {
        this.s = store;
    }

    void register(Http.Router r) {
        r.add("GET", "/v3/news/today", USER, this::todayNews);
        r.add("GET", "/v3/news", USER, this::newsList);
        r.add("GET", "/v3/news/{id}", USER, this::newsDetail);
        r.add("GET", "/v3/events", USER, this::events);
        r.add("GET", "/v1/announcements/{id}", INSTRUCTOR, this::announcement);
    }

    /** The published news of a level (all levels for null): flagged first by priority, then newest first. */
    private List<JsonObject> published(String level) {
        LocalDateTime now = s.now();
        List<JsonObject> news = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("news")) {
            JsonObject item = e.getAsJsonObject();
            if (level != null && !str(item, "category").equals(level)) continue;
            if (ldt(str(item, "startedAt")).isAfter(now)) continue;
            news.add(item);
        }
        Collections.sort(news, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (bool(a, "isFlagged") != bool(b, "isFlagged")) return bool(a, "isFlagged") ? -1 : 1;
                if (lng(a, "priority") != lng(b, "priority")) return Long.compare(lng(b, "priority"), lng(a, "priority"));
                return str(b, "startedAt").compareTo(str(a, "startedAt"));
            }
        });
        return news;
    }

    /** NewsDetail; content is the article blocks as JSON text. */
    private static JsonObject newsJson(JsonObject item) {
        JsonObject publisher = new JsonObject();
        publisher.addProperty("name", str(item, "publisher"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(item, "id"));
        o.addProperty("title", str(item, "title"));
        o.addProperty("coverImage", str(item, "coverImage"));
        o.add("publisher", publisher);
        o.addProperty("startedAt", str(item, "startedAt"));
        o.addProperty("content", arr(item, "content").toString());
        o.addProperty("isFlagged", bool(item, "isFlagged"));
        o.addProperty("level", lng(item, "priority"));
        o.addProperty("widgetOnClickedUrl", str(item, "widgetOnClickedUrl"));
        return o;
    }

    /** News[]: per level, its latest published news. */
    private Object todayNews(Http.Request req) {
        return todayNewsJson();
    }

    JsonArray todayNewsJson() {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("newsLevels")) {
            JsonObject level = e.getAsJsonObject();
            List<JsonObject> news = published(str(level, "level"));
            if (news.isEmpty()) continue;
            JsonArray items = new JsonArray();
            for (JsonObject item : news.subList(0, Math.min(TODAY_PER_LEVEL, news.size()))) items.add(newsJson(item));
            JsonObject o = new JsonObject();
            o.addProperty("level", str(level, "level"));
            o.addProperty("levelName", str(level, "levelName"));
            o.addProperty("iconUrl", str(level, "iconUrl"));
            o.add("news", items);
            list.add(o);
        }
        return list;
    }

    /** ?level=&page= (from 1) → NewsList {items} of 10 per page. */
    private Object newsList(Http.Request req) {
        String level = req.query("level");
        if (level == null || level.isEmpty()) throw Http.badRequest("Query parameter 'level' is required.");
        if (Store.byKey(s.list("newsLevels"), "level", level) == null) throw Http.notFound("No news level " + level + ".");
        Long page = req.queryLong("page");
        long p = page == null ? 1 : page;
        if (p < 1) throw Http.badRequest("'page' starts at 1.");
        List<JsonObject> news = published(level);
        JsonArray items = new JsonArray();
        for (int i = (int) ((p - 1) * PAGE_SIZE); i < news.size() && i < p * PAGE_SIZE; i++) items.add(newsJson(news.get(i)));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("page", p);
        o.addProperty("pageSize", PAGE_SIZE);
        o.addProperty("total", news.size());
        return o;
    }

    private Object newsDetail(Http.Request req) {
        JsonObject item = Store.byKey(s.list("news"), "id", req.param("id"));
        if (item == null || ldt(str(item, "startedAt")).isAfter(s.now())) throw Http.notFound("No news " + req.param("id") + ".");
        return newsJson(item);
    }

    /** ?type=u (upcoming), t (today) or p (past) → Event[]. */
    private Object events(Http.Request req) {
        String type = req.query("type");
        if (type == null || !(type.equals("u") || type.equals("t") || type.equals("p"))) {
            throw Http.badRequest("'type' must be u (upcoming), t (today) or p (past).");
        }
        LocalDateTime now = s.now();
        LocalDate today = now.toLocalDate();
        List<JsonObject> events = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("events")) {
            JsonObject event = e.getAsJsonObject();
            LocalDateTime start = ldt(str(event, "startedAt"));
            LocalDateTime end = ldt(str(event, "endedAt"));
            boolean isToday = !today.isBefore(start.toLocalDate()) && !today.isAfter(end.toLocalDate());
            boolean keep = type.equals("t") ? isToday
                    : type.equals("u") ? start.toLocalDate().isAfter(today)
                    : end.toLocalDate().isBefore(today);
            if (keep) events.add(event);
        }
        final boolean newestFirst = type.equals("p");
        Collections.sort(events, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order = str(a, "startedAt").compareTo(str(b, "startedAt"));
                return newestFirst ? -order : order;
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject event : events) {
            JsonObject o = new JsonObject();
            o.addProperty("id", lng(event, "id"));
            for (String key : new String[]{"name", "startedAt", "endedAt", "venue", "coverImageUrl", "description", "organizedBy", "termAndCondition"}) {
                o.addProperty(key, str(event, key));
            }
            o.add("contacts", arr(event, "contacts").deepCopy());
            o.add("ticketTypes", JsonNull.INSTANCE);
            list.add(o);
        }
        return list;
    }

    /** Announcement. */
    private Object announcement(Http.Request req) {
        JsonObject item = Store.byId(s.list("announcements"), req.longParam("id"));
        if (item == null) throw Http.notFound("No announcement " + req.param("id") + ".");
        return announcementJson(item);
    }

    static JsonObject announcementJson(JsonObject item) {
        JsonObject o = item.deepCopy();
        JsonObject topic = obj(item, "topic");
        JsonObject t = new JsonObject();
        t.addProperty("nameEn", str(topic, "nameEn"));
        t.addProperty("nameTh", str(topic, "nameEn"));
        t.addProperty("nameCn", str(topic, "nameEn"));
        t.addProperty("logoUrl", str(topic, "logoUrl"));
        o.add("topic", t);
        return o;
    }
}
