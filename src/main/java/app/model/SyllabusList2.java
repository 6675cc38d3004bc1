/*
 * Gson binding holding a SyllabusBrief list under syllabuslist and an untyped userschoollist,
 * whose entries Gson reads as generic maps, lists, strings, numbers or booleans.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyllabusList2 {

    @Expose
    @SerializedName("syllabuslist")
    private List<SyllabusBrief> syllabusList;
    @Expose
    @SerializedName("userschoollist")
    private List<Object> userSchoolList;

    public List<SyllabusBrief> getSyllabusList() {
        return syllabusList;
    }

}
