package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

/**
 * Part of the portal stand-in. Content and LDM: a grade's subjects and chapters, a chapter's concepts and their topics, a
 * topic's video details (which start a student's watch record) and the watch status (which ends
 * it), the teacher's report of who watched a topic, the LDM components of a chapter (a test's
 * quizzes with the user's attempts, the documents the portal keeps by their https address), the
 * server time and the VdoCipher otp and playback info of a video.
 */
public class ContentRoutes implements PortalServer.Routes {

    private Portal p;

    @Override
    public void register(PortalServer server) {
        p = server.portal;
        server.route("POST", "subject", this::subjects);
        server.route("POST", "getconcept", r -> {
            if (p.user(r.integer("userid")) == null) {
                return Reply.refuse("User not found");
            }
            JsonArray concepts = new JsonArray();
            for (JsonObject c : p.where("concepts", "chapter_id", r.integer("chapterid"))) {
                JsonObject concept = new JsonObject();
                concept.add("concept_id", c.get("id"));
                concept.add("concept_name", c.get("name"));
                concepts.add(concept);
            }
            return concepts.size() == 0 ? Reply.refuse("No concepts found") : Reply.ok("Concepts", "conceptdata", concepts);
        });
        server.route("POST", "getcontent", r -> {
            if (p.user(r.integer("userid")) == null) {
                return Reply.refuse("User not found");
            }
            JsonArray topics = new JsonArray();
            for (JsonObject t : p.where("topics", "concept_id", r.integer("conceptid"))) {
                JsonObject topic = new JsonObject();
                topic.add("topic_id", t.get("id"));
                topic.add("topic_name", t.get("name"));
                topic.add("topic_type", t.get("type"));
                topics.add(topic);
            }
            return topics.size() == 0 ? Reply.refuse("No content found") : Reply.ok("Content", "contentdata", topics);
        });
        server.route("POST", "getvideoanalyticsdetails", this::videoDetails);
        server.route("POST", "storevideoanalyticsstatus", r -> {
            JsonObject u = p.user(r.integer("userid"));
            JsonObject topic = p.find("topics", "id", r.integer("topicid"));
            if (u == null || topic == null) {
                return Reply.refuse(u == null ? "User not found" : "Topic not found");
            }
            JsonObject watch = p.find("video_analytics", "user_id", u.get("id").getAsInt(), "topic_id", topic.get("id").getAsInt());
            if (watch == null) {
                watch = newWatch(u, topic);
            }
            watch.addProperty("status", 1);
            watch.addProperty("end_time", now());
            return Reply.ok("Video status stored");
        });
        server.route("POST", "contentstudentlist", this::studentList);
        server.route("GET", "utils/servertime", r -> Reply.ok("Server time", "serverTimeISO", now()));
        server.route("POST", "ldm/component", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            List<JsonObject> rows = p.where("ldm_components", "chapter_id", r.integer("chapter_id"));
            if (rows.isEmpty()) {
                return Reply.error(400, "No components for this chapter");
            }
            JsonArray components = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject c = row.deepCopy();
                c.remove("chapter_id");
                // a test's quizzes are seeded by id: each is served with the user's attempts
                for (JsonElement d : c.getAsJsonArray("component_details")) {
                    JsonArray quizzes = new JsonArray();
                    for (JsonElement q : d.getAsJsonObject().getAsJsonArray("quiz_details")) {
                        quizzes.add(quiz(p.find("quizzes", "id", q.getAsJsonObject().get("quiz_id").getAsInt()), r.user()));
                    }
                    d.getAsJsonObject().add("quiz_details", quizzes);
                    // a document kept with the component (its fileList) is linked by its https address at the portal
                    for (JsonElement l : d.getAsJsonObject().getAsJsonArray("details")) {
                        JsonObject link = l.getAsJsonObject();
                        if (link.has("file")) {
                            link.addProperty("link", server.fileUrl("ldm_components", row.get("id"), link.remove("file").getAsInt(),
                                    link.get("type").getAsString()));
                        }
                    }
                }
                c.remove("fileList");
                components.add(c);
            }
            return Reply.ok("Components", "components", components);
        });
        server.route("GET", "utils/vdo_data/{videoid}", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            JsonObject video = p.find("vdo_videos", "id", r.str("videoid"));
            return video == null ? Reply.refuse("Video not found") : Reply.ok("Video", "vdodata", playback(video.get("id").getAsString()));
        });
    }

    /** The grade's subjects, each with its chapters. */
    private Reply subjects(Request r) {
        if (p.user(r.integer("userid")) == null) {
            return Reply.refuse("User not found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : p.where("subjects", "grade_id", r.integer("gradeid"))) {
            JsonArray chapters = new JsonArray();
            for (JsonObject c : p.where("chapters", "subject_id", s.get("id").getAsInt())) {
                JsonObject chapter = new JsonObject();
                chapter.add("chapter_id", c.get("id"));
                chapter.add("chapter_name", c.get("name"));
                chapters.add(chapter);
            }
            JsonObject subject = new JsonObject();
            subject.add("subject_id", s.get("id"));
            subject.add("subject_name", s.get("name"));
            subject.add("subject_icon", s.get("icon"));
            subject.add("chapter_details", chapters);
            list.add(subject);
        }
        return list.size() == 0 ? Reply.refuse("No subjects found") : Reply.ok("Subjects", "listdata", list);
    }

    /**
     * A topic's title, description and code (YouTube id, VdoCipher id or lesson URL), the otp and
     * playback info of a VdoCipher video, and the next topic of the same concept (id 0 and "0" as its
     * type when there is none). A student's first opening starts the watch record.
     */
    private Reply videoDetails(Request r) {
        JsonObject u = p.user(r.integer("userid"));
        JsonObject topic = p.find("topics", "id", r.integer("topicid"));
        if (u == null || topic == null) {
            return Reply.refuse(u == null ? "User not found" : "Topic not found");
        }
        if (u.get("role").getAsInt() == 1
                && p.find("video_analytics", "user_id", u.get("id").getAsInt(), "topic_id", topic.get("id").getAsInt()) == null) {
            newWatch(u, topic).addProperty("device", r.str("devicetype"));
        }
        JsonObject next = null;
        List<JsonObject> siblings = p.where("topics", "concept_id", topic.get("concept_id").getAsInt());
        for (int i = 0; i + 1 < siblings.size(); i++) {
            if (siblings.get(i) == topic) {
                next = siblings.get(i + 1);
            }
        }
        JsonObject data = new JsonObject();
        data.add("title", topic.get("name"));
        data.add("desc", topic.get("description"));
        data.add("code", topic.get("code"));
        if ("Vdocipher".equalsIgnoreCase(topic.get("type").getAsString())) {
            data.add("vdoobject", playback(topic.get("code").getAsString()));
        }
        data.addProperty("nexttopic_id", next == null ? 0 : next.get("id").getAsInt());
        data.add("nexttopic_name", next == null ? null : next.get("name"));
        data.addProperty("nexttype", next == null ? "0" : next.get("type").getAsString());
        return Reply.ok("Video details", "videodata", data);
    }

    private JsonObject newWatch(JsonObject user, JsonObject topic) {
        JsonObject watch = new JsonObject();
        watch.add("user_id", user.get("id"));
        watch.add("topic_id", topic.get("id"));
        watch.addProperty("status", 0);
        watch.addProperty("start_time", now());
        return p.add("video_analytics", watch);
    }

    /**
     * Who of the section watched the topic: every student of the section, with the status (1
     * watched, 0 not) and times of their watch record. Section 0 means every section the teacher
     * teaches in the topic's grade.
     */
    private Reply studentList(Request r) {
        JsonObject u = p.user(r.integer("userid"));
        JsonObject topic = p.find("topics", "id", r.integer("topicid"));
        if (u == null || topic == null) {
            return Reply.refuse(u == null ? "User not found" : "Topic not found");
        }
        JsonObject concept = p.find("concepts", "id", topic.get("concept_id").getAsInt());
        JsonObject chapter = p.find("chapters", "id", concept.get("chapter_id").getAsInt());
        int gradeId = p.find("subjects", "id", chapter.get("subject_id").getAsInt()).get("grade_id").getAsInt();
        List<Integer> sections = new ArrayList<>();
        for (JsonObject t : p.where("teaching", "user_id", u.get("id").getAsInt(), "grade_id", gradeId)) {
            int section = t.get("section_id").getAsInt();
            if ((r.integer("sectionid") == 0 || r.integer("sectionid") == section) && !sections.contains(section)) {
                sections.add(section);
            }
        }
        if (sections.isEmpty()) {
            return Reply.refuse("You do not teach this section");
        }
        JsonArray students = new JsonArray();
        for (JsonElement e : p.list("users")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("role").getAsInt() != 1 || !s.has("section_id") || !sections.contains(s.get("section_id").getAsInt())) {
                continue;
            }
            JsonObject watch = p.find("video_analytics", "user_id", s.get("id").getAsInt(), "topic_id", topic.get("id").getAsInt());
            JsonObject row = new JsonObject();
            row.add("studentname", s.get("name"));
            row.addProperty("videostatus", watch == null ? 0 : watch.get("status").getAsInt());
            row.add("starttime", watch == null ? null : watch.get("start_time"));
            row.add("endtime", watch == null ? null : watch.get("end_time"));
            students.add(row);
        }
        return Reply.ok("Student list", "contentstudentlist", students);
    }

    /**
     * An LDM quiz as the component list reads it: its window in epoch milliseconds, and the user's
     * attempts (kept by AssessmentRoutes); "timedetails" holds the start of the attempt in progress,
     * which has no finish yet.
     */
    private JsonObject quiz(JsonObject quiz, JsonObject user) {
        int userId = user.get("id").getAsInt(), quizId = quiz.get("id").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("id", quizId);
        info.add("name", quiz.get("name"));
        info.addProperty("opendt", String.valueOf(AssessmentRoutes.opens(quiz)));
        info.addProperty("closedt", String.valueOf(AssessmentRoutes.closes(quiz)));
        info.add("timelimit", quiz.get("time_limit"));
        info.add("assessmenttype", quiz.get("type"));
        info.add("attemptcount", quiz.get("attempt_count"));
        info.addProperty("userattempt", p.where("quiz_attempts", "user_id", userId, "quiz_id", quizId, "status", AssessmentRoutes.FINISHED).size());
        JsonObject open = p.find("quiz_attempts", "user_id", userId, "quiz_id", quizId, "status", AssessmentRoutes.INPROGRESS);
        info.addProperty("inprogressstatus", open != null ? 1 : 0);
        JsonObject time = new JsonObject();
        if (open != null) {
            time.add("timestart", open.get("started_ms"));
            time.addProperty("timefinish", "");
        }
        info.add("timedetails", time);
        info.add("review_allowed", quiz.get("review_allowed"));
        info.add("screen_shot_status", quiz.get("screen_shot_status"));
        info.add("description", quiz.get("description"));
        info.addProperty("totalquestion", p.where("quiz_questions", "quiz_id", quizId).size());
        JsonArray attempts = new JsonArray();
        for (JsonObject a : p.where("quiz_attempts", "user_id", userId, "quiz_id", quizId)) {
            // as the assessment list serves them: marks ("-" until marked), state, and for written
            // answers (type 2) whether the teacher graded and published them
            JsonObject attempt = new JsonObject();
            attempt.addProperty("attempt", a.has("marks") ? a.get("marks").getAsString() : "-");
            attempt.add("assessmentuniqueid", a.get("uid"));
            attempt.addProperty("gradestatus", a.has("graded") ? a.get("graded").getAsInt() : 1);
            attempt.add("attemptstatus", a.get("status"));
            attempt.addProperty("publish", a.has("published") ? a.get("published").getAsInt() : 1);
            attempts.add(attempt);
        }
        info.add("attemptinfo", attempts);
        return info;
    }

    /** A fresh otp and the playback info (Base64 JSON naming the video), as VdoCipher issues them. */
    private static JsonObject playback(String videoId) {
        JsonObject info = new JsonObject();
        info.addProperty("videoId", videoId);
        JsonObject vdo = new JsonObject();
        vdo.addProperty("otp", UUID.randomUUID().toString().replace("-", ""));
        vdo.addProperty("playbackInfo", Base64.getEncoder().encodeToString(info.toString().getBytes(StandardCharsets.UTF_8)));
        vdo.addProperty("videoId", videoId);
        return vdo;
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
