/*
 * Gson binding for one ZenreVik record: its id and author, the syllabus, school, segment, grade,
 * subject and chapter names with the matching ids, an isMakave integer, topic, essentials,
 * reference, duration, learning intent, associated learning, a sub-sub-topic, and five text
 * sections keyed engage, explore, explain, elaborate and evaluate. Every field is a String or
 * boxed Integer, and each getter returns it unchanged, so any absent key reads as null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZenreVik {

    @Expose
    @SerializedName("zenreVikId")
    private Integer zenreVikId;
    @Expose
    @SerializedName("createdBy")
    private String createdBy;
    @Expose
    @SerializedName("syllabusName")
    private String syllabusName;
    @Expose
    @SerializedName("schoolName")
    private String schoolName;
    /**
     * Names and ids come in pairs (schoolName with school_id, subjectName with subject_id,
     * chapterName with chapter_id), but these ids use snake_case keys while zenreVikId and
     * segmentId use camelCase; each key must match exactly as written.
     */
    @Expose
    @SerializedName("school_id")
    private Integer schoolId;
    @Expose
    @SerializedName("segementName")
    private String segmentName;
    @Expose
    @SerializedName("segmentId")
    private Integer segmentId;
    @Expose
    @SerializedName("gradeName")
    private String gradeName;
    @Expose
    @SerializedName("subjectName")
    private String subjectName;
    @Expose
    @SerializedName("subject_id")
    private Integer subjectId;
    @Expose
    @SerializedName("chapterName")
    private String chapterName;
    @Expose
    @SerializedName("chapter_id")
    private Integer chapterId;
    @Expose
    @SerializedName("isMakave")
    private Integer isMakave;
    @Expose
    @SerializedName("topic")
    private String topic;
    @Expose
    @SerializedName("essentials")
    private String essentials;
    @Expose
    @SerializedName("reference")
    private String reference;
    /**
     * duration is a raw boxed Integer, with no unit handling in this class.
     */
    @Expose
    @SerializedName("duration")
    private Integer duration;
    @Expose
    @SerializedName("learningIntent")
    private String learningIntent;
    @Expose
    @SerializedName("associatedLearning")
    private String associatedLearning;
    @Expose
    @SerializedName("subSubTopic")
    private String subSubTopic;

    /**
     * The five section texts are plain strings stored as received; no markup or formatting is
     * processed here.
     */
    @Expose
    @SerializedName("engage")
    private String engage;
    @Expose
    @SerializedName("explore")
    private String explore;
    @Expose
    @SerializedName("explain")
    private String explain;
    @Expose
    @SerializedName("elaborate")
    private String elaborate;
    @Expose
    @SerializedName("evaluate")
    private String evaluate;

    public String getAssociatedLearning() {
        return associatedLearning;
    }

    public String getChapterName() {
        return chapterName;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getElaborate() {
        return elaborate;
    }

    public String getEngage() {
        return engage;
    }

    public String getEssentials() {
        return essentials;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getExplain() {
        return explain;
    }

    public String getExplore() {
        return explore;
    }

    public String getGradeName() {
        return gradeName;
    }

    public Integer getIsMakave() {
        return isMakave;
    }

    public String getLearningIntent() {
        return learningIntent;
    }

    public String getReference() {
        return reference;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public Integer getSegmentId() {
        return segmentId;
    }

    public String getSubSubTopic() {
        return subSubTopic;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public String getSyllabusName() {
        return syllabusName;
    }

    public String getTopic() {
        return topic;
    }

}
