package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import portal.PortalServer.Reply;

/**
 * Part of the portal stand-in. Settings, help desk and notifications routes: help-desk tickets, stored as sent, and the user's
 * notifications of a year, newest first, a page at a time.
 */
public class SupportRoutes implements PortalServer.Routes {

    @Override
    public void register(PortalServer server) {
        Portal p = server.portal;
        server.route("POST", "helpdesk", r -> {
            if (p.user(r.integer("userid")) == null) {
                return Reply.refuse("User not found");
            }
            p.add("helpdesk", StartRoutes.row(r, "userid", "subject", "message", "attachment"));
            return Reply.ok("Your request has been sent");
        });
        server.route("GET", "notification/by_user_id/{userId}/{yearId}/{page}/{count}", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.unauthorized();
            }
            if (u.get("id").getAsInt() != r.integer("userId")) {
                return Reply.refuse("Not your notifications");
            }
            List<JsonObject> all = p.where("notifications", "user_id", r.integer("userId"), "year_id", r.integer("yearId"));
            all.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
            int size = Math.max(1, r.integer("count"));
            int from = Math.max(0, (r.integer("page") - 1) * size);
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i));
            }
            return Reply.ok("Notifications", "result", page, "total_count", all.size());
        });
    }
}
