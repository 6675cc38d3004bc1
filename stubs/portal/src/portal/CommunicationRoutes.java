package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

/**
 * Part of the portal stand-in. Internal communications and circulars: the grades and sections a user posts to, posting and
 * viewing communications and circulars, the sections an admin reads, the topic subscribers a post
 * is announced to (the topic/filter variants that carry no device_id), the topic pushes and the
 * per-user notifications, and the schools by syllabus.
 */
public class CommunicationRoutes implements PortalServer.Routes {

    private static final List<String> IMAGES = List.of("png", "jpg", "jpeg", "gif");

    private Portal p;

    @Override
    public void register(PortalServer server) {
        p = server.portal;
        server.route("POST", "belnolor/aco_grade_list", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            Map<Integer, JsonObject> grades = new LinkedHashMap<>();
            for (JsonObject s : sectionsOf(u)) {
                JsonObject grade = grades.computeIfAbsent(s.get("grade_id").getAsInt(), id -> {
                    JsonObject g = new JsonObject();
                    g.addProperty("gradeId", id);
                    g.add("grade", p.find("grades", "id", id).get("name"));
                    g.add("sectionDetails", new JsonArray());
                    return g;
                });
                JsonObject section = new JsonObject();
                section.add("sectionId", s.get("id"));
                section.add("section", s.get("name"));
                grade.getAsJsonArray("sectionDetails").add(section);
            }
            return Reply.ok("Grade list", "gradeSectionList", new ArrayList<>(grades.values()));
        });
        server.route("POST", "belnolor/post", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            // One communication per chosen section.
            for (JsonElement section : JsonParser.parseString(r.str("sectionDetails")).getAsJsonArray()) {
                JsonObject row = posted(r, u);
                row.addProperty("school_id", r.integer("schoolId"));
                row.addProperty("grade_id", r.integer("gradeId"));
                row.addProperty("section_id", section.getAsInt());
                p.add("communications", row);
            }
            return Reply.ok("Posted successfully");
        });
        server.route("POST", "belnolor/view", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            // The app knows no section id of a student's: the portal reads the student's own.
            boolean student = u.get("role").getAsInt() == 1;
            int grade = student ? u.get("grade_id").getAsInt() : r.integer("gradeId");
            int section = student ? u.get("section_id").getAsInt() : r.integer("sectionId");
            return Reply.ok("Internal communications", "belnoLorList",
                    served(server, "communications", p.where("communications", "grade_id", grade, "section_id", section)));
        });
        server.route("POST", "belnolor/section_list", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            JsonArray list = new JsonArray();
            for (JsonObject s : r.has("schoolId") ? p.where("sections", "school_id", r.integer("schoolId")) : sectionsOf(u)) {
                JsonObject item = new JsonObject();
                item.addProperty("grade", p.find("grades", "id", s.get("grade_id").getAsInt()).get("name").getAsString()
                        + " " + s.get("name").getAsString());
                item.add("gradeId", s.get("grade_id"));
                item.add("sectionId", s.get("id"));
                List<JsonObject> posts = p.where("communications", "grade_id", s.get("grade_id").getAsInt(), "section_id", s.get("id").getAsInt());
                if (!posts.isEmpty()) {
                    JsonObject last = posts.get(posts.size() - 1);
                    item.add("title", last.get("title"));
                    item.add("message", last.get("message"));
                    item.add("date", last.get("date"));
                }
                list.add(item);
            }
            return Reply.ok("Sections", "belnoLorList", list);
        });
        server.route("POST", "topic/filter", this::subscribers);
        server.route("POST", "utils/firebase", r -> record(r, "pushes", "topic", "title", "message", "url"));
        server.route("POST", "utils/notificationv1", r -> record(r, "notifications", "title", "message", "topic", "url",
                "school_shortname", "grade_id", "section_id", "user_id", "role_id", "module"));
        server.route("GET", "masterpage/commondetails", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            Map<Integer, JsonObject> syllabi = new LinkedHashMap<>();
            for (JsonElement e : p.list("schools")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject syllabus = syllabi.computeIfAbsent(s.get("syllabus_id").getAsInt(), id -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("syllabus_id", id);
                    item.add("schoolDetails", new JsonArray());
                    return item;
                });
                JsonObject school = new JsonObject();
                school.add("schoolId", s.get("id"));
                school.add("schoolName", s.get("name"));
                school.add("shortName", s.get("shortname"));
                syllabus.getAsJsonArray("schoolDetails").add(school);
            }
            JsonObject details = new JsonObject();
            details.add("syllabus", toArray(syllabi.values()));
            return Reply.ok("Common details", "commonDetails", details);
        });
        server.route("POST", "circular/post", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            JsonObject row = posted(r, u);
            row.addProperty("school_id", r.integer("schoolId"));
            p.add("circulars", row);
            return Reply.ok("Circular posted successfully");
        });
        server.route("POST", "circular/view", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            return Reply.ok("Circulars", "circularDetails", served(server, "circulars", p.where("circulars", "school_id", r.integer("schoolId"))));
        });
    }

    /** The title, message, link and files of a post, by the signed-in user, dated today. */
    private static JsonObject posted(Request r, JsonObject u) {
        JsonObject row = new JsonObject();
        row.add("user_id", u.get("id"));
        row.addProperty("title", r.str("title"));
        row.addProperty("message", r.str("message"));
        row.addProperty("referenceLink", r.str("referenceLink") == null ? "" : r.str("referenceLink"));
        row.add("fileList", r.has("fileList") ? JsonParser.parseString(r.str("fileList")) : new JsonArray());
        row.addProperty("date", LocalDate.now().toString());
        return row;
    }

    /**
     * Posts as the app reads them, newest first: images and links as they were posted, other files
     * as the https address of the file at the portal.
     */
    private static JsonArray served(PortalServer server, String table, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = row.deepCopy();
            item.add("fileList", server.servedFiles(table, row, type -> !IMAGES.contains(type) && !type.equals("html")));
            item.add("gradeId", row.get("grade_id"));
            item.add("sectionId", row.get("section_id"));
            list.add(item);
        }
        List<JsonElement> newestFirst = new ArrayList<>();
        list.forEach(newestFirst::add);
        Collections.reverse(newestFirst);
        return toArray(newestFirst);
    }

    private static JsonArray toArray(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** The sections a user teaches or heads, or a student's own. */
    private List<JsonObject> sectionsOf(JsonObject u) {
        Map<Integer, JsonObject> sections = new LinkedHashMap<>();
        if (u.has("section_id")) {
            sections.put(u.get("section_id").getAsInt(), p.find("sections", "id", u.get("section_id").getAsInt()));
        }
        for (JsonObject t : p.where("teaching", "user_id", u.get("id").getAsInt())) {
            sections.put(t.get("section_id").getAsInt(), p.find("sections", "id", t.get("section_id").getAsInt()));
        }
        return new ArrayList<>(sections.values());
    }

    /**
     * The subscribers of a module's topics in a school, of one role, each with the grades and
     * sections of its user joined by "_"; narrowed to a grade and section when the request names
     * them, and to a subject's topics (named ..._subjectid) when it names one, as homework does. A
     * request carrying a device_id is the start's.
     */
    private Reply subscribers(Request r) {
        if (r.has("device_id")) {
            return null;
        }
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        String grade = r.str("grade_id");
        String section = r.str("section_id");
        JsonArray result = new JsonArray();
        for (JsonObject row : p.where("subscriptions", "user_role_id", r.integer("user_role_id"), "module", r.str("module"),
                "school_shortname", r.str("school_shortname"), "subscribed_status", r.str("subscribed_status"))) {
            List<String> grades = new ArrayList<>();
            List<String> sections = new ArrayList<>();
            boolean named = grade == null && (section == null || section.isEmpty());
            for (JsonObject s : sectionsOf(p.user(row.get("user_id").getAsInt()))) {
                grades.add(s.get("grade_id").getAsString());
                sections.add(s.get("id").getAsString());
                named |= (grade == null || grade.equals(s.get("grade_id").getAsString()))
                        && (section == null || section.isEmpty() || section.equals(s.get("id").getAsString()));
            }
            if (!named || r.has("subject_id") && !row.get("name").getAsString().endsWith("_" + r.str("subject_id"))) {
                continue;
            }
            JsonObject item = row.deepCopy();
            item.addProperty("grade_id", String.join("_", grades));
            item.addProperty("section_id", String.join("_", sections));
            result.add(item);
        }
        return Reply.ok("Topics", "result", result);
    }

    /** Stores the named fields of a signed-in user's request in a list. */
    private Reply record(Request r, String list, String... fields) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonObject row = StartRoutes.row(r, fields);
        row.addProperty("created_at", LocalDate.now().toString());
        p.add(list, row);
        return Reply.ok("Sent");
    }
}
