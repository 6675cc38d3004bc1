/*
 * Serves the written-answer assessment flow as handlers on the portal's in-memory tables, all
 * reaching the tables through the Portal that register stores, so register must run before any
 * handler is called. A student's attempt moves from in progress (questions, addFiles) to finished
 * (submit), which marks the choice questions at once and leaves graded at 0 while any written
 * question exists. A teacher lists the section's students, opens an attempt, and storeGrading
 * replaces its score with the marks posted. publish sets the published flag that report requires
 * before a student may see the result; each score change goes through score, which recomputes
 * marks and grade together.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

/**
 * Part of the portal stand-in. Routes of the type-2 assessments (written answers), beside the ones AssessmentRoutes serves for
 * both types (quiz list, status check, feedback, snapshot, sections): the questions of an attempt,
 * the files attached to a written answer, the submission, the teacher's grading and publishing,
 * and the graded report. A quiz's questions carry a "type" (1 choice, 2 written) and their marks;
 * an attempt with written answers waits for the teacher's grading, and its student sees the report
 * once the section's results are published. Files are kept in "descriptive_files", gradings on the
 * attempt, publications in "quiz_publish".
 */
public class AthenaPlusRoutes implements PortalServer.Routes {

    /**
     * Null until register runs; every handler and helper reads the tables through it.
     */
    private Portal p;

    @Override
    public void register(PortalServer server) {
        p = server.portal;
        server.route("POST", "athenaplus/getquizquestionplus", this::questions);
        server.route("POST", "athenaplus/adddescriptiveimage", this::addFiles);
        // A file is looked up by attempt uid, question and upload order; no match passes null,
        // which viewFile refuses.
        server.route("POST", "athenaplus/viewdescriptiveimage", r -> viewFile(r.integer("userid"),
                p.find("descriptive_files", "uid", r.str("assessmentuniqueid"), "question_id", r.integer("questionid"), "order", r.integer("imgorder"))));
        server.route("POST", "athenaplus/viewdescriptiveimagebyid", r -> viewFile(r.integer("userid"), p.find("descriptive_files", "id", r.integer("fileid"))));
        server.route("POST", "athenaplus/removedescriptiveimage", r -> {
            JsonObject file = p.find("descriptive_files", "uid", r.str("assessmentuniqueid"), "question_id", r.integer("questionid"), "order", r.integer("imgorder"));
            // Only the student who uploaded the file may remove it; a teacher of the section gets
            // the same refusal as for a missing file.
            if (file == null || file.get("user_id").getAsInt() != r.integer("userid")) {
                return Reply.refuse("File not found");
            }
            p.list("descriptive_files").remove(file);
            return Reply.ok("File removed");
        });
        server.route("POST", "athenaplus/quizanswerplusv1", this::submit);
        server.route("POST", "athenaplus/quizstudentreportplusv1", this::report);
        server.route("POST", "athenaplus/quizstudentgradeplus", this::students);
        server.route("POST", "athenaplus/teachergradingv1", this::grading);
        server.route("POST", "athenaplus/storeteachergrading", this::storeGrading);
        server.route("POST", "athenaplus/getquizpublishinfo", r -> {
            JsonObject data = new JsonObject();
            // 1 as soon as the quiz has been published to this section once; publishing is never
            // undone here.
            data.addProperty("publishstatus", p.find("quiz_publish", "quiz_id", r.integer("quizid"), "section_id", r.integer("sectionid")) != null ? 1 : 0);
            return Reply.ok("Publish status", "publishdata", data);
        });
        server.route("POST", "athenaplus/storequizpublish", this::publish);
    }

    // ----- the student's attempt -----

