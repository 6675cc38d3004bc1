/*
 * Registers POST handlers on the portal server that read request fields, look up and add rows in
 * the Portal's tables, and answer with Gson JSON replies. A quiz's open and close times are
 * recomputed on each call from day offsets relative to today in the server's local zone. Fetching
 * questions reuses the user's in-progress attempt or adds a new one, whose uid is its row id plus
 * 1,000,000. Submitting marks the picked options against each question's answer key and stores the
 * marks and grade, then sets the attempt to Finished. The summary, review and report routes read
 * only finished attempts, and the teacher reports rank each student's best attempt by its count of
 * correct answers.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

/**
 * Part of the portal stand-in. Assessment routes (both quiz types where one endpoint serves both; the server time the screens
 * compare with the quiz dates is ContentRoutes'): the quiz list by subject,
 * the questions of an attempt, the answer log, the submission and its summary, the later review,
 * the student's best report, the teacher's section, student, rank and concept reports, and the
 * upcoming list. Quizzes and their questions are seeded (seed-assessment.json) with windows given
 * in days from today; attempts, logs, snapshots and ratings are stored as they are posted.
 */
public class AssessmentRoutes implements PortalServer.Routes {

    /** The app's quiz dates: local time, 12-hour clock. */
    static final String DATE = "dd/MM/yyyy hh:mm a";
    static final String INPROGRESS = "inprogress";
    static final String FINISHED = "Finished";

    private Portal p;

