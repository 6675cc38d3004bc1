package portal;

import com.google.gson.JsonObject;

import portal.PortalServer.Reply;

/**
 * Part of the portal stand-in. The grade picker's route: whether a user is a class teacher (a "teaching" row marked
 * class_teacher), and of which grade and section. The app asks it before the user's grades.
 */
public class GradeRoutes implements PortalServer.Routes {

    private Portal p;

    @Override
    public void register(PortalServer server) {
        p = server.portal;
        server.route("POST", "checkclassteacher", r -> {
            if (p.user(r.integer("userid")) == null) {
                return Reply.refuse("User not found");
            }
            JsonObject data = new JsonObject();
            data.addProperty("classteacher", 0);
            for (JsonObject t : p.where("teaching", "user_id", r.integer("userid"))) {
                if (t.has("class_teacher") && t.get("class_teacher").getAsBoolean()) {
                    JsonObject grade = new JsonObject();
                    grade.add("grade_id", t.get("grade_id"));
                    grade.add("grade_name", p.find("grades", "id", t.get("grade_id").getAsInt()).get("name"));
                    JsonObject section = new JsonObject();
                    section.add("section_id", t.get("section_id"));
                    section.add("section_name", p.find("sections", "id", t.get("section_id").getAsInt()).get("name"));
                    data.addProperty("classteacher", 1);
                    data.add("gradedetails", grade);
                    data.add("sectiondetails", section);
                }
            }
            return Reply.ok("Class teacher", "ctdata", data);
        });
    }
}
