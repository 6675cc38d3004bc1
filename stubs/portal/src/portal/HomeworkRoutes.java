package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

/**
 * Part of the portal stand-in. The homework ("Home Connect") routes: homework added, listed, viewed, updated (approve 1,
 * modify and approve 2, reject 3, the teacher's resubmit 4) and counted on the dashboard; the
 * homework notifications sent to topics, which are recorded in the "notifications" list (the
 * server time is ContentRoutes', the topic filter and utils/notificationv1 CommunicationRoutes').
 * Homework from roles 2 and 21 waits for approval; roles 4 and 5 publish at once. Students see
 * approved homework of their grade and section.
 */
public class HomeworkRoutes implements PortalServer.Routes {

    static final List<String> DOCUMENTS = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "txt");

    private Portal p;
    private PortalServer server;

    @Override
    public void register(PortalServer server) {
        p = server.portal;
        this.server = server;
        server.route("POST", "homework/add", this::add);
        server.route("POST", "homework/list", this::list);
        server.route("POST", "homework/view", this::view);
        server.route("POST", "homework/update", this::update);
        server.route("POST", "homework/dashboard", this::dashboard);
        server.route("POST", "homework/notificationv1", r -> notify(r, "topic", "message", "url", "schoolshortname",
                "grade_id", "section_id", "subject", "role_id", "module", "homework_id", "scheduled"));
        server.route("POST", "homework/notification/approve", r -> notify(r, "homework_id", "status", "topic"));
    }

    /** One homework per section posted. */
    private Reply add(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        int role = u.get("role").getAsInt();
        JsonArray added = new JsonArray();
        for (JsonElement section : JsonParser.parseString(r.str("sectionDetails")).getAsJsonArray()) {
            JsonObject hw = StartRoutes.row(r, "schoolId", "syllabusId", "gradeId", "subjectId", "openDate", "validTill",
                    "message", "referenceUrl", "deviceType");
            hw.add("userId", u.get("id"));
            if (r.integer("schoolId") == 0) {
                hw.add("schoolId", u.get("school_id"));
            }
            hw.addProperty("sectionId", section.getAsInt());
            hw.add("fileList", JsonParser.parseString(r.str("fileList")));
            hw.addProperty("status", role == 2 || role == 21 ? "Pending" : "Approved");
            hw.addProperty("rejectComment", "");
            added.add(out(p.add("homework", hw)));
        }
        return Reply.ok("Homework added successfully", "result", added);
    }

    /**
     * The three list forms share the path: by grade and section on a date (class teacher), by
     * school on a date (all homework), or the user's own (a teacher's) or the school's (roles 4
     * and 5), grouped by grade and section.
     */
    private Reply list(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        int schoolId = r.integer("schoolId") != 0 ? r.integer("schoolId") : u.get("school_id").getAsInt();
        List<JsonObject> rows;
        if (r.has("gradeId")) {
            rows = p.where("homework", "schoolId", schoolId, "openDate", r.str("dateInfo"), "gradeId", r.integer("gradeId"),
                    "sectionId", r.integer("sectionId"));
        } else if (r.has("dateInfo")) {
            rows = p.where("homework", "schoolId", schoolId, "openDate", r.str("dateInfo"));
        } else {
            int role = u.get("role").getAsInt();
            rows = role == 4 || role == 5 ? p.where("homework", "schoolId", schoolId) : p.where("homework", "userId", u.get("id").getAsInt());
        }
        rows.sort(Comparator.comparing((JsonObject h) -> h.get("gradeId").getAsInt())
                .thenComparing(h -> h.get("sectionId").getAsInt()));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject h : rows) {
            String grade = p.find("grades", "id", h.get("gradeId").getAsInt()).get("name").getAsString().replaceFirst("^Grade ", "");
            String section = p.find("sections", "id", h.get("sectionId").getAsInt()).get("name").getAsString();
            groups.computeIfAbsent(grade + " - " + section, k -> new JsonArray()).add(out(h));
        }
        JsonArray data = new JsonArray();
        groups.forEach((grade, details) -> {
            JsonObject group = new JsonObject();
            group.addProperty("grade", grade);
            group.add("homeworkDetails", details);
            data.add(group);
        });
        return Reply.ok("Homework list", "homeworkListData", data);
    }

    /** A student's approved homework of a date, with the dates before and after that have some. */
    private Reply view(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        String date = r.str("openDate");
        JsonArray today = new JsonArray();
        TreeSet<String> dates = new TreeSet<>();
        for (JsonObject h : p.where("homework", "status", "Approved", "gradeId", u.get("grade_id").getAsInt(),
                "sectionId", u.get("section_id").getAsInt())) {
            dates.add(h.get("openDate").getAsString());
            if (h.get("openDate").getAsString().equals(date)) {
                today.add(out(h));
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentDate", today.size() == 0 ? "" : date);
        page.addProperty("previous", dates.lower(date) == null ? "" : dates.lower(date));
        page.addProperty("next", dates.higher(date) == null ? "" : dates.higher(date));
        page.add("homeworkObj", today);
        return Reply.ok("Homework", "homeworkData", page);
    }

    private Reply update(Request r) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonObject h = p.find("homework", "id", r.integer("homeworkId"));
        if (h == null) {
            return Reply.refuse("Homework not found");
        }
        int status = r.integer("status");
        if (status == 2 || status == 4) {
            h.addProperty("message", r.str("message"));
            h.addProperty("referenceUrl", r.str("referenceUrl"));
            h.add("fileList", JsonParser.parseString(r.str("fileList")));
        }
        h.addProperty("status", status == 3 ? "Rejected" : status == 4 ? "Pending" : "Approved");
        h.addProperty("rejectComment", status == 3 ? r.str("reject_comments") : "");
        h.addProperty("modifiedBy", r.integer("userId"));
        return Reply.ok("Homework updated successfully");
    }

    /** Counts of a date's homework per school, by the levels of seed-homework.json. */
    private Reply dashboard(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        JsonArray info = new JsonArray();
        for (JsonElement s : p.list("schools")) {
            JsonObject school = s.getAsJsonObject();
            if (u.has("school_id") && u.get("school_id").getAsInt() != school.get("id").getAsInt()) {
                continue;
            }
            List<JsonObject> rows = p.where("homework", "schoolId", school.get("id").getAsInt(), "openDate", r.str("date"));
            JsonObject counts = new JsonObject();
            counts.add("schoolName", school.get("name"));
            counts.addProperty("totalApprovedHomework", rows.stream().filter(h -> h.get("status").getAsString().equals("Approved")).count());
            for (JsonElement l : p.list("homework_levels")) {
                JsonObject level = l.getAsJsonObject();
                String key = "level" + level.get("level").getAsInt();
                List<JsonObject> at = new ArrayList<>();
                for (JsonObject h : rows) {
                    if (level.getAsJsonArray("grades").contains(h.get("gradeId"))) {
                        at.add(h);
                    }
                }
                counts.addProperty(key, at.size());
                counts.addProperty(key + "_approved", at.stream().filter(h -> h.get("status").getAsString().equals("Approved")).count());
                counts.addProperty(key + "_pending", at.stream().filter(h -> h.get("status").getAsString().equals("Pending")).count());
                counts.addProperty(key + "_reject", at.stream().filter(h -> h.get("status").getAsString().equals("Rejected")).count());
                counts.addProperty(key + "sectioncount", at.stream().map(h -> h.get("sectionId").getAsInt()).distinct().count());
            }
            info.add(counts);
        }
        return Reply.ok("Homework dashboard", "homeworkinfo", info);
    }

    /** Records a notification sent to topics. */
    private Reply notify(Request r, String... fields) {
        if (r.user() == null) {
            return Reply.unauthorized();
        }
        JsonObject row = StartRoutes.row(r, fields);
        p.add("notifications", row);
        return Reply.ok("Notification sent");
    }

    /**
     * A homework as the app reads it. Images come inline (Base64); documents are listed by the
     * https address the app downloads them from.
     */
    private JsonObject out(JsonObject h) {
        JsonObject o = new JsonObject();
        o.add("homeworkId", h.get("id"));
        o.add("id", h.get("id"));
        o.add("subject", p.find("subjects", "id", h.get("subjectId").getAsInt()).get("name"));
        for (String key : new String[]{"message", "referenceUrl", "openDate", "status", "rejectComment", "gradeId", "sectionId", "subjectId"}) {
            o.add(key, h.get(key));
        }
        o.add("fileList", server.servedFiles("homework", h, DOCUMENTS::contains));
        return o;
    }
}
