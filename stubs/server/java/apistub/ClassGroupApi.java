// Stand-in for the app's API server, written for this project from the app's callers and entities.
// Class collaboration (v3): the instructor's class groups, members and shared sections, posts with
// comments, likes and views, online-class links, and attendance checks.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static apistub.Http.Access.INSTRUCTOR;
import static apistub.Store.arr;
import static apistub.Store.bool;
import static apistub.Store.containsString;
import static apistub.Store.iso;
import static apistub.Store.lng;
import static apistub.Store.str;

final class ClassGroupApi {

    private static final List<String> STATUSES = Arrays.asList("PRESENT", "LATE", "ABSENT");
    private static final List<String> METHODS = Arrays.asList("m", "u");

    private final Store s;
    private final ApiServer.FileStore files;

    ClassGroupApi(Store store, ApiServer.FileStore files) {
        this.s = store;
        this.files = files;
    }

    void register(Http.Router r) {
        r.add("GET", "/v3/classgroups", INSTRUCTOR, this::classGroups);
        r.add("GET", "/v3/classgroups/{id}/members", INSTRUCTOR, this::members);
        r.add("GET", "/v3/classgroups/{id}/shared_sections", INSTRUCTOR, this::sharedSections);
        r.add("GET", "/v3/classgroups/{id}/posts", INSTRUCTOR, this::posts);
        r.add("POST", "/v3/posts/create", INSTRUCTOR, this::createPost);
        r.add("POST", "/v3/posts/edit", INSTRUCTOR, this::editPost);
        r.add("DELETE", "/v3/posts/{postId}", INSTRUCTOR, this::deletePost);
        r.add("GET", "/v3/posts/{postId}/comments", INSTRUCTOR, this::comments);
        r.add("GET", "/v3/posts/{postId}/liked_by", INSTRUCTOR, req -> userIds(post(req), "likedBy"));
        r.add("GET", "/v3/posts/{postId}/seen_by", INSTRUCTOR, req -> userIds(post(req), "seenBy"));
        r.add("GET", "/v3/classgroups/{id}/online_classes", INSTRUCTOR, this::onlineClasses);
        r.add("GET", "/v3/classgroups/{id}/online_class/microsoft_team_url", INSTRUCTOR, this::teamsUrl);
        r.add("POST", "/v3/classgroups/{id}/online_class/{platformId}/update", INSTRUCTOR, this::updateOnlineClass);
        r.add("GET", "/v3/classgroups/{id}/attendants", INSTRUCTOR, this::attendance);
        r.add("GET", "/v3/classgroups/{id}/attendants/members", INSTRUCTOR, this::attendanceMembers);
        r.add("GET", "/v3/classgroups/{id}/attendants/members/info", INSTRUCTOR, this::attendanceInfo);
        r.add("POST", "/v3/classgroups/{id}/attendants/check", INSTRUCTOR, this::checkAttendance);
        r.add("POST", "/v3/classgroups/{id}/attendants/{attendanceId}/edit", INSTRUCTOR, this::editAttendance);
    }

    // ---- class groups -------------------------------------------------------------------------

    private List<JsonObject> sectionsOf(JsonObject group) {
        List<JsonObject> sections = new ArrayList<JsonObject>();
        for (JsonElement id : arr(group, "sectionIds")) {
            JsonObject section = s.section(id.getAsLong());
            if (section != null) sections.add(section);
        }
        return sections;
    }

    boolean teaches(String userId, JsonObject group) {
        for (JsonObject section : sectionsOf(group)) {
            if (containsString(arr(section, "instructorUserIds"), userId)) return true;
        }
        return false;
    }

    /** The class group of the path (or of the given id); 404 unless the instructor teaches it. */
    private JsonObject group(Http.Request req, String id) {
        JsonObject group = Store.byKey(s.list("classGroups"), "id", id);
        if (group == null || !teaches(req.userId(), group)) throw Http.notFound("No class group " + id + ".");
        return group;
    }

