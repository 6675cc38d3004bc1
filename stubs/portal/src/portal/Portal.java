package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The portal stand-in's data: named lists of JSON rows, held in memory. It starts from the
 * seed*.json files of a folder (their lists are joined) and keeps what the routes store.
 */
public class Portal {

    private final JsonObject data = new JsonObject();

    static Portal load(File dir) throws IOException {
        Portal p = new Portal();
        File[] files = dir.listFiles((d, name) -> name.startsWith("seed") && name.endsWith(".json"));
        if (files == null || files.length == 0) {
            throw new IOException("no seed*.json in " + dir.getAbsolutePath());
        }
        // seed.json first, then the parts' seed-*.json, each in name order.
        Arrays.sort(files, (a, b) -> a.getName().equals("seed.json") ? -1 : b.getName().equals("seed.json") ? 1 : a.compareTo(b));
        for (File f : files) {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String key : seed.keySet()) {
                JsonElement value = seed.get(key);
                if (value.isJsonArray() && p.data.has(key)) {
                    p.data.getAsJsonArray(key).addAll(value.getAsJsonArray());
                } else {
                    p.data.add(key, value);
                }
            }
        }
        return p;
    }

    /** The named list; an absent one is made empty. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A seeded member that is not a list, such as "policies". */
    public JsonElement get(String name) {
        return data.get(name);
    }

    /** The rows of a list whose members equal the given values: key, value, key, value, ... */
    public synchronized List<JsonObject> where(String name, Object... keyValues) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject row = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i + 1 < keyValues.length && match; i += 2) {
                JsonElement v = row.get((String) keyValues[i]);
                match = v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(keyValues[i + 1]));
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row that matches, or null. */
    public JsonObject find(String name, Object... keyValues) {
        List<JsonObject> rows = where(name, keyValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row under the next free id and returns it. */
    public synchronized JsonObject add(String name, JsonObject row) {
        int id = 0;
        for (JsonElement e : list(name)) {
            JsonElement rowId = e.getAsJsonObject().get("id");
            if (rowId != null) {
                id = Math.max(id, rowId.getAsInt());
            }
        }
        row.addProperty("id", id + 1);
        list(name).add(row);
        return row;
    }

    public JsonObject userByEmail(String email) {
        return email == null ? null : find("users", "email", email);
    }

    public JsonObject user(int id) {
        return find("users", "id", id);
    }

    public JsonObject school(int id) {
        return find("schools", "id", id);
    }

    /** The academic year marked current. */
    public JsonObject currentYear() {
        return find("academic_years", "current", true);
    }
}
