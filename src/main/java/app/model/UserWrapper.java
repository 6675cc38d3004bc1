/*
 * Gson binding whose only field unwraps a StudentProfile2 from the user key of a payload.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserWrapper {
    @Expose
    @SerializedName("user")
    private StudentProfile2 user;

    public StudentProfile2 getUser() {
        return user;
    }
}
