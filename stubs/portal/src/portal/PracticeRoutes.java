package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

/**
 * Part of the portal stand-in. The question bank and practice routes: a teacher browses the bank (the portfolio routes'
 * subject/list with its chapters, the content routes' getconcept, questionbank/viewv1); a
 * student takes a chapter's practice test one question at a time (question, answer: each answer
 * is stored and scored against the question's key) and reads the lesson-wise report of those
 * answers (generatereport). The bank is seed-practice.json's "bank_questions" (module type 0
 * practice, 1 Athena; question type 1 MCQ, 2 descriptive) over the seeded "concepts"; answers go
 * to "practice_answers".
 */
public class PracticeRoutes implements PortalServer.Routes {

    static final String COMPLETED = "You have completed attempting all the questions available. If you wish to "
            + "reattempt all these questions, please contact helpdesk.";

    private Portal p;

    @Override
    public void register(PortalServer server) {
        p = server.portal;
        server.route("POST", "questionbank/viewv1", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            JsonObject chapter = p.find("chapters", "id", r.integer("chapterId"), "subject_id", r.integer("subjectId"));
            JsonArray found = new JsonArray();
            for (JsonObject q : p.where("bank_questions", "chapter_id", r.integer("chapterId"),
                    "module_type", r.integer("moduleType"), "question_type", r.integer("questionType"))) {
                if (chapter != null && (r.integer("conceptId") == 0 || r.integer("conceptId") == q.get("concept_id").getAsInt())
                        && (r.integer("level") == 0 || r.integer("level") == q.get("level").getAsInt())) {
                    found.add(bankQuestion(q));
                }
            }
            // The screen reads an empty search from the error body of an HTTP 400.
            return found.size() == 0 ? Reply.error(400, "No questions found") : Reply.ok("Question bank", "viewQuestionBank", found);
        });
        server.route("POST", "question", r -> {
            if (p.user(r.integer("userid")) == null) {
                return Reply.refuse("User not found");
            }
            List<JsonObject> pool = practiceQuestions(r.str("chapterid"));
            if (pool.isEmpty()) {
                return Reply.refuse("No practice questions for this chapter");
            }
            for (JsonObject q : pool) {
                if (p.find("practice_answers", "userid", r.integer("userid"), "questionid", q.get("id").getAsInt()) == null) {
                    JsonObject data = new JsonObject();
                    data.add("question", practiceQuestion(q));
                    data.addProperty("assessmentid", r.str("assessmentid"));
                    data.addProperty("questioncount", pool.size());
                    return Reply.ok("Question", "data", data);
                }
            }
            return Reply.refuse(COMPLETED);
        });
        server.route("POST", "answer", r -> {
            if (p.user(r.integer("userid")) == null) {
                return Reply.refuse("User not found");
            }
            JsonObject q = p.find("bank_questions", "id", r.integer("questionid"));
            if (q == null) {
                return Reply.refuse("No such question");
            }
            JsonObject row = StartRoutes.row(r, "userid", "assessmentid", "questionid", "optionid", "totaltime", "takentime");
            row.addProperty("result", q.get("answer_option_id").getAsInt() == r.integer("optionid") ? 1 : 0);
            row.addProperty("date", ElogRoutes.today());
            p.add("practice_answers", row);
            JsonObject data = new JsonObject();
            data.add("result", row.get("result"));
            data.add("feedback", q.get("feedback"));
            data.add("feedbackimg", q.get("feedback_image"));
            return Reply.ok("Answer saved", "data", data);
        });
        server.route("POST", "generatereport", this::report);
    }

    /** The lesson-wise report: the user's last answer to each practice question of the chapter. */
    private Reply report(Request r) {
        int userId = r.integer("userid");
        if (p.user(userId) == null) {
            return Reply.refuse("User not found");
        }
        JsonArray questions = new JsonArray();
        JsonArray concepts = new JsonArray();
        int answered = 0, correct = 0;
        for (JsonElement e : p.list("concepts")) {
            JsonObject c = e.getAsJsonObject();
            int conceptAnswered = 0, conceptCorrect = 0;
            for (JsonObject q : practiceQuestions(r.str("chapterid"))) {
                List<JsonObject> answers = p.where("practice_answers", "userid", userId, "questionid", q.get("id").getAsInt());
                if (q.get("concept_id").getAsInt() != c.get("id").getAsInt() || answers.isEmpty()) {
                    continue;
                }
                JsonObject last = answers.get(answers.size() - 1);
                JsonObject chosen = option(q, last.get("optionid").getAsInt());
                JsonObject key = option(q, q.get("answer_option_id").getAsInt());
                JsonObject row = new JsonObject();
                row.add("questionid", q.get("id"));
                row.add("topic", c.get("name"));
                row.add("question", q.get("text"));
                row.add("questionimg", q.get("image"));
                row.addProperty("attempt", answers.size());
                row.add("yourans", chosen.get("text"));
                row.add("youransimg", chosen.get("image"));
                row.add("correctans", key.get("text"));
                row.add("correctansimg", key.get("image"));
                row.add("score", last.get("result"));
                row.addProperty("takentime", String.valueOf(last.get("takentime").getAsInt()));
                row.add("date", last.get("date"));
                questions.add(row);
                conceptAnswered++;
                conceptCorrect += last.get("result").getAsInt();
            }
            if (conceptAnswered > 0) {
                int percent = conceptCorrect * 100 / conceptAnswered;
                JsonObject row = new JsonObject();
                row.add("concept", c.get("name"));
                row.addProperty("questioncount", conceptAnswered);
                row.addProperty("correctattempt", conceptCorrect);
                row.addProperty("percentage", percent + "%");
                row.addProperty("proficiency", percent >= 80 ? "Proficient" : percent >= 50 ? "Developing" : "Beginning");
                concepts.add(row);
                answered += conceptAnswered;
                correct += conceptCorrect;
            }
        }
        if (answered == 0) {
            return Reply.refuse("No practice test taken for this chapter");
        }
        JsonObject subject = p.find("subjects", "id", r.integer("subjectid"));
        JsonObject report = new JsonObject();
        report.add("subject", subject == null ? null : subject.get("name"));
        report.addProperty("marks", correct + "/" + answered);
        report.addProperty("percentage", correct * 100 / answered + "%");
        report.add("lessonwiseconcept", concepts);
        report.add("lessonwisequestions", questions);
        return Reply.ok("Lesson-wise report", "lessonwisereport", report);
    }

    /** The practice MCQs of the chapters named in the text (ids, comma-separated). */
    private List<JsonObject> practiceQuestions(String chapterIds) {
        List<JsonObject> pool = new ArrayList<>();
        for (String id : (chapterIds == null ? "" : chapterIds).split(",")) {
            pool.addAll(p.where("bank_questions", "chapter_id", id.trim(), "module_type", 0, "question_type", 1));
        }
        return pool;
    }

    private static JsonObject option(JsonObject q, int id) {
        for (JsonElement o : q.getAsJsonArray("options")) {
            if (o.getAsJsonObject().get("id").getAsInt() == id) {
                return o.getAsJsonObject();
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("text", "");
        none.addProperty("image", "");
        return none;
    }

    /** A question as the practice screen reads it. */
    private JsonObject practiceQuestion(JsonObject q) {
        JsonObject chapter = p.find("chapters", "id", q.get("chapter_id").getAsInt());
        JsonObject item = new JsonObject();
        item.add("chaptername", chapter.get("name"));
        item.add("questionid", q.get("id"));
        item.add("questiontext", q.get("text"));
        item.add("questiontextimg", q.get("image"));
        JsonArray options = q.getAsJsonArray("options");
        for (int i = 0; i < 4; i++) {
            JsonObject o = options.get(i).getAsJsonObject();
            item.add("optionid" + (i + 1), o.get("id"));
            item.add("option" + (i + 1), o.get("text"));
            item.add("optionimg" + (i + 1), o.get("image"));
        }
        return item;
    }

    /** A question as the question bank lists it; the fifth option slot holds the answer key. */
    private JsonObject bankQuestion(JsonObject q) {
        JsonObject concept = p.find("concepts", "id", q.get("concept_id").getAsInt());
        JsonObject item = new JsonObject();
        item.add("id", q.get("id"));
        item.add("concept", concept.get("name"));
        item.add("level", q.get("level"));
        item.add("questionDescription", q.get("text"));
        item.add("questionType", q.get("question_type"));
        item.add("questionDescImg", q.get("image"));
        JsonObject options = new JsonObject();
        JsonArray list = q.getAsJsonArray("options");
        for (int i = 0; i < 4; i++) {
            JsonObject o = i < list.size() ? list.get(i).getAsJsonObject() : option(q, 0);
            options.add(String.valueOf(i + 1), o.get("text"));
            options.addProperty("id" + (i + 1), o.has("id") ? o.get("id").getAsInt() : 0);
            item.add("questionOptionImg" + (i + 1), o.get("image"));
        }
        JsonObject key = option(q, q.get("answer_option_id").getAsInt());
        options.add("5", key.get("text"));
        options.add("id5", q.get("answer_option_id"));
        item.add("questionOptionImg5", key.get("image"));
        item.add("questionOptions", options);
        return item;
    }
}
