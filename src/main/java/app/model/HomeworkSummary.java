/*
 * Summarises homework counts for a school: a total of approved homework, the school name, and, for
 * each of five levels, a base count plus approved, pending, rejected and section counts. The five
 * levels repeat one key pattern, so adding a level means copying five fields and five getters with
 * matching key names. All counts are Integer, so any key absent from the payload reads back as
 * null rather than 0.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeworkSummary {
    /**
     * Top-level approved total; nothing in this class checks it against the sum of the per-level
     * approved counts.
     */
    @SerializedName("totalApprovedHomework")
    @Expose
    private Integer totalApprovedHomework;

    @SerializedName("schoolName")
    @Expose
    private String schoolName;

    // ===== Level 1 data =====
    @SerializedName("level1")
    @Expose
    private Integer level1;

    /**
     * Key spelling differs within a level: "level1_approved", "level1_pending" and "level1_reject"
     * use an underscore, while "level1sectioncount" does not. A new level must copy this exactly
     * or its value stays null.
     */
    @SerializedName("level1_approved")
    @Expose
    private Integer level1Approved;

    @SerializedName("level1_pending")
    @Expose
    private Integer level1Pending;

    @SerializedName("level1sectioncount")
    @Expose
    private Integer level1SectionCount;

    /**
     * The key is "level1_reject", and the getter follows it as getLevel1Reject.
     */
    @SerializedName("level1_reject")
    @Expose
    private Integer level1Reject;

    // ===== Level 2 data =====
    @SerializedName("level2")
    @Expose
    private Integer level2;

    @SerializedName("level2_approved")
    @Expose
    private Integer level2Approved;

    @SerializedName("level2_pending")
    @Expose
    private Integer level2Pending;

    @SerializedName("level2sectioncount")
    @Expose
    private Integer level2SectionCount;

    @SerializedName("level2_reject")
    @Expose
    private Integer level2Reject;

    // ===== Level 3 data =====
    @SerializedName("level3")
    @Expose
    private Integer level3;

    @SerializedName("level3_approved")
    @Expose
    private Integer level3Approved;

    @SerializedName("level3_pending")
    @Expose
    private Integer level3Pending;

    @SerializedName("level3sectioncount")
    @Expose
    private Integer level3SectionCount;

    @SerializedName("level3_reject")
    @Expose
    private Integer level3Reject;

    // ===== Level 4 data =====
    @SerializedName("level4")
    @Expose
    private Integer level4;

    @SerializedName("level4_approved")
    @Expose
    private Integer level4Approved;

    @SerializedName("level4_pending")
    @Expose
    private Integer level4Pending;

    @SerializedName("level4sectioncount")
    @Expose
    private Integer level4SectionCount;

    @SerializedName("level4_reject")
    @Expose
    private Integer level4Reject;

    // ===== Level 5 data =====
    @SerializedName("level5")
    @Expose
    private Integer level5;

    @SerializedName("level5_approved")
    @Expose
    private Integer level5Approved;

    @SerializedName("level5_pending")
    @Expose
    private Integer level5Pending;

    @SerializedName("level5sectioncount")
    @Expose
    private Integer level5SectionCount;

    @SerializedName("level5_reject")
    @Expose
    private Integer level5Reject;

    /**
     * Getters are grouped by level in the order base, approved, pending, reject, section count.
     * This differs from the field order, where section count comes before reject.
     */
    public Integer getTotalApprovedHomework() { return totalApprovedHomework; }
    public Integer getLevel1() { return level1; }
    public Integer getLevel1Approved() { return level1Approved; }
    public Integer getLevel1Pending() { return level1Pending; }
    public Integer getLevel1Reject() { return level1Reject; }
    public Integer getLevel1SectionCount() { return level1SectionCount; }

    public Integer getLevel2() { return level2; }
    public Integer getLevel2Approved() { return level2Approved; }
    public Integer getLevel2Pending() { return level2Pending; }
    public Integer getLevel2Reject() { return level2Reject; }
    public Integer getLevel2SectionCount() { return level2SectionCount; }

    public Integer getLevel3() { return level3; }
    public Integer getLevel3Approved() { return level3Approved; }
    public Integer getLevel3Pending() { return level3Pending; }
    public Integer getLevel3Reject() { return level3Reject; }
    public Integer getLevel3SectionCount() { return level3SectionCount; }

    public Integer getLevel4() { return level4; }
    public Integer getLevel4Approved() { return level4Approved; }
    public Integer getLevel4Pending() { return level4Pending; }
    public Integer getLevel4Reject() { return level4Reject; }
    public Integer getLevel4SectionCount() { return level4SectionCount; }

    public Integer getLevel5() { return level5; }
    public Integer getLevel5Approved() { return level5Approved; }
    public Integer getLevel5Pending() { return level5Pending; }
    public Integer getLevel5Reject() { return level5Reject; }
    public Integer getLevel5SectionCount() { return level5SectionCount; }
    /**
     * getSchoolName comes after the level getters, although its field is declared second.
     */
    public String getSchoolName() { return schoolName; }
}
