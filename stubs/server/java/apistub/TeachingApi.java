// Stand-in for the app's API server, written for this project from the app's callers and entities.
// The instructor's own teaching: today and the timeline, class schedules (by term and by week),
// exam schedules, the academic calendar, and course/section search.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static apistub.Http.Access.INSTRUCTOR;
import static apistub.Store.arr;
import static apistub.Store.bool;
import static apistub.Store.dbl;
import static apistub.Store.iso;
import static apistub.Store.ldt;
import static apistub.Store.lng;
import static apistub.Store.obj;
import static apistub.Store.str;

final class TeachingApi {

    private static final DateTimeFormatter DAY_MONTH = DateTimeFormatter.ofPattern("d MMM", Locale.US);

    private final Store s;
    private final NewsApi news;

    TeachingApi(Store store, NewsApi news) {
        this.s = store;
        this.news = news;
    }

    void register(Http.Router r) {
        r.add("GET", "/v1/todays", INSTRUCTOR, this::today);
        r.add("GET", "/v3/Timelines", INSTRUCTOR, this::timeline);
        r.add("GET", "/v3/instructors/schedules", INSTRUCTOR, this::scheduleV3);
        r.add("GET", "/v2/instructors/schedules/{termId}", INSTRUCTOR, this::scheduleByTerm);
        r.add("GET", "/v1/instructors/schedules", INSTRUCTOR, this::currentSchedule);
        r.add("GET", "/v1/instructors/calendars", INSTRUCTOR, this::calendars);
        r.add("GET", "/v1/courses/semester/{semesterId}", INSTRUCTOR, this::coursesOfSemester);
        r.add("GET", "/v1/courses/{courseId}/semester/{semesterId}", INSTRUCTOR, this::sectionsOfCourse);
        r.add("GET", "/v1/courses/{courseId}/prerequisites", INSTRUCTOR, this::prerequisites);
    }

    private JsonObject semesterOn(LocalDate date) {
        for (JsonElement e : s.list("semesters")) {
            JsonObject semester = e.getAsJsonObject();
            if (!date.isBefore(ldt(str(semester, "startedAt")).toLocalDate())
                    && !date.isAfter(ldt(str(semester, "endedAt")).toLocalDate())) {
                return semester;
            }
        }
        return null;
    }

    /** TodayDateResponse {today}: the server's date and time. */
    private Object today(Http.Request req) {
        JsonObject o = new JsonObject();
        o.addProperty("today", iso(s.now()));
        return o;
    }

    /**
     * TimelineResponse of today + date days: air quality and weather, the event lines, the
     * instructor's classes of the day with their online-class links, the exams when the day is
     * in an exam period, the calendar events, announcements and news of the day.
     */
    private Object timeline(Http.Request req) {
        Long offset = req.queryLong("date");
        LocalDate date = s.today().plusDays(offset == null ? 0 : offset);
        String userId = req.userId();
        JsonObject timeline = obj(s.data, "timeline");
        JsonObject o = new JsonObject();
        o.addProperty("day", date.toString());
        for (String key : new String[]{"aqiIconUrl", "weatherIconUrl", "backgroundImageUrl", "color"}) {
            o.addProperty(key, str(timeline, key));
        }
        o.addProperty("aqi", lng(timeline, "aqi"));
        o.add("universityEvents", universityEvents(date));

        JsonObject semester = semesterOn(date);
        List<JsonObject> taught = semester == null ? new ArrayList<JsonObject>() : s.sectionsTaughtBy(userId, lng(semester, "id"));
        JsonObject classes = semester == null ? null
                : s.enrollmentSemesterJson(semester, taught, Collections.singletonList(date), false);
        boolean hasClasses = classes != null && classes.getAsJsonArray("courses").size() > 0;
        o.add("classSchedule", hasClasses ? classes : JsonNull.INSTANCE);
        o.add("onlineClasses", hasClasses ? onlineClasses(date, classes) : new JsonArray());

        JsonArray exams = new JsonArray();
        boolean midterm = false;
        for (JsonElement e : s.list("calendarEvents")) {
            JsonObject period = e.getAsJsonObject();
            if (!"3".equals(str(period, "type")) || !covers(period, date)) continue;
            for (JsonObject section : taught) {
                for (String which : new String[]{"midterm", "final"}) {
                    JsonObject exam = obj(section, which);
                    if (exam == null || !covers(period, ldt(str(exam, "date")).toLocalDate())) continue;
                    exams.add(s.examDetailJson(section, which));
                    midterm |= which.equals("midterm");
                }
            }
        }
        o.add("examinations", exams);
        o.addProperty("isMidterm", midterm);
        o.addProperty("examinationRemark", str(obj(obj(s.data, "userSettings"), userId), "examinationRemark"));

        JsonArray calendar = new JsonArray();
        for (JsonElement e : s.list("calendarEvents")) {
            if (covers(e.getAsJsonObject(), date)) calendar.add(calendarEventJson(e.getAsJsonObject()));
        }
        o.add("academicCalendarEvents", calendar);
        o.add("announcementChannels", announcementChannels(date));
        o.add("news", news.todayNewsJson());
        return o;
    }

