package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.List;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

/**
 * Part of the portal stand-in. The e-log and DLM routes: a teacher posts the day's e-log (elog/post) or DLM (adddlm); the
 * class, principals and admins read them back by day (getelog, viewdlm), by past date
 * (getpreviouselog, viewpreviousdlm), or school- and grade-wise (viewelog, viewgradewisedlm); and
 * the sections and schools of a grade the screens pick from. The school lists (commondetails), topic
 * look-ups and notifications the screens send are CommunicationRoutes'.
 */
public class ElogRoutes implements PortalServer.Routes {

    private Portal p;
    private PortalServer server;

    @Override
    public void register(PortalServer server) {
        p = server.portal;
        this.server = server;
        server.route("POST", "elog/post", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            JsonArray periods = JsonParser.parseString(r.str("elogList")).getAsJsonArray();
            if (periods.size() == 0) {
                return Reply.refuse("Please add at least one period");
            }
            JsonObject row = StartRoutes.row(r, "userId", "roleId", "gradeId", "sectionId", "date", "day", "note");
            row.addProperty("school_id", u.get("school_id").getAsInt());
            row.add("elogList", periods);
            row.add("fileList", JsonParser.parseString(r.str("fileList")));
            p.add("elogs", row);
            return Reply.ok("eLog posted successfully");
        });
        server.route("POST", "getelog", r -> {
            int[] gs = gradeSection(r);
            JsonObject e = latest("elogs", "gradeId", gs[0], "sectionId", gs[1], "date", today());
            return e == null ? Reply.refuse("No eLog for today") : Reply.ok("eLog", "elogdata", elogData(e));
        });
        server.route("POST", "getpreviouselog", r -> {
            int[] gs = gradeSection(r);
            JsonObject e = latest("elogs", "gradeId", gs[0], "sectionId", gs[1], "date", r.str("date"));
            return e == null ? Reply.refuse("No eLog for this date") : Reply.ok("eLog", "elogpreviousdata", elogData(e));
        });
        server.route("POST", "viewelog", r -> {
            JsonObject school = p.find("schools", "shortname", r.str("schoolshortname"));
            if (school == null) {
                return Reply.refuse("No such school");
            }
            JsonArray sections = new JsonArray();
            for (JsonObject s : p.where("sections", "school_id", school.get("id").getAsInt(), "grade_id", r.integer("gradeid"))) {
                JsonObject e = latest("elogs", "gradeId", r.integer("gradeid"), "sectionId", s.get("id").getAsInt(), "date", today());
                if (e != null) {
                    JsonObject item = new JsonObject();
                    item.add("sectionid", s.get("id"));
                    item.add("sectionname", s.get("name"));
                    item.add("elogdata", elogData(e));
                    sections.add(item);
                }
            }
            return sections.size() == 0 ? Reply.refuse("No eLog for today") : Reply.ok("eLog", "elogdataheader", sections);
        });
        server.route("POST", "athenaplus/getcreativecornersectionlistv1", r -> {
            JsonObject u = p.user(r.integer("userid"));
            if (u == null) {
                return Reply.refuse("User not found");
            }
            JsonArray schools = new JsonArray();
            for (JsonElement e : p.list("schools")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject school = new JsonObject();
                school.add("school_id", s.get("id"));
                school.add("school_name", s.get("name"));
                school.add("school_sectionlist", sectionList(s.get("id").getAsInt(), r.integer("gradeid")));
                schools.add(school);
            }
            JsonObject data = new JsonObject();
            data.add("schoollist", schools);
            data.add("sectionlist", sectionList(u.get("school_id").getAsInt(), r.integer("gradeid")));
            return Reply.ok("Sections", "sectiondata", data);
        });
        server.route("POST", "adddlm", r -> {
            JsonObject u = p.user(r.integer("userid"));
            if (u == null) {
                return Reply.refuse("User not found");
            }
            JsonArray periods = JsonParser.parseString(r.str("dlmlist")).getAsJsonArray();
            if (periods.size() == 0) {
                return Reply.refuse("Please add at least one period");
            }
            JsonObject row = StartRoutes.row(r, "userid", "roleid", "schoolshortname", "gradeid", "sectionid", "date", "day", "note");
            row.add("dlmlist", periods);
            row.add("dlmimg", JsonParser.parseString(r.str("dlmimg")));
            p.add("dlms", row);
            return Reply.ok("DLM published successfully");
        });
        server.route("POST", "viewdlm", r -> {
            int[] gs = gradeSection(r);
            JsonObject d = latest("dlms", "gradeid", gs[0], "sectionid", gs[1], "date", today());
            return d == null ? Reply.refuse("No DLM for today") : Reply.ok("DLM", "dlmdata", dlmData(d));
        });
        server.route("POST", "viewpreviousdlm", r -> {
            int[] gs = gradeSection(r);
            JsonObject d = latest("dlms", "gradeid", gs[0], "sectionid", gs[1], "date", r.str("dlmdate"));
            return d == null ? Reply.refuse("No DLM for this date") : Reply.ok("DLM", "dlmpreviousdata", dlmData(d));
        });
        server.route("POST", "viewgradewisedlm", r -> {
            JsonObject school = p.find("schools", "shortname", r.str("locationid"));
            if (school == null) {
                school = p.school(r.integer("locationid"));
            }
            if (school == null) {
                return Reply.refuse("No such school");
            }
            JsonArray sections = new JsonArray();
            for (JsonObject s : p.where("sections", "school_id", school.get("id").getAsInt(), "grade_id", r.integer("gradeid"))) {
                JsonObject d = latest("dlms", "gradeid", r.integer("gradeid"), "sectionid", s.get("id").getAsInt(), "date", r.str("dlmdate"));
                if (d != null) {
                    JsonObject item = new JsonObject();
                    item.add("sectionid", s.get("id"));
                    item.add("sectionname", s.get("name"));
                    item.add("dlmsectiondata", dlmData(d));
                    sections.add(item);
                }
            }
            return sections.size() == 0 ? Reply.refuse("No DLM for this date") : Reply.ok("DLM", "gradewisedata", sections);
        });
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** The grade and section asked for, or a student's own when the request leaves them out. */
    private int[] gradeSection(Request r) {
        JsonObject u = p.user(r.integer("userid"));
        if ((r.integer("gradeid") == 0 || r.integer("sectionid") == 0) && u != null && u.has("grade_id")) {
            return new int[]{u.get("grade_id").getAsInt(), u.get("section_id").getAsInt()};
        }
        return new int[]{r.integer("gradeid"), r.integer("sectionid")};
    }

