package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Turns a list into JSON text for the preferences, and back, with Gson.
 */
public class ListJsonSerializer<T> {

    private final Gson gson = new Gson();

    public String serialize(List<T> list) {
        return gson.toJson(list);
    }

    public String toJson(List<T> list) {
        return gson.toJson(list);
    }

    /** Static, so that callers holding a raw ListJsonSerializer get the type they ask for. */
    public static <R> R fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