    @Override
    public void register(PortalServer server) {
        p = server.portal;
        server.route("POST", "athenaplus/getquizplusv1", this::quizList);
        server.route("POST", "getquizquestion", this::questions);
        server.route("POST", "utils/assessment_log", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            p.add("assessment_logs", StartRoutes.row(r, "userId", "assessmentId", "value"));
            return Reply.ok("Logged");
        });
        server.route("POST", "screenshot", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            JsonObject row = StartRoutes.row(r, "userid", "quizid", "attempt", "assessmentuniqueid", "quizname", "devicetype");
            row.addProperty("file_length", r.str("fileFormData") == null ? 0 : r.str("fileFormData").length());
            p.add("screenshots", row);
            return Reply.ok("Screenshot uploaded");
        });
        server.route("POST", "athenaplus/checkquizstatus", r -> {
            JsonObject attempt = attempt(r.str("assessmentuniqueid"));
            if (attempt == null || attempt.get("user_id").getAsInt() != r.integer("userid")) {
                return Reply.refuse("invalid data");
            }
            return Reply.ok(attempt.get("status").getAsString());
        });
        server.route("POST", "quizanswerv1", this::submit);
        server.route("POST", "quizsummary", r -> summary(r.str("assessmentuniqueid")));
        server.route("POST", "quizsummaryandlog", r -> summary(r.str("assessmentuniqueid")));
        server.route("POST", "quizfeedback", r -> {
            if (p.user(r.integer("userid")) == null) {
                return Reply.refuse("User not found");
            }
            p.add("quiz_feedback", StartRoutes.row(r, "userid", "quizid", "easerating", "contentrating"));
            return Reply.ok("Thank you for your feedback");
        });
        server.route("POST", "quizlaterreview", this::laterReview);
        server.route("POST", "quizstudentreport", this::studentReport);
        server.route("POST", "getassessmentsectionlist", this::sectionList);
        server.route("POST", "assessmentstudentlist", this::studentList);
        server.route("POST", "quizrankteacherreport", this::rankReport);
        server.route("POST", "quizconceptteacherreport", this::conceptReport);
        server.route("POST", "upcomingathena", this::upcoming);
    }

    // ----- the student's quizzes and attempts -----

    private Reply quizList(Request r) throws IOException {
        JsonObject user = p.user(r.integer("userid"));
        if (user == null) {
            return Reply.refuse("User not found");
        }
        Map<Integer, JsonArray> bySubject = new LinkedHashMap<>();
        for (JsonObject quiz : quizzesFor(user, r.integer("gradeid"))) {
            bySubject.computeIfAbsent(quiz.get("subject_id").getAsInt(), k -> new JsonArray()).add(detail(quiz, user));
        }
        if (bySubject.isEmpty()) {
            return Reply.refuse("No assessments found");
        }
        JsonArray subjects = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : bySubject.entrySet()) {
            JsonObject subject = p.find("subjects", "id", e.getKey());
            JsonObject s = new JsonObject();
            s.addProperty("subject_id", e.getKey());
            s.addProperty("subject_name", subject.get("name").getAsString());
            s.addProperty("subject_icon", icon(e.getKey()));
            JsonObject roles = p.find("quiz_subject_roles", "subject_id", e.getKey());
            s.add("allowedroles", roles != null ? roles.get("allowedroles") : new JsonArray());
            s.add("quiz_details", e.getValue());
            subjects.add(s);
        }
        return Reply.ok("Assessments", "quizdata", subjects);
    }

    /** A student's quizzes are their grade's; staff see the given grade's, or those of the grades they teach. */
    private List<JsonObject> quizzesFor(JsonObject user, int gradeId) {
        List<JsonObject> quizzes = new ArrayList<>();
        for (JsonElement e : p.list("quizzes")) {
            JsonObject quiz = e.getAsJsonObject();
            if (quiz.get("school_id").getAsInt() != user.get("school_id").getAsInt()) {
                continue;
            }
            int grade = quiz.get("grade_id").getAsInt();
            boolean mine = isStudent(user) ? grade == user.get("grade_id").getAsInt()
                    : gradeId > 0 ? grade == gradeId : !p.where("teaching", "user_id", id(user), "grade_id", grade).isEmpty();
            if (mine) {
                quizzes.add(quiz);
            }
        }
        return quizzes;
    }

    private JsonObject detail(JsonObject quiz, JsonObject user) {
        JsonObject d = new JsonObject();
        d.addProperty("quiz_id", id(quiz));
        d.addProperty("quiz_name", quiz.get("name").getAsString());
        d.addProperty("start_date", format(opens(quiz)));
        d.addProperty("end_date", format(closes(quiz)));
        d.addProperty("assessmenttype", quiz.get("type").getAsInt());
        d.addProperty("attemptcount", quiz.get("attempt_count").getAsInt());
        List<JsonObject> finished = p.where("quiz_attempts", "user_id", id(user), "quiz_id", id(quiz), "status", FINISHED);
        d.addProperty("userattempt", finished.size());
        JsonObject open = p.find("quiz_attempts", "user_id", id(user), "quiz_id", id(quiz), "status", INPROGRESS);
        d.addProperty("inprogressstatus", open != null ? 1 : 0);
        d.addProperty("totalquestion", questionsOf(quiz).size());
        d.addProperty("timelimit", quiz.get("time_limit").getAsInt());
        d.addProperty("reviewallowed", quiz.get("review_allowed").getAsInt());
        d.addProperty("description", quiz.get("description").getAsString());
        d.addProperty("screen_shot_status", quiz.get("screen_shot_status").getAsInt());
        JsonObject time = new JsonObject();
        time.addProperty("timestart", open != null ? open.get("started_ms").getAsString() : "");
        time.addProperty("timefinish", String.valueOf(closes(quiz)));
        d.add("timedetails", time);
        JsonArray attempts = new JsonArray();
        for (JsonObject a : p.where("quiz_attempts", "user_id", id(user), "quiz_id", id(quiz))) {
            // the app shows "attempt" as the attempt's marks and reads its state from "attemptstatus"
            JsonObject info = new JsonObject();
            info.addProperty("attempt", a.has("marks") ? a.get("marks").getAsString() : "-");
            info.addProperty("assessmentuniqueid", a.get("uid").getAsString());
            // an attempt with written answers (type 2) is graded and published by its teacher
            info.addProperty("gradestatus", a.has("graded") ? a.get("graded").getAsInt() : 1);
            info.addProperty("attemptstatus", a.get("status").getAsString());
            info.addProperty("publish", a.has("published") ? a.get("published").getAsInt() : 1);
            attempts.add(info);
        }
        d.add("attemptinfo", attempts);
        return d;
    }

    /** The questions of an attempt; the attempt in progress is taken up again, else a new one starts. */
    private Reply questions(Request r) {
        JsonObject user = p.user(r.integer("userid"));
        JsonObject quiz = p.find("quizzes", "id", r.integer("quizid"));
        if (user == null || quiz == null) {
            return Reply.refuse("Question is not available");
        }
        List<JsonObject> questions = questionsOf(quiz);
        if (questions.isEmpty()) {
            return Reply.refuse("No questions found");
        }
        JsonObject attempt = p.find("quiz_attempts", "user_id", id(user), "quiz_id", id(quiz), "status", INPROGRESS);
        if (attempt == null) {
            attempt = new JsonObject();
            attempt.addProperty("user_id", id(user));
            attempt.addProperty("quiz_id", id(quiz));
            attempt.addProperty("attempt", r.integer("attempt"));
            attempt.addProperty("status", INPROGRESS);
            attempt.addProperty("started_ms", String.valueOf(System.currentTimeMillis()));
            attempt.addProperty("devicetype", r.str("devicetype"));
            p.add("quiz_attempts", attempt);
            attempt.addProperty("uid", String.valueOf(1_000_000 + id(attempt)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("assessmentuniqueid", attempt.get("uid").getAsString());
        JsonObject time = new JsonObject();
        time.addProperty("timestart", attempt.get("started_ms").getAsString());
        time.addProperty("timefinish", String.valueOf(closes(quiz)));
        data.add("timedetails", time);
        data.addProperty("startdate", String.valueOf(opens(quiz)));
        data.addProperty("end_date", String.valueOf(closes(quiz)));
        JsonArray set = new JsonArray();
        for (JsonObject q : questions) {
            JsonObject item = question(q, "question_desc", "questiontextimg");
            item.addProperty("questiontype", 1);
            item.addProperty("mark", q.has("mark") ? q.get("mark").getAsInt() : 1);
            set.add(item);
        }
        data.add("questionset", set);
        return Reply.ok("Questions", "questiondata", data);
    }

    /** Stores the answers of an attempt in progress and marks them against the seeded keys. */
    private Reply submit(Request r) {
        JsonObject attempt = attempt(r.str("assessmentuniqueid"));
        if (attempt == null || attempt.get("user_id").getAsInt() != r.integer("userid")
                || attempt.get("quiz_id").getAsInt() != r.integer("quizid")) {
            return Reply.refuse("invalid data");
        }
        if (!attempt.get("status").getAsString().equals(INPROGRESS)) {
            return Reply.refuse("This attempt is already submitted");
        }
        JsonArray answers = r.str("questionlist") == null ? new JsonArray() : JsonParser.parseString(r.str("questionlist")).getAsJsonArray();
        JsonObject quiz = p.find("quizzes", "id", r.integer("quizid"));
        int correct = 0;
        JsonArray chosen = new JsonArray();
        for (JsonObject q : questionsOf(quiz)) {
            int picked = 0;
            for (JsonElement e : answers) {
                if (e.getAsJsonObject().get("question_id").getAsInt() == id(q)) {
                    picked = e.getAsJsonObject().get("userselect_id").getAsInt();
                }
            }
            if (picked == q.get("answer").getAsInt()) {
                correct++;
            }
            JsonObject a = new JsonObject();
            a.addProperty("question_id", id(q));
            a.addProperty("option_id", picked);
            chosen.add(a);
        }
        int total = questionsOf(quiz).size();
        attempt.addProperty("attempt", r.integer("attempt"));
        attempt.add("answers", chosen);
        attempt.addProperty("correct", correct);
        attempt.addProperty("marks", correct + "/" + total);
        attempt.addProperty("grade", grade(correct, total));
        attempt.addProperty("takentime", r.integer("takentime"));
        attempt.addProperty("submittype", r.integer("submittype"));
        attempt.addProperty("file_length", r.str("filecontent") == null ? 0 : r.str("filecontent").length());
        attempt.addProperty("submitted_ms", String.valueOf(System.currentTimeMillis()));
        attempt.addProperty("status", FINISHED);
        return Reply.ok("Your answers have been submitted");
    }

    private Reply summary(String uid) {
        JsonObject attempt = attempt(uid);
        if (attempt == null || !attempt.get("status").getAsString().equals(FINISHED)) {
            return Reply.refuse("invalid data");
        }
        JsonObject quiz = p.find("quizzes", "id", attempt.get("quiz_id").getAsInt());
        JsonObject result = new JsonObject();
        result.addProperty("startdate", format(attempt.get("started_ms").getAsLong()));
        result.addProperty("enddate", format(attempt.get("submitted_ms").getAsLong()));
        result.addProperty("state", "Completed");
        result.addProperty("marks", attempt.get("marks").getAsString());
        result.addProperty("grade", attempt.get("grade").getAsString());
        result.addProperty("reviewallowed", quiz.get("review_allowed").getAsInt());
        JsonArray answers = new JsonArray();
        for (JsonObject q : questionsOf(quiz)) {
            JsonObject a = new JsonObject();
            a.addProperty("question_id", id(q));
            a.addProperty("ans_id", q.get("answer").getAsInt());
            a.addProperty("result", picked(attempt, q) == q.get("answer").getAsInt() ? 1 : 0);
            a.addProperty("feedback", str(q, "feedback"));
            a.addProperty("feedbackimg", "");
            a.add("videoChiperData", video(q));
            answers.add(a);
        }
        result.add("questionanswer", answers);
        return Reply.ok("Summary", "answerdata", result);
    }

    private Reply laterReview(Request r) {
        JsonObject attempt = attempt(r.str("assessmentuniqueid"));
        if (attempt == null || !attempt.get("status").getAsString().equals(FINISHED)
                || attempt.get("user_id").getAsInt() != r.integer("userid")) {
            return Reply.refuse("No review found");
        }
        JsonObject quiz = p.find("quizzes", "id", attempt.get("quiz_id").getAsInt());
        JsonObject review = new JsonObject();
        review.addProperty("quizname", quiz.get("name").getAsString());
        review.addProperty("totalquestion", questionsOf(quiz).size());
        review.addProperty("startdate", format(attempt.get("started_ms").getAsLong()));
        review.addProperty("enddate", format(attempt.get("submitted_ms").getAsLong()));
        review.addProperty("state", "Completed");
        review.addProperty("timetaken", attempt.get("takentime").getAsInt());
        review.addProperty("marks", attempt.get("marks").getAsString());
        review.addProperty("grade", attempt.get("grade").getAsString());
        review.add("reviewquestionanswer", answered(quiz, attempt));
        return Reply.ok("Review", "reviewdata", review);
    }

    /** The report of the student's best attempt at a quiz, ranked among the section's students. */
    private Reply studentReport(Request r) {
        JsonObject student = p.user(r.integer("userid"));
        JsonObject quiz = p.find("quizzes", "id", r.integer("quizid"));
        JsonObject best = student == null || quiz == null ? null : best(id(student), id(quiz));
        if (best == null) {
            return Reply.refuse("No attempt found");
        }
        List<JsonObject> ranked = ranked(quiz, student.get("section_id").getAsInt());
        JsonObject top = ranked.get(0);
        int total = questionsOf(quiz).size();
        JsonObject report = new JsonObject();
        report.addProperty("report_class", className(student.get("grade_id").getAsInt(), student.get("section_id").getAsInt()));
        report.addProperty("subject", p.find("subjects", "id", quiz.get("subject_id").getAsInt()).get("name").getAsString());
        report.addProperty("quiz", quiz.get("name").getAsString());
        report.addProperty("date", format(best.get("submitted_ms").getAsLong()));
        report.addProperty("marks", best.get("marks").getAsString());
        report.addProperty("grade", best.get("grade").getAsString());
        report.addProperty("rank", String.valueOf(ranked.indexOf(best) + 1));
        report.addProperty("highest_mark", top.get("marks").getAsString());
        report.addProperty("highest_mark_grade", top.get("grade").getAsString());
        report.addProperty("difference_from_topper", String.valueOf(top.get("correct").getAsInt() - best.get("correct").getAsInt()));
        JsonArray concepts = new JsonArray();
        for (Map.Entry<String, int[]> c : concepts(quiz, List.of(best)).entrySet()) {
            JsonObject row = new JsonObject();
            float percent = 100f * c.getValue()[1] / c.getValue()[0];
            row.addProperty("concept", c.getKey());
            row.addProperty("questioncount", c.getValue()[0]);
            row.addProperty("correctans", c.getValue()[1]);
            row.addProperty("percentage", percent);
            row.addProperty("proficiency", percent >= 75 ? "Proficient" : percent >= 50 ? "Developing" : "Needs practice");
            concepts.add(row);
        }
        report.add("conceptreport", concepts);
        report.add("questionreport", answered(quiz, best));
        return Reply.ok("Report of " + total + " questions", "studentreportdata", report);
    }

    // ----- the teacher's reports -----

    private Reply sectionList(Request r) {
        JsonObject user = p.user(r.integer("userid"));
        JsonObject quiz = p.find("quizzes", "id", r.integer("quizid"));
        if (user == null || quiz == null) {
            return Reply.refuse("No sections found");
        }
        JsonArray sections = new JsonArray();
        JsonArray schoolSections = new JsonArray();
        for (JsonObject s : p.where("sections", "school_id", quiz.get("school_id").getAsInt(), "grade_id", quiz.get("grade_id").getAsInt())) {
            if (p.where("teaching", "user_id", id(user), "section_id", id(s)).isEmpty()) {
                continue;
            }
            JsonObject section = new JsonObject();
            section.addProperty("section_id", id(s));
            section.addProperty("section_name", s.get("name").getAsString());
            sections.add(section);
            schoolSections.add(section);
        }
        if (sections.size() == 0) {
            return Reply.refuse("No sections found");
        }
        JsonObject school = p.school(quiz.get("school_id").getAsInt());
        JsonObject schoolRow = new JsonObject();
        schoolRow.addProperty("school_id", id(school));
        schoolRow.addProperty("school_name", school.get("name").getAsString());
        schoolRow.add("school_sectionlist", schoolSections);
        JsonArray schools = new JsonArray();
        schools.add(schoolRow);
        JsonObject data = new JsonObject();
        data.add("sectionlist", sections);
        data.add("schoollist", schools);
        return Reply.ok("Sections", "sectiondata", data);
    }

    private Reply studentList(Request r) {
        JsonObject quiz = teacherQuiz(r);
        if (quiz == null) {
            return Reply.refuse("Not your section");
        }
        JsonArray students = new JsonArray();
        for (JsonObject s : p.where("users", "role", 1, "section_id", r.integer("sectionid"))) {
            JsonObject row = new JsonObject();
            row.addProperty("student_id", id(s));
            row.addProperty("student_name", s.get("name").getAsString());
            row.addProperty("status", best(id(s), id(quiz)) != null ? "Attempted" : "Not Attempted");
            row.addProperty("gradestatus", 1);
            students.add(row);
        }
        if (students.size() == 0) {
            return Reply.refuse("No students found");
        }
        JsonObject data = new JsonObject();
        data.add("studentlist", students);
        return Reply.ok("Students", "studentdata", data);
    }

    private Reply rankReport(Request r) {
        JsonObject quiz = teacherQuiz(r);
        if (quiz == null) {
            return Reply.refuse("Not your section");
        }
        List<JsonObject> ranked = ranked(quiz, r.integer("sectionid"));
        if (ranked.isEmpty()) {
            return Reply.refuse("No student has attempted this assessment");
        }
        int total = questionsOf(quiz).size();
        double sum = 0;
        JsonArray rankList = new JsonArray();
        JsonArray uids = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject a = ranked.get(i);
            sum += a.get("correct").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("studentname", p.user(a.get("user_id").getAsInt()).get("name").getAsString());
            row.addProperty("rank", String.valueOf(i + 1));
            row.addProperty("mark", a.get("marks").getAsString());
            rankList.add(row);
            uids.add(a.get("uid").getAsString());
        }
        JsonObject section = p.find("sections", "id", r.integer("sectionid"));
        JsonObject data = new JsonObject();
        data.addProperty("class", className(section.get("grade_id").getAsInt(), id(section)));
        data.addProperty("subject", p.find("subjects", "id", quiz.get("subject_id").getAsInt()).get("name").getAsString());
        data.addProperty("quiz", quiz.get("name").getAsString());
        data.addProperty("studentattempt", ranked.size());
        data.addProperty("highestmark", ranked.get(0).get("marks").getAsString());
        data.addProperty("lowestmark", ranked.get(ranked.size() - 1).get("marks").getAsString());
        data.addProperty("classaverage", String.format(Locale.US, "%.1f/%d", sum / ranked.size(), total));
        data.add("ranklist", rankList);
        data.add("studentuniqueid", uids);
        return Reply.ok("Rank report", "teacherreportdata", data);
    }

    private Reply conceptReport(Request r) {
        JsonObject quiz = teacherQuiz(r);
        if (quiz == null) {
            return Reply.refuse("Not your section");
        }
        List<JsonObject> attempts = new ArrayList<>();
        String ids = r.str("studentuniqueid");
        for (JsonElement uid : ids == null ? new JsonArray() : JsonParser.parseString(ids).getAsJsonArray()) {
            JsonObject a = attempt(uid.getAsString());
            if (a != null && a.get("quiz_id").getAsInt() == id(quiz)) {
                attempts.add(a);
            }
        }
        if (attempts.isEmpty()) {
            return Reply.refuse("No attempts found");
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, int[]> c : concepts(quiz, attempts).entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("conceptname", c.getKey());
            row.addProperty("noofquestons", c.getValue()[0] / attempts.size());
            row.addProperty("incorrectpercentage", Math.round(100f * (c.getValue()[0] - c.getValue()[1]) / c.getValue()[0]));
            rows.add(row);
        }
        return Reply.ok("Concept report", "teacherconceptdata", rows);
    }

    /** The quiz of a teacher's report request, when the section is one the teacher teaches. */
    private JsonObject teacherQuiz(Request r) {
        JsonObject quiz = p.find("quizzes", "id", r.integer("quizid"));
        boolean teaches = !p.where("teaching", "user_id", r.integer("userid"), "section_id", r.integer("sectionid")).isEmpty();
        return teaches ? quiz : null;
    }

    // ----- upcoming -----

    private Reply upcoming(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.unauthorized();
        }
        if (id(user) != r.integer("userId")) {
            return Reply.refuse("Not your assessments");
        }
        LocalDate today = LocalDate.now();
        JsonArray todays = new JsonArray();
        JsonArray tomorrows = new JsonArray();
        JsonArray next = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject quiz : quizzesFor(user, 0)) {
            if (closes(quiz) < now) {
                continue;
            }
            LocalDate opens = new Date(opens(quiz)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            JsonArray into = !opens.isAfter(today) ? todays : opens.equals(today.plusDays(1)) ? tomorrows : next;
            JsonObject d = new JsonObject();
            d.addProperty("assessmentId", id(quiz));
            d.addProperty("assessmenttype", quiz.get("type").getAsInt());
            d.addProperty("name", quiz.get("name").getAsString());
            d.addProperty("subject", p.find("subjects", "id", quiz.get("subject_id").getAsInt()).get("name").getAsString());
            d.addProperty("grade", p.find("grades", "id", quiz.get("grade_id").getAsInt()).get("name").getAsString());
            d.addProperty("count", p.where("users", "role", 1, "grade_id", quiz.get("grade_id").getAsInt()).size());
            d.addProperty("opendt", format(opens(quiz)));
            d.addProperty("closedt", format(closes(quiz)));
            d.addProperty("attemptcount", quiz.get("attempt_count").getAsInt());
            d.addProperty("userattempt", p.where("quiz_attempts", "user_id", id(user), "quiz_id", id(quiz), "status", FINISHED).size());
            d.addProperty("timelimit", quiz.get("time_limit").getAsInt());
            d.addProperty("totalquestion", questionsOf(quiz).size());
            d.addProperty("screen_shot_status", quiz.get("screen_shot_status").getAsInt());
            d.addProperty("description", quiz.get("description").getAsString());
            JsonArray schools = new JsonArray();
            JsonObject school = new JsonObject();
            school.addProperty("school", p.school(quiz.get("school_id").getAsInt()).get("name").getAsString());
            schools.add(school);
            d.add("schoolDetails", schools);
            into.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("today", todays);
        data.add("tomorrow", tomorrows);
        data.add("next", next);
        return Reply.ok("Upcoming assessments", "upcomingAssessments", data);
    }

    // ----- helpers -----

    private static boolean isStudent(JsonObject user) {
        int role = user.get("role").getAsInt();
        return role == 1 || role == 18;
    }

    private static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }

    private static String str(JsonObject row, String name) {
        return row.has(name) && !row.get(name).isJsonNull() ? row.get(name).getAsString() : "";
    }

    static String format(long millis) {
        return new SimpleDateFormat(DATE, Locale.US).format(new Date(millis));
    }

    static long opens(JsonObject quiz) {
        return at(quiz.get("opens_on_day").getAsInt(), quiz.get("opens_at").getAsString());
    }

    static long closes(JsonObject quiz) {
        return at(quiz.get("closes_on_day").getAsInt(), quiz.get("closes_at").getAsString());
    }

    /** A time of day, the given number of days from today, local time. */
    private static long at(int days, String time) {
        return LocalDate.now().plusDays(days).atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private List<JsonObject> questionsOf(JsonObject quiz) {
        return p.where("quiz_questions", "quiz_id", id(quiz));
    }

    private JsonObject attempt(String uid) {
        return uid == null ? null : p.find("quiz_attempts", "uid", uid);
    }

    /** The student's best finished attempt, or null. */
    private JsonObject best(int userId, int quizId) {
        JsonObject best = null;
        for (JsonObject a : p.where("quiz_attempts", "user_id", userId, "quiz_id", quizId, "status", FINISHED)) {
            if (best == null || a.get("correct").getAsInt() > best.get("correct").getAsInt()) {
                best = a;
            }
        }
        return best;
    }

    /** The best attempts of a section's students, highest marks first. */
    private List<JsonObject> ranked(JsonObject quiz, int sectionId) {
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject s : p.where("users", "role", 1, "section_id", sectionId)) {
            JsonObject a = best(id(s), id(quiz));
            if (a != null) {
                ranked.add(a);
            }
        }
        ranked.sort((a, b) -> b.get("correct").getAsInt() - a.get("correct").getAsInt());
        return ranked;
    }

    private static int picked(JsonObject attempt, JsonObject question) {
        for (JsonElement e : attempt.getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("question_id").getAsInt() == id(question)) {
                return e.getAsJsonObject().get("option_id").getAsInt();
            }
        }
        return 0;
    }

    /** Per concept: the questions asked and those answered right, over the given attempts. */
    private Map<String, int[]> concepts(JsonObject quiz, List<JsonObject> attempts) {
        Map<String, int[]> concepts = new LinkedHashMap<>();
        for (JsonObject a : attempts) {
            for (JsonObject q : questionsOf(quiz)) {
                int[] c = concepts.computeIfAbsent(str(q, "concept"), k -> new int[2]);
                c[0]++;
                if (picked(a, q) == q.get("answer").getAsInt()) {
                    c[1]++;
                }
            }
        }
        return concepts;
    }

    /** A question with its options, under the given names for its text and image. */
    private static JsonObject question(JsonObject q, String descName, String imageName) {
        JsonObject item = new JsonObject();
        item.addProperty("question_id", id(q));
        item.addProperty(descName, q.get("text").getAsString());
        item.addProperty(imageName, "");
        JsonArray options = q.getAsJsonArray("options");
        for (int i = 0; i < 4; i++) {
            JsonObject o = options.get(i).getAsJsonObject();
            item.addProperty("optionid" + (i + 1), id(o));
            item.addProperty("option" + (i + 1), o.get("text").getAsString());
            item.addProperty("optionimg" + (i + 1), str(o, "image"));
        }
        return item;
    }

    /** The questions of an attempt with the option picked, the key, the feedback and its videos. */
    private JsonArray answered(JsonObject quiz, JsonObject attempt) {
        JsonArray rows = new JsonArray();
        for (JsonObject q : questionsOf(quiz)) {
            JsonObject item = question(q, "question_desc", "questiontextimg");
            int picked = picked(attempt, q);
            item.addProperty("useroptionid", picked);
            item.addProperty("ansid", q.get("answer").getAsInt());
            item.addProperty("result", picked == q.get("answer").getAsInt() ? 1 : 0);
            item.addProperty("feedback", str(q, "feedback"));
            item.addProperty("feedbackimg", "");
            item.add("videoChiperData", video(q));
            rows.add(item);
        }
        return rows;
    }

    private static JsonObject video(JsonObject q) {
        JsonObject v = new JsonObject();
        if (q.has("video_id")) {
            v.addProperty("otp", q.get("video_id").getAsString());
            v.addProperty("playbackInfo", "");
            v.addProperty("videoId", q.get("video_id").getAsString());
        }
        return v;
    }

    static String grade(int correct, int total) {
        int percent = total == 0 ? 0 : 100 * correct / total;
        return percent >= 90 ? "A1" : percent >= 75 ? "A2" : percent >= 60 ? "B1" : percent >= 45 ? "B2" : percent >= 33 ? "C" : "D";
    }

    private String className(int gradeId, int sectionId) {
        return p.find("grades", "id", gradeId).get("name").getAsString() + " - " + p.find("sections", "id", sectionId).get("name").getAsString();
    }

    /** A subject's icon: a small square of its own colour, as a Base64 PNG. */
    private static String icon(int subjectId) throws IOException {
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((subjectId * 0.23f) % 1f, 0.6f, 0.85f);
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 24; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
