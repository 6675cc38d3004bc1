package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

/**
 * Part of the portal stand-in. The portfolio part's routes: subjects with their chapters and the students of a section for the
 * pickers (the sections and concepts are ElogRoutes' and ContentRoutes'); the development
 * portfolio; the showcase (accomplishments, graphic organizers, art corner, reflections, creative
 * corner); the student portfolio PDFs and BriteTix; session plans; goal setting.
 */
public class PortfolioRoutes implements PortalServer.Routes {

    private Portal p;

    @Override
    public void register(PortalServer server) {
        p = server.portal;
        server.route("POST", "subject/list", this::subjects);
        server.route("POST", "questionbank/conceptv1", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            if (r.str("conceptName") == null || r.str("conceptName").trim().isEmpty()) {
                return Reply.refuse("Please enter the concept");
            }
            JsonObject concept = new JsonObject();
            concept.addProperty("chapter_id", r.integer("chapterId"));
            concept.addProperty("name", r.str("conceptName").trim());
            concept.add("created_by", u.get("id"));
            p.add("concepts", concept);
            return Reply.ok("Concept added successfully");
        });
        server.route("POST", "developmentportfolio/category_list", r -> r.user() == null ? Reply.unauthorized()
                : Reply.ok("Categories", "DevelopmentPortfolioCategory", named("dp_categories", "id", "category_name")));
        server.route("GET", "student/student_list/{gradeid}/{sectionid}/{schoolid}/{yearid}", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            JsonArray students = new JsonArray();
            for (JsonObject s : students(r.integer("schoolid"), r.integer("gradeid"), r.integer("sectionid"))) {
                JsonObject item = new JsonObject();
                item.add("id", s.get("id"));
                item.add("name", s.get("name"));
                students.add(item);
            }
            return students.size() == 0 ? noData() : Reply.ok("Students", "data", students);
        });
        server.route("POST", "developmentportfolio/post", this::postDevelopmentPortfolio);
        server.route("POST", "developmentportfolio/view_list", this::developmentPortfolios);

        server.route("POST", "accomplishment/add", r -> addShowcase(r, "accomplishments", "title", "title"));
        server.route("POST", "accomplishment/view", r -> viewShowcase(r, "accomplishments", "viewMyAccomplishmentImage"));
        server.route("POST", "tallera/add", r -> addShowcase(r, "talleras", "title", "title"));
        server.route("POST", "tallera/view", r -> viewShowcase(r, "talleras", "viewMyTalleRaImage"));
        server.route("POST", "fensario/add", r -> addShowcase(r, "fensarios", "descriptiontext", "descriptiontext"));
        server.route("POST", "fensario/view", r -> viewShowcase(r, "fensarios", "viewmyartcornerimage"));
        server.route("POST", "reflections/add", this::addReflection);
        server.route("POST", "reflections/view", this::viewReflections);
        server.route("POST", "athenaplus/getcreativecornercategory", r ->
                Reply.ok("Categories", "getcreativecategory", named("creative_categories", "id", "categoryname")));
        server.route("POST", "athenaplus/addcreativecornerv1", this::addCreativeCorner);
        server.route("POST", "athenaplus/listcreativeimage", this::listCreativeCorner);

        server.route("POST", "student_portfolio/studentList", r -> fileStudents(r, "student_portfolios"));
        server.route("POST", "student_portfolio/post", r -> postFile(r, "student_portfolios", "Student Portfolio"));
        server.route("POST", "student_portfolio/view", r -> viewFile(r, "student_portfolios", "melneNexFileDetails"));
        server.route("POST", "slc_binder/studentList", r -> fileStudents(r, "britetix"));
        server.route("POST", "slc_binder/post", r -> postFile(r, "britetix", "BriteTix"));
        server.route("POST", "slc_binder/view", r -> viewFile(r, "britetix", "briteTixFileDetails"));

        server.route("POST", "session_plan/segment", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            JsonObject segment = p.find("segments", "grade_id", r.integer("gradeId"));
            if (segment == null) {
                return Reply.refuse("No segment for this grade");
            }
            JsonObject item = new JsonObject();
            item.add("segmentId", segment.get("id"));
            item.add("segment", segment.get("name"));
            return Reply.ok("Segment", "segment", item);
        });
        server.route("POST", "session_plan/chapter_list", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject plan : plans(r)) {
                names.add(plan.get("chapterName").getAsString());
            }
            JsonArray chapters = new JsonArray();
            for (String name : names) {
                JsonObject item = new JsonObject();
                item.addProperty("chapter_name", name);
                chapters.add(item);
            }
            return Reply.ok("Chapters", "chapterList", chapters);
        });
        server.route("POST", "session_plan/list", this::sessionPlans);
        server.route("POST", "session_plan/post", this::postSessionPlan);
        server.route("POST", "session_plan/session_plan_id", this::sessionPlan);

        server.route("POST", "goalsetting/view", this::viewGoal);
        server.route("POST", "goalsetting/predict_score", this::predictScore);
        server.route("POST", "goalsetting/actual_score", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            JsonArray scores = new JsonArray();
            for (JsonObject t : p.where("test_results", "user_id", u.get("id").getAsInt(), "subject_id", r.integer("subjectId"),
                    "chapter_id", r.integer("chapterId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("getMark", t.get("mark").getAsInt() + "/" + t.get("total").getAsInt());
                item.add("Date", t.get("date"));
                scores.add(item);
            }
            return scores.size() == 0 ? Reply.error(204, "No test taken") : Reply.ok("Actual score", "actualScoreData", scores);
        });
        server.route("POST", "goalsetting/strategy", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            JsonObject goal = p.find("goals", "user_id", u.get("id").getAsInt(), "subject_id", r.integer("subjectId"),
                    "chapter_id", r.integer("chapterId"));
            if (goal == null) {
                return Reply.refuse("Please enter the predicted score first");
            }
            goal.addProperty("actual_score", r.str("actualScore") + "/100");
            goal.addProperty("test_date", r.str("testDate"));
            goal.addProperty("strategy_went_well", r.str("strategyWentWell"));
            goal.addProperty("strategy_must_improve", r.str("strategyMustImprove"));
            return Reply.ok("Strategy saved successfully");
        });
    }

    /** HTTP 200 whose status_code is 204: the portal's "no data" for lists. */
    private static Reply noData() {
        Reply reply = Reply.ok("No data found");
        reply.body.addProperty("status_code", 204);
        return reply;
    }

    private static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /** The name of the list's row with the id, or "" when there is none. */
    private String name(String list, JsonElement id) {
        JsonObject row = id == null || id.isJsonNull() ? null : p.find(list, "id", id.getAsInt());
        return row == null ? "" : row.get("name").getAsString();
    }

    /** The rows of a seeded list as {idKey, nameKey} items. */
    private JsonArray named(String list, String idKey, String nameKey) {
        JsonArray items = new JsonArray();
        for (JsonElement e : p.list(list)) {
            JsonObject item = new JsonObject();
            item.add(idKey, e.getAsJsonObject().get("id"));
            item.add(nameKey, e.getAsJsonObject().get("name"));
            items.add(item);
        }
        return items;
    }

    private List<JsonObject> students(int schoolId, int gradeId, int sectionId) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject u : p.where("users", "role", 1, "school_id", schoolId, "grade_id", gradeId, "section_id", sectionId)) {
            if ("Active".equals(u.get("status").getAsString())) {
                students.add(u);
            }
        }
        return students;
    }

    /** The grade's subjects with their chapters, as one subjectListData entry. */
    private Reply subjects(Request r) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonArray subjects = new JsonArray();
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
            subject.add("chapterList", chapters);
            subjects.add(subject);
        }
        JsonObject grade = new JsonObject();
        grade.addProperty("gradeId", r.integer("gradeid"));
        grade.addProperty("syllabus_id", r.integer("syllabusid"));
        grade.add("subjectList", subjects);
        JsonArray data = new JsonArray();
        data.add(grade);
        return Reply.ok("Subjects", "subjectListData", data);
    }

    private Reply postDevelopmentPortfolio(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        if (r.str("title") == null || r.str("title").trim().isEmpty()) {
            return Reply.refuse("Please enter the title");
        }
        JsonArray files = JsonParser.parseString(r.str("fileList")).getAsJsonArray();
        if (files.size() == 0) {
            return Reply.refuse("Please upload the files");
        }
        JsonObject post = StartRoutes.row(r, "studentId", "yearId", "subjectId", "chapterId", "conceptId", "categoryId", "title");
        post.add("created_by", u.get("id"));
        post.addProperty("created_at", today());
        post.add("files", files);
        p.add("development_portfolios", post);
        return Reply.ok("Development portfolio posted successfully");
    }

    /** One student's posts, newest first, filtered by the picks that are set, a page at a time. */
    private Reply developmentPortfolios(Request r) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : p.where("development_portfolios", "studentId", r.integer("studentId"))) {
            if (matches(post, r, "subjectId") && matches(post, r, "chapterId") && matches(post, r, "conceptId")
                    && matches(post, r, "categoryId")) {
                posts.add(0, post);
            }
        }
        int size = Math.max(1, r.integer("pageCount"));
        int from = Math.max(0, r.integer("currentPage") - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(posts.size(), from + size); i++) {
            JsonObject post = posts.get(i);
            JsonObject note = new JsonObject();
            note.addProperty("subjectName", name("subjects", post.get("subjectId")));
            note.addProperty("chapterName", name("chapters", post.get("chapterId")));
            note.addProperty("conceptName", name("concepts", post.get("conceptId")));
            note.addProperty("categoryName", name("dp_categories", post.get("categoryId")));
            note.add("createdBy", p.user(post.get("created_by").getAsInt()).get("name"));
            note.add("createdAt", post.get("created_at"));
            note.add("title", post.get("title"));
            JsonArray files = new JsonArray();
            for (JsonElement e : post.getAsJsonArray("files")) {
                JsonObject file = new JsonObject();
                file.add("fileType", e.getAsJsonObject().get("fileType"));
                file.add("fileContent", buffer(e.getAsJsonObject().get("fileContent").getAsString()));
                file.add("fileTag", e.getAsJsonObject().get("fileTag"));
                files.add(file);
            }
            note.add("fileList", files);
            page.add(note);
        }
        return Reply.ok("Development portfolio", "viewDevelopmentPortfolio", page, "totalCount", posts.size());
    }

    private static boolean matches(JsonObject row, Request r, String field) {
        return r.integer(field) == 0 || row.get(field).getAsInt() == r.integer(field);
    }

    /** A file as the portal sends it: a Node Buffer of the Base64 content's bytes. */
    private static JsonObject buffer(String base64) {
        JsonArray data = new JsonArray();
        for (byte b : Base64.getMimeDecoder().decode(base64)) {
            data.add(b);
        }
        JsonObject buffer = new JsonObject();
        buffer.addProperty("type", "Buffer");
        buffer.add("data", data);
        return buffer;
    }

    /** Stores a showcase post: the signed-in student's images with the fields of its kind. */
    private Reply addShowcase(Request r, String list, String textField, String textKey) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonArray images = JsonParser.parseString(r.str("imglist")).getAsJsonArray();
        if (images.size() == 0) {
            return Reply.refuse("Please upload the images");
        }
        JsonObject post = StartRoutes.row(r, "subjectid", "chapterid", "categoryid");
        post.add("user_id", u.get("id"));
        post.addProperty(textKey, r.str(textField));
        post.addProperty("created_at", today());
        post.add("images", images);
        p.add(list, post);
        return Reply.ok("Uploaded successfully");
    }

    /** A student's showcase posts of one kind, filtered by the subject, chapter and category sent (0: all). */
    private Reply viewShowcase(Request r, String list, String key) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonArray posts = new JsonArray();
        for (JsonObject post : p.where(list, "user_id", r.integer("userid"))) {
            if (!(matches(post, r, "subjectid") && matches(post, r, "chapterid") && matches(post, r, "categoryid"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("title", post.get("title"));
            item.add("descriptiontext", post.get("descriptiontext"));
            item.add("created_at", post.get("created_at"));
            item.addProperty("subjectname", name("subjects", post.get("subjectid")));
            item.addProperty("chaptername", name("chapters", post.get("chapterid")));
            item.addProperty("categoryname", name("creative_categories", post.get("categoryid")));
            item.add("imagelist", images(post.getAsJsonArray("images")));
            posts.add(item);
        }
        return Reply.ok("Showcase", key, posts);
    }

    /** The posted images as the views send them back (the order under "imgorder"). */
    private static JsonArray images(JsonArray posted) {
        JsonArray images = new JsonArray();
        for (JsonElement e : posted) {
            JsonObject in = e.getAsJsonObject();
            JsonObject image = new JsonObject();
            image.add("filecontent", in.get("filecontent"));
            image.add("filetype", in.get("filetype"));
            image.add("imagetag", in.get("imagetag"));
            image.add("imgorder", in.get("order"));
            images.add(image);
        }
        return images;
    }

    private Reply addReflection(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        if (r.integer("subjectId") == 0 || r.integer("chapterId") == 0) {
            return Reply.refuse("Please select the subject and chapter");
        }
        JsonObject reflection = StartRoutes.row(r, "subjectId", "chapterId", "oneThing");
        reflection.add("user_id", u.get("id"));
        reflection.addProperty("created_At", today());
        reflection.add("threeThings", JsonParser.parseString(r.str("threeThings")));
        reflection.add("twoThings", JsonParser.parseString(r.str("twoThings")));
        p.add("reflections", reflection);
        return Reply.ok("Reflection added successfully");
    }

    private Reply viewReflections(Request r) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonArray reflections = new JsonArray();
        for (JsonObject row : p.where("reflections", "user_id", r.integer("userId"))) {
            if (matches(row, r, "subjectId") && matches(row, r, "chapterId")) {
                JsonObject item = row.deepCopy();
                item.addProperty("subjectName", name("subjects", row.get("subjectId")));
                item.addProperty("chapterName", name("chapters", row.get("chapterId")));
                reflections.add(item);
            }
        }
        return Reply.ok("Reflections", "viewMyReflections", reflections);
    }

    private Reply addCreativeCorner(Request r) {
        if (p.user(r.integer("userid")) == null) {
            return Reply.refuse("User not found");
        }
        JsonArray images = JsonParser.parseString(r.str("imglist")).getAsJsonArray();
        if (images.size() == 0) {
            return Reply.refuse("Please upload the images");
        }
        JsonObject post = StartRoutes.row(r, "userid", "categoryid", "descriptiontext");
        post.addProperty("created_at", today());
        post.add("images", images);
        p.add("creative_corner", post);
        return Reply.ok("Creative corner added successfully");
    }

    private Reply listCreativeCorner(Request r) {
        JsonArray posts = new JsonArray();
        for (JsonObject post : p.where("creative_corner", "userid", r.integer("userid"))) {
            if (matches(post, r, "categoryid")) {
                JsonObject item = new JsonObject();
                item.addProperty("categoryname", name("creative_categories", post.get("categoryid")));
                item.add("descriptiontext", post.get("descriptiontext"));
                item.add("created_at", post.get("created_at"));
                item.add("imglist", images(post.getAsJsonArray("images")));
                posts.add(item);
            }
        }
        return Reply.ok("Creative corner", "listcreativeimage", posts);
    }

    /** The section's students for a term, each with whether a file is stored for them. */
    private Reply fileStudents(Request r, String list) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonArray students = new JsonArray();
        for (JsonObject s : students(r.integer("schoolId"), r.integer("gradeId"), r.integer("sectionId"))) {
            JsonObject item = new JsonObject();
            item.add("studentId", s.get("id"));
            item.add("studentName", s.get("name"));
            item.addProperty("fileStatus", file(list, s.get("id").getAsInt(), r) == null ? 0 : 1);
            students.add(item);
        }
        return students.size() == 0 ? noData() : Reply.ok("Students", "studentList", students);
    }

    private JsonObject file(String list, int studentId, Request r) {
        return p.find(list, "studentId", studentId, "yearId", r.integer("yearId"), "termId", r.integer("termId"));
    }

    /** Stores a student's file for the term, or deletes it when the id field says "delete". */
    private Reply postFile(Request r, String list, String what) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonObject stored = file(list, r.integer("studentId"), r);
        if ("delete".equals(r.str("id"))) {
            if (stored == null) {
                return Reply.refuse("No file to delete");
            }
            p.list(list).remove(stored);
            return Reply.ok(what + " deleted successfully");
        }
        if (r.str("fileContent") == null || r.str("fileContent").isEmpty()) {
            return Reply.refuse("Please choose a file");
        }
        if (stored != null) {
            p.list(list).remove(stored);
        }
        p.add(list, StartRoutes.row(r, "studentId", "yearId", "termId", "fileType", "fileContent", "userId"));
        return Reply.ok(what + " posted successfully");
    }

    private Reply viewFile(Request r, String list, String key) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonObject stored = file(list, r.integer("studentId"), r);
        if (stored == null) {
            return noData();
        }
        JsonObject file = new JsonObject();
        file.add("fileType", stored.get("fileType"));
        file.add("fileContent", buffer(stored.get("fileContent").getAsString()));
        return Reply.ok("File", key, file);
    }

    /** The stored session plans of the grade, subject (0: all), schools and chapter names sent (empty: all). */
    private List<JsonObject> plans(Request r) {
        JsonArray schools = JsonParser.parseString(r.has("schoolIds") ? r.str("schoolIds") : r.str("schoolId")).getAsJsonArray();
        JsonArray chapters = r.has("chapterName") ? JsonParser.parseString(r.str("chapterName")).getAsJsonArray() : new JsonArray();
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject plan : p.where("session_plans", "gradeId", r.integer("gradeId"))) {
            if (matches(plan, r, "subjectId") && (schools.size() == 0 || schools.contains(plan.get("schoolId")))
                    && (chapters.size() == 0 || chapters.contains(plan.get("chapterName")))) {
                plans.add(plan);
            }
        }
        return plans;
    }

    private Reply sessionPlans(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        List<JsonObject> plans = plans(r);
        int size = Math.max(1, r.integer("pageCount"));
        int from = Math.max(0, r.integer("currentPage") - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(plans.size(), from + size); i++) {
            JsonObject plan = plans.get(i);
            JsonObject item = new JsonObject();
            item.add("sessionId", plan.get("id"));
            item.add("chapterName", plan.get("chapterName"));
            item.add("teacherName", p.user(plan.get("userId").getAsInt()).get("name"));
            item.add("schoolShortName", p.school(plan.get("schoolId").getAsInt()).get("shortname"));
            item.addProperty("status", plan.get("userId").equals(u.get("id")) ? 1 : 0);
            page.add(item);
        }
        return Reply.ok("Session plans", "zenreVikList", page, "totalCount", plans.size());
    }

    private static final String[] PLAN_FIELDS = {"syllabusId", "schoolId", "segmentId", "gradeId", "subjectId", "isMakave",
            "chapterId", "chapterName", "topic", "essentials", "reference", "duration", "learningIntent", "associatedLearning",
            "etdAssociatedLearning", "engage", "explore", "explain", "elaborate", "evaluate"};

    /** Adds a session plan, or updates its creator's plan when the id field is sent. */
    private Reply postSessionPlan(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        if (r.str("topic") == null || r.str("topic").trim().isEmpty()) {
            return Reply.refuse("Please enter Topic");
        }
        JsonObject plan = StartRoutes.row(r, PLAN_FIELDS);
        plan.add("userId", u.get("id"));
        if (!r.has("id")) {
            p.add("session_plans", plan);
            return Reply.ok("Session plan added successfully");
        }
        JsonObject stored = p.find("session_plans", "id", r.integer("id"));
        if (stored == null || !stored.get("userId").equals(u.get("id"))) {
            return Reply.refuse("You can edit only your own session plans");
        }
        for (String field : PLAN_FIELDS) {
            stored.add(field, plan.get(field));
        }
        return Reply.ok("Session plan updated successfully");
    }

    private Reply sessionPlan(Request r) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonObject plan = p.find("session_plans", "id", r.integer("zenreVikId"));
        if (plan == null) {
            return noData();
        }
        JsonObject school = p.school(plan.get("schoolId").getAsInt());
        JsonObject syllabus = p.find("syllabi", "id", plan.get("syllabusId").getAsInt());
        JsonObject segment = p.find("segments", "id", plan.get("segmentId").getAsInt());
        JsonObject grade = p.find("grades", "id", plan.get("gradeId").getAsInt());
        JsonObject item = new JsonObject();
        item.add("zenreVikId", plan.get("id"));
        item.add("createdBy", p.user(plan.get("userId").getAsInt()).get("name"));
        item.add("syllabusName", syllabus == null ? null : syllabus.get("name"));
        item.add("schoolName", school == null ? null : school.get("name"));
        item.add("school_id", plan.get("schoolId"));
        item.add("segementName", segment == null ? null : segment.get("name"));
        item.add("segmentId", plan.get("segmentId"));
        item.add("gradeName", grade == null ? null : grade.get("name"));
        item.addProperty("subjectName", name("subjects", plan.get("subjectId")));
        item.add("subject_id", plan.get("subjectId"));
        item.add("chapter_id", plan.get("chapterId"));
        item.add("subSubTopic", plan.get("etdAssociatedLearning"));
        for (String field : new String[]{"chapterName", "isMakave", "topic", "essentials", "reference", "duration", "learningIntent",
                "associatedLearning", "engage", "explore", "explain", "elaborate", "evaluate"}) {
            item.add(field, plan.get(field));
        }
        return Reply.ok("Session plan", "zenreVik", item);
    }

    /** The student's goal for the chapter; HTTP 204 when none is set yet. */
    private Reply viewGoal(Request r) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonObject goal = p.find("goals", "user_id", r.integer("userId"), "subject_id", r.integer("subjectId"),
                "chapter_id", r.integer("chapterId"));
        if (goal == null) {
            return Reply.error(204, "No goal set");
        }
        JsonObject item = new JsonObject();
        item.addProperty("subjectName", name("subjects", goal.get("subject_id")));
        item.addProperty("chapterName", name("chapters", goal.get("chapter_id")));
        item.add("predictedScore", goal.get("predicted_score"));
        item.addProperty("actualScore", goal.has("actual_score") ? goal.get("actual_score").getAsString() : "");
        item.add("testDate", goal.get("test_date"));
        item.add("strategyWentWell", goal.get("strategy_went_well"));
        item.add("strategyMustImprove", goal.get("strategy_must_improve"));
        JsonArray goals = new JsonArray();
        goals.add(item);
        return Reply.ok("Goal setting", "viewGoalSetting", goals);
    }

    private Reply predictScore(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        int score = r.integer("predictedScore");
        if (score < 1 || score > 100) {
            return Reply.refuse("The predicted score must be from 1 to 100");
        }
        if (p.find("goals", "user_id", u.get("id").getAsInt(), "subject_id", r.integer("subjectId"), "chapter_id", r.integer("chapterId")) != null) {
            return Reply.refuse("The predicted score is already set");
        }
        JsonObject goal = new JsonObject();
        goal.add("user_id", u.get("id"));
        goal.addProperty("subject_id", r.integer("subjectId"));
        goal.addProperty("chapter_id", r.integer("chapterId"));
        goal.addProperty("predicted_score", score);
        p.add("goals", goal);
        return Reply.ok("Predicted score saved successfully");
    }
}