    private JsonObject group(Http.Request req) {
        return group(req, req.param("id"));
    }

    private boolean isShared(JsonObject group) {
        return arr(group, "sectionIds").size() > 1;
    }

    /** The students of the group, each with the section they are in. */
    private List<JsonObject[]> studentsOf(JsonObject group) {
        List<JsonObject[]> students = new ArrayList<JsonObject[]>();
        Set<Long> seen = new LinkedHashSet<Long>();
        for (JsonObject section : sectionsOf(group)) {
            for (JsonObject student : s.studentsOfSection(lng(section, "id"))) {
                if (seen.add(lng(student, "id"))) students.add(new JsonObject[]{student, section});
            }
        }
        Collections.sort(students, new Comparator<JsonObject[]>() {
            @Override
            public int compare(JsonObject[] a, JsonObject[] b) {
                return str(a[0], "code").compareTo(str(b[0], "code"));
            }
        });
        return students;
    }

    private JsonArray instructorsOf(JsonObject group) {
        Set<String> ids = new LinkedHashSet<String>();
        for (JsonObject section : sectionsOf(group)) {
            for (JsonElement id : arr(section, "instructorUserIds")) ids.add(id.getAsString());
        }
        JsonArray list = new JsonArray();
        for (String id : ids) list.add(s.staffMemberJson(id));
        return list;
    }

    private JsonArray studentMembersOf(JsonObject group) {
        JsonArray list = new JsonArray();
        for (JsonObject[] entry : studentsOf(group)) {
            list.add(s.studentMemberJson(entry[0], isShared(group) ? s.sharedSectionJson(entry[1]) : null));
        }
        return list;
    }