    /** The questions of an attempt; the attempt in progress is taken up again, else a new one starts. */
    private Reply questions(Request r) {
        JsonObject user = p.user(r.integer("userid"));
        JsonObject quiz = p.find("quizzes", "id", r.integer("quizid"));
        if (user == null || quiz == null || questionsOf(quiz).isEmpty()) {
            return Reply.refuse("No questions found");
        }
        // An in-progress attempt is resumed whatever attempt number the request carries; only a
        // new attempt takes that number.
        JsonObject attempt = p.find("quiz_attempts", "user_id", id(user), "quiz_id", id(quiz), "status", AssessmentRoutes.INPROGRESS);
        if (attempt == null) {
            attempt = new JsonObject();
            attempt.addProperty("user_id", id(user));
            attempt.addProperty("quiz_id", id(quiz));
            attempt.addProperty("attempt", r.integer("attempt"));
            attempt.addProperty("status", AssessmentRoutes.INPROGRESS);
            attempt.addProperty("started_ms", String.valueOf(System.currentTimeMillis()));
            attempt.addProperty("devicetype", r.str("devicetype"));
            p.add("quiz_attempts", attempt);
            // The row has no "id" until p.add, so the uid is set after it; id 7 gives uid
            // "1000007".
            attempt.addProperty("uid", String.valueOf(1_000_000 + id(attempt)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("assessmentuniqueid", attempt.get("uid").getAsString());
        JsonObject time = new JsonObject();
        time.addProperty("timestart", attempt.get("started_ms").getAsString());
        data.add("timedetails", time);
        JsonArray set = new JsonArray();
        for (JsonObject q : questionsOf(quiz)) {
            set.add(question(q));
        }
        data.add("questionset", set);
        // The reply message is the in-progress status value itself.
        return Reply.ok(AssessmentRoutes.INPROGRESS, "questiondata", data);
    }

    /** Keeps the files of a written answer: each with its type, Base64 content and order. */
    private Reply addFiles(Request r) {
        JsonObject attempt = p.find("quiz_attempts", "uid", r.str("assessmentuniqueid"));
        if (attempt == null || attempt.get("user_id").getAsInt() != r.integer("userid")
                || !attempt.get("status").getAsString().equals(AssessmentRoutes.INPROGRESS)) {
            return Reply.refuse("No attempt in progress");
        }
        // A missing imglist becomes an empty array and is refused below.
        JsonArray files = r.str("imglist") == null ? new JsonArray() : JsonParser.parseString(r.str("imglist")).getAsJsonArray();
        if (files.size() == 0) {
            return Reply.refuse("No files");
        }
        // Each element must carry order, filetype and filecontent; rows are appended, so an order
        // already used for this question is not replaced.
        for (JsonElement e : files) {
            JsonObject f = e.getAsJsonObject();
            JsonObject file = new JsonObject();
            file.addProperty("uid", attempt.get("uid").getAsString());
            file.addProperty("user_id", r.integer("userid"));
            file.addProperty("question_id", r.integer("questionid"));
            file.addProperty("order", f.get("order").getAsInt());
            file.addProperty("type", f.get("filetype").getAsString());
            file.addProperty("content", f.get("filecontent").getAsString());
            p.add("descriptive_files", file);
        }
        return Reply.ok("Files uploaded");
    }

    /** A file, to its student or to a teacher of the student's section. */
    private Reply viewFile(int userId, JsonObject file) {
        JsonObject owner = file == null ? null : p.user(file.get("user_id").getAsInt());
        // Access goes to the file's owner or to a teacher of the owner's section; an unknown file
        // or owner is refused like a stranger.
        if (owner == null || (userId != id(owner) && !teaches(userId, owner.get("section_id").getAsInt()))) {
            return Reply.refuse("File not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("img", file.get("content").getAsString());
        data.addProperty("type", file.get("type").getAsString());
        return Reply.ok("File", "viewimgdata", data);
    }

    /** Stores the answers; the choices are marked at once, written answers wait for the teacher. */
    private Reply submit(Request r) {
        JsonObject attempt = p.find("quiz_attempts", "uid", r.str("assessmentuniqueid"));
        if (attempt == null || attempt.get("user_id").getAsInt() != r.integer("userid")
                || attempt.get("quiz_id").getAsInt() != r.integer("quizid")) {
            return Reply.refuse("invalid data");
        }
        // A finished attempt cannot be submitted again; a new one starts only through questions.
        if (!attempt.get("status").getAsString().equals(AssessmentRoutes.INPROGRESS)) {
            return Reply.refuse("This attempt is already submitted");
        }
        JsonObject quiz = p.find("quizzes", "id", r.integer("quizid"));
        JsonArray posted = r.str("questionlistplus") == null ? new JsonArray() : JsonParser.parseString(r.str("questionlistplus")).getAsJsonArray();
        JsonArray answers = new JsonArray();
        int correct = 0;
        boolean written = false;
        // Every question of the quiz gets an answer row, starting at option 0 and empty text, so
        // unanswered ones still appear; if a question is posted twice the later entry wins.
        for (JsonObject q : questionsOf(quiz)) {
            JsonObject a = new JsonObject();
            a.addProperty("question_id", id(q));
            a.addProperty("option_id", 0);
            a.addProperty("desctext", "");
            for (JsonElement e : posted) {
                JsonObject given = e.getAsJsonObject();
                if (given.get("question_id").getAsInt() == id(q)) {
                    a.addProperty("option_id", given.has("userselect_id") ? given.get("userselect_id").getAsInt() : 0);
                    a.addProperty("desctext", given.has("desctext") && !given.get("desctext").isJsonNull() ? given.get("desctext").getAsString() : "");
                }
            }
            written |= type(q) == 2;
            // Only choice questions add to correct; a written question just sets written, which
            // leaves graded at 0 below.
            if (type(q) == 1 && a.get("option_id").getAsInt() == q.get("answer").getAsInt()) {
                correct++;
            }
            answers.add(a);
        }
        attempt.addProperty("attempt", r.integer("attempt"));
        attempt.add("answers", answers);
        attempt.addProperty("correct", correct);
        attempt.addProperty("graded", written ? 0 : 1);
        attempt.addProperty("published", 0);
        // mcqMarks reads the answers through answered, so this call must follow the answers being
        // stored. With a 2-mark choice right, a 3-mark choice wrong and a 5-mark written question,
        // correct is 1, graded is 0 and marks is "2/10".
        score(attempt, quiz, mcqMarks(quiz, attempt));
        attempt.addProperty("takentime", r.integer("takentime"));
        attempt.addProperty("submittype", r.integer("submittype"));
        attempt.addProperty("submitted_ms", String.valueOf(System.currentTimeMillis()));
        // Set last, so a refused request leaves the attempt in progress.
        attempt.addProperty("status", AssessmentRoutes.FINISHED);
        return Reply.ok("Your answers have been submitted");
    }

    /** The graded report of the student's latest attempt; a student sees it once it is published. */
    private Reply report(Request r) {
        JsonObject quiz = p.find("quizzes", "id", r.integer("quizid"));
        JsonObject attempt = quiz == null ? null : latest(r.integer("userid"), id(quiz));
        if (attempt == null) {
            return Reply.refuse("No attempt found");
        }
        if (attempt.get("graded").getAsInt() == 0) {
            return Reply.refuse("Not graded yet");
        }
        // Only role 1 waits for publishing; any other role sees a graded report at once.
        if (r.integer("roleid") == 1 && attempt.get("published").getAsInt() == 0) {
            return Reply.refuse("Results yet to be published");
        }
        JsonObject report = summary(quiz, attempt);
        report.addProperty("totalmark", attempt.get("marks").getAsString());
        report.addProperty("grade", attempt.get("grade").getAsString());
        Map<String, int[]> concepts = new LinkedHashMap<>();
        JsonArray rows = new JsonArray();
        for (JsonObject q : questionsOf(quiz)) {
            JsonObject row = answered(q, attempt);
            JsonObject teacher = teacherMark(attempt, id(q));
            row.addProperty("teachermark", teacher == null ? "" : teacher.get("mark").getAsString());
            row.addProperty("teacherremark", teacher == null ? "" : teacher.get("remarks").getAsString());
            rows.add(row);
            // Concepts keep the order in which their first question appears, and each count starts
            // at 1 here, so the division below never sees zero.
            int[] c = concepts.computeIfAbsent(q.get("concept").getAsString(), k -> new int[2]);
            c[0]++;
            // A written question counts as correct when the teacher's mark is at least half its
            // mark: 2.5 of 5 counts, 2 of 5 does not; an unmarked one counts as 0.
            if (type(q) == 1 ? row.get("result").getAsInt() == 1 : 2 * markOf(teacher) >= q.get("mark").getAsDouble()) {
                c[1]++;
            }
        }
        JsonArray conceptReport = new JsonArray();
        for (Map.Entry<String, int[]> c : concepts.entrySet()) {
            float percent = 100f * c.getValue()[1] / c.getValue()[0];
            JsonObject row = new JsonObject();
            row.addProperty("concept", c.getKey());
            row.addProperty("questioncount", c.getValue()[0]);
            row.addProperty("correctans", c.getValue()[1]);
            row.addProperty("percentage", percent);
            // 3 of 4 right is 75% and Proficient, 2 of 4 is 50% and Developing, 1 of 4 is Needs
            // practice.
            row.addProperty("proficiency", percent >= 75 ? "Proficient" : percent >= 50 ? "Developing" : "Needs practice");
            conceptReport.add(row);
        }
        report.add("conceptreport", conceptReport);
        report.add("reviewplusanswer", rows);
        return Reply.ok("Report", "reviewplusdata", report);
    }

    // ----- the teacher's grading -----

    /** The students of a section the teacher teaches, with their attempt and grading state. */
    private Reply students(Request r) {
        // The request's userid is the teacher here, unlike in grading, where it names the student.
        if (!teaches(r.integer("userid"), r.integer("sectionid"))) {
            return Reply.refuse("Not your section");
        }
        JsonArray students = new JsonArray();
        for (JsonObject s : p.where("users", "role", 1, "section_id", r.integer("sectionid"))) {
            JsonObject attempt = latest(id(s), r.integer("quizid"));
            JsonObject row = new JsonObject();
            row.addProperty("student_id", id(s));
            row.addProperty("student_name", s.get("name").getAsString());
            row.addProperty("status", attempt != null ? "Attempted" : "Not Attempted");
            // 0 both for a student with no finished attempt and for one whose attempt awaits
            // grading; status tells them apart.
            row.addProperty("gradestatus", attempt != null ? attempt.get("graded").getAsInt() : 0);
            students.add(row);
        }
        // An empty section is refused rather than answered with an empty list.
        if (students.size() == 0) {
            return Reply.refuse("No students found");
        }
        JsonObject data = new JsonObject();
        data.add("studentlist", students);
        return Reply.ok("Students", "studentdata", data);
    }

    /** The student's latest attempt with the answers and files to grade. */
    private Reply grading(Request r) {
        JsonObject quiz = p.find("quizzes", "id", r.integer("quizid"));
        // userid names the student whose latest finished attempt is returned.
        JsonObject attempt = quiz == null ? null : latest(r.integer("userid"), id(quiz));
        if (attempt == null) {
            return Reply.refuse("No attempt found");
        }
        JsonObject data = summary(quiz, attempt);
        data.addProperty("assessmentuniqueid", attempt.get("uid").getAsString());
        JsonArray rows = new JsonArray();
        for (JsonObject q : questionsOf(quiz)) {
            rows.add(answered(q, attempt));
        }
        data.add("gradingquestionanswer", rows);
        return Reply.ok("Grading", "gradingdata", data);
    }

    /** Stores the teacher's marks and remarks; the attempt's marks become those of the grading. */
    private Reply storeGrading(Request r) {
        JsonObject attempt = p.find("quiz_attempts", "uid", r.str("assessmentuniqueid"));
        JsonObject student = attempt == null ? null : p.user(attempt.get("user_id").getAsInt());
        // Only a finished attempt of the posted quiz can be graded.
        if (student == null || attempt.get("quiz_id").getAsInt() != r.integer("quizid")
                || !attempt.get("status").getAsString().equals(AssessmentRoutes.FINISHED)) {
            return Reply.refuse("invalid data");
        }
        if (!teaches(r.integer("userid"), student.get("section_id").getAsInt())) {
            return Reply.refuse("Not your student");
        }
        JsonObject quiz = p.find("quizzes", "id", r.integer("quizid"));
        // mcquestion is an object whose values are summed as marks and whose keys are not read;
        // descriptivequestion is an array of entries with question_id and mark, and report later
        // reads mark and remarks from each.
        JsonObject mcq = r.str("mcquestion") == null ? new JsonObject() : JsonParser.parseString(r.str("mcquestion")).getAsJsonObject();
        JsonArray written = r.str("descriptivequestion") == null ? new JsonArray() : JsonParser.parseString(r.str("descriptivequestion")).getAsJsonArray();
        double total = 0;
        // The choice marks are summed as posted; only the written marks are checked below.
        for (Map.Entry<String, JsonElement> e : mcq.entrySet()) {
            total += e.getValue().getAsDouble();
        }
        for (JsonElement e : written) {
            JsonObject g = e.getAsJsonObject();
            JsonObject q = p.find("quiz_questions", "id", g.get("question_id").getAsInt(), "quiz_id", id(quiz));
            // A written mark must belong to a written question of this quiz and lie between 0 and
            // that question's mark; the first bad entry refuses the whole request before anything
            // is stored.
            if (q == null || type(q) != 2 || g.get("mark").getAsDouble() < 0 || g.get("mark").getAsDouble() > q.get("mark").getAsDouble()) {
                return Reply.refuse("Invalid marks for question " + g.get("question_id").getAsString());
            }
            total += g.get("mark").getAsDouble();
        }
        // The previous grading is replaced, not merged, and the total comes only from this
        // request: mcq values 2 and 0 plus a written 4 give 6, whatever submit had scored. The
        // published flag is left as it was.
        attempt.add("teacher_marks", written);
        attempt.addProperty("graded", 1);
        attempt.addProperty("graded_by", r.integer("userid"));
        score(attempt, quiz, total);
        return Reply.ok("Grading saved");
    }

    /** Publishes the section's results of the quiz to its students. */
    private Reply publish(Request r) {
        if (!teaches(r.integer("userid"), r.integer("sectionid"))) {
            return Reply.refuse("Not your section");
        }
        // The publish row is written once, but the flags below are set on every call, so
        // publishing again reaches attempts finished since then, which submit starts at 0.
        if (p.find("quiz_publish", "quiz_id", r.integer("quizid"), "section_id", r.integer("sectionid")) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("quiz_id", r.integer("quizid"));
            row.addProperty("section_id", r.integer("sectionid"));
            row.addProperty("published_by", r.integer("userid"));
            p.add("quiz_publish", row);
        }
        for (JsonObject s : p.where("users", "role", 1, "section_id", r.integer("sectionid"))) {
            for (JsonObject a : p.where("quiz_attempts", "user_id", id(s), "quiz_id", r.integer("quizid"), "status", AssessmentRoutes.FINISHED)) {
                a.addProperty("published", 1);
            }
        }
        return Reply.ok("Published");
    }

    // ----- helpers -----

    private static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }

    private static int type(JsonObject question) {
        // A question without a type is treated as a choice question.
        return question.has("type") ? question.get("type").getAsInt() : 1;
    }

    private List<JsonObject> questionsOf(JsonObject quiz) {
        return p.where("quiz_questions", "quiz_id", id(quiz));
    }

    private boolean teaches(int userId, int sectionId) {
        return !p.where("teaching", "user_id", userId, "section_id", sectionId).isEmpty();
    }

    /** The student's latest finished attempt at the quiz, or null. */
    private JsonObject latest(int userId, int quizId) {
        // The last row p.where returns is taken as the latest attempt.
        List<JsonObject> finished = p.where("quiz_attempts", "user_id", userId, "quiz_id", quizId, "status", AssessmentRoutes.FINISHED);
        return finished.isEmpty() ? null : finished.get(finished.size() - 1);
    }

    /** A question as the app reads it; a written one has no options. */
    private static JsonObject question(JsonObject q) {
        JsonObject item = new JsonObject();
        item.addProperty("questiontype", type(q));
        item.addProperty("question_id", id(q));
        item.addProperty("question_desc", q.get("text").getAsString());
        item.addProperty("questiontextimg", "");
        // Read as an integer, so a fractional mark such as 2.5 is sent as 2.
        item.addProperty("mark", q.get("mark").getAsInt());
        JsonArray options = q.has("options") ? q.getAsJsonArray("options") : new JsonArray();
        // Always four option slots; a missing option gives id 0 and empty text, and options past
        // the fourth are dropped.
        for (int i = 0; i < 4; i++) {
            JsonObject o = i < options.size() ? options.get(i).getAsJsonObject() : null;
            item.addProperty("optionid" + (i + 1), o == null ? 0 : id(o));
            item.addProperty("option" + (i + 1), o == null ? "" : o.get("text").getAsString());
            item.addProperty("optionimg" + (i + 1), o == null || !o.has("image") ? "" : o.get("image").getAsString());
        }
        return item;
    }

    /** A question with the student's answer: the option and its mark, or the text and files. */
    private JsonObject answered(JsonObject q, JsonObject attempt) {
        JsonObject row = question(q);
        JsonObject answer = null;
        // If an answer row repeats a question, the last one is used.
        for (JsonElement e : attempt.getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("question_id").getAsInt() == id(q)) {
                answer = e.getAsJsonObject();
            }
        }
        int picked = answer == null ? 0 : answer.get("option_id").getAsInt();
        int key = type(q) == 1 ? q.get("answer").getAsInt() : 0;
        row.addProperty("useroptionid", picked);
        row.addProperty("ansid", key);
        // A written question always has key 0 and result 0; its outcome comes from the teacher's
        // mark instead.
        row.addProperty("result", type(q) == 1 && picked == key ? 1 : 0);
        row.addProperty("feedback", q.has("feedback") ? q.get("feedback").getAsString() : "");
        row.addProperty("feedbackimg", "");
        row.addProperty("userdescription", answer == null ? "" : answer.get("desctext").getAsString());
        JsonArray files = new JsonArray();
        for (JsonObject f : p.where("descriptive_files", "uid", attempt.get("uid").getAsString(), "question_id", id(q))) {
            JsonObject file = new JsonObject();
            file.addProperty("fileid", id(f));
            file.addProperty("filetype", f.get("type").getAsString());
            // A pdf file of question 13 at order 2 is named "PDF_13_2"; any other type gets the
            // IMG_ prefix.
            file.addProperty("filename", (f.get("type").getAsString().equalsIgnoreCase("pdf") ? "PDF_" : "IMG_") + id(q) + "_" + f.get("order").getAsInt());
            file.addProperty("order", f.get("order").getAsInt());
            files.add(file);
        }
        row.add("userselectedimg", files);
        return row;
    }

    private JsonObject summary(JsonObject quiz, JsonObject attempt) {
        JsonObject data = new JsonObject();
        data.addProperty("quizname", quiz.get("name").getAsString());
        data.addProperty("totalquestion", questionsOf(quiz).size());
        data.addProperty("startdate", AssessmentRoutes.format(attempt.get("started_ms").getAsLong()));
        // submitted_ms and takentime exist only once submit has run, which holds for every attempt
        // latest returns.
        data.addProperty("enddate", AssessmentRoutes.format(attempt.get("submitted_ms").getAsLong()));
        data.addProperty("timetaken", attempt.get("takentime").getAsInt());
        return data;
    }

    private static JsonObject teacherMark(JsonObject attempt, int questionId) {
        if (!attempt.has("teacher_marks")) {
            return null;
        }
        // The first grading entry for the question is used.
        for (JsonElement e : attempt.getAsJsonArray("teacher_marks")) {
            if (e.getAsJsonObject().get("question_id").getAsInt() == questionId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double markOf(JsonObject teacher) {
        // No grading entry counts as a mark of 0.
        return teacher == null ? 0 : teacher.get("mark").getAsDouble();
    }

    /** The marks of the choices answered right. */
    private double mcqMarks(JsonObject quiz, JsonObject attempt) {
        double marks = 0;
        for (JsonObject q : questionsOf(quiz)) {
            // Choice marks come from the same answered rows the report shows, so the two cannot
            // disagree about which choices were right.
            if (type(q) == 1 && answered(q, attempt).get("result").getAsInt() == 1) {
                marks += q.get("mark").getAsDouble();
            }
        }
        return marks;
    }

    /** Sets the attempt's marks ("scored/total") and grade from its score. */
    private void score(JsonObject attempt, JsonObject quiz, double scored) {
        double total = 0;
        // The total is every question's mark, written ones included, whether graded or not.
        for (JsonObject q : questionsOf(quiz)) {
            total += q.get("mark").getAsDouble();
        }
        attempt.addProperty("score", scored);
        attempt.addProperty("marks", number(scored) + "/" + number(total));
        // The grade is computed from hundredths of marks, so 6.5 of 10 is passed as 650 and 1000.
        attempt.addProperty("grade", AssessmentRoutes.grade((int) Math.round(100 * scored), (int) Math.round(100 * total)));
    }

    private static String number(double value) {
        // Whole values lose their decimal part, so 6.0 gives "6" and 6.5 gives "6.5", making marks
        // like "6.5/10".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
