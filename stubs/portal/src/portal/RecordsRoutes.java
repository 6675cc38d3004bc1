package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

/**
 * Part of the portal stand-in. The routes of attendance, marks, co-scholastic areas, rank cards and the KG routine tracker:
 * the academic years, the entries teachers save (days attended, portfolio and multiple-assessment
 * marks, co-scholastic grades, routine answers), the publish settings of the rank cards, and the
 * rank card built from what is stored and published. The sections, subjects, grades and students
 * to pick from are served by the routes of other parts registered before these (Elog, Portfolio,
 * Communication).
 */
public class RecordsRoutes implements PortalServer.Routes {

    private Portal p;

    @Override
    public void register(PortalServer server) {
        p = server.portal;
        server.route("GET", "utils/academic_year", r -> {
            JsonArray years = new JsonArray();
            for (JsonElement e : p.list("academic_years")) {
                JsonObject year = new JsonObject();
                year.add("academicYearId", e.getAsJsonObject().get("id"));
                year.add("academicYear", e.getAsJsonObject().get("name"));
                years.add(year);
            }
            return Reply.ok("Academic years", "academicYear", years);
        });

        // days attended per term
        server.route("GET", "attendance/list/{yearid}/{schoolid}/{gradeid}/{sectionid}/{termid}", r -> r.user() == null
                ? Reply.unauthorized() : Reply.ok("Attendance", "msg", p.where("attendance", "year_id", r.integer("yearid"),
                "school_id", r.integer("schoolid"), "grade_id", r.integer("gradeid"), "section_id", r.integer("sectionid"),
                "term_id", r.integer("termid"))));
        server.route("POST", "attendance/save", r -> save(r, "attendance",
                new String[]{"school_id", "year_id", "grade_id", "section_id", "term_id", "student_id"}, "term_total_days", "created_by", "modified_by"));

        // portfolio and multiple-assessment marks
        for (String kind : new String[]{"portfolio", "multiple_assessment"}) {
            String list = kind + "_marks";
            server.route("GET", kind + "/mark_list/{schoolId}/{sectionId}/{subjectId}/{gradeId}/{termId}/{yearId}", r -> r.user() == null
                    ? Reply.unauthorized() : Reply.ok("Marks", "msg", p.where(list, "school_id", r.integer("schoolId"),
                    "section_id", r.integer("sectionId"), "subject_id", r.integer("subjectId"), "grade_id", r.integer("gradeId"),
                    "term_id", r.integer("termId"), "year_id", r.integer("yearId"))));
            server.route("POST", kind + "/save", r -> save(r, list, new String[]{"school_id", "grade_id", "section_id", "student_id",
                    "subject_id", "term_id", "year_id"}, "out_off", "created_by", "modified_by"));
        }

        // co-scholastic grades
        server.route("GET", "co_scholastic_area/list/{schoolid}/{sectionid}/{gradeid}/{yearid}", r -> r.user() == null
                ? Reply.unauthorized() : Reply.ok("Co-scholastic areas", "msg", p.where("co_scholastic", "school_id",
                r.integer("schoolid"), "section_id", r.integer("sectionid"), "grade_id", r.integer("gradeid"), "year_id", r.integer("yearid"))));
        server.route("POST", "co_scholastic_area/save", r -> {
            Reply reply = save(r, "co_scholastic", new String[]{"school_id", "grade_id", "section_id", "student_id", "year_id"},
                    "art", "hp", "we", "modified_by");
            JsonObject row = reply.body.getAsJsonObject("msg");
            if (row != null && !row.has("created_at")) {
                row.addProperty("created_at", Instant.now().toString());
                row.addProperty("created_by", r.integer("created_by"));
            }
            return reply;
        });

        // publish settings of the rank cards, per section (and subject) and term
        String[] place = {"year_id", "school_id", "grade_id", "syllabus_id", "section_id"};
        server.route("GET", "reportcard/published/attendance/{yearid}/{schoolid}/{gradeid}/{syllabusid}/{sectionid}/{termid}",
                r -> published(r, "published_attendance", 204, "termid"));
        server.route("POST", "reportcard/publish/attendance/save",
                r -> publish(r, "published_attendance", append(place, "term_id"), "is_attendance", "attendance"));
        server.route("GET", "reportcard/published/co_scholastic_area/{yearid}/{schoolid}/{gradeid}/{syllabusid}/{sectionid}",
                r -> published(r, "published_co_scholastic", 204));
        server.route("POST", "reportcard/publish/co_scholastic_area/save",
                r -> publish(r, "published_co_scholastic", place, "is_ae", "is_a_pe", "is_we", "ae", "a_pe", "we"));
        server.route("GET", "reportcard/published/{yearid}/{schoolid}/{gradeid}/{syllabusid}/{sectionid}/{subjectid}/{termid}",
                r -> published(r, "published_report_cards", 200, "subjectid", "termid"));
        server.route("POST", "reportcard_2022/publish/save", r -> publish(r, "published_report_cards", append(place, "subject_id", "term_id"),
                "is_pt1", "is_pt2", "is_pt3", "is_pt4", "is_pt5", "is_pt6", "is_ma", "is_portfolio", "is_se", "is_ca", "is_nbm",
                "pt1", "pt2", "pt3", "pt4", "pt5", "pt6", "ma", "portfolio", "se", "ca", "nbm"));

        // the rank card itself
        server.route("GET", "reportcard_2022/{grade}/{year}/{studentid}", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            JsonObject student = p.user(r.integer("studentid"));
            if (student == null || !student.has("section_id")) {
                return Reply.refuse("No such student");
            }
            JsonObject card = rankCard(student, r.integer("year"));
            return Reply.ok("Rank card", "general", card.get("general"), "attendance", card.get("attendance"),
                    "rankCardDetails", card.get("rankCardDetails"), "summary", card.get("summary"), "annual", card.get("annual"));
        });
        server.route("POST", "reportcard/generate", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            JsonObject student = p.user(r.integer("userId"));
            if (student == null || !student.has("section_id")) {
                return Reply.refuse("No such student");
            }
            JsonArray bytes = new JsonArray();
            for (byte b : pdf(rankCard(student, p.currentYear().get("id").getAsInt()))) {
                bytes.add(b & 0xff);
            }
            JsonObject buffer = new JsonObject();
            buffer.addProperty("type", "Buffer");
            buffer.add("data", bytes);
            JsonObject file = new JsonObject();
            file.add("buffer", buffer);
            return Reply.ok("Rank card generated", "file", file);
        });

        // the KG routine: the questions of the day with the user's answers, the answers, and the
        // answers of a section's students
        server.route("POST", "kg_routine/questions", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            if (!u.has("grade_id") || u.get("grade_id").getAsInt() < 13) {
                return Reply.refuse("The routine tracker is for KG students");
            }
            return Reply.ok("Questions", "questionList", routine(u.get("id").getAsInt(), r.str("date"), false));
        });
        server.route("POST", "kg_routine/post", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            for (JsonElement e : JsonParser.parseString(r.str("questionList")).getAsJsonArray()) {
                JsonObject answer = e.getAsJsonObject();
                JsonObject row = p.find("kg_routine_answers", "user_id", u.get("id").getAsInt(), "date", r.str("date"),
                        "question_id", answer.get("questionId").getAsInt());
                if (row == null) {
                    row = new JsonObject();
                    row.add("user_id", u.get("id"));
                    row.addProperty("date", r.str("date"));
                    row.addProperty("question_id", answer.get("questionId").getAsInt());
                    p.add("kg_routine_answers", row);
                }
                row.add("answer", answer.get("answer"));
            }
            return Reply.ok("Routine saved");
        });
        server.route("POST", "kg_routine/view", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            JsonArray list = new JsonArray();
            for (JsonObject s : students(u.get("school_id").getAsInt(), r.integer("gradeId"), r.integer("sectionId"))) {
                JsonObject item = new JsonObject();
                item.add("studentId", s.get("id"));
                item.add("studentName", s.get("name"));
                item.add("questionList", routine(s.get("id").getAsInt(), r.str("date"), true));
                list.add(item);
            }
            return Reply.ok("Routine", "studentList", list);
        });
    }

    /** The active students of a section, by name. */
    private List<JsonObject> students(int schoolId, int gradeId, int sectionId) {
        List<JsonObject> list = p.where("users", "role", 1, "status", "Active", "school_id", schoolId, "grade_id", gradeId,
                "section_id", sectionId);
        list.sort(Comparator.comparing(s -> s.get("name").getAsString()));
        return list;
    }

    /**
     * Adds a row of the request's fields, or updates the row named by "id"; key fields identify
     * it, the value fields are replaced. Numbers given with a fraction (marks, days) stay numbers.
     */
    private Reply save(Request r, String list, String[] keys, String... values) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonObject row;
        if (r.has("id")) {
            row = p.find(list, "id", r.integer("id"));
            if (row == null) {
                return Reply.refuse("No such entry");
            }
        } else {
            row = StartRoutes.row(r, keys);
            p.add(list, row);
        }
        for (String f : append(values, "term_attendance", "mark")) {
            if (!r.has(f)) {
                continue;
            }
            if (f.equals("term_attendance") || f.equals("mark")) {
                row.addProperty(f, Double.parseDouble(r.str(f)));
            } else {
                row.add(f, StartRoutes.row(r, f).get(f));
            }
        }
        return Reply.ok("Saved successfully", "msg", row);
    }

    /**
     * The stored publish setting of the path's section (and the subject_id and termid path
     * parameters given), or statusWhenNone with no "msg".
     */
    private Reply published(Request r, String list, int statusWhenNone, String... more) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        List<Object> match = new ArrayList<>(java.util.Arrays.asList("year_id", r.integer("yearid"), "school_id", r.integer("schoolid"),
                "grade_id", r.integer("gradeid"), "syllabus_id", r.integer("syllabusid"), "section_id", r.integer("sectionid")));
        for (String key : more) {
            match.add(key.equals("termid") ? "term_id" : "subject_id");
            match.add(r.integer(key));
        }
        JsonObject row = p.find(list, match.toArray());
        if (row == null) {
            return statusWhenNone == 200 ? Reply.ok("Not published yet") : none("Not published yet");
        }
        return Reply.ok("Published", "msg", row);
    }

    /** A reply whose body says 204: nothing stored for the request. */
    private static Reply none(String status) {
        Reply reply = Reply.ok(status);
        reply.body.addProperty("status_code", 204);
        return reply;
    }

    /** Stores a publish setting: a new one, or the one named by "id". */
    private Reply publish(Request r, String list, String[] place, String... flags) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonObject row;
        if (r.has("id") && !r.str("id").isEmpty()) {
            row = p.find(list, "id", r.integer("id"));
            if (row == null) {
                return Reply.refuse("No such publish entry");
            }
            row.addProperty("modified_by", r.str("modified_by"));
        } else {
            row = StartRoutes.row(r, place);
            row.addProperty("created_by", r.str("created_by"));
            p.add(list, row);
        }
        for (String f : flags) {
            row.addProperty(f, r.integer(f));
        }
        return Reply.ok("Published successfully", "msg", row);
    }

    /** The term of a publish or attendance term id: grades 1 to 5 use 25 and 32, grades 6 to 8 13 and 14. */
    private static int term(int termId) {
        return termId == 25 || termId == 13 ? 1 : termId == 32 || termId == 14 ? 2 : 0;
    }

    private JsonObject publishedFor(String list, JsonObject student, int year, int term, Object... more) {
        for (JsonObject row : p.where(list, append(new Object[]{"year_id", year, "school_id", student.get("school_id").getAsInt(),
                "grade_id", student.get("grade_id").getAsInt(), "section_id", student.get("section_id").getAsInt()}, more))) {
            if (!row.has("term_id") || term(row.get("term_id").getAsInt()) == term) {
                return row;
            }
        }
        return null;
    }

    /** A student's rank card: what is stored for the student, as far as it is published. */
    private JsonObject rankCard(JsonObject student, int year) {
        int schoolId = student.get("school_id").getAsInt();
        int gradeId = student.get("grade_id").getAsInt();
        int sectionId = student.get("section_id").getAsInt();
        JsonObject user = new JsonObject();
        user.add("name", student.get("name"));
        List<JsonObject> classmates = students(schoolId, gradeId, sectionId);
        user.addProperty("roll_no", student.has("roll_no") ? student.get("roll_no").getAsInt() : classmates.indexOf(student) + 1);
        user.add("class", p.find("grades", "id", gradeId).get("name"));
        user.add("section", p.find("sections", "id", sectionId).get("name"));
        user.add("father_name", student.get("father_name"));
        user.add("mother_name", student.get("mother_name"));
        JsonObject general = new JsonObject();
        general.add("user", user);

        JsonObject attendance = new JsonObject();
        for (int term = 1; term <= 2; term++) {
            JsonObject published = publishedFor("published_attendance", student, year, term);
            if (published == null || published.get("is_attendance").getAsInt() != 1) {
                continue;
            }
            for (JsonObject row : p.where("attendance", "year_id", year, "student_id", student.get("id").getAsInt())) {
                if (term(row.get("term_id").getAsInt()) == term) {
                    attendance.addProperty("term" + term, number(row.get("term_attendance").getAsDouble()) + "/" + row.get("term_total_days").getAsInt());
                }
            }
        }

        JsonArray details = new JsonArray();
        double sum = 0;
        double[] termSums = new double[3];
        for (JsonObject subject : p.where("subjects", "grade_id", gradeId)) {
            JsonObject terms = new JsonObject();
            for (int term = 1; term <= 2; term++) {
                JsonObject published = publishedFor("published_report_cards", student, year, term, "subject_id", subject.get("id").getAsInt());
                JsonObject marks = p.find("exam_marks", "student_id", student.get("id").getAsInt(), "subject_id", subject.get("id").getAsInt(), "term", term);
                JsonObject card = new JsonObject();
                double total = 0;
                boolean any = false;
                double written = 0;
                int tests = 0;
                for (int n = 1; n <= 3; n++) {
                    // the second term's written assessments are published as pt4 to pt6
                    Double mark = shown(published, "is_pt" + (n + 3 * (term - 1)), marks, "pt" + n);
                    JsonObject component = new JsonObject();
                    component.addProperty("mark", mark == null ? null : number(mark));
                    card.add("pt" + (n + 3 * (term - 1)), component);
                    written += mark == null ? 0 : mark;
                    tests += mark == null ? 0 : 1;
                }
                // the written assessments (out of 20 each) count by their average, out of 10, to a
                // tenth; with ca (out of 80), se and nbm (out of 5 each) the subject is out of 100
                if (tests > 0) {
                    double periodicTest = Math.round(written / tests * 10 / 2) / 10.0;
                    card.addProperty("pt", number(periodicTest));
                    total += periodicTest;
                    any = true;
                }
                String[][] parts = {{"is_ca", "ca", "cumulativeAssessmentMark"}, {"is_se", "se", "subjectEnrichment"}, {"is_nbm", "nbm", "noteBookMaintenance"}};
                for (String[] part : parts) {
                    Double mark = shown(published, part[0], marks, part[1]);
                    card.addProperty(part[2], mark == null ? null : number(mark));
                    total += mark == null ? 0 : mark;
                    any |= mark != null;
                }
                total = Math.round(total * 10) / 10.0;
                card.addProperty("total", any ? number(total) : null);
                sum += total;
                termSums[term] += total;
                terms.add("term" + term, card);
            }
            JsonObject item = new JsonObject();
            item.add("subject", subject.get("name"));
            item.add("term", terms);
            details.add(item);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("total", number(sum));
        summary.addProperty("averageMark", details.size() == 0 ? "0" : number(Math.round(sum * 10 / details.size()) / 10.0));

        // each term's subject totals summed: the grades 6 to 8 card's Total row, out of 500
        JsonObject annual = new JsonObject();
        for (int term = 1; term <= 2; term++) {
            annual.addProperty("term" + term + "annual", number(Math.round(termSums[term] * 10) / 10.0));
        }

        JsonObject card = new JsonObject();
        card.add("general", general);
        card.add("attendance", attendance);
        card.add("rankCardDetails", details);
        card.add("summary", summary);
        card.add("annual", annual);
        return card;
    }

    /** The stored mark when its component is published, else null. */
    private static Double shown(JsonObject published, String flag, JsonObject marks, String key) {
        if (published == null || marks == null || !published.has(flag) || published.get(flag).getAsInt() != 1 || !marks.has(key)) {
            return null;
        }
        return marks.get(key).getAsDouble();
    }

    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** A one-page PDF of the rank card: the student, then each subject's term totals, out of 100. */
    private static byte[] pdf(JsonObject card) {
        JsonObject user = card.getAsJsonObject("general").getAsJsonObject("user");
        List<String> lines = new ArrayList<>();
        lines.add("Rank Card: " + user.get("name").getAsString() + ", " + user.get("class").getAsString() + " " + user.get("section").getAsString());
        for (JsonElement e : card.getAsJsonArray("rankCardDetails")) {
            JsonObject terms = e.getAsJsonObject().getAsJsonObject("term");
            lines.add(e.getAsJsonObject().get("subject").getAsString() + ": Term 1 " + text(terms.getAsJsonObject("term1").get("total"))
                    + ", Term 2 " + text(terms.getAsJsonObject("term2").get("total")));
        }
        StringBuilder stream = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL");
        for (String line : lines) {
            stream.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        stream.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "-" : e.getAsString() + "/100";
    }

    /** The routine questions with a user's answers of the date: "1"/"0", or "Yes"/"No" to view. */
    private JsonArray routine(int userId, String date, boolean words) {
        JsonArray list = new JsonArray();
        for (JsonElement e : p.list("kg_routine_questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject row = p.find("kg_routine_answers", "user_id", userId, "date", date, "question_id", q.get("id").getAsInt());
            String answer = row == null ? "" : row.get("answer").getAsString();
            JsonObject item = new JsonObject();
            item.add("questionId", q.get("id"));
            item.add("question", q.get("question"));
            item.addProperty("answer", !words ? answer : answer.equals("1") ? "Yes" : answer.equals("0") ? "No" : "");
            item.addProperty("answerId", row == null ? "" : row.get("id").getAsString());
            list.add(item);
        }
        return list;
    }

    private static String[] append(String[] a, String... b) {
        String[] out = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static Object[] append(Object[] a, Object... b) {
        Object[] out = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
