// Stand-in for the app's API server, written for this project from the app's callers and entities.
// The advisor's work: advisees and their status, grades, curriculum, schedules, exams,
// registration result, advising logs, flagged (advising) courses, and advising appointments with
// their sessions and slots.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static apistub.Http.Access.INSTRUCTOR;
import static apistub.Store.apiResult;
import static apistub.Store.arr;
import static apistub.Store.bool;
import static apistub.Store.dbl;
import static apistub.Store.iso;
import static apistub.Store.ldt;
import static apistub.Store.lng;
import static apistub.Store.obj;
import static apistub.Store.str;

final class AdvisingApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final List<String> FLAG_TYPES = Arrays.asList("q", "r", "l");
    private static final List<String> SLOT_STATUSES = Arrays.asList("AVAILABLE", "COMPLETED", "CANCELLED", "ABSENT", "BOOKED");

    private final Store s;

    AdvisingApi(Store store) {
        this.s = store;
    }

    void register(Http.Router r) {
        r.add("GET", "/v1/instructors/academic_status", INSTRUCTOR, this::academicStatuses);
        r.add("GET", "/v1/instructors/advisees", INSTRUCTOR, this::advisees);
        r.add("GET", "/v1/instructors/advisees/menus", INSTRUCTOR, req -> s.menuJson("adviseeMenu"));
        r.add("POST", "/v1/instructors/advisees/log/create", INSTRUCTOR, this::createLog);
        r.add("GET", "/v1/instructors/advisees/{id}/info", INSTRUCTOR, req -> s.studentJson(advisee(req)));
        r.add("GET", "/v1/instructors/advisees/{id}/status", INSTRUCTOR, this::status);
        r.add("POST", "/v1/instructors/advisees/{id}/status/edit", INSTRUCTOR, this::editStatus);
        r.add("GET", "/v1/instructors/advisees/{id}/grade_by_semester", INSTRUCTOR, this::grades);
        r.add("GET", "/v1/instructors/advisees/{id}/grade_by_curriculum", INSTRUCTOR, this::curriculum);
        r.add("GET", "/v1/instructors/advisees/{id}/schedules/current_semester", INSTRUCTOR, this::currentSchedule);
        r.add("GET", "/v3/instructors/advisees/{id}/schedules", INSTRUCTOR, this::scheduleV3);
        r.add("GET", "/v1/instructors/advisees/{id}/current_examination", INSTRUCTOR, this::examinations);
        r.add("GET", "/v1/instructors/advisees/{id}/registrations/result", INSTRUCTOR, this::registrationResult);
        r.add("GET", "/v1/instructors/advisees/{id}/log", INSTRUCTOR, this::logs);
        r.add("POST", "/v1/instructors/advisees/{id}/log/edit", INSTRUCTOR, this::editLog);
        r.add("GET", "/v1/instructors/advisees/{id}/courses", INSTRUCTOR, this::selectableCourses);
        r.add("GET", "/v1/courses/flagged", INSTRUCTOR, this::flaggedCourses);
        r.add("POST", "/v1/courses/{courseId}/flagged", INSTRUCTOR, this::flagCourse);
        r.add("DELETE", "/v1/courses/flagged/{id}", INSTRUCTOR, this::deleteFlag);
        r.add("GET", "/v1/instructors/appointments", INSTRUCTOR, this::appointments);
        r.add("GET", "/v1/instructors/appointments/{aid}/sessions", INSTRUCTOR, this::sessions);
        r.add("POST", "/v1/instructors/appointments/{aid}/sessions/create", INSTRUCTOR, this::createSession);
        r.add("GET", "/v1/instructors/appointments/{aid}/sessions/{sid}/slots", INSTRUCTOR, this::slots);
        r.add("POST", "/v1/instructors/appointments/{aid}/sessions/{sid}/slots/status", INSTRUCTOR, this::slotStatus);
    }

    private JsonObject advisee(Http.Request req) {
        return s.requireAdvisee(req.userId(), req.longParam("id"));
    }

    // ---- advisees -----------------------------------------------------------------------------

    /** AcademicStatus[]. */
    private Object academicStatuses(Http.Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("academicStatuses")) {
            JsonObject status = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", lng(status, "id"));
            o.addProperty("nameEn", str(status, "nameEn"));
            o.addProperty("nameTh", str(status, "nameEn"));
            for (String key : new String[]{"gpaStarted", "gpaEnded", "creditStarted", "creditEnded"}) {
                o.addProperty(key, dbl(status, key));
            }
            list.add(o);
        }
        return list;
    }

    /** AdviseeListResponse[]: the instructor's advisees grouped by batch. */
    private Object advisees(Http.Request req) {
        Map<String, List<JsonObject>> batches = new TreeMap<String, List<JsonObject>>();
        for (JsonObject student : s.advisees(req.userId())) {
            String batch = str(student, "batch");
            if (!batches.containsKey(batch)) batches.put(batch, new ArrayList<JsonObject>());
            batches.get(batch).add(student);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> batch : batches.entrySet()) {
            List<JsonObject> students = batch.getValue();
            Collections.sort(students, byKey("code"));
            JsonArray studentList = new JsonArray();
            for (JsonObject student : students) studentList.add(s.studentJson(student));
            JsonObject group = new JsonObject();
            group.addProperty("batch", batch.getKey());
            group.add("students", studentList);
            list.add(group);
        }
        return list;
    }

    private JsonObject advisingStatusOf(JsonObject student) {
        JsonObject status = obj(student, "advisingStatus");
        if (status == null) {
            status = new JsonObject();
            student.add("advisingStatus", status);
        }
        return status;
    }

    /** AdvisingStatus of the advising semester. */
    private Object status(Http.Request req) {
        JsonObject status = advisingStatusOf(advisee(req));
        JsonObject o = new JsonObject();
        o.addProperty("isAdvised", bool(status, "isAdvised"));
        o.addProperty("isRegistrationAllowed", bool(status, "isRegistrationAllowed"));
        o.addProperty("isPaymentAllowed", bool(status, "isPaymentAllowed"));
        JsonObject semester = s.advisingSemester();
        if (semester != null) o.add("semester", s.semesterJson(semester));
        return o;
    }

    /** {isAdvised, isRegistrationAllowed, isPaymentAllowed} → the advisee's new switches. */
    private Object editStatus(Http.Request req) {
        JsonObject student = advisee(req);
        JsonObject body = req.jsonObject();
        JsonObject status = advisingStatusOf(student);
        boolean any = false;
        for (String key : new String[]{"isAdvised", "isRegistrationAllowed", "isPaymentAllowed"}) {
            JsonElement value = body.get(key);
            if (value == null || value.isJsonNull()) continue;
            if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
                throw Http.badRequest("'" + key + "' must be true or false.");
            }
            status.addProperty(key, value.getAsBoolean());
            any = true;
        }
        if (!any) throw Http.badRequest("Nothing to change.");
        return apiResult("Advising status saved.");
    }

    private static int semesterOrder(String label) {
        String[] parts = label.split("/");
        try {
            return Integer.parseInt(parts[1].trim()) * 10 + Integer.parseInt(parts[0].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** AcademicRecordSemester[], newest semester first, each with its GPA and credits. */
    private Object grades(Http.Request req) {
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (JsonElement e : arr(advisee(req), "grades")) records.add(e.getAsJsonObject());
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return semesterOrder(str(b, "semester")) - semesterOrder(str(a, "semester"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            double points = 0;
            double attempted = 0;
            double credits = 0;
            JsonArray courses = new JsonArray();
            for (JsonElement c : arr(record, "courses")) {
                JsonObject graded = c.getAsJsonObject();
                JsonObject course = s.courseByCode(str(graded, "code"));
                double credit = dbl(course, "credit");
                Double point = Store.gradePoint(str(graded, "grade"));
                if (point != null) {
                    points += point * credit;
                    attempted += credit;
                }
                credits += credit;
                JsonObject o = new JsonObject();
                o.addProperty("code", str(graded, "code"));
                o.addProperty("nameEn", str(course, "nameEn"));
                o.addProperty("nameTh", str(course, "nameEn"));
                o.addProperty("nameCn", str(course, "nameEn"));
                o.addProperty("credit", (long) credit);
                o.addProperty("grade", str(graded, "grade"));
                o.addProperty("isSurveyed", true);
                o.addProperty("surveyUrl", "");
                courses.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("semester", str(record, "semester"));
            o.addProperty("creditSum", credits);
            o.addProperty("gpaSum", attempted == 0 ? 0 : Math.round(points / attempted * 100) / 100.0);
            o.add("courses", courses);
            list.add(o);
        }
        return list;
    }

    /** Curriculum with each course's grade and status (P passed, W studying now, N not yet). */
    private Object curriculum(Http.Request req) {
        JsonObject student = advisee(req);
        JsonObject curriculum = Store.byId(s.list("curricula"), lng(student, "curriculumId"));
        if (curriculum == null) throw Http.notFound("This advisee has no curriculum.");
        JsonObject o = new JsonObject();
        o.addProperty("id", lng(curriculum, "id"));
        o.addProperty("nameEn", str(curriculum, "nameEn"));
        o.addProperty("nameTh", str(curriculum, "nameEn"));
        o.addProperty("descriptionEn", str(curriculum, "descriptionEn"));
        o.addProperty("descriptionTh", str(curriculum, "descriptionEn"));
        o.addProperty("totalCredit", dbl(curriculum, "totalCredit"));
        o.addProperty("academicYear", lng(curriculum, "academicYear"));
        JsonArray groups = new JsonArray();
        for (JsonElement g : arr(curriculum, "courseGroups")) groups.add(courseGroup(student, g.getAsJsonObject()));
        o.add("courseGroups", groups);
        return o;
    }

    private JsonObject courseGroup(JsonObject student, JsonObject group) {
        JsonObject current = s.currentSemester();
        Set<String> studying = new LinkedHashSet<String>();
        if (current != null) {
            for (JsonObject section : s.enrolledSections(student, lng(current, "id"))) {
                studying.add(str(s.course(lng(section, "courseId")), "code"));
            }
        }
        double earned = 0;
        JsonArray courses = new JsonArray();
        for (JsonElement c : arr(group, "courseCodes")) {
            String code = c.getAsString();
            JsonObject course = s.courseByCode(code);
            String grade = latestGrade(student, code);
            String status = grade != null && Store.passed(grade) ? "P" : studying.contains(code) ? "W" : "N";
            if ("P".equals(status)) earned += dbl(course, "credit");
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("nameEn", str(course, "nameEn"));
            o.addProperty("nameTh", str(course, "nameEn"));
            o.addProperty("credit", dbl(course, "credit"));
            o.addProperty("grade", grade == null ? "" : grade);
            o.addProperty("status", status);
            courses.add(o);
        }
        JsonArray subGroups = new JsonArray();
        for (JsonElement sub : arr(group, "subCourseGroups")) {
            JsonObject subGroup = courseGroup(student, sub.getAsJsonObject());
            earned += dbl(subGroup, "totalCreditEarned");
            subGroups.add(subGroup);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", lng(group, "id"));
        o.addProperty("nameEn", str(group, "nameEn"));
        o.addProperty("nameTh", str(group, "nameEn"));
        o.addProperty("descriptionEn", str(group, "descriptionEn"));
        o.addProperty("descriptionTh", str(group, "descriptionEn"));
        o.addProperty("totalCreditEarned", earned);
        o.addProperty("totalCredit", dbl(group, "totalCredit"));
        o.add("subCourseGroups", subGroups);
        o.add("courses", courses);
        return o;
    }

    private static String latestGrade(JsonObject student, String code) {
        String grade = null;
        int order = -1;
        for (JsonElement e : arr(student, "grades")) {
            JsonObject record = e.getAsJsonObject();
            for (JsonElement c : arr(record, "courses")) {
                if (str(c.getAsJsonObject(), "code").equals(code) && semesterOrder(str(record, "semester")) > order) {
                    order = semesterOrder(str(record, "semester"));
                    grade = str(c.getAsJsonObject(), "grade");
                }
            }
        }
        return grade;
    }

    private JsonObject requireCurrent() {
        JsonObject semester = s.currentSemester();
        if (semester == null) throw Http.notFound("There is no current semester.");
        return semester;
    }

    /** EnrollmentSemester of the advisee's current classes. */
    private Object currentSchedule(Http.Request req) {
        JsonObject student = advisee(req);
        JsonObject semester = requireCurrent();
        return s.enrollmentSemesterJson(semester, s.enrolledSections(student, lng(semester, "id")), null, false);
    }

    /** v3 ?termId=&week= → EnrollmentSemester of the advisee's classes that week (or the whole term). */
    private Object scheduleV3(Http.Request req) {
        JsonObject student = advisee(req);
        JsonObject semester = s.requireSemester(req.requiredQueryLong("termId"));
        Long week = req.queryLong("week");
        List<LocalDate> days = week == null ? null : s.weekOf(semester, week.intValue());
        return s.enrollmentSemesterJson(semester, s.enrolledSections(student, lng(semester, "id")), days, false);
    }

    /** EnrollmentCourse[] of the current semester, each with its midterm and final. */
    private Object examinations(Http.Request req) {
        JsonObject student = advisee(req);
        JsonArray list = new JsonArray();
        for (JsonObject section : s.enrolledSections(student, lng(requireCurrent(), "id"))) {
            list.add(s.enrollmentCourseJson(section, null, false));
        }
        return list;
    }

    /** EnrollmentSemester of the registration semester: the registered courses, the fee and the payment state. */
    private Object registrationResult(Http.Request req) {
        JsonObject student = advisee(req);
        JsonObject semester = s.registrationSemester();
        if (semester == null) throw Http.notFound("Registration is closed.");
        List<JsonObject> sections = s.enrolledSections(student, lng(semester, "id"));
        if (sections.isEmpty()) {
            throw Http.notFound(str(student, "firstNameEn") + " " + str(student, "lastNameEn")
                    + " has not registered for semester " + Store.semesterLabel(semester) + ".");
        }
        JsonObject payment = obj(student, "payment");
        boolean paid = bool(payment, "isPaid");
        JsonObject o = s.enrollmentSemesterJson(semester, sections, null, paid);
        o.addProperty("title", "Registration Result " + Store.semesterLabel(semester));
        o.addProperty("isPaymentAllowed", bool(payment, "isPaymentAllowed"));
        o.addProperty("isPaymentPending", bool(payment, "isPaymentPending"));
        o.addProperty("paidReceiptDateTime", str(payment, "paidReceiptDateTime"));
        o.addProperty("paidReceiptNumber", str(payment, "paidReceiptNumber"));
        o.addProperty("paidResultTitle", paid ? "Payment completed" : "");
        o.addProperty("paidResultMessage", paid ? "Receipt " + str(payment, "paidReceiptNumber") : "");
        JsonObject tuition = obj(s.data, "tuition");
        JsonArray items = new JsonArray();
        double tuitionAmount = dbl(tuition, "perCredit") * lng(o, "creditSum");
        items.add(fee("TUI", "Tuition, " + lng(o, "creditSum") + " credits", tuitionAmount));
        double total = tuitionAmount;
        for (JsonElement f : arr(tuition, "fixedFees")) {
            JsonObject fixed = f.getAsJsonObject();
            items.add(fee(str(fixed, "feeCode"), str(fixed, "description"), dbl(fixed, "amount")));
            total += dbl(fixed, "amount");
        }
        JsonObject fee = new JsonObject();
        fee.addProperty("totalAsFloat", total);
        fee.addProperty("totalAsString", Store.money(total));
        fee.add("feeItemList", items);
        o.add("tuitionFee", fee);
        o.add("paymentGatewayList", new JsonArray());
        String paymentStatus = paid && !bool(payment, "isPaymentPending") ? "COMPLETED"
                : bool(payment, "isPaymentPending") ? "PENDING"
                : bool(payment, "isPaymentAllowed") ? "AVAILABLE" : "NOT AVAILABLE";
        o.addProperty("paymentStatus", paymentStatus);
        o.addProperty("status", "REGISTERED");
        return o;
    }

    private static JsonObject fee(String code, String description, double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("feeCode", code);
        o.addProperty("description", description);
        o.addProperty("amountAsFloat", amount);
        o.addProperty("amountAsString", Store.money(amount));
        return o;
    }

    // ---- advising logs ------------------------------------------------------------------------

    /** AdvisingLog. */
    private JsonObject logJson(JsonObject log) {
        String instructorId = str(log, "instructorUserId");
        JsonObject staff = s.staff(instructorId);
        String name = str(staff, "firstName") + " " + str(staff, "lastName");
        JsonObject o = new JsonObject();
        o.addProperty("id", str(log, "id"));
        o.add("instructor", s.instructorJson(instructorId));
        o.addProperty("instructorFullNameEn", (str(staff, "position") + " " + name).trim());
        o.addProperty("instructorFullNameTh", (str(staff, "position") + " " + name).trim());
        o.addProperty("instructorProfileImageUrl", str(staff, "profileImageUrl"));
        o.addProperty("message", str(log, "message"));
        o.addProperty("createdAt", str(log, "createdAt"));
        o.addProperty("updatedAt", str(log, "updatedAt"));
        return o;
    }

    /** AdvisingLog[] of the advisee, newest first. */
    private Object logs(Http.Request req) {
        long studentId = lng(advisee(req), "id");
        List<JsonObject> logs = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("advisingLogs")) {
            if (lng(e.getAsJsonObject(), "studentId") == studentId) logs.add(e.getAsJsonObject());
        }
        Collections.sort(logs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "createdAt").compareTo(str(a, "createdAt"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject log : logs) list.add(logJson(log));
        return list;
    }

    private static String message(JsonObject body) {
        String message = str(body, "message").trim();
        if (message.isEmpty()) throw Http.badRequest("Write a message.");
        if (message.length() > 2000) throw Http.badRequest("The message is longer than 2000 characters.");
        return message;
    }

    /** {studentId, message} → the new AdvisingLog. */
    private Object createLog(Http.Request req) {
        JsonObject body = req.jsonObject();
        JsonObject student = s.requireAdvisee(req.userId(), lng(body, "studentId"));
        String message = message(body);
        int number = s.list("advisingLogs").size() + 1;
        while (Store.byKey(s.list("advisingLogs"), "id", "log-" + number) != null) number++;
        String now = iso(s.now());
        JsonObject log = new JsonObject();
        log.addProperty("id", "log-" + number);
        log.addProperty("studentId", lng(student, "id"));
        log.addProperty("instructorUserId", req.userId());
        log.addProperty("message", message);
        log.addProperty("createdAt", now);
        log.addProperty("updatedAt", now);
        s.list("advisingLogs").add(log);
        return logJson(log);
    }

    /** {Id, message} → the advisee's log, rewritten by its author. */
    private Object editLog(Http.Request req) {
        JsonObject student = advisee(req);
        JsonObject body = req.jsonObject();
        String id = str(body, "Id").isEmpty() ? str(body, "id") : str(body, "Id");
        JsonObject log = Store.byKey(s.list("advisingLogs"), "id", id);
        if (log == null || lng(log, "studentId") != lng(student, "id")) throw Http.notFound("No advising log " + id + ".");
        if (!str(log, "instructorUserId").equals(req.userId())) throw Http.forbidden("Only the author can edit this log.");
        log.addProperty("message", message(body));
        log.addProperty("updatedAt", iso(s.now()));
        return logJson(log);
    }

    // ---- flagged (advising) courses -----------------------------------------------------------

    private JsonObject advisingCourseJson(JsonObject flag) {
        JsonObject course = s.course(lng(flag, "courseId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", lng(course, "id"));
        o.addProperty("flaggedId", lng(flag, "id"));
        o.addProperty("code", str(course, "code"));
        o.addProperty("nameEn", str(course, "nameEn"));
        o.addProperty("nameTh", str(course, "nameEn"));
        o.addProperty("credit", dbl(course, "credit"));
        o.addProperty("creditSum", dbl(course, "credit"));
        o.addProperty("flaggedType", str(flag, "flaggedType"));
        return o;
    }

    private List<JsonObject> flagsOf(long studentId, long semesterId) {
        List<JsonObject> flags = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("flaggedCourses")) {
            JsonObject flag = e.getAsJsonObject();
            if (lng(flag, "studentId") == studentId && lng(flag, "semesterId") == semesterId) flags.add(flag);
        }
        return flags;
    }

    /** ?semesterId=&studentId= → AdvisingInfo with the courses flagged for the advisee. */
    private Object flaggedCourses(Http.Request req) {
        JsonObject student = s.requireAdvisee(req.userId(), req.requiredQueryLong("studentId"));
        JsonObject semester = s.requireSemester(req.requiredQueryLong("semesterId"));
        JsonObject credit = obj(s.data, "advisingCredit");
        JsonObject status = advisingStatusOf(student);
        JsonObject o = new JsonObject();
        o.addProperty("creditMin", dbl(credit, "creditMin"));
        o.addProperty("creditMax", dbl(credit, "creditMax"));
        o.addProperty("isAdvised", bool(status, "isAdvised"));
        o.addProperty("isPaymentAllowed", bool(status, "isPaymentAllowed"));
        o.addProperty("isRegistrationAllowed", bool(status, "isRegistrationAllowed"));
        JsonArray courses = new JsonArray();
        for (JsonObject flag : flagsOf(lng(student, "id"), lng(semester, "id"))) courses.add(advisingCourseJson(flag));
        o.add("advisingCourses", courses);
        o.add("predefinedCourses", new JsonArray());
        o.add("advisingAppointments", new JsonArray());
        return o;
    }

    /** {studentId, semesterId, flaggedType q|r|l} → the course flagged (or re-flagged) for the advisee. */
    private Object flagCourse(Http.Request req) {
        JsonObject course = s.course(req.longParam("courseId"));
        if (course == null) throw Http.notFound("No course with id " + req.param("courseId") + ".");
        JsonObject body = req.jsonObject();
        JsonObject student = s.requireAdvisee(req.userId(), lng(body, "studentId"));
        JsonObject semester = s.requireSemester(lng(body, "semesterId"));
        String type = str(body, "flaggedType");
        if (!FLAG_TYPES.contains(type)) throw Http.badRequest("'flaggedType' must be q (required), r (recommended) or l (locked).");
        boolean offered = false;
        for (JsonObject section : s.sectionsOf(lng(semester, "id"))) {
            if (lng(section, "courseId") == lng(course, "id")) offered = true;
        }
        if (!offered) {
            throw Http.badRequest(str(course, "code") + " is not offered in semester " + Store.semesterLabel(semester) + ".");
        }
        for (JsonObject flag : flagsOf(lng(student, "id"), lng(semester, "id"))) {
            if (lng(flag, "courseId") == lng(course, "id")) {
                flag.addProperty("flaggedType", type);
                return advisingCourseJson(flag);
            }
        }
        JsonObject flag = new JsonObject();
        flag.addProperty("id", Store.nextId(Collections.singletonList(s.list("flaggedCourses"))));
        flag.addProperty("studentId", lng(student, "id"));
        flag.addProperty("semesterId", lng(semester, "id"));
        flag.addProperty("courseId", lng(course, "id"));
        flag.addProperty("flaggedType", type);
        s.list("flaggedCourses").add(flag);
        return advisingCourseJson(flag);
    }

    private Object deleteFlag(Http.Request req) {
        long id = req.longParam("id");
        JsonArray flags = s.list("flaggedCourses");
        for (int i = 0; i < flags.size(); i++) {
            JsonObject flag = flags.get(i).getAsJsonObject();
            if (lng(flag, "id") != id) continue;
            s.requireAdvisee(req.userId(), lng(flag, "studentId"));
            flags.remove(i);
            return apiResult("Course removed from the advising list.");
        }
        throw Http.notFound("No flagged course with id " + id + ".");
    }

    /** Course[] the advisee can still take in the registration semester, with their flags. */
    private Object selectableCourses(Http.Request req) {
        JsonObject student = advisee(req);
        JsonObject semester = s.registrationSemester();
        JsonArray list = new JsonArray();
        if (semester == null) return list;
        Map<String, JsonObject> courses = new TreeMap<String, JsonObject>();
        for (JsonObject section : s.sectionsOf(lng(semester, "id"))) {
            JsonObject course = s.course(lng(section, "courseId"));
            String grade = latestGrade(student, str(course, "code"));
            if (grade != null && Store.passed(grade)) continue;
            JsonObject o = s.courseJson(course);
            for (JsonObject flag : flagsOf(lng(student, "id"), lng(semester, "id"))) {
                if (lng(flag, "courseId") == lng(course, "id")) {
                    o.addProperty("isFlagged", true);
                    o.addProperty("flaggedType", str(flag, "flaggedType"));
                }
            }
            courses.put(str(course, "code"), o);
        }
        for (JsonObject course : courses.values()) list.add(course);
        return list;
    }

    // ---- appointments -------------------------------------------------------------------------

    private JsonObject appointment(Http.Request req) {
        JsonObject appointment = Store.byId(s.list("appointments"), req.longParam("aid"));
        if (appointment == null) throw Http.notFound("No advising appointment with id " + req.param("aid") + ".");
        return appointment;
    }

    private JsonObject session(Http.Request req, JsonObject appointment) {
        JsonObject session = Store.byId(arr(appointment, "sessions"), req.longParam("sid"));
        if (session == null) throw Http.notFound("No session with id " + req.param("sid") + " in this appointment.");
        return session;
    }

    /** AdvisingAppointment[]. */
    private Object appointments(Http.Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("appointments")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", lng(a, "id"));
            o.addProperty("nameEn", str(a, "nameEn"));
            o.addProperty("nameTh", str(a, "nameEn"));
            o.addProperty("startedAt", str(a, "startedAt"));
            o.addProperty("endedAt", str(a, "endedAt"));
            o.addProperty("totalSession", arr(a, "sessions").size());
            o.addProperty("messageEn", str(a, "messageEn"));
            o.addProperty("messageTh", str(a, "messageEn"));
            o.addProperty("isEnable", bool(a, "isEnable"));
            list.add(o);
        }
        return list;
    }

    private static String slotColor(String status) {
        if ("AVAILABLE".equals(status)) return "#43A047";
        if ("BOOKED".equals(status)) return "#1E88E5";
        if ("COMPLETED".equals(status)) return "#9E9E9E";
        if ("ABSENT".equals(status)) return "#FB8C00";
        return "#E53935";
    }

    /** AdvisingSlot, with the booking student as an Advisee. */
    private JsonObject slotJson(JsonObject slot, JsonObject session) {
        JsonObject o = new JsonObject();
        o.addProperty("id", lng(slot, "id"));
        o.addProperty("startTime", str(slot, "startTime"));
        o.addProperty("endTime", str(slot, "endTime"));
        o.addProperty("status", str(slot, "status"));
        o.addProperty("colorCode", slotColor(str(slot, "status")));
        JsonObject bookedBy = new JsonObject();
        JsonObject student = lng(slot, "bookedBy") == 0 ? null : s.student(lng(slot, "bookedBy"));
        bookedBy.addProperty("id", student == null ? 0 : lng(student, "id"));
        bookedBy.addProperty("code", str(student, "code"));
        bookedBy.addProperty("profileImageUrl", str(student, "profileImageUrl"));
        // A free slot's bookedBy is null.
        o.add("bookedBy", student == null ? JsonNull.INSTANCE : bookedBy);
        o.addProperty("date", str(session, "date"));
        return o;
    }

    /** AdvisingSession with its slots. */
    private JsonObject sessionJson(JsonObject session) {
        JsonArray slots = new JsonArray();
        for (JsonElement slot : arr(session, "slots")) slots.add(slotJson(slot.getAsJsonObject(), session));
        JsonObject o = new JsonObject();
        o.addProperty("id", lng(session, "id"));
        o.addProperty("date", str(session, "date"));
        o.addProperty("startTime", str(session, "startTime"));
        o.addProperty("endTime", str(session, "endTime"));
        o.addProperty("interval", lng(session, "interval"));
        o.add("slots", slots);
        o.addProperty("totalSlot", slots.size());
        return o;
    }

    /** AdvisingSession[] of the appointment, by date and time. */
    private Object sessions(Http.Request req) {
        List<JsonObject> sessions = new ArrayList<JsonObject>();
        for (JsonElement e : arr(appointment(req), "sessions")) sessions.add(e.getAsJsonObject());
        Collections.sort(sessions, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return (str(a, "date") + str(a, "startTime")).compareTo(str(b, "date") + str(b, "startTime"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject session : sessions) list.add(sessionJson(session));
        return list;
    }

    private Object slots(Http.Request req) {
        JsonObject session = session(req, appointment(req));
        JsonArray list = new JsonArray();
        for (JsonElement slot : arr(session, "slots")) list.add(slotJson(slot.getAsJsonObject(), session));
        return list;
    }

    /** "0930", "9:30", "09:30" or "09:30:00" → 09:30. */
    private static LocalTime parseTime(String text, String name) {
        String t = text.trim();
        try {
            if (t.matches("\\d{3,4}")) {
                int value = Integer.parseInt(t);
                return LocalTime.of(value / 100, value % 100);
            }
            String[] parts = t.split(":");
            return LocalTime.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (RuntimeException e) {
            throw Http.badRequest("'" + name + "' must be a time such as 0930, not '" + text + "'.");
        }
    }

    /** {advisingDate yyyy-MM-dd, startTime, endTime, interval minutes} → a new session cut into slots. */
    private Object createSession(Http.Request req) {
        JsonObject appointment = appointment(req);
        JsonObject body = req.jsonObject();
        if (!bool(appointment, "isEnable")) throw Http.badRequest("The appointment " + str(appointment, "nameEn") + " is closed.");
        LocalDate date;
        try {
            date = ldt(str(body, "advisingDate")).toLocalDate();
        } catch (RuntimeException e) {
            throw Http.badRequest("'advisingDate' must be a date such as 2021-07-20.");
        }
        LocalTime start = parseTime(str(body, "startTime"), "startTime");
        LocalTime end = parseTime(str(body, "endTime"), "endTime");
        long interval = lng(body, "interval");
        if (date.isBefore(ldt(str(appointment, "startedAt")).toLocalDate()) || date.isAfter(ldt(str(appointment, "endedAt")).toLocalDate())) {
            throw Http.badRequest("The date must be between " + str(appointment, "startedAt").substring(0, 10)
                    + " and " + str(appointment, "endedAt").substring(0, 10) + ".");
        }
        if (!start.isBefore(end)) throw Http.badRequest("The end time must be after the start time.");
        if (interval <= 0) throw Http.badRequest("Choose a slot length.");
        if (start.plusMinutes(interval).isAfter(end)) throw Http.badRequest("The session is shorter than one slot.");
        for (JsonElement e : arr(appointment, "sessions")) {
            JsonObject other = e.getAsJsonObject();
            if (!ldt(str(other, "date")).toLocalDate().equals(date)) continue;
            LocalTime otherStart = parseTime(str(other, "startTime"), "startTime");
            LocalTime otherEnd = parseTime(str(other, "endTime"), "endTime");
            if (start.isBefore(otherEnd) && otherStart.isBefore(end)) {
                throw Http.conflict("This time overlaps the session from " + otherStart + " to " + otherEnd + ".");
            }
        }
        List<JsonArray> allSessions = new ArrayList<JsonArray>();
        List<JsonArray> allSlots = new ArrayList<JsonArray>();
        for (JsonElement a : s.list("appointments")) {
            allSessions.add(arr(a.getAsJsonObject(), "sessions"));
            for (JsonElement se : arr(a.getAsJsonObject(), "sessions")) allSlots.add(arr(se.getAsJsonObject(), "slots"));
        }
        long slotId = Store.nextId(allSlots);
        JsonArray slots = new JsonArray();
        for (LocalTime t = start; !t.plusMinutes(interval).isAfter(end) && t.isBefore(end); t = t.plusMinutes(interval)) {
            JsonObject slot = new JsonObject();
            slot.addProperty("id", slotId++);
            slot.addProperty("startTime", TIME.format(t));
            slot.addProperty("endTime", TIME.format(t.plusMinutes(interval)));
            slot.addProperty("status", "AVAILABLE");
            slots.add(slot);
            if (t.plusMinutes(interval).isBefore(t)) break;
        }
        JsonObject session = new JsonObject();
        session.addProperty("id", Store.nextId(allSessions));
        session.addProperty("date", iso(date));
        session.addProperty("startTime", TIME.format(start));
        session.addProperty("endTime", TIME.format(end));
        session.addProperty("interval", interval);
        session.add("slots", slots);
        arr(appointment, "sessions").add(session);
        return sessionJson(session);
    }

    /** {slotIds: [..], status} → the slots' new status (AVAILABLE frees a slot; COMPLETED/ABSENT need a booking). */
    private Object slotStatus(Http.Request req) {
        JsonObject session = session(req, appointment(req));
        JsonObject body = req.jsonObject();
        String status = str(body, "status").toUpperCase();
        if (!SLOT_STATUSES.contains(status)) throw Http.badRequest("'status' must be one of " + SLOT_STATUSES + ".");
        JsonElement ids = body.get("slotIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw Http.badRequest("Choose at least one slot.");
        List<JsonObject> slots = new ArrayList<JsonObject>();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject slot = Store.byId(arr(session, "slots"), id.getAsLong());
            if (slot == null) throw Http.notFound("No slot with id " + id + " in this session.");
            boolean booked = lng(slot, "bookedBy") != 0;
            if (!booked && ("COMPLETED".equals(status) || "ABSENT".equals(status) || "BOOKED".equals(status))) {
                throw Http.badRequest("The slot at " + str(slot, "startTime").substring(0, 5) + " has no booking.");
            }
            slots.add(slot);
        }
        JsonArray list = new JsonArray();
        for (JsonObject slot : slots) {
            slot.addProperty("status", status);
            if ("AVAILABLE".equals(status)) slot.remove("bookedBy");
            list.add(slotJson(slot, session));
        }
        return list;
    }

    private static Comparator<JsonObject> byKey(final String key) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, key).compareTo(str(b, key));
            }
        };
    }
}
