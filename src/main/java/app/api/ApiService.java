/*
 * Declares the client's HTTP endpoints as Retrofit methods covering quizzes, homework, attendance,
 * marks, report cards, notifications and user sessions. Each method returns an unexecuted Call
 * that the caller runs with execute or enqueue, and the converter registered on the Retrofit
 * instance turns the response body into the declared model type. Most methods POST form-encoded
 * fields; the rest are GETs that carry ids as path segments or an email as a query parameter. Many
 * calls send credentials in username and password headers, while others send only ids in the body.
 * No state is kept here, and several paths are shared by method pairs that differ only in the
 * fields they send.
 */
package app.api;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ApiResponse;
import app.model.AttendanceResponse;
import app.model.HomeworkListResponse;
import app.model.SingleResponse;
import app.model.ReportResponse;
import app.model.AttendanceListResponse;
import app.model.ObjectResponse;
import app.model.ListResponse;
import app.model.ItemResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Sends no credential headers and no parameters, so the caller needs nothing but a configured
     * client to issue it.
     */
    @GET("utils/academic_year")
    Call<ApiResponse> getAcademicYear();

    /**
     * fileContent travels inside the form body and is URL-encoded like every other field, so a
     * large payload grows further on the wire. postMelneNexById posts to the same path but sends
     * an id and leaves out fileContent, fileType and deviceType.
     */
    @FormUrlEncoded
    @POST("student_portfolio/post")
    Call<ApiResponse> postMelneNex(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("studentId") int studentId, @Field("roleId") int roleId, @Field("yearId") int yearId, @Field("termId") int termId, @Field("fileContent") String fileContent, @Field("fileType") String fileType, @Field("deviceType") String deviceType);

    /**
     * Sends the same two fields, email and code, as checksecretcode; only the path differs, so
     * picking the wrong method still compiles and sends an identical body.
     */
    @FormUrlEncoded
    @POST("checkpassword")
    Call<ApiResponse> checkpassword(@Field("email") String email,@Field("code") String code);

    /**
     * Same body shape as checkpassword but sent to a different path.
     */
    @FormUrlEncoded
    @POST("checksecretcode")
    Call<ApiResponse> checksecretcode(@Field("email") String email,@Field("code") String code);

    /**
     * Uses lowercase field names such as userid and gradeid, not the camelCase used elsewhere; the
     * field set is identical to getSubjectList but the path is subject/icon/list.
     */
    @FormUrlEncoded
    @POST("subject/icon/list")
    Call<ApiResponse> getSubjectIconList(@Header("username") String username, @Header("password") String password, @Field("userid") int userid, @Field("gradeid") int gradeid, @Field("syllabusid") int syllabusid, @Field("roleid") int roleid);

    /**
     * Sends no credential headers, only the two ids as form fields.
     */
    @FormUrlEncoded
    @POST("athenaplus/getcreativecornercategory")
    Call<ApiResponse> getCreativeCornerCategory(@Field("userid") int userid, @Field("roleid") int roleid);

    /**
     * Only the user id and a category id go in the body; no headers are attached.
     */
    @FormUrlEncoded
    @POST("athenaplus/listcreativeimage")
    Call<ApiResponse> listCreativeImage(@Field("userid") int userid, @Field("categoryid") int categoryid);

    /**
     * Credentials go in headers, and the body has just userId and roleId.
     */
    @FormUrlEncoded
    @POST("reportcard/generate")
    Call<ApiResponse> generateReportCard(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId);

    /**
     * imglist is a JSONArray, and Retrofit's default string conversion sends its toString, so the
     * whole list arrives as one form value holding JSON text. The long assessmentuniqueid is sent
     * in decimal and, with questionid, is the same key used by removeDescriptiveImage and
     * viewDescriptiveImage.
     */
    @FormUrlEncoded
    @POST("athenaplus/adddescriptiveimage")
    Call<ApiResponse> addDescriptiveImage(@Field("userid") int userid, @Field("quizid") int quizid, @Field("questionid") int questionid, @Field("assessmentuniqueid") long assessmentuniqueid, @Field("imglist") JSONArray imglist);

    /**
     * Sends the same nine parameters, field for field, as getBriteTixStudentList but to the
     * student_portfolio path.
     */
    @FormUrlEncoded
    @POST("student_portfolio/studentList")
    Call<ApiResponse> getMelneNexStudentList(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("yearId") int yearId, @Field("schoolId") int schoolId, @Field("gradeId") int gradeId, @Field("sectionId") int sectionId, @Field("termId") int termId);

    /**
     * homework/list is reached by three methods here: this one sends only userId and roleId,
     * getHomeworkListByDate adds schoolId and dateInfo, and getHomeworkListBySection adds gradeId
     * and sectionId on top of those.
     */
    @FormUrlEncoded
    @POST("homework/list")
    Call<ApiResponse> getHomeworkList(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId);

    /**
     * No headers; the grade and section ids go in the body as lowercase fields.
     */
    @FormUrlEncoded
    @POST("getelog")
    Call<ApiResponse> getElog(@Field("userid") int userid, @Field("roleid") int roleid, @Field("gradeid") int gradeid, @Field("sectionid") int sectionid);

    /**
     * Takes the quiz and section ids without credential headers; field names are lowercase.
     */
    @FormUrlEncoded
    @POST("assessmentstudentlist")
    Call<ApiResponse> assessmentstudentlist(@Field("userid") int userid,@Field("roleid") int roleid,@Field("quizid") int quizid,@Field("sectionid") int sectionid);

    /**
     * Same path and fields as getSubjectList plus a sectionid field, so the two methods differ
     * only by that one extra value.
     */
    @FormUrlEncoded
    @POST("subject/list")
    Call<ApiResponse> getSubjectListBySection(@Header("username") String username, @Header("password") String password, @Field("userid") int userid, @Field("gradeid") int gradeid, @Field("syllabusid") int syllabusid, @Field("roleid") int roleid, @Field("sectionid") int sectionid);

    /**
     * Same four fields as getquizquestion but sent to the athenaplus path; devicetype is passed
     * through as given.
     */
    @FormUrlEncoded
    @POST("athenaplus/getquizquestionplus")
    Call<ApiResponse> getQuizQuestionPlus(@Field("userid") int userid, @Field("quizid") int quizid, @Field("attempt") int attempt, @Field("devicetype") String devicetype);

    /**
     * fileFormData is a String placed in the form body, and assessmentuniqueid is a long here,
     * whereas quizanswerv1 and quizAnswerPlus take it as a String.
     */
    @FormUrlEncoded
    @POST("screenshot")
    Call<ApiResponse> uploadScreenshot(@Header("username") String username, @Header("password") String password, @Field("fileFormData") String fileFormData, @Field("quizname") String quizname, @Field("quizid") int quizid, @Field("attempt") int attempt, @Field("devicetype") String devicetype, @Field("assessmentuniqueid") long assessmentuniqueid, @Field("userid") int userid);

    @FormUrlEncoded
    @POST("reportcard_2022/publish/save")
    Call<ApiResponse> savePublishedReportCard(@Header("username") String username, @Header("password") String password, @Field("id") Integer id, @Field("created_by") String created_by, @Field("modified_by") String modified_by, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("term_id") int term_id, @Field("subject_id") int subject_id, @Field("year_id") int year_id, @Field("school_id") int school_id, @Field("syllabus_id") int syllabus_id, @Field("is_pt1") int is_pt1, @Field("is_pt2") int is_pt2, @Field("is_pt3") int is_pt3, @Field("is_pt4") int is_pt4, @Field("is_pt5") int is_pt5, @Field("is_pt6") int is_pt6, @Field("is_ma") int is_ma, @Field("is_portfolio") int is_portfolio, @Field("is_se") int is_se, @Field("is_ca") int is_ca, @Field("is_nbm") int is_nbm, @Field("pt1") int pt1, @Field("pt2") int pt2, @Field("pt3") int pt3, @Field("pt4") int pt4, @Field("pt5") int pt5, @Field("pt6") int pt6, @Field("ma") int ma, @Field("portfolio") int portfolio, @Field("se") int se, @Field("ca") int ca, @Field("nbm") int nbm);

    /**
     * getBelnoLorSectionListBySchool hits the same path with an added schoolId field.
     */
    @FormUrlEncoded
    @POST("belnolor/section_list")
    Call<ApiResponse> getBelnoLorSectionList(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId);

    /**
     * topic/filter is shared by six methods here, all returning ReportResponse: BySchool,
     * ByModule, BySection, BySectionIds, BySubject and ByDevice. This one and filterTopicsByModule
     * send the same five fields, but subscribed_status and module are swapped in the parameter
     * order; both are Strings, so a caller that mixes them up still compiles.
     */
    @FormUrlEncoded
    @POST("topic/filter")
    Call<ReportResponse> filterTopicsBySchool(@Header("username") String username, @Header("password") String password, @Field("user_role_id") int user_role_id, @Field("school_shortname") String school_shortname, @Field("subscribed_status") String subscribed_status, @Field("module") String module, @Field("year_id") int year_id);

    /**
     * fileList is a JSONArray sent as one field of JSON text. The id filters mirror those taken by
     * getDevelopmentPortfolioList.
     */
    @FormUrlEncoded
    @POST("developmentportfolio/post")
    Call<ApiResponse> postDevelopmentPortfolio(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("studentId") int studentId, @Field("yearId") int yearId, @Field("subjectId") int subjectId, @Field("chapterId") int chapterId, @Field("conceptId") int conceptId, @Field("categoryId") int categoryId, @Field("title") String title, @Field("fileList") JSONArray fileList, @Field("deviceType") String deviceType);

    /**
     * Same id set as viewMelneNex but aimed at the slc_binder path.
     */
    @FormUrlEncoded
    @POST("slc_binder/view")
    Call<ApiResponse> viewBriteTix(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("studentId") int studentId, @Field("roleId") int roleId, @Field("yearId") int yearId, @Field("termId") int termId);

    /**
     * Differs from getBelnoLorSectionList only by the added schoolId field.
     */
    @FormUrlEncoded
    @POST("belnolor/section_list")
    Call<ApiResponse> getBelnoLorSectionListBySchool(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("schoolId") int schoolId);

    /**
     * Sends just the credential headers plus userId and roleId.
     */
    @FormUrlEncoded
    @POST("homework/grade_subject")
    Call<ApiResponse> getHomeworkGradeSubject(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId);

    /**
     * grade_id, section_id, user_id and role_id are Strings here, unlike the int grade_id,
     * section_id and role_id in sendHomeworkNotification; passing null for any of them drops that
     * field from the body.
     */
    @FormUrlEncoded
    @POST("utils/notificationv1")
    Call<ApiResponse> sendNotification(@Header("username") String username, @Header("password") String password, @Field("title") String title, @Field("message") String message, @Field("topic") String topic, @Field("url") String url, @Field("school_shortname") String school_shortname, @Field("grade_id") String grade_id, @Field("section_id") String section_id, @Field("user_id") String user_id, @Field("role_id") String role_id, @Field("module") String module);

    /**
     * Takes only the credential headers and a lowercase userid field.
     */
    @FormUrlEncoded
    @POST("accomplishment/view")
    Call<ApiResponse> viewAccomplishment(@Header("username") String username, @Header("password") String password, @Field("userid") int userid);

    /**
     * Sends two JSONArrays, sectionDetails and fileList, each as a single field of JSON text, next
     * to the scalar ids and text fields.
     */
    @FormUrlEncoded
    @POST("belnolor/post")
    Call<ApiResponse> postBelnoLor(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("syllabusId") int syllabusId, @Field("schoolId") int schoolId, @Field("gradeId") int gradeId, @Field("sectionDetails") JSONArray sectionDetails, @Field("title") String title, @Field("message") String message, @Field("referenceLink") String referenceLink, @Field("fileList") JSONArray fileList, @Field("deviceType") String deviceType);

    /**
     * Field-for-field twin of getMelneNexStudentList on the slc_binder path.
     */
    @FormUrlEncoded
    @POST("slc_binder/studentList")
    Call<ApiResponse> getBriteTixStudentList(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("yearId") int yearId, @Field("schoolId") int schoolId, @Field("gradeId") int gradeId, @Field("sectionId") int sectionId, @Field("termId") int termId);

    /**
     * No headers; only the user id and a concept id go in the body.
     */
    @FormUrlEncoded
    @POST("getcontent")
    Call<ApiResponse> getcontent(@Field("userid") int userid,@Field("conceptid") int conceptid);

    /**
     * Sends only userid and roleid with no credential headers.
     */
    @FormUrlEncoded
    @POST("getusercurriculum")
    Call<ApiResponse> getusercurriculum(@Field("userid") int userid,@Field("roleid") int roleid);

    /**
     * Fetches by user, subject and chapter; savePredictedScore and saveGoalStrategy take the same
     * three ids.
     */
    @FormUrlEncoded
    @POST("goalsetting/view")
    Call<ApiResponse> viewGoalSetting(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("subjectId") int subjectId, @Field("chapterId") int chapterId);

    /**
     * Base form of subject/list; getSubjectListBySection adds sectionid, and getSubjectIconList
     * sends this same field set to a different path.
     */
    @FormUrlEncoded
    @POST("subject/list")
    Call<ApiResponse> getSubjectList(@Header("username") String username, @Header("password") String password, @Field("userid") int userid, @Field("gradeid") int gradeid, @Field("syllabusid") int syllabusid, @Field("roleid") int roleid);

    /**
     * Like viewTalleRa but with an added categoryid filter.
     */
    @FormUrlEncoded
    @POST("fensario/view")
    Call<ApiResponse> viewFensaRio(@Header("username") String username, @Header("password") String password, @Field("userid") int userid, @Field("subjectid") int subjectid, @Field("chapterid") int chapterid, @Field("categoryid") int categoryid);

    /**
     * Posts to the same path as saveCoScholasticArea with an extra leading id; because id is a
     * primitive int, it is always sent, so 0 goes out as "0" and is never omitted. created_at and
     * modified_at are caller-formatted Strings.
     */
    @FormUrlEncoded
    @POST("co_scholastic_area/save")
    Call<SingleResponse> updateCoScholasticArea(@Header("username") String username, @Header("password") String password, @Field("id") int id, @Field("school_id") int school_id, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("student_id") int student_id, @Field("art") String art, @Field("hp") String hp, @Field("we") String we, @Field("created_by") int created_by, @Field("created_at") String created_at, @Field("modified_by") int modified_by, @Field("modified_at") String modified_at, @Field("year_id") int year_id);

    /**
     * The widest homework/list variant: it carries schoolId, dateInfo, gradeId and sectionId
     * besides the user and role.
     */
    @FormUrlEncoded
    @POST("homework/list")
    Call<ApiResponse> getHomeworkListBySection(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("schoolId") int schoolId, @Field("dateInfo") String dateInfo, @Field("gradeId") int gradeId, @Field("sectionId") int sectionId);

    /**
     * Same fields as updateCoScholasticArea without id; art, hp and we are free-text Strings.
     */
    @FormUrlEncoded
    @POST("co_scholastic_area/save")
    Call<SingleResponse> saveCoScholasticArea(@Header("username") String username, @Header("password") String password, @Field("school_id") int school_id, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("student_id") int student_id, @Field("art") String art, @Field("hp") String hp, @Field("we") String we, @Field("created_by") int created_by, @Field("created_at") String created_at, @Field("modified_by") int modified_by, @Field("modified_at") String modified_at, @Field("year_id") int year_id);

    /**
     * threeThings and twoThings are JSONArrays sent as JSON text, while oneThing is a plain
     * String.
     */
    @FormUrlEncoded
    @POST("reflections/add")
    Call<ApiResponse> addReflection(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("subjectId") int subjectId, @Field("chapterId") int chapterId, @Field("deviceType") String deviceType, @Field("threeThings") JSONArray threeThings, @Field("twoThings") JSONArray twoThings, @Field("oneThing") String oneThing);

    /**
     * openDate and validTill are passed through as given, so their format is set by the caller.
     * sectionDetails and fileList each become one JSON-text field.
     */
    @FormUrlEncoded
    @POST("homework/add")
    Call<ApiResponse> addHomework(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("openDate") String openDate, @Field("validTill") String validTill, @Field("syllabusId") int syllabusId, @Field("schoolId") int schoolId, @Field("gradeId") int gradeId, @Field("sectionDetails") JSONArray sectionDetails, @Field("subjectId") int subjectId, @Field("message") String message, @Field("referenceUrl") String referenceUrl, @Field("fileList") JSONArray fileList, @Field("deviceType") String deviceType);

    /**
     * Sends lowercase userid, subjectid and chapterid; addTalleRa posts to the matching add path.
     */
    @FormUrlEncoded
    @POST("tallera/view")
    Call<ApiResponse> viewTalleRa(@Header("username") String username, @Header("password") String password, @Field("userid") int userid, @Field("subjectid") int subjectid, @Field("chapterid") int chapterid);

    /**
     * Takes 25 parameters, including a run of adjacent Strings (engage, explore, explain,
     * elaborate, evaluate), so a swapped argument compiles silently and lands in the wrong field.
     * updateZenreVik posts to the same path with an extra id.
     */
    @FormUrlEncoded
    @POST("session_plan/post")
    Call<ApiResponse> postZenreVik(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("syllabusId") int syllabusId, @Field("schoolId") int schoolId, @Field("segmentId") int segmentId, @Field("gradeId") int gradeId, @Field("subjectId") int subjectId, @Field("isMakave") int isMakave, @Field("chapterId") int chapterId, @Field("chapterName") String chapterName, @Field("topic") String topic, @Field("essentials") String essentials, @Field("reference") String reference, @Field("duration") int duration, @Field("learningIntent") String learningIntent, @Field("associatedLearning") String associatedLearning, @Field("etdAssociatedLearning") String etdAssociatedLearning, @Field("engage") String engage, @Field("explore") String explore, @Field("explain") String explain, @Field("elaborate") String elaborate, @Field("evaluate") String evaluate, @Field("deviceType") String deviceType);

    /**
     * Same path as saveAttendance plus a leading int id. term_attendance is a boxed Double, so
     * null omits it; term_total_days is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("attendance/save")
    Call<AttendanceResponse> updateAttendance(@Header("username") String username, @Header("password") String password, @Field("id") int id, @Field("school_id") int school_id, @Field("year_id") int year_id, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("term_id") int term_id, @Field("student_id") int student_id, @Field("term_attendance") Double term_attendance, @Field("term_total_days") int term_total_days, @Field("created_by") int created_by, @Field("modified_by") int modified_by);

    /**
     * Identical to postZenreVik apart from the int id placed right after the headers, so argument
     * positions shift by one relative to that method.
     */
    @FormUrlEncoded
    @POST("session_plan/post")
    Call<ApiResponse> updateZenreVik(@Header("username") String username, @Header("password") String password, @Field("id") int id, @Field("userId") int userId, @Field("roleId") int roleId, @Field("syllabusId") int syllabusId, @Field("schoolId") int schoolId, @Field("segmentId") int segmentId, @Field("gradeId") int gradeId, @Field("subjectId") int subjectId, @Field("isMakave") int isMakave, @Field("chapterId") int chapterId, @Field("chapterName") String chapterName, @Field("topic") String topic, @Field("essentials") String essentials, @Field("reference") String reference, @Field("duration") int duration, @Field("learningIntent") String learningIntent, @Field("associatedLearning") String associatedLearning, @Field("etdAssociatedLearning") String etdAssociatedLearning, @Field("engage") String engage, @Field("explore") String explore, @Field("explain") String explain, @Field("elaborate") String elaborate, @Field("evaluate") String evaluate, @Field("deviceType") String deviceType);

    /**
     * id is a String here, and the file fields of postMelneNex are left out.
     */
    @FormUrlEncoded
    @POST("student_portfolio/post")
    Call<ApiResponse> postMelneNexById(@Header("username") String username, @Header("password") String password, @Field("id") String id, @Field("userId") int userId, @Field("studentId") int studentId, @Field("roleId") int roleId, @Field("yearId") int yearId, @Field("termId") int termId);

    /**
     * A null id omits the field; is_attendance is the flag that pairs with the attendance value.
     */
    @FormUrlEncoded
    @POST("reportcard/publish/attendance/save")
    Call<ApiResponse> savePublishedAttendance(@Header("username") String username, @Header("password") String password, @Field("id") Integer id, @Field("created_by") String created_by, @Field("modified_by") String modified_by, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("term_id") int term_id, @Field("school_id") int school_id, @Field("syllabus_id") int syllabus_id, @Field("year_id") int year_id, @Field("is_attendance") int is_attendance, @Field("attendance") int attendance);

    /**
     * Sends the user, role and school ids; postCircular takes the same three.
     */
    @FormUrlEncoded
    @POST("circular/view")
    Call<ApiResponse> viewCircular(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("schoolId") int schoolId);

    /**
     * Same path as addDeviceId, with schoolshortname sent as an extra first field.
     */
    @FormUrlEncoded
    @POST("adddeviceid")
    Call<ApiResponse> addDeviceIdForSchool(@Field("schoolshortname") String schoolshortname, @Field("gradeid") int gradeid, @Field("userid") int userid, @Field("roleid") int roleid, @Field("deviceid") String deviceid);

    /**
     * Filters by grade and section together with the user and role.
     */
    @FormUrlEncoded
    @POST("belnolor/view")
    Call<ApiResponse> viewBelnoLor(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("gradeId") int gradeId, @Field("sectionId") int sectionId);

    /**
     * A GET whose email goes into the query string, URL-encoded by Retrofit; a null email leaves
     * the parameter out.
     */
    @GET("user/validateuser")
    Call<ApiResponse> validateUser(@Header("username") String username, @Header("password") String password, @Query("email") String email);

    /**
     * predictedScore is an int, so fractional scores cannot be sent through this method.
     */
    @FormUrlEncoded
    @POST("goalsetting/predict_score")
    Call<ApiResponse> savePredictedScore(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("subjectId") int subjectId, @Field("chapterId") int chapterId, @Field("predictedScore") int predictedScore, @Field("deviceType") String deviceType);

    /**
     * No headers; sends user, role and quiz ids.
     */
    @FormUrlEncoded
    @POST("getassessmentsectionlist")
    Call<ApiResponse> getAssessmentSectionList(@Field("userid") int userid, @Field("roleid") int roleid, @Field("quizid") int quizid);

    /**
     * Path placeholders are filled by name, so the URL order is year, school, grade, section, term
     * whatever the parameter order. For example, (2, 5, 7, 3, 1) becomes
     * attendance/list/2/5/7/3/1.
     */
    @GET("attendance/list/{yearid}/{schoolid}/{gradeid}/{sectionid}/{termid}")
    Call<ReportResponse> getAttendanceList(@Header("username") String username, @Header("password") String password, @Path("yearid") int yearid, @Path("schoolid") int schoolid, @Path("gradeid") int gradeid, @Path("sectionid") int sectionid, @Path("termid") int termid);

    /**
     * Only the credential headers are sent, with no body or query.
     */
    @GET("current_year")
    Call<ApiResponse> getCurrentYear(@Header("username") String username, @Header("password") String password);

    /**
     * Every filter, including moduleType, questionType and level, is an int that is always sent,
     * so there is no way to leave one out.
     */
    @FormUrlEncoded
    @POST("questionbank/viewv1")
    Call<ApiResponse> viewQuestionBank(@Header("username") String username, @Header("password") String password, @Field("syllabusId") int syllabusId, @Field("gradeId") int gradeId, @Field("subjectId") int subjectId, @Field("chapterId") int chapterId, @Field("conceptId") int conceptId, @Field("moduleType") int moduleType, @Field("questionType") int questionType, @Field("level") int level);

    /**
     * attachment is a single String in the form body, encoded like the message.
     */
    @FormUrlEncoded
    @POST("helpdesk")
    Call<ApiResponse> sendHelpdeskRequest(@Field("userid") int userid, @Field("subject") String subject, @Field("message") String message, @Field("attachment") String attachment);

    /**
     * mark is a boxed Double, so null omits it while out_off is always sent;
     * updateMultipleAssessment uses the same path with an added id.
     */
    @FormUrlEncoded
    @POST("multiple_assessment/save")
    Call<ObjectResponse> saveMultipleAssessment(@Header("username") String username, @Header("password") String password, @Field("school_id") int school_id, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("student_id") int student_id, @Field("out_off") int out_off, @Field("mark") Double mark, @Field("subject_id") int subject_id, @Field("term_id") int term_id, @Field("created_by") int created_by, @Field("modified_by") int modified_by, @Field("created_at") String created_at, @Field("modified_at") String modified_at, @Field("year_id") int year_id);

    /**
     * Shares its two-field body with getConsent; only the path differs.
     */
    @FormUrlEncoded
    @POST("setconsent")
    Call<ApiResponse> setConsent(@Field("userid") int userid, @Field("roleid") int roleid);

    /**
     * Filters by date, grade and section; date is passed through as the caller formats it.
     */
    @FormUrlEncoded
    @POST("kg_routine/view")
    Call<ApiResponse> viewKgRoutine(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("date") String date, @Field("gradeId") int gradeId, @Field("sectionId") int sectionId);

    /**
     * Field names are lowercase, with the date sent as dlmdate.
     */
    @FormUrlEncoded
    @POST("viewpreviousdlm")
    Call<ApiResponse> viewpreviousdlm(@Field("userid") int userid,@Field("roleid") int roleid,@Field("dlmdate") String dlmdate,@Field("gradeid") int gradeid,@Field("sectionid") int sectionid);

    /**
     * elogList and fileList are sent as JSON text; date and day are separate Strings that the
     * caller must keep consistent.
     */
    @FormUrlEncoded
    @POST("elog/post")
    Call<ApiResponse> postElog(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("gradeId") int gradeId, @Field("sectionId") int sectionId, @Field("date") String date, @Field("day") String day, @Field("note") String note, @Field("elogList") JSONArray elogList, @Field("fileList") JSONArray fileList, @Field("deviceType") String deviceType);

    /**
     * assessmentuniqueid is a String here, while related quiz calls take a long; for a decimal
     * value both forms put the same text on the wire. questionlist becomes one JSON-text field.
     */
    @FormUrlEncoded
    @POST("quizanswerv1")
    Call<ApiResponse> quizanswerv1(@Field("userid") int userid, @Field("quizid") int quizid, @Field("attempt") int attempt, @Field("takentime") int takentime, @Field("questionlist") JSONArray questionlist, @Field("assessmentuniqueid") String assessmentuniqueid, @Field("devicetype") String devicetype, @Field("submittype") int submittype, @Field("filecontent") String filecontent, @Field("questioncount") int questioncount);

    /**
     * Sends user, role, topic and section ids without headers.
     */
    @FormUrlEncoded
    @POST("contentstudentlist")
    Call<ApiResponse> contentstudentlist(@Field("userid") int userid,@Field("roleid") int roleid,@Field("topicid") int topicid,@Field("sectionid") int sectionid);

    /**
     * assessmentid is a boxed Long, so null drops that field while the int fields are always sent.
     */
    @FormUrlEncoded
    @POST("answer")
    Call<ApiResponse> successanswer(@Field("userid") int userid, @Field("assessmentid") Long assessmentid,@Field("questionid") int questionid,@Field("optionid") int optionid,@Field("totaltime") int totaltime,@Field("takentime") int takentime);

    /**
     * conceptName is a free-text String sent alongside the user and chapter ids.
     */
    @FormUrlEncoded
    @POST("questionbank/conceptv1")
    Call<ApiResponse> questionBankConcept(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("chapterId") int chapterId, @Field("conceptName") String conceptName);

    /**
     * The Java parameter username is bound to the form field email, and password travels in the
     * body here rather than in a header.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ApiResponse> login(@Field("email") String username, @Field("password") String password,@Field("device_type") String deviceType);

    /**
     * mcquestion is a JSONObject and descriptivequestion a JSONArray; each is sent through its
     * toString as one field of JSON text.
     */
    @FormUrlEncoded
    @POST("athenaplus/storeteachergrading")
    Call<ApiResponse> storeTeacherGrading(@Field("assessmentuniqueid") long assessmentuniqueid, @Field("userid") int userid, @Field("quizid") int quizid, @Field("roleid") int roleid, @Field("devicetype") String devicetype, @Field("mcquestion") JSONObject mcquestion, @Field("descriptivequestion") JSONArray descriptivequestion);

    /**
     * Narrows by subject, chapter, concept and topic together; all are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("getvideoanalyticsdetails")
    Call<ApiResponse> getVideoAnalyticsDetails(@Field("userid") int userid, @Field("roleid") int roleid, @Field("subjectid") int subjectid, @Field("chapterid") int chapterid, @Field("conceptid") int conceptid, @Field("topicid") int topicid, @Field("devicetype") String devicetype);

    /**
     * Same path as updatePortfolio without the id; mark is a boxed Double and is omitted when
     * null.
     */
    @FormUrlEncoded
    @POST("portfolio/save")
    Call<ItemResponse> savePortfolio(@Header("username") String username, @Header("password") String password, @Field("school_id") int school_id, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("student_id") int student_id, @Field("out_off") int out_off, @Field("mark") Double mark, @Field("subject_id") int subject_id, @Field("term_id") int term_id, @Field("created_by") int created_by, @Field("modified_by") int modified_by, @Field("created_at") String created_at, @Field("modified_at") String modified_at, @Field("year_id") int year_id);

    /**
     * Loads a single record by zenreVikId along with the user and role.
     */
    @FormUrlEncoded
    @POST("session_plan/session_plan_id")
    Call<ApiResponse> getZenreVik(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("zenreVikId") int zenreVikId);

    /**
     * rating is a boxed Float; a value of 4 is sent as its toString, "4.0", and null omits the
     * field.
     */
    @FormUrlEncoded
    @POST("generalfeedback")
    Call<ApiResponse> generalfeedback(@Field("userid") int userid,@Field("rating") Float rating,@Field("feedback") String feedback);

    /**
     * A GET with email in the query string and no credential headers.
     */
    @GET("utils/getpassword")
    Call<ApiResponse> getPassword(@Query("email") String email);

    /**
     * assessmentuniqueid is a String here, unlike the long form in quizSummary.
     */
    @FormUrlEncoded
    @POST("quizlaterreview")
    Call<ApiResponse> quizLaterReview(@Field("userid") int userid, @Field("assessmentuniqueid") String assessmentuniqueid);

    /**
     * No parameters and no headers.
     */
    @GET("utils/servertime")
    Call<ApiResponse> getServerTime();

    /**
     * The role goes in a field named role, not roleid as in most other calls.
     */
    @FormUrlEncoded
    @POST("subject")
    Call<ApiResponse> getSubjects(@Field("userid") int userid, @Field("syllabusid") int syllabusid, @Field("gradeid") int gradeid, @Field("moduletype") int moduletype, @Field("role") int role);

    /**
     * Mixes lowercase names (userid, gradeid) with snake_case ones (chapter_id, subject_id) in the
     * same body.
     */
    @FormUrlEncoded
    @POST("ldm/component")
    Call<ApiResponse> getLdmComponent(@Header("username") String username, @Header("password") String password, @Field("userid") int userid, @Field("gradeid") int gradeid, @Field("syllabusid") int syllabusid, @Field("roleid") int roleid, @Field("chapter_id") int chapter_id, @Field("subject_id") int subject_id);

    /**
     * Three is_ flags pair with values of the same suffix (is_ae with ae, is_a_pe with a_pe, is_we
     * with we); a null id omits that field.
     */
    @FormUrlEncoded
    @POST("reportcard/publish/co_scholastic_area/save")
    Call<ApiResponse> savePublishedCoScholasticArea(@Header("username") String username, @Header("password") String password, @Field("id") Integer id, @Field("created_by") String created_by, @Field("modified_by") String modified_by, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("school_id") int school_id, @Field("syllabus_id") int syllabus_id, @Field("year_id") int year_id, @Field("is_ae") int is_ae, @Field("is_a_pe") int is_a_pe, @Field("is_we") int is_we, @Field("ae") int ae, @Field("a_pe") int a_pe, @Field("we") int we);

    /**
     * Sends only user and quiz ids.
     */
    @FormUrlEncoded
    @POST("quizstudentreport")
    Call<ApiResponse> quizstudentreport(@Field("userid") int userid,@Field("quizid") int quizid);

    /**
     * Same four fields as quizStudentGradePlus but a different path.
     */
    @FormUrlEncoded
    @POST("quizrankteacherreport")
    Call<ApiResponse> quizRankTeacherReport(@Field("userid") int userid, @Field("roleid") int roleid, @Field("quizid") int quizid, @Field("sectionid") int sectionid);

    /**
     * Lowercase fields with no date, unlike viewpreviousdlm, which adds dlmdate.
     */
    @FormUrlEncoded
    @POST("viewdlm")
    Call<ApiResponse> viewdlm(@Field("userid") int userid,@Field("roleid") int roleid,@Field("gradeid") int gradeid,@Field("sectionid") int sectionid);

    /**
     * Same body as quizRankTeacherReport, sent to the athenaplus path.
     */
    @FormUrlEncoded
    @POST("athenaplus/quizstudentgradeplus")
    Call<ApiResponse> quizStudentGradePlus(@Field("userid") int userid, @Field("roleid") int roleid, @Field("quizid") int quizid, @Field("sectionid") int sectionid);

    /**
     * Sends just the credentials and the user and role ids.
     */
    @FormUrlEncoded
    @POST("belnolor/aco_grade_list")
    Call<ApiResponse> getAcoGradeList(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId);

    /**
     * Reads back through the same two-field body that setConsent writes with.
     */
    @FormUrlEncoded
    @POST("getconsent")
    Call<ApiResponse> getConsent(@Field("userid") int userid, @Field("roleid") int roleid);

    /**
     * Uses the same three ids as viewGoalSetting.
     */
    @FormUrlEncoded
    @POST("reflections/view")
    Call<ApiResponse> viewReflections(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("subjectId") int subjectId, @Field("chapterId") int chapterId);

    /**
     * The whole payload is one data field holding the JSONArray's JSON text.
     */
    @FormUrlEncoded
    @POST("topic/subscribe/status_update")
    Call<ReportResponse> updateTopicSubscriptionStatus(@Header("username") String username, @Header("password") String password, @Field("data") JSONArray data);

    /**
     * Sends the same userId, roleId and date that getKgRoutineQuestions takes, plus the answers as
     * a questionList JSON field.
     */
    @FormUrlEncoded
    @POST("kg_routine/post")
    Call<ApiResponse> postKgRoutine(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("date") String date, @Field("questionList") JSONArray questionList, @Field("deviceType") String deviceType);

    /**
     * Field order is user, quiz, role, which differs from the parameter order in getTeacherGrading
     * only by name.
     */
    @FormUrlEncoded
    @POST("athenaplus/quizstudentreportplusv1")
    Call<ApiResponse> quizStudentReportPlus(@Field("userid") int userid, @Field("quizid") int quizid, @Field("roleid") int roleid);

    /**
     * Only credentials plus user and role.
     */
    @FormUrlEncoded
    @POST("developmentportfolio/category_list")
    Call<ApiResponse> getDevelopmentPortfolioCategories(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId);

    /**
     * A single userid field with no headers.
     */
    @FormUrlEncoded
    @POST("schoollist")
    Call<ApiResponse> getSchoolList(@Field("userid") int userid);

    /**
     * The role goes in a field named role, as in getSubjects.
     */
    @FormUrlEncoded
    @POST("athenaplus/getquizplusv1")
    Call<ApiResponse> getQuizPlus(@Field("userid") int userid, @Field("gradeid") int gradeid, @Field("syllabusid") int syllabusid, @Field("role") int role);

    /**
     * Sends title, message, topic and url as Strings; unlike sendNotification, it has no id
     * fields.
     */
    @FormUrlEncoded
    @POST("utils/firebase")
    Call<ApiResponse> sendFirebaseNotification(@Header("username") String username, @Header("password") String password, @Field("title") String title, @Field("message") String message, @Field("topic") String topic, @Field("url") String url);

    /**
     * deviceId is sent as a String with the user and role.
     */
    @FormUrlEncoded
    @POST("user/login_activity")
    Call<ApiResponse> logLoginActivity(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("deviceId") String deviceId);

    /**
     * Same fields as filterTopicsBySchool with module and subscribed_status in swapped positions.
     */
    @FormUrlEncoded
    @POST("topic/filter")
    Call<ReportResponse> filterTopicsByModule(@Header("username") String username, @Header("password") String password, @Field("user_role_id") int user_role_id, @Field("school_shortname") String school_shortname, @Field("module") String module, @Field("subscribed_status") String subscribed_status, @Field("year_id") int year_id);

    /**
     * Lowercase fields with no headers; syllabusid and gradeid narrow the list.
     */
    @FormUrlEncoded
    @POST("athenaplus/getcreativecornersectionlistv1")
    Call<ApiResponse> getCreativeCornerSectionList(@Field("userid") int userid, @Field("roleid") int roleid, @Field("syllabusid") int syllabusid, @Field("gradeid") int gradeid);

    /**
     * chapterid is a String and assessmentid a boxed Long, so a null id drops that field.
     */
    @FormUrlEncoded
    @POST("question")
    Call<ApiResponse> questionnotnew(@Field("userid") int userid,@Field("chapterid") String chapterid,@Field("assessmentid") Long assessmentid);

    /**
     * URL order is school, section, subject, grade, term, year, the same shape as
     * getPortfolioMarkList, but the response is read as AttendanceListResponse instead of
     * ListResponse.
     */
    @GET("multiple_assessment/mark_list/{schoolId}/{sectionId}/{subjectId}/{gradeId}/{termId}/{yearId}")
    Call<AttendanceListResponse> getMultipleAssessmentMarkList(@Header("username") String username, @Header("password") String password, @Path("schoolId") int schoolId, @Path("sectionId") int sectionId, @Path("subjectId") int subjectId, @Path("gradeId") int gradeId, @Path("termId") int termId, @Path("yearId") int yearId);

    /**
     * Three ints fill the grade, year and student_id segments in that order.
     */
    @GET("reportcard_2022/{grade}/{year}/{student_id}")
    Call<ApiResponse> getReportCard(@Header("username") String username, @Header("password") String password, @Path("grade") int grade, @Path("year") int year, @Path("student_id") int student_id);

    /**
     * Sends only credentials plus user and role.
     */
    @FormUrlEncoded
    @POST("upcomingathena")
    Call<ApiResponse> getUpcomingAthena(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId);

    /**
     * fileList is sent as one JSON-text field; referenceLink is a plain String.
     */
    @FormUrlEncoded
    @POST("circular/post")
    Call<ApiResponse> postCircular(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("schoolId") int schoolId, @Field("title") String title, @Field("message") String message, @Field("referenceLink") String referenceLink, @Field("fileList") JSONArray fileList, @Field("deviceType") String deviceType);

    /**
     * Sends date as given alongside the grade and section ids.
     */
    @FormUrlEncoded
    @POST("getpreviouselog")
    Call<ApiResponse> getPreviousElog(@Field("userid") int userid, @Field("roleid") int roleid, @Field("date") String date, @Field("gradeid") int gradeid, @Field("sectionid") int sectionid);

    /**
     * publishcode is an int sent together with the quiz and section ids.
     */
    @FormUrlEncoded
    @POST("athenaplus/storequizpublish")
    Call<ApiResponse> storeQuizPublish(@Field("userid") int userid, @Field("quizid") int quizid, @Field("roleid") int roleid, @Field("sectionid") int sectionid, @Field("publishcode") int publishcode);

    /**
     * Sends grade_id and section_id as ints, while filterTopicsBySubject takes them as Strings.
     */
    @FormUrlEncoded
    @POST("topic/filter")
    Call<ReportResponse> filterTopicsBySection(@Header("username") String username, @Header("password") String password, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("user_role_id") int user_role_id, @Field("module") String module, @Field("school_shortname") String school_shortname, @Field("subscribed_status") String subscribed_status, @Field("year_id") int year_id);

    /**
     * Identifies the quiz and section only; no user id is sent.
     */
    @FormUrlEncoded
    @POST("athenaplus/getquizpublishinfo")
    Call<ApiResponse> getQuizPublishInfo(@Field("quizid") int quizid, @Field("sectionid") int sectionid);

    /**
     * quizSummaryAndLog posts the same three fields plus a count to a different path.
     */
    @FormUrlEncoded
    @POST("quizsummary")
    Call<ApiResponse> quizSummary(@Field("userid") int userid, @Field("assessmentuniqueid") long assessmentuniqueid, @Field("roleid") int roleid);

    /**
     * type and openDate are Strings passed through as given.
     */
    @FormUrlEncoded
    @POST("homework/view")
    Call<ApiResponse> viewHomework(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("openDate") String openDate, @Field("type") String type);

    /**
     * The Java parameter studentuniqueids is bound to the singular field studentuniqueid, whose
     * value is the array's JSON text.
     */
    @FormUrlEncoded
    @POST("quizconceptteacherreport")
    Call<ApiResponse> quizrankconceptteacherreport(@Field("userid") int userid,@Field("roleid") int roleid,@Field("quizid") int quizid,@Field("sectionid") int sectionid,@Field("studentuniqueid") JSONArray studentuniqueids);

    /**
     * Records status by topic for the user and role; no headers.
     */
    @FormUrlEncoded
    @POST("storevideoanalyticsstatus")
    Call<ApiResponse> storeVideoAnalyticsStatus(@Field("userid") int userid, @Field("roleid") int roleid, @Field("topicid") int topicid);

    /**
     * Same six path segments, in the same order, as getMultipleAssessmentMarkList, read as
     * ListResponse.
     */
    @GET("portfolio/mark_list/{schoolId}/{sectionId}/{subjectId}/{gradeId}/{termId}/{yearId}")
    Call<ListResponse> getPortfolioMarkList(@Header("username") String username, @Header("password") String password, @Path("schoolId") int schoolId, @Path("sectionId") int sectionId, @Path("subjectId") int subjectId, @Path("gradeId") int gradeId, @Path("termId") int termId, @Path("yearId") int yearId);

    /**
     * userId and yearId fill the two path segments in that order.
     */
    @GET("user/authorization/{userId}/{yearId}")
    Call<ReportResponse> getUserAuthorization(@Header("username") String username, @Header("password") String password, @Path("userId") int userId, @Path("yearId") int yearId);

    /**
     * chapterid is a String here, while subjectid stays an int.
     */
    @FormUrlEncoded
    @POST("generatereport")
    Call<ApiResponse> generateReport(@Field("userid") int userid, @Field("chapterid") String chapterid, @Field("roleid") int roleid, @Field("subjectid") int subjectid);

    /**
     * No headers; sends user, quiz and role.
     */
    @FormUrlEncoded
    @POST("athenaplus/teachergradingv1")
    Call<ApiResponse> getTeacherGrading(@Field("userid") int userid, @Field("quizid") int quizid, @Field("roleid") int roleid);

    /**
     * Same as updateAttendance without the id; a null term_attendance omits that field.
     */
    @FormUrlEncoded
    @POST("attendance/save")
    Call<AttendanceResponse> saveAttendance(@Header("username") String username, @Header("password") String password, @Field("school_id") int school_id, @Field("year_id") int year_id, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("term_id") int term_id, @Field("student_id") int student_id, @Field("term_attendance") Double term_attendance, @Field("term_total_days") int term_total_days, @Field("created_by") int created_by, @Field("modified_by") int modified_by);

    /**
     * quiztype is an extra int beside the attempt and the long assessmentuniqueid.
     */
    @FormUrlEncoded
    @POST("athenaplus/checkquizstatus")
    Call<ApiResponse> checkQuizStatus(@Field("userid") int userid, @Field("quizid") int quizid, @Field("assessmentuniqueid") long assessmentuniqueid, @Field("attempt") int attempt, @Field("quiztype") int quiztype);

    /**
     * homework_id and status are both Strings, so the caller chooses their textual form.
     */
    @FormUrlEncoded
    @POST("homework/notification/approve")
    Call<ApiResponse> approveHomeworkNotification(@Header("username") String username, @Header("password") String password, @Field("homework_id") String homework_id, @Field("status") String status, @Field("topic") String topic);

    @GET("reportcard/published/co_scholastic_area/{year_id}/{school_id}/{gradeid}/{syllabusid}/{section_id}")
    Call<ApiResponse> getPublishedCoScholasticArea(@Header("username") String username, @Header("password") String password, @Path("year_id") int year_id, @Path("school_id") int school_id, @Path("gradeid") int gradeid, @Path("syllabusid") int syllabusid, @Path("section_id") int section_id);

    /**
     * questionlistplus carries the answers as JSON text; assessmentuniqueid is a String as in
     * quizanswerv1.
     */
    @FormUrlEncoded
    @POST("athenaplus/quizanswerplusv1")
    Call<ApiResponse> quizAnswerPlus(@Field("userid") int userid, @Field("quizid") int quizid, @Field("attempt") int attempt, @Field("takentime") int takentime, @Field("devicetype") String devicetype, @Field("questionlistplus") JSONArray questionlistplus, @Field("assessmentuniqueid") String assessmentuniqueid, @Field("submittype") int submittype, @Field("filecontent") String filecontent, @Field("questioncount") int questioncount);

    /**
     * Adds syllabusId and gradeId to the user, subject and chapter ids used by the other
     * goalsetting calls.
     */
    @FormUrlEncoded
    @POST("goalsetting/actual_score")
    Call<ApiResponse> getActualScore(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("syllabusId") int syllabusId, @Field("gradeId") int gradeId, @Field("subjectId") int subjectId, @Field("chapterId") int chapterId);

    /**
     * Same path and fields as saveMultipleAssessment with a leading int id that is always sent.
     */
    @FormUrlEncoded
    @POST("multiple_assessment/save")
    Call<ObjectResponse> updateMultipleAssessment(@Header("username") String username, @Header("password") String password, @Field("id") int id, @Field("school_id") int school_id, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("student_id") int student_id, @Field("out_off") int out_off, @Field("mark") Double mark, @Field("subject_id") int subject_id, @Field("term_id") int term_id, @Field("created_by") int created_by, @Field("modified_by") int modified_by, @Field("created_at") String created_at, @Field("modified_at") String modified_at, @Field("year_id") int year_id);

    /**
     * easerating and contentrating are boxed Floats, each omitted when null.
     */
    @FormUrlEncoded
    @POST("quizfeedback")
    Call<ApiResponse> quizFeedback(@Field("userid") int userid, @Field("quizid") int quizid, @Field("easerating") Float easerating, @Field("contentrating") Float contentrating);

    /**
     * A GET with only the credential headers.
     */
    @GET("getcurriculum")
    Call<ApiResponse> getCurriculum(@Header("username") String username, @Header("password") String password);

    /**
     * schoolIds is a JSONArray sent as JSON text under the plural name; getZenreVikList sends a
     * similar array under schoolId.
     */
    @FormUrlEncoded
    @POST("session_plan/chapter_list")
    Call<ApiResponse> getZenreVikChapterList(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("syllabusId") int syllabusId, @Field("schoolIds") JSONArray schoolIds, @Field("gradeId") int gradeId, @Field("subjectId") int subjectId);

    /**
     * Only credentials plus user and role.
     */
    @FormUrlEncoded
    @POST("homework/review")
    Call<ApiResponse> getHomeworkReview(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId);

    /**
     * section_id is a single String here, not an int.
     */
    @FormUrlEncoded
    @POST("topic/filter")
    Call<ReportResponse> filterTopicsBySectionIds(@Header("username") String username, @Header("password") String password, @Field("user_role_id") int user_role_id, @Field("module") String module, @Field("school_shortname") String school_shortname, @Field("section_id") String section_id, @Field("subscribed_status") String subscribed_status, @Field("year_id") int year_id);

    /**
     * Same path as postBriteTixById; this form carries file content, type and device type instead
     * of an id.
     */
    @FormUrlEncoded
    @POST("slc_binder/post")
    Call<ApiResponse> postBriteTix(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("studentId") int studentId, @Field("roleId") int roleId, @Field("yearId") int yearId, @Field("termId") int termId, @Field("fileContent") String fileContent, @Field("fileType") String fileType, @Field("deviceType") String deviceType);

    /**
     * currentPage and pageCount drive paging; chapterName and schoolId are arrays sent as JSON
     * text.
     */
    @FormUrlEncoded
    @POST("session_plan/list")
    Call<ApiResponse> getZenreVikList(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("syllabusId") int syllabusId, @Field("schoolId") JSONArray schoolId, @Field("gradeId") int gradeId, @Field("subjectId") int subjectId, @Field("chapterName") JSONArray chapterName, @Field("currentPage") int currentPage, @Field("pageCount") int pageCount);

    /**
     * Two ids in the body with no headers.
     */
    @FormUrlEncoded
    @POST("checkclassteacher")
    Call<ApiResponse> checkClassTeacher(@Field("userid") int userid, @Field("roleid") int roleid);

    /**
     * Middle homework/list variant: adds schoolId and dateInfo but no grade or section.
     */
    @FormUrlEncoded
    @POST("homework/list")
    Call<ApiResponse> getHomeworkListByDate(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("schoolId") int schoolId, @Field("dateInfo") String dateInfo);

    /**
     * Same four fields as getQuizQuestionPlus on the non-athenaplus path.
     */
    @FormUrlEncoded
    @POST("getquizquestion")
    Call<ApiResponse> getquizquestion(@Field("userid") int userid,@Field("quizid") int quizid,@Field("attempt") int attempt,@Field("devicetype") String devicetype);

    /**
     * Sends only the email field, with no headers.
     */
    @FormUrlEncoded
    @POST("forgotpassword")
    Call<ApiResponse> forgotPassword(@Field("email") String email);

    /**
     * Addresses one image by question, assessment and imgorder, the same key viewDescriptiveImage
     * reads with.
     */
    @FormUrlEncoded
    @POST("athenaplus/removedescriptiveimage")
    Call<ApiResponse> removeDescriptiveImage(@Field("userid") int userid, @Field("questionid") int questionid, @Field("assessmentuniqueid") long assessmentuniqueid, @Field("imgorder") int imgorder);

    /**
     * scheduled is a primitive boolean, sent as "true" or "false", and topic is a JSONArray here,
     * whereas sendNotification takes a single String topic.
     */
    @FormUrlEncoded
    @POST("homework/notificationv1")
    Call<ApiResponse> sendHomeworkNotification(@Header("username") String username, @Header("password") String password, @Field("scheduled") boolean scheduled, @Field("topic") JSONArray topic, @Field("message") String message, @Field("url") String url, @Field("schoolshortname") String schoolshortname, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("subject") String subject, @Field("role_id") int role_id, @Field("module") String module, @Field("homework_id") String homework_id);

    /**
     * imglist is sent as JSON text; devicetype is lowercase in this body.
     */
    @FormUrlEncoded
    @POST("accomplishment/add")
    Call<ApiResponse> addAccomplishment(@Header("username") String username, @Header("password") String password, @Field("userid") int userid, @Field("roleid") int roleid, @Field("title") String title, @Field("imglist") JSONArray imglist, @Field("devicetype") String devicetype);

    /**
     * A single date String narrows the dashboard.
     */
    @FormUrlEncoded
    @POST("homework/dashboard")
    Call<ApiResponse> getHomeworkDashboard(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("date") String date);

    /**
     * dlmlist and dlmimg are JSONArrays sent as JSON text; date and day are separate Strings.
     */
    @FormUrlEncoded
    @POST("adddlm")
    Call<ApiResponse> addDlm(@Field("userid") int userid, @Field("roleid") int roleid, @Field("schoolshortname") String schoolshortname, @Field("gradeid") int gradeid, @Field("sectionid") int sectionid, @Field("date") String date, @Field("day") String day, @Field("note") String note, @Field("dlmlist") JSONArray dlmlist, @Field("dlmimg") JSONArray dlmimg, @Field("device_type") String device_type);

    /**
     * Sends the same subject and chapter ids that viewTalleRa reads by, plus images as JSON text.
     */
    @FormUrlEncoded
    @POST("tallera/add")
    Call<ApiResponse> addTalleRa(@Header("username") String username, @Header("password") String password, @Field("userid") int userid, @Field("roleid") int roleid, @Field("subjectid") int subjectid, @Field("chapterid") int chapterid, @Field("title") String title, @Field("imglist") JSONArray imglist, @Field("devicetype") String devicetype);

    /**
     * Same as savePortfolio plus a leading int id that is always sent.
     */
    @FormUrlEncoded
    @POST("portfolio/save")
    Call<ItemResponse> updatePortfolio(@Header("username") String username, @Header("password") String password, @Field("id") int id, @Field("school_id") int school_id, @Field("grade_id") int grade_id, @Field("section_id") int section_id, @Field("student_id") int student_id, @Field("out_off") int out_off, @Field("mark") Double mark, @Field("subject_id") int subject_id, @Field("term_id") int term_id, @Field("created_by") int created_by, @Field("modified_by") int modified_by, @Field("created_at") String created_at, @Field("modified_at") String modified_at, @Field("year_id") int year_id);

    /**
     * Reads one image by question, assessment and order; viewDescriptiveImageById reads by fileid
     * instead.
     */
    @FormUrlEncoded
    @POST("athenaplus/viewdescriptiveimage")
    Call<ApiResponse> viewDescriptiveImage(@Field("userid") int userid, @Field("questionid") int questionid, @Field("assessmentuniqueid") long assessmentuniqueid, @Field("imgorder") int imgorder);

    /**
     * Takes only gradeId besides the credentials.
     */
    @FormUrlEncoded
    @POST("session_plan/segment")
    Call<ApiResponse> getZenreVikSegments(@Header("username") String username, @Header("password") String password, @Field("gradeId") int gradeId);

    /**
     * videoid is a String path segment; Retrofit percent-encodes it by default, so a slash in the
     * id would be sent as %2F rather than as a path separator.
     */
    @GET("utils/vdo_data/{videoid}")
    Call<ApiResponse> getVideoData(@Header("username") String username, @Header("password") String password, @Path("videoid") String videoid);

    /**
     * URL order is school, section, grade, year, and the result is read as HomeworkListResponse.
     */
    @GET("co_scholastic_area/list/{schoolid}/{sectionid}/{gradeid}/{yearid}")
    Call<HomeworkListResponse> getCoScholasticAreaList(@Header("username") String username, @Header("password") String password, @Path("schoolid") int schoolid, @Path("sectionid") int sectionid, @Path("gradeid") int gradeid, @Path("yearid") int yearid);

    /**
     * A single fileid picks the image.
     */
    @FormUrlEncoded
    @POST("athenaplus/viewdescriptiveimagebyid")
    Call<ApiResponse> viewDescriptiveImageById(@Field("userid") int userid, @Field("fileid") int fileid);

    /**
     * status is an int, and reject_comments is a String sent in the same body as the files.
     */
    @FormUrlEncoded
    @POST("homework/update")
    Call<ApiResponse> updateHomework(@Header("username") String username, @Header("password") String password, @Field("homeworkId") int homeworkId, @Field("userId") int userId, @Field("status") int status, @Field("message") String message, @Field("referenceUrl") String referenceUrl, @Field("fileList") JSONArray fileList, @Field("reject_comments") String reject_comments);

    /**
     * Uses the same user, role and date fields as postKgRoutine, without the answers.
     */
    @FormUrlEncoded
    @POST("kg_routine/questions")
    Call<ApiResponse> getKgRoutineQuestions(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("date") String date);

    /**
     * Seven ints fill the path in placeholder order: year, school, grade, syllabus, section,
     * subject, term.
     */
    @GET("reportcard/published/{year_id}/{school_id}/{gradeid}/{syllabusid}/{section_id}/{subject_id}/{termid}")
    Call<ApiResponse> getPublishedReportCard(@Header("username") String username, @Header("password") String password, @Path("year_id") int year_id, @Path("school_id") int school_id, @Path("gradeid") int gradeid, @Path("syllabusid") int syllabusid, @Path("section_id") int section_id, @Path("subject_id") int subject_id, @Path("termid") int termid);

    /**
     * Same as getPublishedReportCard without the subject segment.
     */
    @GET("reportcard/published/attendance/{year_id}/{school_id}/{gradeid}/{syllabusid}/{section_id}/{termid}")
    Call<ApiResponse> getPublishedAttendance(@Header("username") String username, @Header("password") String password, @Path("year_id") int year_id, @Path("school_id") int school_id, @Path("gradeid") int gradeid, @Path("syllabusid") int syllabusid, @Path("section_id") int section_id, @Path("termid") int termid);

    /**
     * Adds a count field to the body quizSummary sends.
     */
    @FormUrlEncoded
    @POST("quizsummaryandlog")
    Call<ApiResponse> quizSummaryAndLog(@Field("userid") int userid, @Field("assessmentuniqueid") long assessmentuniqueid, @Field("roleid") int roleid, @Field("count") int count);

    /**
     * Same id set as viewBriteTix, on the student_portfolio path.
     */
    @FormUrlEncoded
    @POST("student_portfolio/view")
    Call<ApiResponse> viewMelneNex(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("studentId") int studentId, @Field("roleId") int roleId, @Field("yearId") int yearId, @Field("termId") int termId);

    /**
     * Path order here is grade, section, school, year, which differs from
     * getCoScholasticAreaList's school, section, grade, year, so positional arguments cannot be
     * copied between them.
     */
    @GET("student/student_list/{gradeid}/{sectionid}/{schoolid}/{yearid}")
    Call<ReportResponse> getStudentList(@Header("username") String username, @Header("password") String password, @Path("gradeid") int gradeid, @Path("sectionid") int sectionid, @Path("schoolid") int schoolid, @Path("yearid") int yearid);

    /**
     * value is sent as JSON text, and a null assessmentId omits that field.
     */
    @FormUrlEncoded
    @POST("utils/assessment_log")
    Call<ApiResponse> logAssessment(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("assessmentId") Long assessmentId, @Field("value") JSONArray value);

    /**
     * Sends user and chapter ids only.
     */
    @FormUrlEncoded
    @POST("getconcept")
    Call<ApiResponse> getconcept(@Field("userid") int userid,@Field("chapterid") int chapterid);

    /**
     * grade_id, section_id and subject_id are Strings here, so null omits each one independently.
     */
    @FormUrlEncoded
    @POST("topic/filter")
    Call<ReportResponse> filterTopicsBySubject(@Header("username") String username, @Header("password") String password, @Field("user_role_id") int user_role_id, @Field("module") String module, @Field("school_shortname") String school_shortname, @Field("grade_id") String grade_id, @Field("section_id") String section_id, @Field("subject_id") String subject_id, @Field("subscribed_status") String subscribed_status, @Field("year_id") int year_id);

    /**
     * Paging is encoded in the path as current_page and page_count, after the user and year
     * segments.
     */
    @GET("notification/by_user_id/{user_id}/{year_id}/{current_page}/{page_count}")
    Call<ReportResponse> getNotifications(@Header("username") String username, @Header("password") String password, @Path("user_id") int user_id, @Path("year_id") int year_id, @Path("current_page") int current_page, @Path("page_count") int page_count);

    /**
     * Carries device_id and device_info along with school and user ids.
     */
    @FormUrlEncoded
    @POST("topic/filter")
    Call<ReportResponse> filterTopicsByDevice(@Header("username") String username, @Header("password") String password, @Field("user_id") int user_id, @Field("user_role_id") int user_role_id, @Field("school_shortname") String school_shortname, @Field("school_id") int school_id, @Field("year_id") int year_id, @Field("device_id") String device_id, @Field("device_info") String device_info, @Field("subscribed_status") String subscribed_status);

    /**
     * sessionId_deviceId is a single String field sent with the user and role.
     */
    @FormUrlEncoded
    @POST("user/logout")
    Call<ApiResponse> logout(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("sessionId_deviceId") String sessionId_deviceId, @Field("deviceType") String deviceType);

    /**
     * addSubjectId is a boolean sent as "true" or "false"; created_by and modified_by are ints.
     */
    @FormUrlEncoded
    @POST("topic/subscribe")
    Call<ReportResponse> subscribeTopics(@Header("username") String username, @Header("password") String password, @Field("user_id") int user_id, @Field("user_role_id") int user_role_id, @Field("device_id") String device_id, @Field("device_info") String device_info, @Field("school_shortname") String school_shortname, @Field("module") String module, @Field("created_by") int created_by, @Field("modified_by") int modified_by, @Field("addSubjectId") boolean addSubjectId);

    /**
     * Unlike getElog, this sends schoolshortname in place of sectionid.
     */
    @FormUrlEncoded
    @POST("viewelog")
    Call<ApiResponse> viewElog(@Field("userid") int userid,@Field("roleid") int roleid,@Field("gradeid") int gradeid,@Field("schoolshortname") String schoolshortname);

    /**
     * Same path as addDeviceIdForSchool without the schoolshortname field.
     */
    @FormUrlEncoded
    @POST("adddeviceid")
    Call<ApiResponse> addDeviceId(@Field("gradeid") int gradeid, @Field("userid") int userid, @Field("roleid") int roleid, @Field("deviceid") String deviceid);

    /**
     * module and subModule are Strings sent with sessionId_deviceId and deviceType.
     */
    @FormUrlEncoded
    @POST("user/activity")
    Call<ApiResponse> logUserActivity(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("module") String module, @Field("subModule") String subModule, @Field("sessionId_deviceId") String sessionId_deviceId, @Field("deviceType") String deviceType);

    /**
     * Only code and password go in the body, with no headers.
     */
    @FormUrlEncoded
    @POST("resetpassword")
    Call<ApiResponse> resetPassword(@Field("code") String code, @Field("password") String password);

    /**
     * Same filters as postDevelopmentPortfolio plus currentPage and pageCount for paging.
     */
    @FormUrlEncoded
    @POST("developmentportfolio/view_list")
    Call<ApiResponse> getDevelopmentPortfolioList(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("roleId") int roleId, @Field("studentId") int studentId, @Field("yearId") int yearId, @Field("subjectId") int subjectId, @Field("chapterId") int chapterId, @Field("conceptId") int conceptId, @Field("categoryId") int categoryId, @Field("currentPage") int currentPage, @Field("pageCount") int pageCount);

    /**
     * A single int policytype field.
     */
    @FormUrlEncoded
    @POST("getpolicy")
    Call<ApiResponse> getPolicy(@Field("policytype") int policytype);

    /**
     * locationid is a String here, while gradeid stays an int.
     */
    @FormUrlEncoded
    @POST("viewgradewisedlm")
    Call<ApiResponse> viewGradeWiseDlm(@Field("userid") int userid, @Field("roleid") int roleid, @Field("locationid") String locationid, @Field("gradeid") int gradeid, @Field("dlmdate") String dlmdate);

    /**
     * imglist is sent as JSON text next to the descriptiontext String.
     */
    @FormUrlEncoded
    @POST("athenaplus/addcreativecornerv1")
    Call<ApiResponse> addCreativeCorner(@Field("userid") int userid, @Field("roleid") int roleid, @Field("categoryid") int categoryid, @Field("imglist") JSONArray imglist, @Field("descriptiontext") String descriptiontext, @Field("devicetype") String devicetype);

    /**
     * Adds images as JSON text to the subject, chapter and category ids that viewFensaRio filters
     * by.
     */
    @FormUrlEncoded
    @POST("fensario/add")
    Call<ApiResponse> addFensaRio(@Header("username") String username, @Header("password") String password, @Field("userid") int userid, @Field("roleid") int roleid, @Field("subjectid") int subjectid, @Field("chapterid") int chapterid, @Field("categoryid") int categoryid, @Field("descriptiontext") String descriptiontext, @Field("imglist") JSONArray imglist, @Field("devicetype") String devicetype);

    /**
     * id is a String and the file fields of postBriteTix are left out.
     */
    @FormUrlEncoded
    @POST("slc_binder/post")
    Call<ApiResponse> postBriteTixById(@Header("username") String username, @Header("password") String password, @Field("id") String id, @Field("userId") int userId, @Field("studentId") int studentId, @Field("roleId") int roleId, @Field("yearId") int yearId, @Field("termId") int termId);

    /**
     * A GET with only the credential headers.
     */
    @GET("masterpage/commondetails")
    Call<ReportResponse> getCommonDetails(@Header("username") String username, @Header("password") String password);

    /**
     * actualScore is an int; testDate and the two strategy texts are Strings passed through as
     * given.
     */
    @FormUrlEncoded
    @POST("goalsetting/strategy")
    Call<ApiResponse> saveGoalStrategy(@Header("username") String username, @Header("password") String password, @Field("userId") int userId, @Field("subjectId") int subjectId, @Field("chapterId") int chapterId, @Field("actualScore") int actualScore, @Field("testDate") String testDate, @Field("strategyWentWell") String strategyWentWell, @Field("strategyMustImprove") String strategyMustImprove);
}
