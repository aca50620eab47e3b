// Stand-in for the app's API server, written for this project from the app's callers and entities.
// The in-memory data (loaded from data.json), the server clock, the issued tokens, and the JSON
// shapes of the entities the app parses (whiz.u.library.data.entity.*).
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    final JsonObject data;
    final String origin;
    private final LocalDateTime startClock;
    private final long startMillis = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private long objectCounter;

    /** Issued tokens: access token → userId, refresh token → userId. */
    final Map<String, String> accessTokens = new HashMap<String, String>();
    final Map<String, String> refreshTokens = new HashMap<String, String>();
    /** Push registrations per user: uuid → token. */
    final Map<String, Map<String, String>> devices = new HashMap<String, Map<String, String>>();

    Store(String dataText, String origin) {
        this.origin = origin;
        this.data = JsonParser.parseString(dataText.replace("${server}", origin)).getAsJsonObject();
        this.startClock = ldt(str(data, "today"));
    }

    // ---- clock and ids ------------------------------------------------------------------------

    /** The server's "now": the data's today, running on with real time since the start. */
    LocalDateTime now() {
        return startClock.plus(Duration.ofMillis(System.currentTimeMillis() - startMillis)).withNano(0);
    }

    LocalDate today() {
        return now().toLocalDate();
    }

    static LocalDateTime ldt(String text) {
        String t = text.trim();
        if (t.length() == 10) t = t + "T00:00:00";
        if (t.length() > 19) t = t.substring(0, 19);
        return LocalDateTime.parse(t, ISO);
    }

    static String iso(LocalDateTime time) {
        return ISO.format(time);
    }

    static String iso(LocalDate date) {
        return ISO.format(date.atStartOfDay());
    }

    /** A new 24-hex-digit id, the shape of the v3 service's ids. */
    String newObjectId() {
        objectCounter++;
        return String.format("61%022x", objectCounter);
    }

    String newToken() {
        return new BigInteger(160, random).toString(36);
    }

    /** One more than the largest numeric "id" found in the arrays. */
    static long nextId(Iterable<JsonArray> arrays) {
        long max = 0;
        for (JsonArray array : arrays) {
            for (JsonElement e : array) max = Math.max(max, lng(e.getAsJsonObject(), "id"));
        }
        return max + 1;
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** ApiResult {isSuccess, message}, the answer of the simple writes. */
    static JsonObject apiResult(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", true);
        o.addProperty("message", message);
        return o;
    }

    static long lng(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return 0L;
        try {
            return e.getAsJsonPrimitive().isNumber() ? e.getAsLong() : Long.parseLong(e.getAsString().trim());
        } catch (RuntimeException ex) {
            throw Http.badRequest("'" + key + "' must be a number.");
        }
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0.0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return false;
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : Boolean.parseBoolean(p.getAsString().trim());
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray created = new JsonArray();
            if (o != null) o.add(key, created);
            return created;
        }
        return e.getAsJsonArray();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonElement orNull(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e;
    }

    static JsonObject byId(JsonArray array, long id) {
        for (JsonElement e : array) {
            if (lng(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject byKey(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean containsLong(JsonArray array, long value) {
        for (JsonElement e : array) if (e.getAsLong() == value) return true;
        return false;
    }

    static boolean containsString(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static void removeString(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsString().equals(value)) array.remove(i);
        }
    }

    static String money(double amount) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    // ---- lookups ------------------------------------------------------------------------------

    JsonArray list(String key) {
        return arr(data, key);
    }

    JsonObject user(String userId) {
        return byKey(list("users"), "userId", userId);
    }

    JsonObject staff(String userId) {
        return byKey(list("staff"), "userId", userId);
    }

    JsonObject semester(long id) {
        return byId(list("semesters"), id);
    }

    JsonObject requireSemester(long id) {
        JsonObject semester = semester(id);
        if (semester == null) throw Http.notFound("No semester with id " + id + ".");
        return semester;
    }

    JsonObject semesterFlagged(String flag) {
        for (JsonElement e : list("semesters")) {
            if (bool(e.getAsJsonObject(), flag)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject currentSemester() {
        return semesterFlagged("isCurrent");
    }

    JsonObject registrationSemester() {
        return semesterFlagged("isRegistrationSemester");
    }

    JsonObject advisingSemester() {
        return semesterFlagged("isAdvisingSemester");
    }

    JsonObject course(long id) {
        return byId(list("courses"), id);
    }

    JsonObject courseByCode(String code) {
        return byKey(list("courses"), "code", code);
    }

    JsonObject section(long id) {
        return byId(list("sections"), id);
    }

    JsonObject student(long id) {
        return byId(list("students"), id);
    }

    JsonObject studentByUserId(String userId) {
        return byKey(list("students"), "userId", userId);
    }

    List<JsonObject> sectionsOf(long semesterId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : list("sections")) {
            if (lng(e.getAsJsonObject(), "semesterId") == semesterId) found.add(e.getAsJsonObject());
        }
        return found;
    }

    List<JsonObject> sectionsTaughtBy(String userId, long semesterId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject section : sectionsOf(semesterId)) {
            if (containsString(arr(section, "instructorUserIds"), userId)) found.add(section);
        }
        return found;
    }

    /** The sections the student is enrolled in (or registered for) in that semester. */
    List<JsonObject> enrolledSections(JsonObject student, long semesterId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        JsonObject enrollments = obj(student, "enrollments");
        if (enrollments == null || !enrollments.has(String.valueOf(semesterId))) return found;
        for (JsonElement id : enrollments.getAsJsonArray(String.valueOf(semesterId))) {
            JsonObject section = section(id.getAsLong());
            if (section != null) found.add(section);
        }
        return found;
    }

    List<JsonObject> studentsOfSection(long sectionId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : list("students")) {
            JsonObject student = e.getAsJsonObject();
            JsonObject enrollments = obj(student, "enrollments");
            if (enrollments == null) continue;
            for (Map.Entry<String, JsonElement> entry : enrollments.entrySet()) {
                if (containsLong(entry.getValue().getAsJsonArray(), sectionId)) {
                    found.add(student);
                    break;
                }
            }
        }
        return found;
    }

    /** The instructor's advisees; 404 for an id that is not one of them. */
    JsonObject requireAdvisee(String instructorUserId, long studentId) {
        JsonObject student = student(studentId);
        if (student == null || !str(student, "advisorUserId").equals(instructorUserId)) {
            throw Http.notFound("No advisee with id " + studentId + ".");
        }
        return student;
    }

    List<JsonObject> advisees(String instructorUserId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : list("students")) {
            if (str(e.getAsJsonObject(), "advisorUserId").equals(instructorUserId)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** Dates of the holidays (calendar events of type 4). */
    Set<LocalDate> holidays() {
        Set<LocalDate> days = new LinkedHashSet<LocalDate>();
        for (JsonElement e : list("calendarEvents")) {
            JsonObject event = e.getAsJsonObject();
            if (!"4".equals(str(event, "type"))) continue;
            for (LocalDate d = ldt(str(event, "startedAt")).toLocalDate();
                 !d.isAfter(ldt(str(event, "endedAt")).toLocalDate()); d = d.plusDays(1)) {
                days.add(d);
            }
        }
        return days;
    }

    // ---- grades -------------------------------------------------------------------------------

    static Double gradePoint(String grade) {
        String g = grade.trim();
        if (g.equals("A")) return 4.0;
        if (g.equals("B+")) return 3.5;
        if (g.equals("B")) return 3.0;
        if (g.equals("C+")) return 2.5;
        if (g.equals("C")) return 2.0;
        if (g.equals("D+")) return 1.5;
        if (g.equals("D")) return 1.0;
        if (g.equals("F")) return 0.0;
        return null;
    }

    static boolean passed(String grade) {
        Double point = gradePoint(grade);
        return point != null ? point > 0 : grade.trim().equals("S") || grade.trim().equals("P");
    }

    /** [gpa, credits earned] over all the student's graded courses. */
    double[] gpaAndCredit(JsonObject student) {
        double points = 0;
        double attempted = 0;
        double earned = 0;
        for (JsonElement s : arr(student, "grades")) {
            for (JsonElement c : arr(s.getAsJsonObject(), "courses")) {
                JsonObject graded = c.getAsJsonObject();
                JsonObject course = courseByCode(str(graded, "code"));
                double credit = course == null ? 0 : dbl(course, "credit");
                Double point = gradePoint(str(graded, "grade"));
                if (point != null) {
                    points += point * credit;
                    attempted += credit;
                }
                if (passed(str(graded, "grade"))) earned += credit;
            }
        }
        double gpa = attempted == 0 ? 0 : Math.round(points / attempted * 100) / 100.0;
        return new double[]{gpa, earned};
    }

    // ---- entity shapes ------------------------------------------------------------------------

    static String semesterLabel(JsonObject semester) {
        return lng(semester, "term") + "/" + lng(semester, "academicYear");
    }

    /** Semester / MultiTerm. */
    JsonObject semesterJson(JsonObject semester) {
        JsonObject o = new JsonObject();
        o.addProperty("id", lng(semester, "id"));
        o.addProperty("academicYear", lng(semester, "academicYear"));
        o.addProperty("term", lng(semester, "term"));
        o.addProperty("semester", semesterLabel(semester));
        o.addProperty("startedAt", str(semester, "startedAt"));
        o.addProperty("endedAt", str(semester, "endedAt"));
        o.addProperty("isCurrent", bool(semester, "isCurrent"));
        o.addProperty("isRegistrationSemester", bool(semester, "isRegistrationSemester"));
        o.addProperty("isAdvisingSemester", bool(semester, "isAdvisingSemester"));
        return o;
    }

    String staffFullName(String userId) {
        JsonObject staff = staff(userId);
        if (staff == null) return "";
        return (str(staff, "position") + " " + str(staff, "firstName") + " " + str(staff, "lastName")).trim();
    }

    String instructorNames(JsonObject section) {
        StringBuilder names = new StringBuilder();
        for (JsonElement id : arr(section, "instructorUserIds")) {
            if (names.length() > 0) names.append(", ");
            names.append(staffFullName(id.getAsString()));
        }
        return names.toString();
    }

    int seatUsed(JsonObject section) {
        return studentsOfSection(lng(section, "id")).size();
    }

    String colorOf(JsonObject section) {
        String color = str(section, "colorCode");
        return color.isEmpty() ? str(course(lng(section, "courseId")), "colorCode") : color;
    }

    /** Course (catalogue entry). */
    JsonObject courseJson(JsonObject course) {
        JsonObject o = new JsonObject();
        o.addProperty("id", lng(course, "id"));
        o.addProperty("code", str(course, "code"));
        o.addProperty("facultyId", lng(course, "facultyId"));
        o.addProperty("departmentId", lng(course, "departmentId"));
        o.addProperty("nameEn", str(course, "nameEn"));
        o.addProperty("nameTh", str(course, "nameEn"));
        o.addProperty("credit", dbl(course, "credit"));
        o.addProperty("creditSum", dbl(course, "credit"));
        o.addProperty("isPaid", false);
        o.addProperty("isValid", true);
        o.addProperty("createdAt", "2019-01-01T00:00:00");
        o.addProperty("updatedAt", "2021-01-01T00:00:00");
        o.addProperty("isFlagged", false);
        o.add("flaggedType", JsonNull.INSTANCE);
        o.addProperty("isSelected", false);
        o.addProperty("colorCode", str(course, "colorCode"));
        return o;
    }

    /** EnrollmentClassDetail of one weekly meeting of a section. */
    JsonObject classDetailJson(JsonObject section, JsonObject meeting) {
        JsonObject course = course(lng(section, "courseId"));
        JsonObject o = new JsonObject();
        o.addProperty("day", lng(meeting, "day"));
        o.addProperty("startTime", str(meeting, "startTime"));
        o.addProperty("endTime", str(meeting, "endTime"));
        o.addProperty("room", str(meeting, "room"));
        o.addProperty("position", "");
        o.addProperty("instructorNameEn", instructorNames(section));
        o.addProperty("instructorNameTh", instructorNames(section));
        o.addProperty("courseCode", str(course, "code"));
        o.addProperty("courseNameEn", str(course, "nameEn"));
        o.addProperty("courseNameTh", str(course, "nameEn"));
        o.addProperty("courseNameCn", str(course, "nameEn"));
        o.addProperty("sectionId", lng(section, "id"));
        o.addProperty("sectionNumber", str(section, "number"));
        o.addProperty("colorCode", colorOf(section));
        o.addProperty("remark", str(section, "remark"));
        return o;
    }

    /** ExaminationDetail ("midterm" or "final" of the section), or null when there is none. */
    JsonElement examDetailJson(JsonObject section, String which) {
        JsonObject exam = obj(section, which);
        if (exam == null) return JsonNull.INSTANCE;
        JsonObject course = course(lng(section, "courseId"));
        JsonObject o = new JsonObject();
        o.addProperty("courseCode", str(course, "code"));
        o.addProperty("courseNameEn", str(course, "nameEn"));
        o.addProperty("courseNameTh", str(course, "nameEn"));
        o.addProperty("courseNameCn", str(course, "nameEn"));
        o.addProperty("sectionNumber", str(section, "number"));
        o.addProperty("start", str(exam, "start"));
        o.addProperty("end", str(exam, "end"));
        o.addProperty("room", str(exam, "room"));
        o.addProperty("date", str(exam, "date"));
        return o;
    }

    /** Examination {midterm, final}. */
    JsonObject examinationJson(JsonObject section) {
        JsonObject o = new JsonObject();
        o.add("midterm", examDetailJson(section, "midterm"));
        o.add("final", examDetailJson(section, "final"));
        return o;
    }

    /**
     * EnrollmentCourse of a section. With dates (a week's seven, or one day) only the meetings
     * held on one of those dates inside the semester and not on a holiday are kept.
     */
    JsonObject enrollmentCourseJson(JsonObject section, List<LocalDate> dates, boolean isPaid) {
        JsonObject course = course(lng(section, "courseId"));
        JsonObject semester = semester(lng(section, "semesterId"));
        JsonArray meetings = new JsonArray();
        Set<LocalDate> holidays = holidays();
        LocalDate start = ldt(str(semester, "startedAt")).toLocalDate();
        LocalDate end = ldt(str(semester, "endedAt")).toLocalDate();
        for (JsonElement m : arr(section, "classSchedules")) {
            JsonObject meeting = m.getAsJsonObject();
            if (dates != null) {
                boolean held = false;
                for (LocalDate day : dates) {
                    held |= dayNumber(day) == lng(meeting, "day") && !day.isBefore(start) && !day.isAfter(end) && !holidays.contains(day);
                }
                if (!held) continue;
            }
            meetings.add(classDetailJson(section, meeting));
        }
        int used = seatUsed(section);
        JsonObject o = new JsonObject();
        o.addProperty("courseId", lng(course, "id"));
        o.addProperty("sectionId", lng(section, "id"));
        o.addProperty("startedAt", str(semester, "startedAt"));
        o.addProperty("endedAt", str(semester, "endedAt"));
        o.addProperty("code", str(course, "code"));
        o.addProperty("nameEn", str(course, "nameEn"));
        o.addProperty("nameTh", str(course, "nameEn"));
        o.addProperty("nameCn", str(course, "nameEn"));
        o.addProperty("credit", lng(course, "credit"));
        o.addProperty("sectionNumber", str(section, "number"));
        o.addProperty("isPaid", isPaid);
        o.addProperty("remark", str(section, "remark"));
        o.addProperty("colorCode", colorOf(section));
        o.addProperty("seatAvailable", Math.max(0, lng(section, "seatLimit") - used));
        o.addProperty("isClosed", bool(section, "isClosed"));
        o.add("classSchedules", meetings);
        o.add("examination", examinationJson(section));
        return o;
    }

    /** EnrollmentSemester of the given sections (dates = null for the whole term, else only the courses meeting on those dates). */
    JsonObject enrollmentSemesterJson(JsonObject semester, List<JsonObject> sections, List<LocalDate> dates, boolean isPaid) {
        JsonArray courses = new JsonArray();
        long creditSum = 0;
        for (JsonObject section : sections) {
            JsonObject course = enrollmentCourseJson(section, dates, isPaid);
            if (dates != null && course.getAsJsonArray("classSchedules").size() == 0) continue;
            courses.add(course);
            creditSum += lng(course, "credit");
        }
        JsonObject o = new JsonObject();
        o.addProperty("semester", semesterLabel(semester));
        o.addProperty("title", "Semester " + semesterLabel(semester));
        o.addProperty("subTitle", courses.size() + (courses.size() == 1 ? " course" : " courses") + ", " + creditSum + " credits");
        o.addProperty("isCurrent", bool(semester, "isCurrent"));
        o.addProperty("creditSum", creditSum);
        o.addProperty("isPaid", isPaid);
        o.addProperty("isPaymentAllowed", false);
        o.addProperty("isPaymentPending", false);
        o.addProperty("isFavorite", false);
        o.addProperty("hasExamConflict", hasExamConflict(sections));
        o.add("courses", courses);
        return o;
    }

    /** True when two different courses have an exam at the same date and start time. */
    boolean hasExamConflict(List<JsonObject> sections) {
        Map<String, Long> slots = new HashMap<String, Long>();
        for (JsonObject section : sections) {
            for (String which : new String[]{"midterm", "final"}) {
                JsonObject exam = obj(section, which);
                if (exam == null) continue;
                String key = str(exam, "date") + " " + str(exam, "start");
                Long other = slots.put(key, lng(section, "courseId"));
                if (other != null && other != lng(section, "courseId")) return true;
            }
        }
        return false;
    }

    /** The seven dates (Sunday..Saturday) of week-of-year `week` (US weeks, as java.util.Calendar counts them) that overlaps the semester. */
    List<LocalDate> weekOf(JsonObject semester, int week) {
        if (week < 1 || week > 53) throw Http.badRequest("'week' must be between 1 and 53.");
        LocalDate start = ldt(str(semester, "startedAt")).toLocalDate();
        LocalDate end = ldt(str(semester, "endedAt")).toLocalDate();
        List<LocalDate> fallback = null;
        for (int year = start.getYear(); year <= end.getYear(); year++) {
            LocalDate jan1 = LocalDate.of(year, 1, 1);
            LocalDate firstSunday = jan1.minusDays(jan1.getDayOfWeek().getValue() % 7);
            LocalDate sunday = firstSunday.plusWeeks(week - 1);
            List<LocalDate> days = new ArrayList<LocalDate>();
            for (int i = 0; i < 7; i++) days.add(sunday.plusDays(i));
            if (fallback == null) fallback = days;
            if (!days.get(6).isBefore(start) && !days.get(0).isAfter(end)) return days;
        }
        return fallback;
    }

    static int dayNumber(LocalDate date) {
        // java.util.Calendar numbering, as EnrollmentClassDetail.day: Sunday 1 .. Saturday 7
        return date.getDayOfWeek() == DayOfWeek.SUNDAY ? 1 : date.getDayOfWeek().getValue() + 1;
    }

    /** Advisor (the student's advisor, from the staff list). */
    JsonObject advisorJson(String userId) {
        JsonObject staff = staff(userId);
        JsonObject o = new JsonObject();
        if (staff == null) return o;
        String first = str(staff, "firstName");
        String last = str(staff, "lastName");
        o.addProperty("id", lng(staff, "id"));
        o.addProperty("code", str(staff, "code"));
        for (String lang : new String[]{"En", "Th"}) {
            o.addProperty("firstName" + lang, first);
            o.addProperty("lastName" + lang, last);
            o.addProperty("fullName" + lang, first + " " + last);
            o.addProperty("position" + lang, str(staff, "position"));
            o.addProperty("facultyName" + lang, str(staff, "facultyNameEn"));
            o.addProperty("departmentName" + lang, str(staff, "departmentNameEn"));
        }
        o.addProperty("fullNameCn", first + " " + last);
        o.addProperty("facultyNameCn", str(staff, "facultyNameEn"));
        o.addProperty("departmentNameCn", str(staff, "departmentNameEn"));
        o.addProperty("gender", str(staff, "gender"));
        o.addProperty("facultyLogo", str(staff, "facultyImageUrl"));
        o.addProperty("officeRoom", str(staff, "officeRoom"));
        o.addProperty("officePhone", str(staff, "officePhone"));
        o.addProperty("universityEmail", str(staff, "universityEmail"));
        o.addProperty("profileImageUrl", str(staff, "profileImageUrl"));
        return o;
    }

    /** Student (an advisee), with gpa and credit worked out from the grades. */
    JsonObject studentJson(JsonObject student) {
        String first = str(student, "firstNameEn");
        String last = str(student, "lastNameEn");
        double[] gpa = gpaAndCredit(student);
        JsonObject o = new JsonObject();
        o.addProperty("id", lng(student, "id"));
        o.addProperty("userId", str(student, "userId"));
        o.addProperty("code", str(student, "code"));
        o.addProperty("firstNameEn", first);
        o.addProperty("firstNameTh", first);
        o.addProperty("lastNameEn", last);
        o.addProperty("lastNameTh", last);
        o.addProperty("fullNameEn", first + " " + last);
        o.addProperty("fullNameTh", first + " " + last);
        o.addProperty("gender", str(student, "gender"));
        o.addProperty("profileImageUrl", str(student, "profileImageUrl"));
        o.addProperty("cardImageUrl", "");
        o.addProperty("facultyLogoUrl", "");
        o.addProperty("facultyNameEn", str(student, "facultyNameEn"));
        o.addProperty("facultyNameTh", str(student, "facultyNameEn"));
        o.addProperty("departmentNameEn", str(student, "departmentNameEn"));
        o.addProperty("departmentNameTh", str(student, "departmentNameEn"));
        o.addProperty("gpa", gpa[0]);
        o.addProperty("credit", (long) gpa[1]);
        o.addProperty("batch", str(student, "batch"));
        o.add("advisor", advisorJson(str(student, "advisorUserId")));
        o.addProperty("guardianStatus", "");
        o.addProperty("hasCurriculum", lng(student, "curriculumId") != 0);
        o.addProperty("isWeeklyScheduleEnabled", bool(student, "isWeeklyScheduleEnabled"));
        return o;
    }

    /** ClassMember of a staff member. */
    JsonObject staffMemberJson(String userId) {
        JsonObject staff = staff(userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("code", str(staff, "code"));
        o.addProperty("position", str(staff, "position"));
        o.addProperty("firstName", str(staff, "firstName"));
        o.addProperty("lastName", str(staff, "lastName"));
        o.addProperty("facultyName", str(staff, "facultyNameEn"));
        o.addProperty("profileImageUrl", str(staff, "profileImageUrl"));
        o.add("colorCode", JsonNull.INSTANCE);
        o.add("classMemberSectionInfo", JsonNull.INSTANCE);
        return o;
    }

    /** ClassMember of a student; sectionInfo (ClassSharedSection) only for a shared class group. */
    JsonObject studentMemberJson(JsonObject student, JsonObject sectionInfo) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(student, "userId"));
        o.addProperty("code", str(student, "code"));
        o.addProperty("position", "");
        o.addProperty("firstName", str(student, "firstNameEn"));
        o.addProperty("lastName", str(student, "lastNameEn"));
        o.addProperty("facultyName", str(student, "facultyNameEn"));
        o.addProperty("profileImageUrl", str(student, "profileImageUrl"));
        o.add("colorCode", JsonNull.INSTANCE);
        o.add("classMemberSectionInfo", orNull(sectionInfo));
        return o;
    }

    /** ClassMember of any user id (staff or student), for post authors. */
    JsonObject memberJson(String userId) {
        if (staff(userId) != null) return staffMemberJson(userId);
        JsonObject student = studentByUserId(userId);
        if (student != null) return studentMemberJson(student, null);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        return o;
    }

    /** ClassSharedSection of a section. */
    JsonObject sharedSectionJson(JsonObject section) {
        JsonObject course = course(lng(section, "courseId"));
        JsonObject o = new JsonObject();
        o.addProperty("sectionId", String.valueOf(lng(section, "id")));
        o.addProperty("courseCode", str(course, "code"));
        o.addProperty("courseNameEn", str(course, "nameEn"));
        o.addProperty("courseNameTh", str(course, "nameEn"));
        o.addProperty("sectionNumber", str(section, "number"));
        return o;
    }

    /** Instructor ("v1/instructors/me") of a staff member, with the server's today. */
    JsonObject instructorJson(String userId) {
        JsonObject staff = staff(userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("code", str(staff, "code"));
        o.addProperty("firstName", str(staff, "firstName"));
        o.addProperty("lastName", str(staff, "lastName"));
        o.addProperty("position", str(staff, "position"));
        o.addProperty("gender", str(staff, "gender"));
        o.addProperty("profileImageUrl", str(staff, "profileImageUrl"));
        o.addProperty("today", iso(now()));
        o.addProperty("facultyImageUrl", str(staff, "facultyImageUrl"));
        o.addProperty("facultyNameEn", str(staff, "facultyNameEn"));
        o.addProperty("facultyNameTh", str(staff, "facultyNameEn"));
        o.addProperty("departmentNameEn", str(staff, "departmentNameEn"));
        o.addProperty("departmentNameTh", str(staff, "departmentNameEn"));
        return o;
    }

    /** MenuResponse: the semesters of the menu and the sections of the given menu in the data. */
    JsonObject menuJson(String menuKey) {
        JsonObject o = new JsonObject();
        JsonObject current = currentSemester();
        o.add("currentSemester", current == null ? JsonNull.INSTANCE : semesterJson(current));
        JsonArray currents = new JsonArray();
        for (JsonElement id : arr(data, "menuSemesterIds")) {
            JsonObject semester = semester(id.getAsLong());
            if (semester != null) currents.add(semesterJson(semester));
        }
        o.add("currentSemesters", currents);
        JsonObject registration = registrationSemester();
        JsonObject advising = advisingSemester();
        o.add("registrationSemester", registration == null ? JsonNull.INSTANCE : semesterJson(registration));
        o.add("advisingSemester", advising == null ? JsonNull.INSTANCE : semesterJson(advising));
        JsonArray sections = new JsonArray();
        for (JsonElement s : arr(obj(data, menuKey), "sections")) {
            JsonObject section = s.getAsJsonObject();
            JsonObject menu = new JsonObject();
            menu.addProperty("headerEn", str(section, "headerEn"));
            menu.addProperty("headerTh", str(section, "headerEn"));
            JsonArray items = new JsonArray();
            for (JsonElement i : arr(section, "items")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.addProperty("title", str(item, "title"));
                m.addProperty("subTitle", str(item, "subTitle"));
                m.addProperty("description", str(item, "description"));
                m.addProperty("iconUrl", str(item, "iconUrl"));
                m.addProperty("navigateToScene", str(item, "navigateToScene"));
                m.addProperty("type", str(item, "type"));
                m.addProperty("isEnable", !item.has("isEnable") || bool(item, "isEnable"));
                m.addProperty("messageNotEnable", str(item, "messageNotEnable"));
                m.addProperty("profileNumber", false);
                items.add(m);
            }
            menu.add("items", items);
            sections.add(menu);
        }
        o.add("sections", sections);
        return o;
    }
}
