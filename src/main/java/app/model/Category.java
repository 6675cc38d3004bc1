/*
 * Holds one category as an Integer id and a name read from "category_name"; with no setters, both
 * stay null when the payload leaves them out.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {
    // ----- Configuration & Identification -----
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("category_name")
    private String categoryName;

    // ----- Getters -----
    public String getCategoryName() { return categoryName; }
    public Integer getId() { return id; }
}