    private List<JsonObject> postsOf(JsonObject group) {
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("posts")) {
            if (str(e.getAsJsonObject(), "classGroupId").equals(str(group, "id"))) posts.add(e.getAsJsonObject());
        }
        return posts;
    }

    /** ClassGroup. */
    private JsonObject groupJson(JsonObject group, String viewer) {
        List<JsonObject> sections = sectionsOf(group);
        JsonObject primary = sections.get(0);
        JsonObject course = s.course(lng(primary, "courseId"));
        int unseen = 0;
        List<JsonObject> posts = postsOf(group);
        for (JsonObject post : posts) {
            if (!containsString(arr(post, "seenBy"), viewer) && !str(post, "authorUserId").equals(viewer)) unseen++;
        }
        JsonArray students = studentMembersOf(group);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(group, "id"));
        o.addProperty("colorCode", s.colorOf(primary));
        o.addProperty("courseCode", str(course, "code"));
        o.addProperty("courseNameEn", str(course, "nameEn"));
        o.addProperty("courseNameTh", str(course, "nameEn"));
        o.addProperty("imageUrl", str(group, "imageUrl"));
        o.add("instructors", instructorsOf(group));
        o.addProperty("totalPostCount", posts.size());
        o.addProperty("newPostCount", unseen);
        o.addProperty("sectionNumber", str(primary, "number"));
        o.add("students", students);
        o.addProperty("totalStudents", students.size());
        o.addProperty("sharedSectionCount", isShared(group) ? sections.size() : 0);
        o.addProperty("isSharedSection", isShared(group));
        return o;
    }

    /** ClassCollaborationSemester of the current semester: the groups the instructor teaches. */
    private Object classGroups(Http.Request req) {
        JsonObject semester = s.currentSemester();
        if (semester == null) throw Http.notFound("There is no current semester.");
        JsonArray groups = new JsonArray();
        for (JsonElement e : s.list("classGroups")) {
            JsonObject group = e.getAsJsonObject();
            if (lng(group, "semesterId") == lng(semester, "id") && teaches(req.userId(), group)) {
                groups.add(groupJson(group, req.userId()));
            }
        }
        JsonObject o = new JsonObject();
        o.add("classGroupes", groups);
        o.addProperty("semester", lng(semester, "term"));
        o.addProperty("year", lng(semester, "academicYear"));
        return o;
    }

    /** Member {instructors, students}. */
    private Object members(Http.Request req) {
        JsonObject group = group(req);
        JsonObject o = new JsonObject();
        o.add("instructors", instructorsOf(group));
        o.add("students", studentMembersOf(group));
        return o;
    }

    /** ClassSharedSection[] of the group's sections. */
    private Object sharedSections(Http.Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject section : sectionsOf(group(req))) list.add(s.sharedSectionJson(section));
        return list;
    }

    // ---- posts --------------------------------------------------------------------------------

    private JsonObject post(Http.Request req) {
        String id = req.param("postId");
        JsonObject post = Store.byKey(s.list("posts"), "id", id);
        if (post == null) throw Http.notFound("No post " + id + ".");
        group(req, str(post, "classGroupId"));
        return post;
    }

    /** Post (also the shape of a comment). */
    private JsonObject postJson(JsonObject post, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(post, "id"));
        o.addProperty("classGroupId", str(post, "classGroupId"));
        o.add("author", s.memberJson(str(post, "authorUserId")));
        o.addProperty("message", str(post, "message"));
        o.addProperty("createdAt", str(post, "createdAt"));
        o.addProperty("updatedAt", str(post, "updatedAt").isEmpty() ? str(post, "createdAt") : str(post, "updatedAt"));
        o.addProperty("isEdited", !str(post, "updatedAt").isEmpty() && !str(post, "updatedAt").equals(str(post, "createdAt")));
        o.add("attachments", arr(post, "attachments").deepCopy());
        o.addProperty("likeCount", arr(post, "likedBy").size());
        o.addProperty("commentCount", arr(post, "comments").size());
        o.addProperty("seenCount", arr(post, "seenBy").size());
        o.addProperty("isLiked", containsString(arr(post, "likedBy"), viewer));
        o.addProperty("isSeen", containsString(arr(post, "seenBy"), viewer));
        o.addProperty("isRead", containsString(arr(post, "seenBy"), viewer) || str(post, "authorUserId").equals(viewer));
        o.addProperty("isOwner", str(post, "authorUserId").equals(viewer));
        return o;
    }

    /** Post[] of the group, newest first. */
    private Object posts(Http.Request req) {
        List<JsonObject> posts = postsOf(group(req));
        Collections.sort(posts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "createdAt").compareTo(str(a, "createdAt"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject post : posts) list.add(postJson(post, req.userId()));
        return list;
    }

    private JsonArray saveAttachments(List<Http.Multipart.Part> parts) {
        JsonArray attachments = new JsonArray();
        for (Http.Multipart.Part part : parts) {
            if (part.data.length == 0) continue;
            String name = part.fileName.toLowerCase();
            boolean image = part.contentType.toLowerCase().startsWith("image/")
                    || name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif");
            JsonObject attachment = new JsonObject();
            attachment.addProperty("type", image ? "IMAGE" : "FILE");
            attachment.addProperty("name", part.fileName);
            attachment.addProperty("url", files.save(part));
            attachments.add(attachment);
        }
        return attachments;
    }

    /** Multipart {classGroupId, message, isActive} + files "attachments" → the new post. */
    private Object createPost(Http.Request req) {
        Http.Multipart form = req.multipart();
        JsonObject group = group(req, form.field("classGroupId"));
        JsonArray attachments = saveAttachments(form.files("attachments"));
        String message = form.field("message").trim();
        if (message.isEmpty() && attachments.size() == 0) throw Http.badRequest("Write a message or attach a file.");
        String now = iso(s.now());
        JsonObject post = new JsonObject();
        post.addProperty("id", s.newObjectId());
        post.addProperty("classGroupId", str(group, "id"));
        post.addProperty("authorUserId", req.userId());
        post.addProperty("message", message);
        post.addProperty("isActive", !form.fields.containsKey("isActive") || Boolean.parseBoolean(form.field("isActive")));
        post.addProperty("createdAt", now);
        post.addProperty("updatedAt", now);
        post.add("attachments", attachments);
        post.add("likedBy", new JsonArray());
        post.add("seenBy", new JsonArray());
        post.add("comments", new JsonArray());
        s.list("posts").add(post);
        return Http.reply("Post created.", postJson(post, req.userId()));
    }

    /** Multipart {postId, classGroupId, message, existingAttachments (JSON list kept)} + new files → the edited post. */
    private Object editPost(Http.Request req) {
        Http.Multipart form = req.multipart();
        String postId = form.field("postId");
        JsonObject post = Store.byKey(s.list("posts"), "id", postId);
        if (post == null) throw Http.notFound("No post " + postId + ".");
        group(req, str(post, "classGroupId"));
        if (!form.field("classGroupId").isEmpty() && !form.field("classGroupId").equals(str(post, "classGroupId"))) {
            throw Http.badRequest("The post is not in class group " + form.field("classGroupId") + ".");
        }
        if (!str(post, "authorUserId").equals(req.userId())) throw Http.forbidden("Only the author can edit this post.");
        Set<String> keptUrls = new LinkedHashSet<String>();
        String existing = form.field("existingAttachments").trim();
        if (!existing.isEmpty()) {
            try {
                for (JsonElement e : JsonParser.parseString(existing).getAsJsonArray()) {
                    keptUrls.add(str(e.getAsJsonObject(), "url"));
                }
            } catch (RuntimeException e) {
                throw Http.badRequest("'existingAttachments' must be a JSON list of attachments.");
            }
        }
        JsonArray attachments = new JsonArray();
        for (JsonElement e : arr(post, "attachments")) {
            if (keptUrls.contains(str(e.getAsJsonObject(), "url"))) attachments.add(e);
        }
        attachments.addAll(saveAttachments(form.files("attachments")));
        String message = form.field("message").trim();
        if (message.isEmpty() && attachments.size() == 0) throw Http.badRequest("Write a message or attach a file.");
        post.addProperty("message", message);
        post.add("attachments", attachments);
        post.addProperty("updatedAt", iso(s.now()));
        return Http.reply("Post updated.", postJson(post, req.userId()));
    }

    /** Deletes a post (its author, or an instructor of the class, may). */
    private Object deletePost(Http.Request req) {
        JsonObject post = post(req);
        JsonArray posts = s.list("posts");
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getAsJsonObject() == post) {
                posts.remove(i);
                break;
            }
        }
        return Http.reply("Post deleted.", JsonNull.INSTANCE);
    }

    /** Post[] of the comments, oldest first. */
    private Object comments(Http.Request req) {
        JsonObject post = post(req);
        List<JsonObject> comments = new ArrayList<JsonObject>();
        for (JsonElement e : arr(post, "comments")) comments.add(e.getAsJsonObject());
        Collections.sort(comments, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "createdAt").compareTo(str(b, "createdAt"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject comment : comments) list.add(commentJson(post, comment));
        return list;
    }

    /** Comment (the shape of a Post); also what the collaboration socket sends (PostSocket). */
    JsonObject commentJson(JsonObject post, JsonObject comment) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(comment, "id"));
        o.addProperty("postId", str(post, "id"));
        o.add("author", s.memberJson(str(comment, "authorUserId")));
        o.addProperty("message", str(comment, "message"));
        o.addProperty("createdAt", str(comment, "createdAt"));
        return o;
    }

    private static Object userIds(JsonObject post, String key) {
        return arr(post, key).deepCopy();
    }

    // ---- online classes -----------------------------------------------------------------------

    private JsonObject onlineClassOf(JsonObject group, String platformId) {
        for (JsonElement e : s.list("onlineClasses")) {
            JsonObject entry = e.getAsJsonObject();
            if (str(entry, "classGroupId").equals(str(group, "id")) && str(entry, "onlineClassId").equals(platformId)) return entry;
        }
        return null;
    }

    /** PlatformOnlineClass of one platform for the group. */
    private JsonObject platformJson(JsonObject group, JsonObject platform) {
        JsonObject entry = onlineClassOf(group, str(platform, "onlineClassId"));
        JsonObject o = new JsonObject();
        o.addProperty("onlineClassId", str(platform, "onlineClassId"));
        o.addProperty("nameEn", str(platform, "nameEn"));
        o.addProperty("nameTh", str(platform, "nameEn"));
        o.add("displayName", entry == null ? JsonNull.INSTANCE : entry.get("displayName"));
        o.addProperty("logoUrl", str(platform, "logoUrl"));
        o.add("url", entry == null || str(entry, "url").isEmpty() ? JsonNull.INSTANCE : entry.get("url"));
        o.addProperty("isGeneratedUrl", bool(entry, "isGeneratedUrl"));
        o.addProperty("isShown", bool(entry, "isShown"));
        return o;
    }

    private Object onlineClasses(Http.Request req) {
        JsonObject group = group(req);
        JsonArray list = new JsonArray();
        for (JsonElement p : s.list("onlineClassPlatforms")) list.add(platformJson(group, p.getAsJsonObject()));
        return list;
    }

    /** {displayName, url, isGeneratedUrl, isShown} → the group's link on that platform. */
    private Object updateOnlineClass(Http.Request req) {
        JsonObject group = group(req);
        JsonObject platform = Store.byKey(s.list("onlineClassPlatforms"), "onlineClassId", req.param("platformId"));
        if (platform == null) throw Http.notFound("No online-class platform " + req.param("platformId") + ".");
        JsonObject body = req.jsonObject();
        String url = str(body, "url").trim();
        // A generated link is the group's Teams meeting (the app sends no URL with it).
        if (url.isEmpty() && bool(body, "isGeneratedUrl")) url = teamsUrlOf(group);
        boolean shown = bool(body, "isShown");
        if (!url.isEmpty() && !url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            throw Http.badRequest("The link must start with http:// or https://.");
        }
        if (shown && url.isEmpty()) throw Http.badRequest("Enter the link before showing it to students.");
        JsonObject entry = onlineClassOf(group, str(platform, "onlineClassId"));
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("classGroupId", str(group, "id"));
            entry.addProperty("onlineClassId", str(platform, "onlineClassId"));
            s.list("onlineClasses").add(entry);
        }
        entry.addProperty("displayName", str(body, "displayName").trim());
        entry.addProperty("url", url);
        entry.addProperty("isGeneratedUrl", bool(body, "isGeneratedUrl"));
        entry.addProperty("isShown", shown);
        return Http.reply("Online class saved.", platformJson(group, platform));
    }

    private String teamsUrlOf(JsonObject group) {
        return s.origin + "/pages/teams-" + str(group, "id");
    }

    /** OnlineClass with a Microsoft Teams meeting link made for the group. */
    private Object teamsUrl(Http.Request req) {
        JsonObject group = group(req);
        JsonObject primary = sectionsOf(group).get(0);
        JsonObject semester = s.semester(lng(primary, "semesterId"));
        JsonObject o = new JsonObject();
        o.addProperty("sectionId", lng(primary, "id"));
        o.addProperty("nameEn", "Microsoft Teams");
        o.addProperty("onlineClassUrl", teamsUrlOf(group));
        o.addProperty("startedAt", str(semester, "startedAt"));
        o.addProperty("endedAt", str(semester, "endedAt"));
        return o;
    }

    // ---- attendance ---------------------------------------------------------------------------

    private List<JsonObject> checksOf(JsonObject group) {
        List<JsonObject> checks = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("attendances")) {
            if (str(e.getAsJsonObject(), "classGroupId").equals(str(group, "id"))) checks.add(e.getAsJsonObject());
        }
        Collections.sort(checks, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "checkedAt").compareTo(str(a, "checkedAt"));
            }
        });
        return checks;
    }

    private static int count(JsonObject check, String status) {
        int n = 0;
        for (JsonElement m : arr(check, "members")) if (status.equals(str(m.getAsJsonObject(), "status"))) n++;
        return n;
    }

    /** AttendanceClass. */
    private static JsonObject checkJson(JsonObject check) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(check, "id"));
        o.addProperty("name", str(check, "name"));
        o.addProperty("status", "");
        o.addProperty("checkedAt", str(check, "checkedAt"));
        o.addProperty("presentCount", count(check, "PRESENT"));
        o.addProperty("lateCount", count(check, "LATE"));
        o.addProperty("absentCount", count(check, "ABSENT"));
        return o;
    }

    /** Attendance: the group's checks, newest first, and the shares of present, late and absent. */
    private Object attendance(Http.Request req) {
        List<JsonObject> checks = checksOf(group(req));
        int present = 0;
        int late = 0;
        int absent = 0;
        JsonArray classes = new JsonArray();
        for (JsonObject check : checks) {
            present += count(check, "PRESENT");
            late += count(check, "LATE");
            absent += count(check, "ABSENT");
            classes.add(checkJson(check));
        }
        int total = present + late + absent;
        JsonObject o = new JsonObject();
        o.addProperty("presentPercent", percent(present, total));
        o.addProperty("latePercent", percent(late, total));
        o.addProperty("absentPercent", percent(absent, total));
        o.add("classes", classes);
        return o;
    }

    private static double percent(int part, int total) {
        return total == 0 ? 0 : Math.round(part * 10000.0 / total) / 100.0;
    }

    /** AttendanceClassMember of a student: status/method from the given check, counts over all checks. */
    private JsonObject memberJson(JsonObject student, JsonObject check, List<JsonObject> checks) {
        long id = lng(student, "id");
        int present = 0;
        int late = 0;
        int absent = 0;
        for (JsonObject c : checks) {
            for (JsonElement m : arr(c, "members")) {
                JsonObject mark = m.getAsJsonObject();
                if (lng(mark, "studentId") != id) continue;
                if ("PRESENT".equals(str(mark, "status"))) present++;
                else if ("LATE".equals(str(mark, "status"))) late++;
                else absent++;
            }
        }
        JsonObject mark = null;
        if (check != null) {
            for (JsonElement m : arr(check, "members")) {
                if (lng(m.getAsJsonObject(), "studentId") == id) mark = m.getAsJsonObject();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("code", str(student, "code"));
        o.addProperty("firstNameEn", str(student, "firstNameEn"));
        o.addProperty("lastNameEn", str(student, "lastNameEn"));
        o.addProperty("firstNameTh", str(student, "firstNameEn"));
        o.addProperty("lastNameTh", str(student, "lastNameEn"));
        o.add("colorCode", JsonNull.INSTANCE);
        o.add("status", mark == null ? JsonNull.INSTANCE : mark.get("status"));
        o.add("method", mark == null ? JsonNull.INSTANCE : mark.get("method"));
        o.addProperty("presentCount", present);
        o.addProperty("lateCount", late);
        o.addProperty("absentCount", absent);
        return o;
    }

    private JsonObject check(JsonObject group, String id) {
        for (JsonObject check : checksOf(group)) {
            if (str(check, "id").equals(id)) return check;
        }
        throw Http.notFound("No attendance check " + id + " in this class.");
    }

    /** AttendanceClassMemberResponse {students}: with ?classAttendanceId= the marks of that check, else a blank sheet. */
    private Object attendanceMembers(Http.Request req) {
        JsonObject group = group(req);
        String checkId = req.query("classAttendanceId");
        JsonObject check = checkId == null || checkId.isEmpty() ? null : check(group, checkId);
        List<JsonObject> checks = checksOf(group);
        JsonArray students = new JsonArray();
        for (JsonObject[] entry : studentsOf(group)) students.add(memberJson(entry[0], check, checks));
        JsonObject o = new JsonObject();
        o.add("students", students);
        return o;
    }

    /** AttendanceClassMember[] with each student's totals. */
    private Object attendanceInfo(Http.Request req) {
        JsonObject group = group(req);
        List<JsonObject> checks = checksOf(group);
        JsonArray list = new JsonArray();
        for (JsonObject[] entry : studentsOf(group)) list.add(memberJson(entry[0], null, checks));
        return list;
    }

    /** The body: [{id, status, method}, ...] (or {"members": [...]}) → studentId → mark. */
    private List<JsonObject> marks(Http.Request req, JsonObject group) {
        JsonElement body = req.json();
        if (body.isJsonObject()) {
            JsonObject o = body.getAsJsonObject();
            body = o.has("members") ? o.get("members") : o.get("students");
        }
        if (body == null || !body.isJsonArray()) throw Http.badRequest("Send the students' marks as a JSON list.");
        Set<Long> inClass = new LinkedHashSet<Long>();
        for (JsonObject[] entry : studentsOf(group)) inClass.add(lng(entry[0], "id"));
        List<JsonObject> marks = new ArrayList<JsonObject>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject given = e.getAsJsonObject();
            long id = lng(given, "id");
            if (!inClass.contains(id)) throw Http.badRequest("Student " + id + " is not in this class.");
            String status = str(given, "status").isEmpty() ? "ABSENT" : str(given, "status").toUpperCase();
            String method = str(given, "method").isEmpty() ? "m" : str(given, "method");
            if (!STATUSES.contains(status)) throw Http.badRequest("'status' must be PRESENT, LATE or ABSENT.");
            if (!METHODS.contains(method)) throw Http.badRequest("'method' must be m (manual) or u (ultrasonic).");
            JsonObject mark = new JsonObject();
            mark.addProperty("studentId", id);
            mark.addProperty("status", status);
            mark.addProperty("method", method);
            marks.add(mark);
        }
        return marks;
    }

    /** A new check: the given marks, every other student of the class absent. */
    private Object checkAttendance(Http.Request req) {
        JsonObject group = group(req);
        List<JsonObject> marks = marks(req, group);
        JsonArray members = new JsonArray();
        Set<Long> marked = new LinkedHashSet<Long>();
        for (JsonObject mark : marks) {
            if (marked.add(lng(mark, "studentId"))) members.add(mark);
        }
        for (JsonObject[] entry : studentsOf(group)) {
            if (marked.contains(lng(entry[0], "id"))) continue;
            JsonObject mark = new JsonObject();
            mark.addProperty("studentId", lng(entry[0], "id"));
            mark.addProperty("status", "ABSENT");
            mark.addProperty("method", "m");
            members.add(mark);
        }
        JsonObject check = new JsonObject();
        check.addProperty("id", s.newObjectId());
        check.addProperty("classGroupId", str(group, "id"));
        check.addProperty("name", "Class " + (checksOf(group).size() + 1));
        check.addProperty("checkedAt", iso(s.now()));
        check.add("members", members);
        s.list("attendances").add(check);
        return Http.reply("Attendance saved.", checkJson(check));
    }

    /** New marks for some students of an earlier check. */
    private Object editAttendance(Http.Request req) {
        JsonObject group = group(req);
        JsonObject check = check(group, req.param("attendanceId"));
        for (JsonObject mark : marks(req, group)) {
            JsonObject existing = null;
            for (JsonElement m : arr(check, "members")) {
                if (lng(m.getAsJsonObject(), "studentId") == lng(mark, "studentId")) existing = m.getAsJsonObject();
            }
            if (existing == null) {
                arr(check, "members").add(mark);
            } else {
                existing.addProperty("status", str(mark, "status"));
                existing.addProperty("method", str(mark, "method"));
            }
        }
        return Http.reply("Attendance updated.", checkJson(check));
    }
}
