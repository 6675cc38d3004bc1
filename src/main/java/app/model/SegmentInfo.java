/*
 * Gson binding pairing segmentId with the segment text; both are reference types, so missing keys
 * read as null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SegmentInfo {

    @Expose
    @SerializedName("segmentId")
    private Integer segmentId;
    @Expose
    @SerializedName("segment")
    private String segment;

    public String getSegment() {
        return segment;
    }

    public Integer getSegmentId() {
        return segmentId;
    }

}
