package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

/**
 * The start's routes: login, consent, policies, the password checks and reset, the current year,
 * authorization, the teacher's grades, activity logs, devices, topics and logout.
 */
public class StartRoutes implements PortalServer.Routes {

    static final String CODE_SENT = "Secret code sent to your email successfully. It will expire after 30 mins.";
    private static final long CODE_LIFE_MILLIS = 30 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Portal p;

    @Override
    public void register(PortalServer server) {
        p = server.portal;
        server.route("POST", "login", this::login);
        server.route("POST", "getconsent", r -> {
            JsonObject u = p.user(r.integer("userid"));
            if (u == null) {
                return Reply.refuse("User not found");
            }
            JsonObject consent = new JsonObject();
            consent.addProperty("consentstatus", u.get("consent").getAsString());
            return Reply.ok("Consent status", "consentdata", consent);
        });
        server.route("POST", "setconsent", r -> {
            JsonObject u = p.user(r.integer("userid"));
            if (u == null) {
                return Reply.refuse("User not found");
            }
            u.addProperty("consent", "Accepted");
            return Reply.ok("Consent accepted");
        });
        server.route("POST", "getpolicy", r -> {
            JsonElement text = p.get("policies").getAsJsonObject().get(r.str("policytype"));
            if (text == null) {
                return Reply.refuse("No policy of this type");
            }
            JsonObject data = new JsonObject();
            data.add("policydata", text);
            return Reply.ok("Policy", "data", data);
        });
        server.route("GET", "utils/getpassword", r -> {
            JsonObject u = p.userByEmail(r.str("email"));
            if (u == null) {
                return Reply.refuse("Email ID doesn't exist");
            }
            JsonObject school = u.has("school_id") ? p.school(u.get("school_id").getAsInt()) : null;
            return Reply.ok("Password", "password", u.get("password"),
                    "school_id", school == null ? null : school.get("id"),
                    "school_name", school == null ? null : school.get("name"),
                    "school_shortname", school == null ? null : school.get("shortname"));
        });
        server.route("GET", "current_year", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            JsonObject year = new JsonObject();
            year.add("currentYearId", p.currentYear().get("id"));
            return Reply.ok("Current year", "currentYearDetails", year);
        });
        server.route("GET", "user/validateuser", r -> {
            if (r.user() == null) {
                return Reply.unauthorized();
            }
            JsonObject u = p.userByEmail(r.str("email"));
            return u == null ? Reply.refuse("Email ID doesn't exist") : Reply.ok("User status", "user_status", u.get("status"));
        });
        server.route("POST", "checkpassword", r -> {
            JsonObject u = p.userByEmail(r.str("email"));
            if (u == null) {
                return Reply.refuse("Email ID doesn't exist");
            }
            return u.get("code").getAsString().equals(r.str("code"))
                    ? Reply.ok("Password not changed") : Reply.refuse("Your password has been changed");
        });
        server.route("POST", "forgotpassword", this::forgotPassword);
        server.route("POST", "checksecretcode", r -> {
            JsonObject u = p.userByEmail(r.str("email"));
            if (u == null) {
                return Reply.refuse("Email ID doesn't exist");
            }
            if (!u.has("secret_code") || !u.get("secret_code").getAsString().equals(r.str("code"))) {
                return Reply.ok("Your secret code is invalid");
            }
            if (System.currentTimeMillis() > u.get("secret_code_expiry").getAsLong()) {
                return Reply.refuse("Your secret code has expired");
            }
            return Reply.ok("Your secret code is valid");
        });
        server.route("POST", "resetpassword", r -> {
            JsonObject u = r.str("code") == null || r.str("code").isEmpty() ? null : p.find("users", "secret_code", r.str("code"));
            if (u == null || System.currentTimeMillis() > u.get("secret_code_expiry").getAsLong()) {
                return Reply.refuse("Your secret code is invalid");
            }
            if (r.str("password") == null || r.str("password").isEmpty()) {
                return Reply.refuse("Please enter password");
            }
            u.add("old_password", u.get("password"));
            u.addProperty("password", r.str("password"));
            u.remove("secret_code");
            u.remove("secret_code_expiry");
            // A new code ends the sessions that logged in with the old password.
            u.addProperty("code", newCode());
            return Reply.ok("Password reset successfully");
        });
        server.route("GET", "user/authorization/{userId}/{yearId}", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            if (u.get("id").getAsInt() != r.integer("userId") || p.currentYear().get("id").getAsInt() != r.integer("yearId")) {
                return Reply.refuse("Not authorized for this year");
            }
            return Reply.ok("Authorized", "result", new JsonArray());
        });
        server.route("POST", "homework/grade_subject", this::gradeSubjects);
        server.route("POST", "user/login_activity", r -> record(r, "login_activity", "userId", "roleId", "deviceId"));
        server.route("POST", "user/activity", r -> record(r, "user_activity", "userId", "roleId", "module", "subModule",
                "sessionId_deviceId", "deviceType"));
        server.route("POST", "adddeviceid", r -> {
            JsonObject row = row(r, "schoolshortname", "gradeid", "userid", "roleid", "deviceid");
            p.list("devices").add(row);
            return Reply.ok("Device added");
        });
        server.route("POST", "schoollist", r -> Reply.ok("School list", "schoollistdata", schools()));
        server.route("POST", "topic/subscribe", this::subscribe);
        server.route("POST", "topic/filter", r -> {
            if (!r.has("device_id")) {
                return null;
            }
            if (session(r) == null) {
                return Reply.unauthorized();
            }
            return Reply.ok("Topics", "result", p.where("subscriptions", "user_id", r.integer("user_id"),
                    "device_id", r.str("device_id"), "subscribed_status", r.str("subscribed_status")));
        });
        server.route("POST", "topic/subscribe/status_update", r -> {
            JsonObject u = session(r);
            if (u == null) {
                return Reply.unauthorized();
            }
            for (JsonElement e : JsonParser.parseString(r.str("data")).getAsJsonArray()) {
                JsonObject change = e.getAsJsonObject();
                JsonObject row = p.find("subscriptions", "id", change.get("id").getAsInt(), "user_id", u.get("id").getAsInt());
                if (row != null) {
                    row.add("subscribed_status", change.get("subscribed_status"));
                    row.add("modified_by", change.get("modified_by"));
                }
            }
            return Reply.ok("Status updated", "result", new JsonArray());
        });
        server.route("POST", "user/logout", r -> record(r, "logouts", "userId", "roleId", "sessionId_deviceId", "deviceType"));
    }

    private Reply login(Request r) {
        JsonObject u = p.userByEmail(r.str("email"));
        if (u == null || !u.get("password").getAsString().equals(r.str("password"))) {
            return Reply.refuse("Invalid email or password");
        }
        JsonObject school = u.has("school_id") ? p.school(u.get("school_id").getAsInt()) : null;
        // a student's grade, or the first a teacher teaches: the drawer takes it as the user's grade
        JsonObject grade = userGrades(u).values().stream().findFirst().orElse(null);
        JsonObject section = u.has("section_id") ? p.find("sections", "id", u.get("section_id").getAsInt()) : null;
        JsonArray grades = new JsonArray();
        JsonArray subjects = new JsonArray();
        JsonArray gradeSubjects = new JsonArray();
        for (JsonObject g : userGrades(u).values()) {
            JsonObject item = new JsonObject();
            item.add("gradeobject_id", g.get("id"));
            item.add("gradeobject_name", g.get("name"));
            grades.add(item);
            for (JsonObject s : p.where("subjects", "grade_id", g.get("id").getAsInt())) {
                subjects.add(s);
                JsonObject pair = new JsonObject();
                pair.add("grade_id", g.get("id"));
                pair.add("subject_id", s.get("id"));
                gradeSubjects.add(pair);
            }
        }
        JsonObject data = new JsonObject();
        data.add("userid", u.get("id"));
        data.add("name", u.get("name"));
        data.add("email", u.get("email"));
        data.add("profileimg", u.get("profileimg"));
        data.add("gradename", grade == null ? null : grade.get("name"));
        data.add("schoolname", school == null ? null : school.get("shortname"));
        data.add("schoolFullName", school == null ? null : school.get("name"));
        data.add("sectionname", section == null ? null : section.get("name"));
        data.add("code", u.get("code"));
        data.add("role", u.get("role"));
        data.add("syllabusid", school == null ? null : school.get("syllabus_id"));
        data.add("school_id", u.get("school_id"));
        data.add("gradeobject", grades);
        data.add("subjectobject", subjects);
        data.add("gradesubjectobj", gradeSubjects);
        return Reply.ok("Login successfully", "data", data);
    }

    /** A student's grade, or the grades a teacher teaches, by id. */
    private Map<Integer, JsonObject> userGrades(JsonObject u) {
        Map<Integer, JsonObject> grades = new LinkedHashMap<>();
        if (u.has("grade_id")) {
            grades.put(u.get("grade_id").getAsInt(), p.find("grades", "id", u.get("grade_id").getAsInt()));
        }
        for (JsonObject t : p.where("teaching", "user_id", u.get("id").getAsInt())) {
            grades.put(t.get("grade_id").getAsInt(), p.find("grades", "id", t.get("grade_id").getAsInt()));
        }
        return grades;
    }

    private Reply forgotPassword(Request r) {
        String email = r.str("email");
        if (email == null || email.isEmpty()) {
            return Reply.refuse("Please enter email");
        }
        JsonObject u = p.userByEmail(email);
        if (u == null) {
            return Reply.refuse("Email ID doesn't exist");
        }
        // The code goes to the user's mailbox: the stand-in's "mails" list.
        String code = newCode();
        u.addProperty("secret_code", code);
        u.addProperty("secret_code_expiry", System.currentTimeMillis() + CODE_LIFE_MILLIS);
        JsonObject mail = new JsonObject();
        mail.addProperty("to", email);
        mail.addProperty("secret_code", code);
        p.add("mails", mail);
        return Reply.ok(CODE_SENT);
    }

    /** Eight letters and digits. */
    static String newCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return s.toString();
    }

    /** The grades, sections and subjects the user teaches. */
    private Reply gradeSubjects(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        Map<Integer, JsonObject> grades = new LinkedHashMap<>();
        for (JsonObject t : p.where("teaching", "user_id", u.get("id").getAsInt())) {
            JsonObject grade = grades.computeIfAbsent(t.get("grade_id").getAsInt(), id -> {
                JsonObject g = new JsonObject();
                g.addProperty("gradeId", id);
                g.add("grade", p.find("grades", "id", id).get("name"));
                g.add("sectionDetails", new JsonArray());
                return g;
            });
            JsonObject section = null;
            for (JsonElement e : grade.getAsJsonArray("sectionDetails")) {
                if (e.getAsJsonObject().get("sectionId").getAsInt() == t.get("section_id").getAsInt()) {
                    section = e.getAsJsonObject();
                }
            }
            if (section == null) {
                section = new JsonObject();
                section.add("sectionId", t.get("section_id"));
                section.add("section", p.find("sections", "id", t.get("section_id").getAsInt()).get("name"));
                section.add("subjectDetails", new JsonArray());
                grade.getAsJsonArray("sectionDetails").add(section);
            }
            if (t.has("subject_id")) {
                JsonObject subject = new JsonObject();
                subject.add("subjectId", t.get("subject_id"));
                subject.add("subject", p.find("subjects", "id", t.get("subject_id").getAsInt()).get("name"));
                section.getAsJsonArray("subjectDetails").add(subject);
            }
        }
        return Reply.ok("Grades", "gradeBasedSubject", new ArrayList<>(grades.values()));
    }

    private JsonArray schools() {
        JsonArray list = new JsonArray();
        for (JsonElement e : p.list("schools")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("school_id", s.get("id"));
            item.add("school_name", s.get("name"));
            item.add("school_shortname", s.get("shortname"));
            list.add(item);
        }
        return list;
    }

    /** Subscribes the device to the module's topic of the user's school, grade and section. */
    private Reply subscribe(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.unauthorized();
        }
        String base = r.str("school_shortname") + "_" + r.str("module");
        if (u.has("grade_id")) {
            base += "_" + u.get("grade_id").getAsInt() + "_" + u.get("section_id").getAsInt();
        }
        List<String> names = new ArrayList<>();
        if (Boolean.parseBoolean(r.str("addSubjectId")) && u.has("grade_id")) {
            for (JsonObject s : p.where("subjects", "grade_id", u.get("grade_id").getAsInt())) {
                names.add(base + "_" + s.get("id").getAsInt());
            }
        } else {
            names.add(base);
        }
        JsonArray result = new JsonArray();
        for (String name : names) {
            JsonObject row = p.find("subscriptions", "device_id", r.str("device_id"), "name", name);
            if (row == null) {
                row = row(r, "user_id", "user_role_id", "device_id", "device_info", "school_shortname", "module", "created_by");
                row.addProperty("name", name);
                p.add("subscriptions", row);
            }
            row.addProperty("subscribed_status", "subscribed");
            row.addProperty("modified_by", r.integer("modified_by"));
            result.add(row);
        }
        return Reply.ok("Subscribed", "result", result);
    }

    /**
     * The signed-in user, or one whose password was reset since the session began: that session
     * may still drop its topics and log out, as the app asks it to once the password has changed.
     */
    private JsonObject session(Request r) {
        JsonObject u = p.userByEmail(r.header("username"));
        return r.user() != null || u != null && u.has("old_password")
                && u.get("old_password").getAsString().equals(r.header("password")) ? u : null;
    }

    /** Stores the named fields of a signed-in user's request in a list (a logout: of its session). */
    private Reply record(Request r, String list, String... fields) {
        if ((list.equals("logouts") ? session(r) : r.user()) == null) {
            return Reply.unauthorized();
        }
        p.add(list, row(r, fields));
        return Reply.ok("Saved");
    }

    /** A row of the request's fields; number-like ones are kept as numbers. */
    static JsonObject row(Request r, String... fields) {
        JsonObject row = new JsonObject();
        for (String f : fields) {
            String v = r.str(f);
            if (v != null && v.matches("-?\\d{1,9}")) {
                row.addProperty(f, Integer.parseInt(v));
            } else {
                row.addProperty(f, v);
            }
        }
        return row;
    }
}
