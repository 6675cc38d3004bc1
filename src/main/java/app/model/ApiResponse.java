/*
 * Holds one decoded server reply for many different requests. Gson fills each field by reflection
 * from the JSON key named in its @SerializedName, and each request type reads only the getter for
 * the part it expects. There is no constructor or setter, so values exist only after Gson has
 * parsed a body into this class. A key absent from the body leaves its field null, whether it is
 * an object, string, boxed number or list, so every getter may return null. Getters hand back the
 * stored objects and lists themselves, so a change a caller makes to a returned list is seen by
 * every later reader of this response.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse {

    /**
     * Object-valued keys like this one are decoded with the nested class's own field mapping. A
     * JSON null leaves the field null, while an array or a plain string under the key makes Gson
     * throw for the whole reply, not just this field.
     */
    @Expose
    @SerializedName("ctdata")
    private ClassTeacherInfo ctData;
    /**
     * String fields take JSON strings as they are. Gson also accepts a bare number or boolean here
     * and stores its text, so 7 becomes "7".
     */
    @Expose
    @SerializedName("gradename")
    private String gradeName;
    @Expose
    @SerializedName("elogdata")
    private ElogEntry elogData;
    @Expose
    @SerializedName("section_name")
    private String sectionName;
    @Expose
    @SerializedName("versiondata")
    private VersionInfo versionData;
    @Expose
    @SerializedName("elogpreviousdata")
    private DailyLog2 elogPreviousData;
    @Expose
    @SerializedName("lessonwisereport")
    private LessonWiseReport lessonWiseReport;
    @Expose
    @SerializedName("dlmdata")
    private DailyLog dlmData;
    @Expose
    @SerializedName("dlmpreviousdata")
    private DlmPreviousData dlmPreviousData;
    @Expose
    @SerializedName("currentYearDetails")
    private CurrentYear currentYearDetails;
    @Expose
    @SerializedName("notificationdata")
    private Notification notificationData;
    @Expose
    @SerializedName("segment")
    private SegmentInfo segment;
    @Expose
    @SerializedName("contentsectiondata")
    private SectionSchoolBundle contentSectionData;
    @Expose
    @SerializedName("zenreVik")
    private ZenreVik zenreVik;
    @Expose
    @SerializedName("gradingdata")
    private QuizGrading gradingData;
    /**
     * Boxed Integer, so an absent key stays null instead of reading as 0, and unboxing it
     * unchecked throws NullPointerException. A quoted number such as "12" still parses, while 12.5
     * makes the whole parse fail.
     */
    @Expose
    @SerializedName("totalCount")
    private Integer totalCount;
    @Expose
    @SerializedName("publishdata")
    private PublishStatus publishData;
    @Expose
    @SerializedName("file")
    private FileAttachment file;
    @Expose
    @SerializedName("reviewplusdata")
    private QuizReport2 reviewPlusData;
    @Expose
    @SerializedName("viewimgdata")
    private MediaItem viewImgData;
    @Expose
    @SerializedName("briteTixFileDetails")
    private FileWrapper briteTixFileDetails;
    @Expose
    @SerializedName("melneNexFileDetails")
    private FileEntry melneNexFileDetails;
    /**
     * The server time is kept only as raw text, under two separate keys. Nothing here parses it,
     * so a malformed value surfaces only where a caller converts it.
     */
    @Expose
    @SerializedName("serverTimeISO")
    private String serverTimeIso;
    @Expose
    @SerializedName("serverTimeString")
    private String serverTimeString;
    /**
     * studentData and the studentdata key further down differ only in case. Gson matches keys
     * exactly, so each fills its own field, and a reply using one leaves the other null.
     */
    @Expose
    @SerializedName("studentData")
    private StudentList studentDataInfo;
    /**
     * Status comes as two separate keys, a numeric code and the text status below, and either may
     * be present without the other. The code is boxed, so an absent one reads as null.
     */
    @Expose
    @SerializedName("status_code")
    private Integer statusCode;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("school_id")
    private Integer schoolId;
    @Expose
    @SerializedName("user_status")
    private String userStatus;
    @Expose
    @SerializedName("school_name")
    private String schoolName;
    /**
     * The generic key data is bound to a single profile type for every reply. A reply whose data
     * is an array or a string therefore fails to parse instead of being ignored.
     */
    @Expose
    @SerializedName("data")
    private UserProfile2 data;
    @Expose
    @SerializedName("general")
    private UserWrapper general;
    @Expose
    @SerializedName("videodata")
    private TopicContent videoData;
    @Expose
    @SerializedName("annual")
    private AnnualTerms annual;
    @Expose
    @SerializedName("questiondata")
    private Assessment questionData;
    @Expose
    @SerializedName("attendance")
    private AttendanceData attendance;
    @Expose
    @SerializedName("answerdata")
    private QuizResult answerData;
    @Expose
    @SerializedName("coScholasticArea")
    private CoScholasticArea coScholasticArea;
    @Expose
    @SerializedName("reviewdata")
    private QuizReview reviewData;
    @Expose
    @SerializedName("vdodata")
    private VideoPlayback vdoData;
    @Expose
    @SerializedName("studentreportdata")
    private QuizReport studentReportData;
    /**
     * msg is bound to an object type, so a reply carrying a plain text message under msg makes the
     * whole parse fail rather than landing here.
     */
    @Expose
    @SerializedName("msg")
    private AssessmentScores msg;
    @Expose
    @SerializedName("homeworkData")
    private HomeworkPage homeworkData;
    @Expose
    @SerializedName("upcomingAssessments")
    private Schedule upcomingAssessments;
    @Expose
    @SerializedName("id")
    private Integer recordId;
    @Expose
    @SerializedName("profiledata")
    private StudentProfile profileData;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("sectiondata")
    private SectionsAndSchools sectionData;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * Read by getStudentData. It holds the all-lowercase key, separate from studentDataInfo above.
     */
    @Expose
    @SerializedName("studentdata")
    private StudentList studentData;
    @Expose
    @SerializedName("syllabus_id")
    private Integer syllabusId;
    @Expose
    @SerializedName("teacherreportdata")
    private QuizRanking teacherReportData;
    @Expose
    @SerializedName("role_id")
    private Integer roleId;
    @Expose
    @SerializedName("profile_img")
    private String profileImg;
    @Expose
    @SerializedName("consentdata")
    private ConsentStatus consentData;
    @Expose
    @SerializedName("school_fullname")
    private String schoolFullName;
    @Expose
    @SerializedName("curriculumdata")
    private SyllabusList2 curriculumData;
    @Expose
    @SerializedName("school_shortname")
    private String schoolShortName;
    /**
     * The explicit null matches the default, so an absent array reads as null, not as an empty
     * list, and callers must check before iterating. A present array becomes a mutable list whose
     * elements are each decoded with that element type's mapping.
     */
    @Expose
    @SerializedName("listdata")
    private List<SubjectChapters> listData = null;
    @Expose
    @SerializedName("contentdata")
    private List<Topic> contentData = null;
    @Expose
    @SerializedName("quizdata")
    private List<SubjectQuiz> quizData = null;
    @Expose
    @SerializedName("conceptdata")
    private List<Concept> conceptData = null;
    /**
     * homeworkList and homeworkListData carry the same element type under two keys. Nothing merges
     * them, so a caller reads whichever key its request returns.
     */
    @Expose
    @SerializedName("homeworkList")
    private List<GradeHomework> homeworkList = null;
    @Expose
    @SerializedName("homeworkListData")
    private List<GradeHomework> homeworkListData = null;
    @Expose
    @SerializedName("schoollistdata")
    private List<SchoolSummary> schoolListData = null;
    @Expose
    @SerializedName("teacherconceptdata")
    private List<ConceptAccuracy> teacherConceptData = null;
    @Expose
    @SerializedName("elogdataheader")
    private List<ElogSection> elogDataHeader = null;
    @Expose
    @SerializedName("gradewisedata")
    private List<SectionData> gradeWiseData = null;
    /**
     * With Object as the element type, Gson keeps each element in generic form: objects become
     * maps, arrays become lists, and numbers become Double, so 3 arrives as 3.0.
     */
    @Expose
    @SerializedName("notificationlist")
    private List<Object> notificationList = null;
    @Expose
    @SerializedName("contentstudentlist")
    private List<VideoSession> contentStudentList = null;
    @Expose
    @SerializedName("getcreativecategory")
    private List<Category2> creativeCategories = null;
    @Expose
    @SerializedName("listcreativeimage")
    private List<CreativeImageCategory> listCreativeImage = null;
    @Expose
    @SerializedName("subjectListData")
    private List<GradeSubjects> subjectListData = null;
    @Expose
    @SerializedName("viewMyAccomplishmentImage")
    private List<ImageGallery> accomplishmentImages = null;
    @Expose
    @SerializedName("viewMyTalleRaImage")
    private List<ImageTopic> talleRaImages = null;
    /**
     * As with id above, the key viewmyartcornerimage alone decides matching; the field name plays
     * no part.
     */
    @Expose
    @SerializedName("viewmyartcornerimage")
    private List<SubjectImageRecord> fensaRioImages = null;
    @Expose
    @SerializedName("viewMyReflections")
    private List<SubjectInfo> reflections = null;
    @Expose
    @SerializedName("DevelopmentPortfolioCategory")
    private List<Category> developmentPortfolioCategories = null;
    @Expose
    @SerializedName("viewDevelopmentPortfolioImage")
    private List<ConceptNote> developmentPortfolioImages = null;
    @Expose
    @SerializedName("viewGoalSetting")
    private List<TestPrediction> goalSettings = null;
    @Expose
    @SerializedName("actualScoreData")
    private List<MarkRecord> actualScores = null;
    @Expose
    @SerializedName("viewQuestionBank")
    private List<QuestionDetail> questionBank = null;
    @Expose
    @SerializedName("rankCardDetails")
    private List<TermSubject> rankCardDetails = null;
    /**
     * summary is a single object among the list fields, so an array under this key fails the
     * parse.
     */
    @Expose
    @SerializedName("summary")
    private RankCardSummary summary;
    /**
     * gradeBasedSubject and gradeSectionList decode into the same GradeDetail type but stay
     * separate lists.
     */
    @Expose
    @SerializedName("gradeBasedSubject")
    private List<GradeDetail> gradeBasedSubjects = null;
    @Expose
    @SerializedName("gradeSectionList")
    private List<GradeDetail> gradeSectionList = null;
    @Expose
    @SerializedName("academicYear")
    private List<AcademicYear> academicYears = null;
    @Expose
    @SerializedName("components")
    private List<ComponentItem> components = null;
    /**
     * Elements stay in Gson's generic map, list, string, Double or boolean form, as for
     * notificationList.
     */
    @Expose
    @SerializedName("subjectTeachersList")
    private List<Object> subjectTeachersList = null;
    /**
     * The singular key result holds an array here, so a single object under it makes the parse
     * fail.
     */
    @Expose
    @SerializedName("result")
    private List<Homework> results = null;
    @Expose
    @SerializedName("belnoLorList")
    private List<Announcement> internalCommunications = null;
    @Expose
    @SerializedName("circularDetails")
    private List<Announcement2> circularDetails = null;
    @Expose
    @SerializedName("homeworkinfo")
    private List<HomeworkSummary> homeworkInfo = null;
    @Expose
    @SerializedName("zenreVikList")
    private List<SessionInfo> zenreVikList = null;
    @Expose
    @SerializedName("chapterList")
    private List<ChapterDetail> chapterList = null;
    @Expose
    @SerializedName("studentList")
    private List<StudentSubmission> studentList = null;
    @Expose
    @SerializedName("viewDevelopmentPortfolio")
    private List<ConceptNote> developmentPortfolios = null;
    @Expose
    @SerializedName("questionList")
    private List<QuestionAnswer> questionList = null;

    /**
     * Getters return the stored reference with no copy or null check. A list from here is the one
     * Gson built and may be null.
     */
    public List<GradeDetail> getGradeBasedSubjects() {
        return gradeBasedSubjects;
    }

    public List<SubjectImageRecord> getFensaRioImages() {
        return fensaRioImages;
    }

    public List<SectionData> getGradeWiseData() {
        return gradeWiseData;
    }

    public List<SubjectInfo> getReflections() {
        return reflections;
    }

    public QuizGrading getGradingData() {
        return gradingData;
    }

    public HomeworkPage getHomeworkData() {
        return homeworkData;
    }

    /**
     * Returns the homeworkList key only; homeworkListData has its own getter below.
     */
    public List<GradeHomework> getHomeworkList() {
        return homeworkList;
    }

    public List<GradeHomework> getHomeworkListData() {
        return homeworkListData;
    }

    public List<Homework> getResults() {
        return results;
    }

    public List<HomeworkSummary> getHomeworkInfo() {
        return homeworkInfo;
    }

    public List<Announcement> getInternalCommunications() {
        return internalCommunications;
    }

    public List<QuestionAnswer> getQuestionList() {
        return questionList;
    }

    public LessonWiseReport getLessonWiseReport() {
        return lessonWiseReport;
    }

    public List<CreativeImageCategory> getListCreativeImage() {
        return listCreativeImage;
    }

    public List<SubjectChapters> getListData() {
        return listData;
    }

    public String getPassword() {
        return password;
    }

    public PublishStatus getPublishData() {
        return publishData;
    }

    public Assessment getQuestionData() {
        return questionData;
    }

    public List<SubjectQuiz> getQuizData() {
        return quizData;
    }

    public UserWrapper getGeneral() {
        return general;
    }

    /**
     * Null both when msg is absent and when it was JSON null; the two cases cannot be told apart
     * here.
     */
    public AssessmentScores getMsg() {
        return msg;
    }

    public List<TermSubject> getRankCardDetails() {
        return rankCardDetails;
    }

    public RankCardSummary getSummary() {
        return summary;
    }

    public QuizReview getReviewData() {
        return reviewData;
    }

    public QuizReport2 getReviewPlusData() {
        return reviewPlusData;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolShortName() {
        return schoolShortName;
    }

    public List<SchoolSummary> getSchoolListData() {
        return schoolListData;
    }

    public List<AcademicYear> getAcademicYears() {
        return academicYears;
    }

    public SectionsAndSchools getSectionData() {
        return sectionData;
    }

    public List<MarkRecord> getActualScores() {
        return actualScores;
    }

    public SegmentInfo getSegment() {
        return segment;
    }

    public AnnualTerms getAnnual() {
        return annual;
    }

    /**
     * Returns the ISO-keyed text unchanged.
     */
    public String getServerTimeIso() {
        return serverTimeIso;
    }

    public QuizResult getAnswerData() {
        return answerData;
    }

    public List<SessionInfo> getZenreVikList() {
        return zenreVikList;
    }

    public AttendanceData getAttendance() {
        return attendance;
    }

    public ZenreVik getZenreVik() {
        return zenreVik;
    }

    public List<ChapterDetail> getChapterList() {
        return chapterList;
    }

    public FileWrapper getBriteTixFileDetails() {
        return briteTixFileDetails;
    }

    public List<Announcement2> getCircularDetails() {
        return circularDetails;
    }

    public String getStatus() {
        return status;
    }

    public CoScholasticArea getCoScholasticArea() {
        return coScholasticArea;
    }

    /**
     * May be null, so compare with equals or check for null before unboxing to int.
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    public List<ComponentItem> getComponents() {
        return components;
    }

    public List<StudentSubmission> getStudentList() {
        return studentList;
    }

    public List<Concept> getConceptData() {
        return conceptData;
    }

    public FileEntry getMelneNexFileDetails() {
        return melneNexFileDetails;
    }

    public ConsentStatus getConsentData() {
        return consentData;
    }

    /**
     * Returns the value of the lowercase studentdata key, never the camel-case studentData one.
     */
    public StudentList getStudentData() {
        return studentData;
    }

    public List<Topic> getContentData() {
        return contentData;
    }

    public QuizReport getStudentReportData() {
        return studentReportData;
    }

    public List<VideoSession> getContentStudentList() {
        return contentStudentList;
    }

    public List<GradeSubjects> getSubjectListData() {
        return subjectListData;
    }

    public ClassTeacherInfo getCtData() {
        return ctData;
    }

    public List<ConceptAccuracy> getTeacherConceptData() {
        return teacherConceptData;
    }

    public CurrentYear getCurrentYearDetails() {
        return currentYearDetails;
    }

    public QuizRanking getTeacherReportData() {
        return teacherReportData;
    }

    public SyllabusList2 getCurriculumData() {
        return curriculumData;
    }

    /**
     * Null when totalCount was absent; no list size is used as a fallback.
     */
    public Integer getTotalCount() {
        return totalCount;
    }

    /**
     * Null unless the reply's data key held an object.
     */
    public UserProfile2 getData() {
        return data;
    }

    public Schedule getUpcomingAssessments() {
        return upcomingAssessments;
    }

    public List<Category> getDevelopmentPortfolioCategories() {
        return developmentPortfolioCategories;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public DailyLog getDlmData() {
        return dlmData;
    }

    public VideoPlayback getVdoData() {
        return vdoData;
    }

    public DlmPreviousData getDlmPreviousData() {
        return dlmPreviousData;
    }

    public TopicContent getVideoData() {
        return videoData;
    }

    public ElogEntry getElogData() {
        return elogData;
    }

    public List<ConceptNote> getDevelopmentPortfolios() {
        return developmentPortfolios;
    }

    public List<ElogSection> getElogDataHeader() {
        return elogDataHeader;
    }

    public List<TestPrediction> getGoalSettings() {
        return goalSettings;
    }

    public DailyLog2 getElogPreviousData() {
        return elogPreviousData;
    }

    public List<ImageGallery> getAccomplishmentImages() {
        return accomplishmentImages;
    }

    public FileAttachment getFile() {
        return file;
    }

    public List<ImageTopic> getTalleRaImages() {
        return talleRaImages;
    }

    public List<Category2> getCreativeCategories() {
        return creativeCategories;
    }

    public List<QuestionDetail> getQuestionBank() {
        return questionBank;
    }

    public List<GradeDetail> getGradeSectionList() {
        return gradeSectionList;
    }

    /**
     * Like every getter here, this returns null until Gson has filled the instance from a reply
     * that included viewimgdata.
     */
    public MediaItem getViewImgData() {
        return viewImgData;
    }

}