    /** The last row posted for a grade, section and date. */
    private JsonObject latest(String list, String gradeKey, int grade, String sectionKey, int section, String dateKey, String date) {
        List<JsonObject> rows = p.where(list, gradeKey, grade, sectionKey, section);
        JsonObject last = null;
        for (JsonObject row : rows) {
            if (LocalDate.parse(row.get(dateKey).getAsString(), java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d"))
                    .equals(LocalDate.parse(date, java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d")))) {
                last = row;
            }
        }
        return last;
    }

    private JsonObject elogData(JsonObject e) {
        JsonObject data = new JsonObject();
        data.add("date", e.get("date"));
        data.add("day", e.get("day"));
        data.add("note", e.get("note"));
        JsonArray periods = new JsonArray();
        for (JsonElement el : e.getAsJsonArray("elogList")) {
            JsonObject in = el.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("period", in.get("period"));
            out.add("subjectid", in.get("subjectId"));
            out.add("engage", in.get("learningEngage"));
            out.add("activity", in.get("activity"));
            periods.add(out);
        }
        data.add("eloglist", periods);
        data.add("elogdetail", periods);
        data.add("elogFileList", server.servedFiles("elogs", e, HomeworkRoutes.DOCUMENTS::contains));
        return data;
    }

    private JsonObject dlmData(JsonObject d) {
        JsonObject data = new JsonObject();
        data.add("date", d.get("date"));
        data.add("day", d.get("day"));
        data.add("note", d.get("note"));
        data.add("dlmdetail", d.get("dlmlist"));
        JsonArray images = new JsonArray();
        for (JsonElement el : d.getAsJsonArray("dlmimg")) {
            JsonObject in = el.getAsJsonObject();
            if (in.get("dlmimgencode").getAsString().isEmpty()) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.add("kgimg", in.get("dlmimgencode"));
            out.add("kgimgtag", in.get("dlmimgtag"));
            images.add(out);
        }
        data.add("dlmimg", images);
        return data;
    }

    private JsonArray sectionList(int schoolId, int gradeId) {
        JsonArray list = new JsonArray();
        for (JsonObject s : p.where("sections", "school_id", schoolId, "grade_id", gradeId)) {
            JsonObject item = new JsonObject();
            item.add("section_id", s.get("id"));
            item.add("section_name", s.get("name"));
            list.add(item);
        }
        return list;
    }
}