    private static boolean covers(JsonObject event, LocalDate date) {
        return !date.isBefore(ldt(str(event, "startedAt")).toLocalDate()) && !date.isAfter(ldt(str(event, "endedAt")).toLocalDate());
    }

    /** One line per event of the day and of the next 30 days. */
    private JsonArray universityEvents(LocalDate date) {
        List<JsonObject> events = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("events")) {
            JsonObject event = e.getAsJsonObject();
            LocalDate start = ldt(str(event, "startedAt")).toLocalDate();
            if (covers(event, date) || (start.isAfter(date) && !start.isAfter(date.plusDays(30)))) events.add(event);
        }
        Collections.sort(events, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "startedAt").compareTo(str(b, "startedAt"));
            }
        });
        JsonArray lines = new JsonArray();
        for (JsonObject event : events) {
            String when = covers(event, date) ? "Today" : DAY_MONTH.format(ldt(str(event, "startedAt")));
            lines.add(when + ": " + str(event, "name") + (str(event, "venue").isEmpty() ? "" : " (" + str(event, "venue") + ")"));
        }
        return lines;
    }

    /** OnlineClass of each shown online-class link of the classes held that day. */
    private JsonArray onlineClasses(LocalDate date, JsonObject classes) {
        JsonArray list = new JsonArray();
        Set<String> urls = new HashSet<String>();
        for (JsonElement c : classes.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            long sectionId = lng(course, "sectionId");
            for (JsonElement g : s.list("classGroups")) {
                JsonObject group = g.getAsJsonObject();
                if (!Store.containsLong(arr(group, "sectionIds"), sectionId)) continue;
                for (JsonElement l : s.list("onlineClasses")) {
                    JsonObject link = l.getAsJsonObject();
                    if (!str(link, "classGroupId").equals(str(group, "id")) || !bool(link, "isShown") || str(link, "url").isEmpty()) continue;
                    if (!urls.add(str(link, "url"))) continue;
                    JsonObject platform = Store.byKey(s.list("onlineClassPlatforms"), "onlineClassId", str(link, "onlineClassId"));
                    JsonObject meeting = course.getAsJsonArray("classSchedules").get(0).getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("sectionId", sectionId);
                    o.addProperty("nameEn", str(course, "code") + " on " + str(platform, "nameEn"));
                    o.addProperty("onlineClassUrl", str(link, "url"));
                    o.addProperty("startedAt", date + "T" + str(meeting, "startTime"));
                    o.addProperty("endedAt", date + "T" + str(meeting, "endTime"));
                    list.add(o);
                }
            }
        }
        return list;
    }

    /** AnnouncementChannel[]: the announcements running that day, by topic. */
    private JsonArray announcementChannels(LocalDate date) {
        Map<String, JsonObject> channels = new TreeMap<String, JsonObject>();
        for (JsonElement e : s.list("announcements")) {
            JsonObject announcement = e.getAsJsonObject();
            if (date.isBefore(ldt(str(announcement, "startedAt")).toLocalDate())
                    || date.isAfter(ldt(str(announcement, "expiredAt")).toLocalDate())) continue;
            JsonObject topic = obj(announcement, "topic");
            String name = str(topic, "nameEn");
            JsonObject channel = channels.get(name);
            if (channel == null) {
                channel = new JsonObject();
                channel.addProperty("channelEn", name);
                channel.addProperty("channelTh", name);
                channel.addProperty("channelCn", name);
                channel.addProperty("iconUrl", str(topic, "logoUrl"));
                channel.add("announcements", new JsonArray());
                channels.put(name, channel);
            }
            channel.getAsJsonArray("announcements").add(NewsApi.announcementJson(announcement));
        }
        JsonArray list = new JsonArray();
        for (JsonObject channel : channels.values()) list.add(channel);
        return list;
    }

    /** v3 ?termId=&week= → EnrollmentSemester of the classes the instructor teaches (that week, or the whole term). */
    private Object scheduleV3(Http.Request req) {
        JsonObject semester = s.requireSemester(req.requiredQueryLong("termId"));
        Long week = req.queryLong("week");
        List<LocalDate> days = week == null ? null : s.weekOf(semester, week.intValue());
        return s.enrollmentSemesterJson(semester, s.sectionsTaughtBy(req.userId(), lng(semester, "id")), days, false);
    }

    /** v2 schedules/{termId} → EnrollmentSemester with each course's midterm and final (the exam schedule). */
    private Object scheduleByTerm(Http.Request req) {
        JsonObject semester = s.requireSemester(req.longParam("termId"));
        return s.enrollmentSemesterJson(semester, s.sectionsTaughtBy(req.userId(), lng(semester, "id")), null, false);
    }

    private Object currentSchedule(Http.Request req) {
        JsonObject semester = s.currentSemester();
        if (semester == null) throw Http.notFound("There is no current semester.");
        return s.enrollmentSemesterJson(semester, s.sectionsTaughtBy(req.userId(), lng(semester, "id")), null, false);
    }

    /** AcademicCalendarEvent. */
    private static JsonObject calendarEventJson(JsonObject event) {
        JsonObject o = new JsonObject();
        o.addProperty("viewLevel", "I");
        o.addProperty("isAllDay", bool(event, "isAllDay"));
        o.addProperty("type", str(event, "type"));
        o.addProperty("startedAt", str(event, "startedAt"));
        o.addProperty("endedAt", str(event, "endedAt"));
        for (String lang : new String[]{"En", "Th", "Cn"}) {
            o.addProperty("title" + lang, str(event, "titleEn"));
            o.addProperty("description" + lang, str(event, "descriptionEn"));
        }
        o.addProperty("colorCode", str(event, "colorCode").isEmpty() ? "#000000" : str(event, "colorCode"));
        return o;
    }

    /** AcademicCalendar[]: the calendar events grouped by the month they start in. */
    private Object calendars(Http.Request req) {
        Map<String, List<JsonObject>> months = new TreeMap<String, List<JsonObject>>();
        for (JsonElement e : s.list("calendarEvents")) {
            JsonObject event = e.getAsJsonObject();
            String key = str(event, "startedAt").substring(0, 7);
            if (!months.containsKey(key)) months.put(key, new ArrayList<JsonObject>());
            months.get(key).add(event);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> month : months.entrySet()) {
            List<JsonObject> events = month.getValue();
            Collections.sort(events, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return str(a, "startedAt").compareTo(str(b, "startedAt"));
                }
            });
            JsonArray eventList = new JsonArray();
            for (JsonObject event : events) eventList.add(calendarEventJson(event));
            JsonObject calendar = new JsonObject();
            calendar.addProperty("id", month.getKey());
            calendar.addProperty("semester", str(events.get(0), "semester"));
            calendar.addProperty("year", Integer.parseInt(month.getKey().substring(0, 4)));
            calendar.addProperty("month", Integer.parseInt(month.getKey().substring(5, 7)));
            calendar.add("events", eventList);
            list.add(calendar);
        }
        return list;
    }

    /** Course[] offered in the semester (those with a section in it), by code. */
    private Object coursesOfSemester(Http.Request req) {
        JsonObject semester = s.requireSemester(req.longParam("semesterId"));
        Map<String, JsonObject> courses = new TreeMap<String, JsonObject>();
        for (JsonObject section : s.sectionsOf(lng(semester, "id"))) {
            JsonObject course = s.course(lng(section, "courseId"));
            courses.put(str(course, "code"), s.courseJson(course));
        }
        JsonArray list = new JsonArray();
        for (JsonObject course : courses.values()) list.add(course);
        return list;
    }

    /** Section[] of the course in the semester, with meetings, seats and exams. */
    private Object sectionsOfCourse(Http.Request req) {
        JsonObject course = s.course(req.longParam("courseId"));
        if (course == null) throw Http.notFound("No course with id " + req.param("courseId") + ".");
        JsonObject semester = s.requireSemester(req.longParam("semesterId"));
        Map<String, JsonObject> sections = new TreeMap<String, JsonObject>();
        for (JsonObject section : s.sectionsOf(lng(semester, "id"))) {
            if (lng(section, "courseId") != lng(course, "id")) continue;
            int used = s.seatUsed(section);
            JsonObject o = new JsonObject();
            o.addProperty("id", lng(section, "id"));
            o.addProperty("courseId", lng(course, "id"));
            o.addProperty("number", str(section, "number"));
            o.addProperty("remark", str(section, "remark"));
            o.addProperty("seatAvailable", Math.max(0, lng(section, "seatLimit") - used));
            o.addProperty("seatUsed", used);
            o.addProperty("seatLimit", lng(section, "seatLimit"));
            o.addProperty("credit", dbl(course, "credit"));
            o.addProperty("creditSum", dbl(course, "credit"));
            o.addProperty("creditWeight", dbl(course, "credit"));
            o.addProperty("isClosed", bool(section, "isClosed"));
            JsonArray meetings = new JsonArray();
            for (JsonElement m : arr(section, "classSchedules")) meetings.add(s.classDetailJson(section, m.getAsJsonObject()));
            o.add("classSchedules", meetings);
            o.add("examSchedule", s.examinationJson(section));
            sections.put(str(section, "number"), o);
        }
        JsonArray list = new JsonArray();
        for (JsonObject section : sections.values()) list.add(section);
        return list;
    }

    /** Prerequisite[]: each entry is one group of courses (one of the groups' courses together). */
    private Object prerequisites(Http.Request req) {
        JsonObject course = s.course(req.longParam("courseId"));
        if (course == null) throw Http.notFound("No course with id " + req.param("courseId") + ".");
        JsonArray list = new JsonArray();
        JsonObject all = obj(s.data, "prerequisites");
        JsonArray groups = all == null ? null : all.getAsJsonArray(String.valueOf(lng(course, "id")));
        if (groups == null) return list;
        for (JsonElement g : groups) {
            JsonArray courses = new JsonArray();
            for (JsonElement id : g.getAsJsonArray()) {
                JsonObject required = s.course(id.getAsLong());
                if (required != null) courses.add(s.courseJson(required));
            }
            JsonObject prerequisite = new JsonObject();
            prerequisite.add("courses", courses);
            list.add(prerequisite);
        }
        return list;
    }
}
