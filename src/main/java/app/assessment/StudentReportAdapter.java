/*
 * Renders one student's assessment report as a RecyclerView list with one row per question. The
 * first row also carries the summary card and the concept proficiency table, and the last row
 * carries the submit button. Many parallel lists from the constructor are read at the same
 * position index, so each must have at least questionTypes.size() entries, since that size is the
 * item count. For type 2 rows a bind queries a local SQLite file table by question id and lists
 * its files; tapping a file calls fetchAttachment, which downloads it with Retrofit and opens a
 * PDF viewer or an image popup.
 */
package app.assessment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.athenaplus.DialogPdfViewer;
import org.galvivio.velammaldigital.athenaplus.StudentBestReportActivityAP;
import org.galvivio.velammaldigital.athenaplus.ViewReportsTeacherAssessmentActivityAP;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import app.model.ConceptProficiency;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

 /**
  * Each position gets its own view type because getItemViewType returns the position. The
  * RecyclerView pool therefore hands a holder back only to the same position, so state left by an
  * earlier bind comes from that same question, not from another row. Every bind recomputes
  * visibility, text and backgrounds from the lists. Some branches leave a view untouched, and then
  * it keeps its state from the previous bind of that holder.
  */
 public class StudentReportAdapter extends RecyclerView.Adapter<StudentReportAdapter.ReportViewHolder>  {

     /**
      * These fields hold the most recently decoded bitmap of each kind. Every bind and every image
      * tap overwrites them, so they belong to no single row. Each popup listener decodes its own
      * captured string again before showing it, so it never shows another row's image left in one
      * of these fields.
      */
     Bitmap questionBitmap;
    Bitmap option1Bitmap;
    Bitmap option2Bitmap;
    Bitmap option3Bitmap;
    Bitmap option4Bitmap;
    Bitmap feedbackBitmap;
    /**
     * Scratch reference to the concept row or file row most recently inflated. It is reassigned on
     * each loop pass and is only used until that row is added to its table.
     */
    View itemView;
    /**
     * These two are reassigned each time an image popup is built. Each listener uses them right
     * away to set the bitmap and attach the close handler.
     */
    ImageView dialogImage;
    TextView dialogCloseButton;
    /**
     * Holds the cursor of the type 2 file query and is closed in the finally block after each
     * query. It starts as null, so the null check in that finally block skips close if the query
     * throws before a cursor is assigned.
     */
    Cursor cursor=null;
    /**
     * Holds the popup created most recently. Each close label calls dismiss on whatever this field
     * holds when it is tapped. The field is assigned right after the close listener is attached
     * and before show, so it is set before any tap can reach that listener.
     */
    AlertDialog imageDialog;
    /**
     * Assigned from the MyPrefs file at the start of every bind. fetchAttachment and the click
     * listeners read and write through it. That works because those listeners exist only after a
     * bind has set the field.
     */
    SharedPreferences prefs;
    /**
     * openDatabase sets database, and a bind then replaces it with the helper's writable database.
     * createFileTable and clearFileTable run their SQL on whatever this field holds at the time,
     * so an open database must be in place before either is called.
     */
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * Read from preferences on each bind and written back unchanged by the submit button. This
     * keeps the school and section keys in place when the teacher report activity starts.
     */
    String reportSectionName,reportSchoolName;
    /**
     * questiontitlenum is the 1-based question number last shown. userid is read from preferences
     * with a default of 0 and is passed to the attachment request.
     */
    int questiontitlenum,userid;
    /**
     * Must be an Activity, because every image popup casts it to Activity to get a layout
     * inflater. It is also used for preferences, toasts, colours, starting activities and opening
     * the database.
     */
    private Context context;
    /**
     * Summary values that appear only in the row at position 0. markScored and gradeLabel are
     * shown as given, with no formatting.
     */
    String studentName,schoolName,quizName,startDate,endDate,markScored,gradeLabel;
    /**
     * durationSeconds is split into hours, minutes and seconds for the total time label.
     * classLevel is joined to classSection with a space.
     */
    int classLevel,totalQuestions,durationSeconds;
    String classSection;
    /**
     * One ConceptProficiency per table row. An empty list hides both the proficiency title and the
     * table.
     */
    ArrayList<ConceptProficiency> concepts;
    /**
     * Integer lists indexed by question position. The four option id lists are compared with
     * correctOptionId and chosenOptionId to colour and mark options. qId is the key for the file
     * table query, and questionTypes decides between the option view and the file view.
     */
    ArrayList<Integer>questionTypes,correctOptionId,chosenOptionId,questionAttempts,qId,questionMarks,
    option1Id,option2Id,option3Id,option4Id;
    /**
     * String lists indexed by question position, where an empty string means absent. Each entry
     * has equalsIgnoreCase called on it or is passed to the Base64 decoder, so a null entry fails.
     * The bind reads it before any check for emptiness.
     */
    ArrayList<String> answerTexts,feedbackTexts,feedbackImagePaths,questionTexts,questionImages,option1Texts,option1ImagePaths,option2Texts,option2ImagePaths,option3Texts,option3ImagePaths,option4Texts,option4ImagePaths,marksScoredList,remarksList;


 /**
  * Stores each argument as a field by reference assignment, so the adapter reads the caller's list
  * objects directly when it binds. The item count comes from questionTypes alone. Every other
  * per-question list must be at least that long, or get(position) throws IndexOutOfBoundsException
  * during a bind.
  */
 public StudentReportAdapter(Activity activity, String studentName, String schoolName, int classLevel, String classSection, String quizName, int totalQuestions, String startDate, String endDate, int durationSeconds, String markScored, String gradeLabel, ArrayList<ConceptProficiency> concepts, ArrayList<Integer> questionTypes, ArrayList<Integer> qId, ArrayList<String> questionTexts, ArrayList<String> questionImages, ArrayList<Integer> questionMarks, ArrayList<Integer> option1Id, ArrayList<String> option1Texts, ArrayList<String> option1ImagePaths, ArrayList<Integer> option2Id, ArrayList<String> option2Texts, ArrayList<String> option2ImagePaths, ArrayList<Integer> option3Id, ArrayList<String> option3Texts, ArrayList<String> option3ImagePaths, ArrayList<Integer> option4Id, ArrayList<String> option4Texts, ArrayList<String> option4ImagePaths, ArrayList<String> feedbackTexts, ArrayList<String> feedbackImagePaths, ArrayList<Integer> correctOptionId, ArrayList<Integer> chosenOptionId, ArrayList<Integer> questionAttempts, ArrayList<String> answerTexts, ArrayList<String> marksScoredList, ArrayList<String> remarksList) {
     this.context=activity;
     this.studentName=studentName;
     this.schoolName=schoolName;
     this.classLevel=classLevel;
     this.classSection=classSection;
     this.quizName=quizName;
     this.totalQuestions=totalQuestions;
     this.startDate=startDate;
     this.endDate=endDate;
     this.durationSeconds=durationSeconds;
     this.markScored=markScored;
     this.gradeLabel=gradeLabel;
     this.concepts=concepts;
     this.questionTypes=questionTypes;
     this.qId=qId;
     this.questionTexts=questionTexts;
     this.questionImages=questionImages;
     this.questionMarks=questionMarks;
     this.option1Id=option1Id;
     this.option1Texts=option1Texts;
     this.option1ImagePaths=option1ImagePaths;
     this.option2Id=option2Id;
     this.option2Texts=option2Texts;
     this.option2ImagePaths=option2ImagePaths;
     this.option3Id=option3Id;
     this.option3Texts=option3Texts;
     this.option3ImagePaths=option3ImagePaths;
     this.option4Id=option4Id;
     this.option4Texts=option4Texts;
     this.option4ImagePaths=option4ImagePaths;
     this.feedbackTexts=feedbackTexts;
     this.feedbackImagePaths=feedbackImagePaths;
     this.correctOptionId=correctOptionId;
     this.chosenOptionId=chosenOptionId;
     this.questionAttempts=questionAttempts;
     this.answerTexts=answerTexts;
     this.marksScoredList=marksScoredList;
     this.remarksList=remarksList;
     }

     /**
      * Downloads one attachment by user id and attachment id through the Retrofit service and
      * shows it. A body type of pdf opens DialogPdfViewer, and any other type opens the Base64
      * image in a popup. The progress bar on StudentBestReportActivityAP is shown by the caller
      * and hidden here in every callback. The caller must have stored the bare file name under
      * pdf_name in prefs first.
      */
     private void fetchAttachment(int userId, int attachmentId) {

 // A new service instance is built on every call, from the factory in ApiClientFactory. Nothing is
 // cached between attachment requests.
 ApiService service=ApiClientFactory.createApiService().create(ApiService.class);

 Call<ApiResponse> call=service.viewDescriptiveImageById(userId,attachmentId);

        // enqueue runs the request asynchronously. Retrofit on Android delivers these callbacks on
        // the main thread, so they can hide the progress bar, show toasts and build dialogs
        // directly.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // The progress bar is hidden first, so it goes away whether the failure is
                // reported as a server error or as no connection.
                StudentBestReportActivityAP.progressBar.setVisibility(View.GONE);
                Log.d("failure",String.valueOf(t.getMessage()));
                // A network failure is reported as a server error when ConnectivityReceiver says
                // the device is connected. Otherwise it is reported as lost connectivity.
                if(ConnectivityReceiver.isConnected())
                {
                    // Cancels the failed call before showing the toast. A call that has already
                    // failed does not retry on its own either way.
                    call.cancel();
                    Toast.makeText(context, org.galvivio.velammaldigital.R.string.server_error,Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context, org.galvivio.velammaldigital.R.string.internet_disconnected,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // Hidden for every HTTP result, including non-400 error codes that show no
                // message.
                StudentBestReportActivityAP.progressBar.setVisibility(View.GONE);

                // Nothing is shown unless response.isSuccessful() is true and the body is non-null and
                // reports status code 200. If response.isSuccessful() is false and response.code() is not 400,
                // the method only hides the progress bar.
                if(response.isSuccessful()) {
                    ApiResponse apiResponse=response.body();
                    // A successful HTTP reply whose body status code is not 200 falls through
                    // without a toast or dialog. The user then sees only the progress bar vanish.
                    if(apiResponse!=null && response.body().getStatusCode()==200) {
                        // The progress bar is hidden again here. Every outcome of the fetch
                        // hides it.
                        StudentBestReportActivityAP.progressBar.setVisibility(View.GONE);

                        // The attachment arrives as a Base64 string in the image field. It is used
                        // as given for both PDFs and images.
                        String attachmentStr=apiResponse.getViewImgData().getImg();

                        // The type test ignores case, so pdf and PDF both take the viewer path.
                        // Any other value, including an empty one, is treated as an image.
                        if(apiResponse.getViewImgData().getType().equalsIgnoreCase("pdf")){

                            // The click listener stored the bare file name under pdf_name before
                            // calling this method. Here .pdf is appended: a file_content of notes
                            // becomes notes.pdf. The default empty string would give just .pdf.
                            String pdfName=prefs.getString("pdf_name", "");

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("pdf_file", attachmentStr);
                            editor.putString("pdf_name", pdfName+".pdf");
                            // commit writes synchronously, so both keys are already saved by the
                            // time the viewer activity is started on the next lines.
                            editor.commit();

                            Intent intent = new Intent(context, DialogPdfViewer.class);
                            context.startActivity(intent);

                        }else {

                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            // The popup layout is inflated with no parent, because the AlertDialog
                            // supplies its own container once setView is called below.
                            @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                            ImageView Dimage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                            TextView Dclose = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                            // decodeBase64Image returns null on bad input. setImageBitmap(null)
                            // then leaves the popup blank instead of failing.
                            questionBitmap = decodeBase64Image(attachmentStr);
                            Dimage.setImageBitmap(questionBitmap);

                            // A landscape bitmap is turned 90 degrees. For example, 1200 wide by
                            // 800 high is rotated, while 800 by 1200 and a square image are not. A
                            // null bitmap skips the test.
                            if(questionBitmap!=null && questionBitmap.getWidth()>questionBitmap.getHeight()){
                                Dimage.setRotation(90);
                            }

                            // The close label dismisses the dialog held in imageDialog. That field
                            // is assigned a few lines below, before show, so it is set before the
                            // label can be tapped.
                            Dclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imageDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            imageDialog = dialogBuilder.create();
                            imageDialog.show();
                            // Taps outside the popup do not close it, so the close label is the
                            // on-screen way out. setCancelable is not changed here, so the back
                            // key can still cancel it.
                            imageDialog.setCanceledOnTouchOutside(false);
                        }
                    }
                }
                else if (response.code() == 400) {
                    // The string from response.errorBody().string() is parsed as JSON and its "status" field is
                    // shown. If parsing fails or the field is missing, the generic server error
                    // toast is shown instead.
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(context, jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(context, org.galvivio.velammaldigital.R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Creates the local file table if it is missing. IF NOT EXISTS makes the repeated calls from
     * every bind and from the submit button harmless. Columns: an autoincrement id, quiz id and
     * name, question_id (the key used by the query in a bind), file_type, file_content (shown as
     * the file name), file_order and file_id (parsed and sent to fetchAttachment).
     */
    public void createFileTable(){
        String sql = "CREATE TABLE IF NOT EXISTS "
                + "athenaplus_assessment_files_teacher_gradingV1" +
                "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + "quiz_id" + " INTEGER, "
                + "quiz_name" + " VARCHAR, " + "question_id" + " INTEGER, "
                + "file_type" + " VARCHAR, " + "file_content" + " VARCHAR, "
                + "file_order" + " INTEGER, " + "file_id" + " INTEGER " +

                ");";
        // Runs on the database field, so openDatabase must have run just before. Every caller here
        // calls it right after openDatabase.
        database.execSQL(sql);
    }
    /**
     * Turns a Base64 string into a Bitmap, or returns null. Null comes back when the text is not
     * valid Base64, when the input string is null (the exception is caught), or when BitmapFactory
     * cannot decode the bytes, because decodeByteArray returns null for data that is not an image.
     */
    public Bitmap decodeBase64Image(String base64Image) {
        try {
            // Decode the Base64 string into a byte array
            byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);
            // Convert the byte array into a bitmap
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

@Override
@SuppressLint("Range")
public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        // All values for this row are read up front from the parallel lists. Any list shorter than
        // questionTypes throws here, before any view changes.
        int qType=questionTypes.get(position);
        int qIds=qId.get(position);
        String questionText=questionTexts.get(position);
        String questionImage=questionImages.get(position);
        int questionMark=questionMarks.get(position);

            int option1setId=option1Id.get(position);
            int option2setId=option2Id.get(position);
            int option3setId=option3Id.get(position);
            int option4setId=option4Id.get(position);
            String option1Text=option1Texts.get(position);
            String option2Text=option2Texts.get(position);
            String option3Text=option3Texts.get(position);
            String option4Text=option4Texts.get(position);
            String option1Image=option1ImagePaths.get(position);
            String option2Image=option2ImagePaths.get(position);
            String option3Image=option3ImagePaths.get(position);
            String option4Image=option4ImagePaths.get(position);
            int correctAns=correctOptionId.get(position);
            int chosenAns=chosenOptionId.get(position);
            int questiononlyAttempts=questionAttempts.get(position);
            String feedbacks=feedbackTexts.get(position);
            String feedbacksImg=feedbackImagePaths.get(position);
            String answerTextString=answerTexts.get(position);
            String marksscoredStr=marksScoredList.get(position);
            String remarksStr=remarksList.get(position);
            // Preferences are fetched again on each bind and kept in the shared field. Later
            // clicks and fetchAttachment write to the same MyPrefs file.
            prefs=context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);

            reportSectionName=prefs.getString("report_sectionname","");
            reportSchoolName=prefs.getString("report_schoolname","");
            // A missing userid yields 0, which is still sent with attachment requests.
            userid=prefs.getInt("userid",0);

            // Local aliases for the holder's views, so the branches below can set them by short
            // names.
            View assessment_summary_txt=holder.summaryText, cardview_report=holder.reportCard;
            TextView txtstudentname=holder.studentNameText, txtschoolname=holder.schoolNameText, txtclassname=holder.classText,
                    txtquizname=holder.quizText, txt_sdate=holder.startDateText, txt_edate=holder.endDateText, txttotalquestion=holder.totalQuestionsText, txttotaltime=holder.totalTimeText,
                    txtmarkscored=holder.markText, txtgrade=holder.gradeText;
            View concept_proficiency_txt=holder.proficiencyTitle;
            TableLayout cp_table=holder.conceptTable;
            View ll_layout=holder.mainLayout, ll_layout_down=holder.lowerLayout;
            TextView quetionid=holder.questionNumberText, quetionmark=holder.questionMarkText, question=holder.questionText;
            ImageView quetionimg=holder.questionImage;
            ImageView option1img=holder.option1Image;
            View option1=holder.option1Layout, option1_first=holder.option1Button;
            TextView option1txt=holder.option1Text;
            ImageView option1_last=holder.option1FeedbackImage;
            ImageView option2img=holder.option2Image;
            View option2=holder.option2Layout, option2_first=holder.option2Button;
            TextView option2txt=holder.option2Text;
            ImageView option2_last=holder.option2FeedbackImage;
            ImageView option3img=holder.option3Image;
            View option3=holder.option3Layout, option3_first=holder.option3Button;
            TextView option3txt=holder.option3Text;
            ImageView option3_last=holder.option3FeedbackImage;
            ImageView option4img=holder.option4Image;

            View btn_submit=holder.submitButton;
            View option4=holder.option4Layout, option4_first=holder.option4Button;
            TextView option4txt=holder.option4Text;
            ImageView option4_last=holder.option4FeedbackImage;
            TextView option_feedback_txt=holder.feedbackText;
            ImageView option_feedback_img=holder.feedbackImage;
            TableLayout list_file=holder.fileTable;
            TextView dtxt=holder.dateText, txtmarkscoredddd=holder.teacherMarkText, remarks_text=holder.remarksText, err_str=holder.errorText;

            // Only the first row shows the summary card and the concept table. Every other row
            // hides both in the else branch, since a recycled holder may carry them visible.
            if (position == 0) {

                assessment_summary_txt.setVisibility(View.VISIBLE);
                cardview_report.setVisibility(View.VISIBLE);
                txtstudentname.setText(studentName);
                txtschoolname.setText(schoolName);
                // Class level and section are joined with a single space. Level 7 with section B
                // shows 7 B.
                txtclassname.setText(classLevel+" "+classSection);
                txtquizname.setText(quizName);
                txt_sdate.setText(startDate);
                txt_edate.setText(endDate);
                txttotalquestion.setText(totalQuestions+"");
                txtmarkscored.setText(markScored);
                txtgrade.setText(gradeLabel);

                // Splits the duration into hours, minutes and seconds with integer division. For
                // 3725 seconds: hours = 1, remainder = 125, minutes = 2, seconds = 5.
                int second = durationSeconds;


                int mTotalTimeTakenHours = second / 3600;
                int mTotalTimeTakenRemainingSeconds = second % 3600;

                int mTotalTimeTakenMinutes = (mTotalTimeTakenRemainingSeconds / 60);

                int mTotalTimeTakenSeconds = mTotalTimeTakenRemainingSeconds % 60;


                // Values below 10 get a leading zero, so 5 becomes 05. Hours of 100 or more print
                // in full, since only values under 10 are padded.
                String mTotalTimeTakenHoursStr = (mTotalTimeTakenHours < 10 ? "0" : "") + mTotalTimeTakenHours;
                String mTotalTimeTakenMinutesStr = (mTotalTimeTakenMinutes < 10 ? "0" : "") + mTotalTimeTakenMinutes;
                String mTotalTimeTakenSecondsStr = (mTotalTimeTakenSeconds < 10 ? "0" : "") + mTotalTimeTakenSeconds;


                String TotalTimeTakenStr;
                // Picks the label from the padded strings. 45 seconds shows 45 Seconds, 600 shows
                // 10 Minutes 00 Seconds, 3725 shows 01 Hours 02 Minutes 05 Seconds, and 3600 shows
                // 01 Hours 00 Minutes 00 Seconds. Zero shows 00 Seconds.
                if (mTotalTimeTakenHoursStr.equalsIgnoreCase("00") && mTotalTimeTakenMinutesStr.equalsIgnoreCase("00")) {
                    TotalTimeTakenStr = (mTotalTimeTakenSecondsStr + " Seconds");
                } else if (mTotalTimeTakenHoursStr.equalsIgnoreCase("00")) {
                    TotalTimeTakenStr = (mTotalTimeTakenMinutesStr + " Minutes " + mTotalTimeTakenSecondsStr + " Seconds");
                } else {

                    TotalTimeTakenStr = (mTotalTimeTakenHoursStr + " Hours " + mTotalTimeTakenMinutesStr + " Minutes " + mTotalTimeTakenSecondsStr + " Seconds");

                }

                txttotaltime.setText(TotalTimeTakenStr);
                if(concepts.size()!=0){
                    concept_proficiency_txt.setVisibility(View.VISIBLE);
                    cp_table.setVisibility(View.VISIBLE);
                    // Walks the table from the last child down, so removing a child does not shift
                    // the indices still to be visited. Only children tagged concept_row go; any
                    // other children of the table stay.
                    for (int c = cp_table.getChildCount() - 1; c >= 0; c--) {
                        if ("concept_row".equals(cp_table.getChildAt(c).getTag())) cp_table.removeViewAt(c);
                    }
                    for (int i=0;i<concepts.size();i++) {

                        // A fresh inflater reference is fetched on each pass. Each row is inflated
                        // without a parent and then added to the table by addView.
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflate the custom layout/view
                        itemView = inflater.inflate(org.galvivio.velammaldigital.R.layout.bestattempt_report_concept_proficiency_rowitems, null,false);
                        // The tag is what lets the removal loop above find and drop this row on
                        // the next bind, so the concept list is not duplicated.
                        itemView.setTag("concept_row");
                        TextView txtconceptname = (TextView) itemView.findViewById(org.galvivio.velammaldigital.R.id.concept_name);
                        TextView txtpercentage = (TextView) itemView.findViewById(org.galvivio.velammaldigital.R.id.percentage);
                        TextView txtnoofquestion = (TextView) itemView.findViewById(org.galvivio.velammaldigital.R.id.noofquest);

                        txtconceptname.setText(concepts.get(i).getConcept());
                        txtnoofquestion.setText(String.valueOf(concepts.get(i).getQuestionCount()));
                        // The percentage is printed with Float.toString plus a percent sign. 75.0f
                        // shows 75.0% and 12.5f shows 12.5%.
                        txtpercentage.setText(Float.toString(concepts.get(i).getPercentage())+"%");

                        // Concept rows from an earlier bind were removed before the loop, so
                        // each concept appears once.
                        cp_table.addView(itemView);
                    }
                }
                else{
                    concept_proficiency_txt.setVisibility(View.GONE);
                    cp_table.setVisibility(View.GONE);
                }
            } else {
                // Rows other than the first hide all four summary views explicitly, so nothing the
                // summary branch set can stay visible on this holder.
                assessment_summary_txt.setVisibility(View.GONE);
                cardview_report.setVisibility(View.GONE);
                concept_proficiency_txt.setVisibility(View.GONE);
                cp_table.setVisibility(View.GONE);
            }

        // The submit button shows only on the last row. With a single question, position 0 shows
        // both the summary and the submit button.
        if(position==questionTypes.size()-1){
            btn_submit.setVisibility(View.VISIBLE);
        }
        else {
            btn_submit.setVisibility(View.GONE);  // Hide submit button
        }

            // Every row shows its main layout and mark label. The number is position plus one, so
            // position 0 shows 1, and the mark label always reads n mark, for example 2 mark.
            ll_layout.setVisibility(View.VISIBLE);
            quetionmark.setVisibility(View.VISIBLE);
            questiontitlenum=position+1;
            quetionid.setText(questiontitlenum+"");
            quetionmark.setText(questionMark+" mark");
            // Feedback views start hidden. Only the matching branches below show them, so a row
            // with neither feedback text nor image keeps them hidden.
            option_feedback_img.setVisibility(View.GONE);
            option_feedback_txt.setVisibility(View.GONE);



            //scenario 1 : question has only text

            if (!questionTexts.get(position).equalsIgnoreCase("") && questionImages.get(position).equalsIgnoreCase("")) {

                // Text only. If both question text and image are empty, none of the three
                // scenarios match, and the question views keep whatever visibility this holder had
                // before.
                question.setVisibility(View.VISIBLE);
                question.setText(questionText);
                quetionimg.setVisibility(View.GONE);

            }

            //scenario 2 : question has only image
            if (questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
                question.setVisibility(View.GONE);
                quetionimg.setVisibility(View.VISIBLE);
                String questionImg = questionImage;
                // The thumbnail is decoded from the row's Base64 string. A null result leaves the
                // view visible but empty.
                questionBitmap = decodeBase64Image(questionImg);
                quetionimg.setImageBitmap(questionBitmap);

                // The listener captures questionImg and decodes it again when tapped. The shared
                // questionBitmap field may hold another row's image by then.
                quetionimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                        dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                        questionBitmap = decodeBase64Image(questionImg);
                        dialogImage.setImageBitmap(questionBitmap);

                        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        imageDialog = dialogBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });

            }

            //scenario 3 : question has both text and Image

            if (!questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
                // Text and image together. The image half matches scenario 2, including the
                // tap-to-enlarge popup.
                question.setVisibility(View.VISIBLE);
                question.setText(questionText);
                quetionimg.setVisibility(View.VISIBLE);
                String questionimg = questionImage;

                questionBitmap = decodeBase64Image(questionimg);
                quetionimg.setImageBitmap(questionBitmap);

                quetionimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                        dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                        questionBitmap = decodeBase64Image(questionimg);
                        dialogImage.setImageBitmap(questionBitmap);

                        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        imageDialog = dialogBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });

            }

            //All options are text

            if (!option1Texts.get(position).equalsIgnoreCase("") && option1ImagePaths.get(position).equalsIgnoreCase("") &&
                    !option2Texts.get(position).equalsIgnoreCase("") && option2ImagePaths.get(position).equalsIgnoreCase("") &&
                    !option3Texts.get(position).equalsIgnoreCase("") && option3ImagePaths.get(position).equalsIgnoreCase("") &&
                    !option4Texts.get(position).equalsIgnoreCase("") && option4ImagePaths.get(position).equalsIgnoreCase("")) {

                // Reached only when all four options have text and none has an image. Any mismatch
                // skips this block, and the catch-all option block below handles the row.
                option1.setVisibility(View.VISIBLE);
                option2.setVisibility(View.VISIBLE);
                option3.setVisibility(View.VISIBLE);
                option4.setVisibility(View.VISIBLE);
                option1_first.setVisibility(View.VISIBLE);
                option2_first.setVisibility(View.VISIBLE);
                option3_first.setVisibility(View.VISIBLE);
                option4_first.setVisibility(View.VISIBLE);
                option1txt.setVisibility(View.VISIBLE);
                option2txt.setVisibility(View.VISIBLE);
                option3txt.setVisibility(View.VISIBLE);
                option4txt.setVisibility(View.VISIBLE);
                option1img.setVisibility(View.GONE);
                option2img.setVisibility(View.GONE);
                option3img.setVisibility(View.GONE);
                option4img.setVisibility(View.GONE);

                option1txt.setText(option1Text);
                option2txt.setText(option2Text);
                option3txt.setText(option3Text);
                option4txt.setText(option4Text);

                // Hides the type 2 answer views: file table, answer text, marks, remarks and the
                // unanswered message. For a type 2 row the file block near the end of this method
                // sets them again.
                list_file.setVisibility(View.GONE);
                dtxt.setVisibility(View.GONE);
                txtmarkscoredddd.setVisibility(View.GONE);
                remarks_text.setVisibility(View.GONE);
                err_str.setVisibility(View.GONE);

            }

            //All options are image
            if (option1Texts.get(position).equalsIgnoreCase("") && !option1ImagePaths.get(position).equalsIgnoreCase("") &&
                    option2Texts.get(position).equalsIgnoreCase("") && !option2ImagePaths.get(position).equalsIgnoreCase("") &&
                    option3Texts.get(position).equalsIgnoreCase("") && !option3ImagePaths.get(position).equalsIgnoreCase("") &&
                    option4Texts.get(position).equalsIgnoreCase("") && !option4ImagePaths.get(position).equalsIgnoreCase("")) {

                // Reached only when all four options have images and none has text. Each image
                // gets a thumbnail and its own tap-to-enlarge popup.
                option1.setVisibility(View.VISIBLE);
                option2.setVisibility(View.VISIBLE);
                option3.setVisibility(View.VISIBLE);
                option4.setVisibility(View.VISIBLE);
                option1_first.setVisibility(View.VISIBLE);
                option2_first.setVisibility(View.VISIBLE);
                option3_first.setVisibility(View.VISIBLE);
                option4_first.setVisibility(View.VISIBLE);
                option1txt.setVisibility(View.GONE);
                option2txt.setVisibility(View.GONE);
                option3txt.setVisibility(View.GONE);
                option4txt.setVisibility(View.GONE);
                option1img.setVisibility(View.VISIBLE);
                option2img.setVisibility(View.VISIBLE);
                option3img.setVisibility(View.VISIBLE);
                option4img.setVisibility(View.VISIBLE);

                // Decodes option 1's image into the shared bitmap field for the thumbnail. The
                // popup listener decodes the captured string again when tapped.
                String option1img1 = option1Image;
                option1Bitmap = decodeBase64Image(option1img1);
                option1img.setImageBitmap(option1Bitmap);

                option1img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                        dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                        option1Bitmap = decodeBase64Image(option1img1);
                        dialogImage.setImageBitmap(option1Bitmap);

                        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        imageDialog = dialogBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });

                // option1img2 holds option 2's image string despite its name. The same numbering
                // pattern is used for options 3 and 4 below.
                String option1img2 = option2Image;
                option2Bitmap = decodeBase64Image(option1img2);
                option2img.setImageBitmap(option2Bitmap);

                option2img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                        dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                        option2Bitmap = decodeBase64Image(option1img2);
                        dialogImage.setImageBitmap(option2Bitmap);

                        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        imageDialog = dialogBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });

                String option1img3 = option3Image;
                option3Bitmap = decodeBase64Image(option1img3);
                option3img.setImageBitmap(option3Bitmap);

                option3img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                        dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                        option3Bitmap = decodeBase64Image(option1img3);
                        dialogImage.setImageBitmap(option3Bitmap);

                        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        imageDialog = dialogBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });

                String option1img4 = option4Image;
                option4Bitmap = decodeBase64Image(option1img4);
                option4img.setImageBitmap(option4Bitmap);

                option4img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                        dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                        option4Bitmap = decodeBase64Image(option1img4);
                        dialogImage.setImageBitmap(option4Bitmap);

                        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        imageDialog = dialogBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });

                list_file.setVisibility(View.GONE);
                dtxt.setVisibility(View.GONE);
                txtmarkscoredddd.setVisibility(View.GONE);
                remarks_text.setVisibility(View.GONE);
                err_str.setVisibility(View.GONE);
            }

            //All options have text and image
            if (!option1Texts.get(position).equalsIgnoreCase("") && !option1ImagePaths.get(position).equalsIgnoreCase("") &&
                    !option2Texts.get(position).equalsIgnoreCase("") && !option2ImagePaths.get(position).equalsIgnoreCase("") &&
                    !option3Texts.get(position).equalsIgnoreCase("") && !option3ImagePaths.get(position).equalsIgnoreCase("") &&
                    !option4Texts.get(position).equalsIgnoreCase("") && !option4ImagePaths.get(position).equalsIgnoreCase("")) {

                // Reached only when every option has both text and an image. Both are shown, and
                // each image has its own popup.
                option1.setVisibility(View.VISIBLE);
                option2.setVisibility(View.VISIBLE);
                option3.setVisibility(View.VISIBLE);
                option4.setVisibility(View.VISIBLE);
                option1_first.setVisibility(View.VISIBLE);
                option2_first.setVisibility(View.VISIBLE);
                option3_first.setVisibility(View.VISIBLE);
                option4_first.setVisibility(View.VISIBLE);
                option1txt.setVisibility(View.VISIBLE);
                option2txt.setVisibility(View.VISIBLE);
                option3txt.setVisibility(View.VISIBLE);
                option4txt.setVisibility(View.VISIBLE);
                option1img.setVisibility(View.VISIBLE);
                option2img.setVisibility(View.VISIBLE);
                option3img.setVisibility(View.VISIBLE);
                option4img.setVisibility(View.VISIBLE);
                option1txt.setText(option1Text);
                option2txt.setText(option2Text);
                option3txt.setText(option3Text);
                option4txt.setText(option4Text);

                String option1img1 = option1Image;
                option1Bitmap = decodeBase64Image(option1img1);
                option1img.setImageBitmap(option1Bitmap);

                option1img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                        dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                        option1Bitmap = decodeBase64Image(option1img1);
                        dialogImage.setImageBitmap(option1Bitmap);

                        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        imageDialog = dialogBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
                String option1img2 = option2Image;

                // Decodes option2Image directly, which is the same string captured as option1img2
                // for the popup.
                option2Bitmap = decodeBase64Image(option2Image);
                option2img.setImageBitmap(option2Bitmap);

                option2img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                        dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                        option2Bitmap = decodeBase64Image(option1img2);
                        dialogImage.setImageBitmap(option2Bitmap);

                        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        imageDialog = dialogBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
                String option1img3 = option3Image;
                option3Bitmap = decodeBase64Image(option3Image);
                option3img.setImageBitmap(option3Bitmap);

                option3img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                        dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                        option3Bitmap = decodeBase64Image(option1img3);
                        dialogImage.setImageBitmap(option3Bitmap);

                        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        imageDialog = dialogBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });

                // The captured string is used when the popup opens. The thumbnail is decoded from
                // option4Image, which is the same value.
                String option1img4 = option4Image;
                option4Bitmap = decodeBase64Image(option4Image);
                option4img.setImageBitmap(option4Bitmap);

                option4img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                        dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                        option4Bitmap = decodeBase64Image(option1img4);
                        dialogImage.setImageBitmap(option4Bitmap);

                        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        imageDialog = dialogBuilder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });

                // As in the other option blocks, the type 2 answer views are hidden here. The file
                // block later in this method can still show them again for type 2 rows.
                list_file.setVisibility(View.GONE);
                dtxt.setVisibility(View.GONE);
                txtmarkscoredddd.setVisibility(View.GONE);
                remarks_text.setVisibility(View.GONE);
                err_str.setVisibility(View.GONE);
            }

            //Options mix text and image

            if (!option1Texts.get(position).equalsIgnoreCase("") || !option1ImagePaths.get(position).equalsIgnoreCase("") || !option2Texts.get(position).equalsIgnoreCase("") || !option2ImagePaths.get(position).equalsIgnoreCase("") || !option3Texts.get(position).equalsIgnoreCase("") || !option3ImagePaths.get(position).equalsIgnoreCase("") || !option4Texts.get(position).equalsIgnoreCase("") || !option4ImagePaths.get(position).equalsIgnoreCase("")) {
                // The test above holds whenever any option has text or an image. Rows already handled by the
                // all-text, all-image and text-and-image blocks above therefore enter here too and
                // get the same per-option settings again. An all-text row, for example, qualifies
                // on option 1's text alone.
                System.out.println("QWERTY21 "+option1Texts.get(position));
                System.out.println("QWERTY22 "+option2Texts.get(position));
                System.out.println("QWERTY23 "+option3Texts.get(position));
                System.out.println("QWERTY24"+option4Texts.get(position));

                 // Option 1 is handled on its own: text only, image only, or both. When it has
                 // neither, no branch runs and its views keep their previous state, even though
                 // other options made this block run.
                 if (!option1Texts.get(position).equalsIgnoreCase("") && option1ImagePaths.get(position).equalsIgnoreCase("")) {
                    option1.setVisibility(View.VISIBLE);
                    option1_first.setVisibility(View.VISIBLE);
                    option1txt.setVisibility(View.VISIBLE);
                    option1img.setVisibility(View.GONE);
                    option1txt.setText(option1Texts.get(position));
                } else if (option1Texts.get(position).equalsIgnoreCase("") && !option1ImagePaths.get(position).equalsIgnoreCase("")) {
                    option1.setVisibility(View.VISIBLE);
                    option1_first.setVisibility(View.VISIBLE);
                    option1txt.setVisibility(View.GONE);
                    option1img.setVisibility(View.VISIBLE);

                    // Image-only case for option 1. The text is hidden and the thumbnail and popup
                    // are set as in the uniform blocks.
                    String option1img1 = option1Image;
                    option1Bitmap = decodeBase64Image(option1img1);
                    option1img.setImageBitmap(option1Bitmap);

                    option1img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                            dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                            dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                            option1Bitmap = decodeBase64Image(option1img1);
                            dialogImage.setImageBitmap(option1Bitmap);

                            dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imageDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            imageDialog = dialogBuilder.create();
                            imageDialog.show();
                            imageDialog.setCanceledOnTouchOutside(false);
                        }
                    });


                } else if (!option1Texts.get(position).equalsIgnoreCase("") && !option1ImagePaths.get(position).equalsIgnoreCase("")) {

                    // Both text and image for option 1. Unlike the text-only case, the image view
                    // stays visible and gets a popup.
                    option1.setVisibility(View.VISIBLE);
                    option1_first.setVisibility(View.VISIBLE);
                    option1txt.setVisibility(View.VISIBLE);
                    option1txt.setText(option1Texts.get(position));
                    option1img.setVisibility(View.VISIBLE);

                    String option1img1 = option1Image;
                    option1Bitmap = decodeBase64Image(option1img1);
                    option1img.setImageBitmap(option1Bitmap);

                    option1img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                            dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                            dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                            option1Bitmap = decodeBase64Image(option1img1);
                            dialogImage.setImageBitmap(option1Bitmap);

                            dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imageDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            imageDialog = dialogBuilder.create();
                            imageDialog.show();
                            imageDialog.setCanceledOnTouchOutside(false);
                        }
                    });

                }
                // Option 2 follows the same three cases as option 1, decided only from option 2's
                // own text and image.
                if (!option2Texts.get(position).equalsIgnoreCase("") && option2ImagePaths.get(position).equalsIgnoreCase("")) {
                    option2.setVisibility(View.VISIBLE);
                    option2_first.setVisibility(View.VISIBLE);
                    option2txt.setVisibility(View.VISIBLE);
                    option2img.setVisibility(View.GONE);
                    option2txt.setText(option2Texts.get(position));

                } else if (option2Texts.get(position).equalsIgnoreCase("") && !option2ImagePaths.get(position).equalsIgnoreCase("")) {
                    option2.setVisibility(View.VISIBLE);
                    option2_first.setVisibility(View.VISIBLE);
                    option2txt.setVisibility(View.GONE);
                    option2img.setVisibility(View.VISIBLE);
                    // option1img2 is captured for the popup. It holds option 2's image string.
                    String option1img2 = option2Image;

                    option2Bitmap = decodeBase64Image(option1img2);
                    option2img.setImageBitmap(option2Bitmap);

                    option2img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                            dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                            dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                            option2Bitmap = decodeBase64Image(option1img2);
                            dialogImage.setImageBitmap(option2Bitmap);

                            dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imageDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            imageDialog = dialogBuilder.create();
                            imageDialog.show();
                            imageDialog.setCanceledOnTouchOutside(false);
                        }
                    });

                } else if (!option2Texts.get(position).equalsIgnoreCase("") && !option2ImagePaths.get(position).equalsIgnoreCase("")) {
                    option2.setVisibility(View.VISIBLE);
                    option2_first.setVisibility(View.VISIBLE);
                    option2txt.setVisibility(View.VISIBLE);
                    option2txt.setText(option2Texts.get(position));
                    option2img.setVisibility(View.VISIBLE);
                    String option1img2 = option2Image;

                    // The thumbnail decodes option2Image, and the popup decodes option1img2, which
                    // holds the same string.
                    option2Bitmap = decodeBase64Image(option2Image);
                    option2img.setImageBitmap(option2Bitmap);

                    option2img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                            dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                            dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                            option2Bitmap = decodeBase64Image(option1img2);
                            dialogImage.setImageBitmap(option2Bitmap);

                            dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imageDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            imageDialog = dialogBuilder.create();
                            imageDialog.show();
                            imageDialog.setCanceledOnTouchOutside(false);
                        }
                    });


                }

                // Option 3 follows the same three cases. When it has neither text nor image, its
                // views keep their previous state.
                if (!option3Texts.get(position).equalsIgnoreCase("") && option3ImagePaths.get(position).equalsIgnoreCase("")) {
                    option3.setVisibility(View.VISIBLE);
                    option3_first.setVisibility(View.VISIBLE);
                    option3txt.setVisibility(View.VISIBLE);
                    option3img.setVisibility(View.GONE);
                    option3txt.setText(option3Texts.get(position));

                } else if (option3Texts.get(position).equalsIgnoreCase("") && !option3ImagePaths.get(position).equalsIgnoreCase("")) {
                    option3.setVisibility(View.VISIBLE);
                    option3_first.setVisibility(View.VISIBLE);
                    option3txt.setVisibility(View.GONE);
                    option3img.setVisibility(View.VISIBLE);
                    String option1img3 = option3Image;
                    // The thumbnail decodes option3Image directly, and the popup uses option1img3,
                    // which holds the same value.
                    option3Bitmap = decodeBase64Image(option3Image);
                    option3img.setImageBitmap(option3Bitmap);

                    option3img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                            dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                            dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                            option3Bitmap = decodeBase64Image(option1img3);
                            dialogImage.setImageBitmap(option3Bitmap);

                            dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imageDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            imageDialog = dialogBuilder.create();
                            imageDialog.show();
                            imageDialog.setCanceledOnTouchOutside(false);
                        }
                    });

                } else if (!option3Texts.get(position).equalsIgnoreCase("") && !option3ImagePaths.get(position).equalsIgnoreCase("")) {

                    option3.setVisibility(View.VISIBLE);
                    option3_first.setVisibility(View.VISIBLE);
                    option3txt.setVisibility(View.VISIBLE);
                    option3txt.setText(option3Texts.get(position));
                    option3img.setVisibility(View.VISIBLE);
                    String option1img3 = option3Image;
                    option3Bitmap = decodeBase64Image(option3Image);
                    option3img.setImageBitmap(option3Bitmap);

                    option3img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                            dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                            dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                            option3Bitmap = decodeBase64Image(option1img3);
                            dialogImage.setImageBitmap(option3Bitmap);

                            dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imageDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            imageDialog = dialogBuilder.create();
                            imageDialog.show();
                            imageDialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }

                // Option 4 follows the same three cases, set from option 4's own strings.
                if (!option4Texts.get(position).equalsIgnoreCase("") && option4ImagePaths.get(position).equalsIgnoreCase("")) {
                    option4.setVisibility(View.VISIBLE);
                    option4_first.setVisibility(View.VISIBLE);
                    option4txt.setVisibility(View.VISIBLE);
                    option4img.setVisibility(View.GONE);
                    option4txt.setText(option4Texts.get(position));

                } else if (option4Texts.get(position).equalsIgnoreCase("") && !option4ImagePaths.get(position).equalsIgnoreCase("")) {
                    option4.setVisibility(View.VISIBLE);
                    option4_first.setVisibility(View.VISIBLE);
                    option4txt.setVisibility(View.GONE);
                    option4img.setVisibility(View.VISIBLE);
                    // The captured string option1img4 feeds both the thumbnail here and the popup
                    // on tap.
                    String option1img4 = option4Image;
                    option4Bitmap = decodeBase64Image(option1img4);
                    option4img.setImageBitmap(option4Bitmap);

                    option4img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                            dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                            dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                            option4Bitmap = decodeBase64Image(option1img4);
                            dialogImage.setImageBitmap(option4Bitmap);

                            dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imageDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            imageDialog = dialogBuilder.create();
                            imageDialog.show();
                            imageDialog.setCanceledOnTouchOutside(false);
                        }
                    });


                } else if (!option4Texts.get(position).equalsIgnoreCase("") && !option4ImagePaths.get(position).equalsIgnoreCase("")) {

                    option4.setVisibility(View.VISIBLE);
                    option4_first.setVisibility(View.VISIBLE);
                    option4txt.setVisibility(View.VISIBLE);
                    option4txt.setText(option4Texts.get(position));
                    option4img.setVisibility(View.VISIBLE);
                    String option1img4 = option4Image;
                    option4Bitmap = decodeBase64Image(option1img4);
                    option4img.setImageBitmap(option4Bitmap);

                    option4img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                            dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                            dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                            option4Bitmap = decodeBase64Image(option1img4);
                            dialogImage.setImageBitmap(option4Bitmap);

                            dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    imageDialog.dismiss();
                                }
                            });
                            dialogBuilder.setView(dialogView);
                            imageDialog = dialogBuilder.create();
                            imageDialog.show();
                            imageDialog.setCanceledOnTouchOutside(false);
                        }
                    });

                }

                // Runs whenever any option has content. For type 2 rows the file block later in
                // this method runs afterwards and can make these views visible again, so the order
                // of the two blocks matters.
                list_file.setVisibility(View.GONE);
                dtxt.setVisibility(View.GONE);
                txtmarkscoredddd.setVisibility(View.GONE);
                remarks_text.setVisibility(View.GONE);
                err_str.setVisibility(View.GONE);
            }
            //All options have neither text nor image

            if ((option1Texts.get(position).equalsIgnoreCase("")) && (option1ImagePaths.get(position).equalsIgnoreCase(""))
                    && (option2Texts.get(position).equalsIgnoreCase("")) && (option2ImagePaths.get(position).equalsIgnoreCase(""))
                    && (option3Texts.get(position).equalsIgnoreCase("")) && (option3ImagePaths.get(position).equalsIgnoreCase(""))
                    && (option4Texts.get(position).equalsIgnoreCase(""))  && (option4ImagePaths.get(position).equalsIgnoreCase(""))) {

                // With no option content at all, the option rows, their images, the feedback views
                // and the type 2 answer views are all hidden. The file block below can still show
                // the type 2 answer views.
                option1.setVisibility(View.GONE);
                option1img.setVisibility(View.GONE);
                option2.setVisibility(View.GONE);
                option2img.setVisibility(View.GONE);
                option3.setVisibility(View.GONE);
                option3img.setVisibility(View.GONE);
                option4.setVisibility(View.GONE);
                option4img.setVisibility(View.GONE);
                option_feedback_img.setVisibility(View.GONE);
                option_feedback_txt.setVisibility(View.GONE);
                list_file.setVisibility(View.GONE);
                dtxt.setVisibility(View.GONE);
                txtmarkscoredddd.setVisibility(View.GONE);
                remarks_text.setVisibility(View.GONE);
                err_str.setVisibility(View.GONE);
            }

            //Mark the correct option and the student's choice

            if (option1setId == correctAns) {

                // This branch runs when option 1's id equals correctAns. The else-if chain tests
                // options 1 to 4 in order: with ids 11, 12, 13, 14 and correctAns 13 only option
                // 3's branch runs, and when no id matches, no branch runs. The inner test then
                // splits on whether the chosen id equals the correct one.
                if (correctAns == chosenAns) {
                    // Correct answer chosen: the correct option's button gets the green shape and
                    // the other three get grey.
                    option1_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongreen_shape);
                    option2_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option3_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option4_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);

                    // A green lower section marks the whole row as answered correctly. The
                    // wrong-answer branches use the red shape instead.
                    ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_green);

                    // Only the correct option's marker is shown, with the correct drawable. The
                    // other three markers are hidden.
                    option1_last.setVisibility(View.VISIBLE);
                    option1_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                    option2_last.setVisibility(View.GONE);
                    option3_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);

                    // Feedback is shown by content. Text only shows the label, image only shows
                    // the picture with a popup, and both shows both. When both are empty, no
                    // branch runs and the views stay hidden.
                    if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        option_feedback_img.setVisibility(View.GONE);
                    } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.GONE);
                        option_feedback_img.setVisibility(View.VISIBLE);

                        // The feedback image string is captured for the popup. The thumbnail
                        // decodes it now into the shared feedbackBitmap field.
                        String feedbacksImgs = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImgs);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                // Decodes the captured string again on tap, because feedbackBitmap
                                // may have been overwritten by another row's bind.
                                feedbackBitmap = decodeBase64Image(feedbacksImgs);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });


                    } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        // Text and image feedback together. The label gets the Feedback : prefix,
                        // and the image gets its own popup.
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);

                        String feedbacksImgs = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImgs);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImgs);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });

                    }
                } else {

                    // Option 1 is the correct option but was not chosen. Its button gets the red
                    // shape and its marker the wrong drawable. The lower section turns red, and
                    // the chosen option's marker is set just below.
                    String feedbacksImgs = feedbacksImg;
                    option1_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optionred_shape);
                    option2_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option3_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option4_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_red);
                    option1_last.setVisibility(View.VISIBLE);
                    option1_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.wrong);

                    // The chosen option's marker shows the correct drawable and the others are
                    // hidden. If chosenAns matches none of options 2 to 4, for example 0, no
                    // branch runs and those markers keep their earlier visibility.
                    if (option2setId == chosenAns) {
                        option2_last.setVisibility(View.VISIBLE);
                        option2_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option3_last.setVisibility(View.GONE);
                        option4_last.setVisibility(View.GONE);
                    } else if (option3setId == chosenAns) {
                        option3_last.setVisibility(View.VISIBLE);
                        option3_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option2_last.setVisibility(View.GONE);
                        option4_last.setVisibility(View.GONE);
                    } else if (option4setId == chosenAns) {
                        option4_last.setVisibility(View.VISIBLE);
                        option4_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option3_last.setVisibility(View.GONE);
                        option2_last.setVisibility(View.GONE);
                    }

                    if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        option_feedback_img.setVisibility(View.GONE);
                    } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.GONE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        // The thumbnail decodes feedbacksImgm. The tap listener decodes
                        // feedbacksImgs, captured earlier in this branch, and both hold the same
                        // feedback string.
                        String feedbacksImgm = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImgm);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImgs);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });

                    } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        // Both feedback text and image are present. The label is prefixed and the
                        // image can be enlarged.
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        String feedbacksImgmm = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImgmm);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImgmm);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });

                    }
                }

            } else if (option2setId == correctAns) {

                // Option 2 is correct and was chosen. Option 2 turns green, the other three grey,
                // and only its marker shows.
                if (correctAns == chosenAns) {

                    option1_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option2_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongreen_shape);
                    option3_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option4_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_green);
                    option2_last.setVisibility(View.VISIBLE);
                    option2_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                    option1_last.setVisibility(View.GONE);
                    option3_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);

                    // Same three feedback cases as in option 1's branch. When both feedback text
                    // and image are empty, nothing is shown.
                    if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        option_feedback_img.setVisibility(View.GONE);
                    } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.GONE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        String feedbacksImgs = feedbacksImg;

                        feedbackBitmap = decodeBase64Image(feedbacksImgs);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImgs);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });

                    } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        String feedbacksImgs = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImgs);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImgs);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });


                    }
                } else {

                    // Option 2 is correct but was not chosen. It turns red with the wrong
                    // drawable, and the lower section turns red.
                    option1_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option2_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optionred_shape);
                    option3_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option4_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_red);
                    option2_last.setVisibility(View.VISIBLE);
                    option2_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.wrong);

                    // Marks the chosen option among 1, 3 and 4. A chosen id matching none of them
                    // leaves the other markers as they were.
                    if (option1setId == chosenAns) {
                        option1_last.setVisibility(View.VISIBLE);
                        option1_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option3_last.setVisibility(View.GONE);
                        option4_last.setVisibility(View.GONE);
                    } else if (option3setId == chosenAns) {
                        option3_last.setVisibility(View.VISIBLE);
                        option3_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option1_last.setVisibility(View.GONE);
                        option4_last.setVisibility(View.GONE);
                    } else if (option4setId == chosenAns) {
                        option4_last.setVisibility(View.VISIBLE);
                        option4_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option3_last.setVisibility(View.GONE);
                        option1_last.setVisibility(View.GONE);
                    }

                    // Feedback display mirrors the correct-answer branch. It does not depend on
                    // whether the answer was right.
                    if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        option_feedback_img.setVisibility(View.GONE);
                    } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.GONE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        String feedbacksImgmm = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImgmm);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImgmm);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });

                    } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        String feedbacksImgmm = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImgmm);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImgmm);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });


                    }
                }

            } else if (option3setId == correctAns) {

                // Option 3 is correct and was chosen. Option 3 turns green, the rest grey, and the
                // lower section green.
                if (correctAns == chosenAns) {

                    option1_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option2_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option3_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongreen_shape);
                    option4_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_green);
                    option3_last.setVisibility(View.VISIBLE);
                    option3_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                    option1_last.setVisibility(View.GONE);
                    option2_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);

                    // The feedback image is captured as feedbacksImg1 for both the thumbnail and
                    // its popup.
                    if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        option_feedback_img.setVisibility(View.GONE);
                    } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.GONE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        String feedbacksImg1 = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImg1);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImg1);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });

                    } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        String feedbacksImg1 = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImg1);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImg1);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });

                    }
                } else {

                    // Option 3 is correct but was not chosen. It gets the red shape and the wrong
                    // drawable, and the chosen option among 1, 2 and 4 is marked below.
                    option1_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option2_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option3_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optionred_shape);
                    option4_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_red);
                    option3_last.setVisibility(View.VISIBLE);
                    option3_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.wrong);

                    if (option1setId == chosenAns) {
                        option1_last.setVisibility(View.VISIBLE);
                        option1_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option2_last.setVisibility(View.GONE);
                        option4_last.setVisibility(View.GONE);
                    } else if (option2setId == chosenAns) {
                        option2_last.setVisibility(View.VISIBLE);
                        option2_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option1_last.setVisibility(View.GONE);
                        option4_last.setVisibility(View.GONE);
                    } else if (option4setId == chosenAns) {
                        option4_last.setVisibility(View.VISIBLE);
                        option4_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option2_last.setVisibility(View.GONE);
                        option1_last.setVisibility(View.GONE);
                    }

                    // Feedback in this branch follows the same three-way split. Empty text and an
                    // empty image show nothing.
                    if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        option_feedback_img.setVisibility(View.GONE);
                    } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.GONE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        String feedbacksImg1 = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImg1);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImg1);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });

                    } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        String feedbacksImg1 = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImg1);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImg1);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });


                    }
                }

            } else if (option4setId == correctAns) {

                // Option 4 is correct and was chosen. It turns green, the rest grey, and the lower
                // section green.
                if (correctAns == chosenAns) {

                    option1_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option2_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option3_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option4_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongreen_shape);
                    ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_green);
                    option4_last.setVisibility(View.VISIBLE);
                    option4_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                    option1_last.setVisibility(View.GONE);
                    option2_last.setVisibility(View.GONE);
                    option3_last.setVisibility(View.GONE);

                    if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        // Only the option 4 branches set the feedback text colour to blue. The
                        // other branches leave whatever colour the view had.
                        option_feedback_txt.setTextColor(ContextCompat.getColor(context, org.galvivio.velammaldigital.R.color.blue));
                        option_feedback_img.setVisibility(View.GONE);
                    } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.GONE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        String feedbacksImg2 = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImg2);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImg2);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });

                    } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        option_feedback_txt.setTextColor(ContextCompat.getColor(context, org.galvivio.velammaldigital.R.color.blue));
                        String feedbacksImg2 = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImg2);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImg2);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });


                    }
                } else {

                    // Option 4 is correct but was not chosen. It turns red with the wrong
                    // drawable, and the lower section turns red.
                    option1_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option2_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option3_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                    option4_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optionred_shape);
                    ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_red);
                    option4_last.setVisibility(View.VISIBLE);
                    option4_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.wrong);

                    // Marks the chosen option among 1, 2 and 3. A chosen id matching none of them
                    // leaves those markers untouched.
                    if (option1setId == chosenAns) {
                        option1_last.setVisibility(View.VISIBLE);
                        option1_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option2_last.setVisibility(View.GONE);
                        option3_last.setVisibility(View.GONE);
                    } else if (option2setId == chosenAns) {
                        option2_last.setVisibility(View.VISIBLE);
                        option2_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option1_last.setVisibility(View.GONE);
                        option3_last.setVisibility(View.GONE);
                    } else if (option3setId == chosenAns) {
                        option3_last.setVisibility(View.VISIBLE);
                        option3_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                        option1_last.setVisibility(View.GONE);
                        option2_last.setVisibility(View.GONE);
                    }

                    // Text feedback here is also set to blue, matching option 4's correct-answer
                    // branch.
                    if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        option_feedback_txt.setTextColor(ContextCompat.getColor(context, org.galvivio.velammaldigital.R.color.blue));
                        option_feedback_img.setVisibility(View.GONE);
                    } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.GONE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        String feedbacksImg2 = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImg2);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImg2);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });

                    } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImagePaths.get(position).equalsIgnoreCase("")) {
                        option_feedback_txt.setVisibility(View.VISIBLE);
                        option_feedback_img.setVisibility(View.VISIBLE);
                        option_feedback_txt.setText("Feedback : " + feedbacks);
                        option_feedback_txt.setTextColor(ContextCompat.getColor(context, org.galvivio.velammaldigital.R.color.blue));
                        String feedbacksImg2 = feedbacksImg;
                        feedbackBitmap = decodeBase64Image(feedbacksImg2);
                        option_feedback_img.setImageBitmap(feedbackBitmap);

                        option_feedback_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                @SuppressLint("ResourceType") final View dialogView = inflater.inflate(org.galvivio.velammaldigital.R.layout.dialog_imagepopup, null);
                                dialogImage = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgdia);
                                dialogCloseButton = dialogView.findViewById(org.galvivio.velammaldigital.R.id.imgclose);
                                feedbackBitmap = decodeBase64Image(feedbacksImg2);
                                dialogImage.setImageBitmap(feedbackBitmap);

                                dialogCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageDialog.dismiss();
                                    }
                                });

                                dialogBuilder.setView(dialogView);
                                imageDialog = dialogBuilder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);
                            }
                        });


                    }
                }

            }
            //for question type 1, if student didn't choose an option
            if (correctAns == 0 && qType == 1) {

                // Runs after the chain above and overrides its backgrounds when correctAns is 0
                // and the type is 1. All four buttons turn grey and the lower section turns red,
                // whatever an earlier branch set.
                option1_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                option2_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                option3_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                option4_first.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.optiongrey_shape);
                ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_red);

                // Shows the correct drawable on the option whose id equals chosenAns and hides the
                // other markers. If no option id matches, the markers keep their earlier state.
                if (option1setId == chosenAns) {
                    option1_last.setVisibility(View.VISIBLE);
                    option1_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                    option2_last.setVisibility(View.GONE);
                    option3_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);
                } else if (option2setId == chosenAns) {
                    option2_last.setVisibility(View.VISIBLE);
                    option2_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                    option1_last.setVisibility(View.GONE);
                    option3_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);
                } else if (option3setId == chosenAns) {
                    option3_last.setVisibility(View.VISIBLE);
                    option3_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                    option1_last.setVisibility(View.GONE);
                    option2_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);
                } else if (option4setId == chosenAns) {
                    option4_last.setVisibility(View.VISIBLE);
                    option4_last.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.correct);
                    option1_last.setVisibility(View.GONE);
                    option2_last.setVisibility(View.GONE);
                    option3_last.setVisibility(View.GONE);
                }

                // Replaces any feedback text set above with a red message. The feedback image's
                // visibility is left as the earlier branches set it.
                option_feedback_txt.setVisibility(View.VISIBLE);
                option_feedback_txt.setText("Student didn't choose any answer");
                option_feedback_txt.setTextColor(ContextCompat.getColor(context, org.galvivio.velammaldigital.R.color.red));
            }

            // Per-bind buffers for the file rows of this question. They are filled from the cursor
            // and then walked in step by index k.
            ArrayList<String> file_content_quiz = new ArrayList<>();
            ArrayList<String> file_type_quiz = new ArrayList<>();
            ArrayList<String> file_order_quiz = new ArrayList<>();
            ArrayList<String> file_id_quiz = new ArrayList<>();

            // A new helper is created on each bind. Its writable database replaces the field after
            // the table-creation step below.
            dbHelper = new DatabaseHelper(context);

        // Order matters. openDatabase fills the database field that createFileTable uses, so the
        // table exists before the query. That connection is then closed and replaced by the
        // helper's writable database, which the query below runs on.
        openDatabase();
        createFileTable();

            database.close();
            database = dbHelper.getWritableDatabase();

                // Only descriptive rows (type 2) read the file table. Other rows keep the lower
                // views the option blocks hid.
                if (qType == 2) {
                    // Removes file rows from an earlier bind of this holder, so the list is
                    // rebuilt rather than appended to.
                    list_file.removeAllViews();
                    try {
                        file_order_quiz.clear();
                        file_id_quiz.clear();
                        file_content_quiz.clear();
                        file_type_quiz.clear();

                        // Matches rows by this question's id. The int is placed inside quotes in
                        // the SQL text.
                        cursor = database.rawQuery("SELECT * FROM athenaplus_assessment_files_teacher_gradingV1  WHERE question_id='" + qIds + "'", null);
                        // Four cases, by row count and answer text. Count 0 with an empty answer
                        // means unanswered. A positive count with an empty answer shows files
                        // only, and a positive count with an answer shows files and the answer.
                        // Count 0 with an answer shows the answer alone, through the final else.
                        if (cursor.getCount() == 0 && answerTextString.equalsIgnoreCase("")) {

                            // Unanswered: no files or answer text. Marks and optional remarks
                            // still show, along with a red message and a red lower section.
                            list_file.setVisibility(View.GONE);
                            dtxt.setVisibility(View.GONE);
                            txtmarkscoredddd.setVisibility(View.VISIBLE);
                            txtmarkscoredddd.setText("Marks Scored: " + marksscoredStr);

                            // Remarks appear only when non-empty. The same rule is repeated in
                            // each case below.
                            if (remarksStr.equalsIgnoreCase("")) {
                                remarks_text.setVisibility(View.GONE);
                            } else {
                                remarks_text.setVisibility(View.VISIBLE);
                                remarks_text.setText("Remarks: " + remarksStr);
                            }

                            err_str.setVisibility(View.VISIBLE);
                            err_str.setText("Student didn't answer this question");
                            err_str.setTextColor(ContextCompat.getColor(context, org.galvivio.velammaldigital.R.color.red));
                            ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_red);

                        } else if (cursor.getCount() != 0 || answerTextString.equalsIgnoreCase("")) {
                            // After the first test fails, this else-if condition holds only when
                            // the count is positive. The inner tests then split on whether answer
                            // text exists.
                            if (cursor.getCount() > 0 && answerTextString.equalsIgnoreCase("")) {
                                list_file.setVisibility(View.VISIBLE);

                                // Copies every row into the four buffers in the order the query
                                // returns them. There is no ORDER BY, and the list is numbered by
                                // loop position from 1.
                                if (cursor.moveToFirst()) {
                                    do {
                                        file_id_quiz.add(cursor.getString(cursor.getColumnIndex("file_id")));
                                        file_content_quiz.add(cursor.getString(cursor.getColumnIndex("file_content")));
                                        file_type_quiz.add(cursor.getString(cursor.getColumnIndex("file_type")));
                                        file_order_quiz.add(cursor.getString(cursor.getColumnIndex("file_order")));
                                    } while (cursor.moveToNext());
                                    // Serial numbers start at 1 and rise once per file row, so
                                    // three files show 1., 2. and 3.
                                    int serialNumber = 1;
                                    for (int k = 0; k < file_content_quiz.size(); k++) {
                                        list_file.setVisibility(View.VISIBLE);
                                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        // Inflate the custom layout/view
                                        itemView = inflater.inflate(org.galvivio.velammaldigital.R.layout.file_content_ap_updated, null,false);

                                        // Each file row is inflated fresh. Its serial label, name
                                        // label and remove label are looked up inside it.
                                        TextView sno = (TextView) itemView.findViewById(org.galvivio.velammaldigital.R.id.sno_text);
                                        TextView name = (TextView) itemView.findViewById(org.galvivio.velammaldigital.R.id.file_type);
                                        TextView remove = (TextView) itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_remove);
                                        TableRow tableRow = (TableRow) itemView.findViewById(org.galvivio.velammaldigital.R.id.tbl_row);

                                        // The remove label is hidden, so files listed here cannot
                                        // be removed from this report.
                                        remove.setVisibility(View.GONE);

                                        // These values are final so the click listener below can
                                        // capture this row's file.
                                        final String file_content = file_content_quiz.get(k);
                                        final String file_type = file_type_quiz.get(k);
                                        final String file_id = file_id_quiz.get(k);
                                        final String file_order = file_order_quiz.get(k);

                                        sno.setText(serialNumber + ".");
                                        // The label joins content and type with a dot. A
                                        // file_content of notes with type pdf shows notes.pdf.
                                        name.setText(file_content + "." + file_type);

                                        name.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A file_id that does not parse as an integer is
                                                // printed and sent as 0.
                                                int file_Id = 0;
                                                try {
                                                    file_Id = Integer.parseInt(file_id);
                                                } catch (NumberFormatException e) {
                                                    System.out.println("Could not parse " + e);
                                                }

                                                // The bare file name is stored under pdf_name before
                                                // the fetch. fetchAttachment appends .pdf to it when
                                                // the attachment turns out to be a PDF.
                                                String fname = file_content;
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putString("pdf_name", fname);
                                                editor.commit();

                                                // The progress bar is shown before the request and
                                                // is hidden again when the request completes or fails.
                                                StudentBestReportActivityAP.progressBar.setVisibility(View.VISIBLE);
                                                // The request is asynchronous. Its callbacks hide
                                                // the progress bar again on success, on error and on
                                                // failure.
                                                fetchAttachment(userid,file_Id);

                                            }
                                        });
                                        // Rows are added in cursor order into the table that was
                                        // cleared at the start of this type 2 block.
                                        list_file.addView(itemView);

                                        serialNumber++;
                                    }
                                }

                                // Files without answer text: the answer label stays hidden, marks
                                // are shown, and the lower section is green.
                                dtxt.setVisibility(View.GONE);
                                txtmarkscoredddd.setVisibility(View.VISIBLE);
                                txtmarkscoredddd.setText("Marks Scored: " + marksscoredStr);


                                if (remarksStr.equalsIgnoreCase("")) {
                                    remarks_text.setVisibility(View.GONE);
                                } else {
                                    remarks_text.setVisibility(View.VISIBLE);
                                    remarks_text.setText("Remarks: " + remarksStr);
                                }

                                err_str.setVisibility(View.GONE);
                                ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_green);

                            } else if (cursor.getCount() > 0 && !answerTextString.equalsIgnoreCase("")) {
                                // Files plus answer text: the file rows are built just as in the
                                // files-only case, then the answer label is shown as well.
                                list_file.setVisibility(View.VISIBLE);
                                if (cursor.moveToFirst()) {

                                    do {
                                        file_id_quiz.add(cursor.getString(cursor.getColumnIndex("file_id")));
                                        file_content_quiz.add(cursor.getString(cursor.getColumnIndex("file_content")));
                                        file_type_quiz.add(cursor.getString(cursor.getColumnIndex("file_type")));
                                        file_order_quiz.add(cursor.getString(cursor.getColumnIndex("file_order")));
                                    } while (cursor.moveToNext());

                                    int serialNumber = 1;
                                    for (int k = 0; k < file_content_quiz.size(); k++) {
                                        list_file.setVisibility(View.VISIBLE);
                                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        // Inflate the custom layout/view
                                        itemView = inflater.inflate(org.galvivio.velammaldigital.R.layout.file_content_ap_updated, null,false);

                                        TextView sno = (TextView) itemView.findViewById(org.galvivio.velammaldigital.R.id.sno_text);
                                        TextView name = (TextView) itemView.findViewById(org.galvivio.velammaldigital.R.id.file_type);
                                        TextView remove = (TextView) itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_remove);
                                        TableRow tableRow = (TableRow) itemView.findViewById(org.galvivio.velammaldigital.R.id.tbl_row);

                                        remove.setVisibility(View.GONE);

                                        final String file_content = file_content_quiz.get(k);
                                        final String file_type = file_type_quiz.get(k);
                                        final String file_id = file_id_quiz.get(k);
                                        final String file_order = file_order_quiz.get(k);

                                        sno.setText(serialNumber + ".");
                                        name.setText(file_content + "." + file_type);

                                        name.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                int file_Id = 0;
                                                try {
                                                    file_Id = Integer.parseInt(file_id);
                                                } catch (NumberFormatException e) {
                                                    System.out.println("Could not parse " + e);
                                                }

                                                String fname = file_content;
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putString("pdf_name", fname);
                                                editor.commit();

                                                StudentBestReportActivityAP.progressBar.setVisibility(View.VISIBLE);
                                                fetchAttachment(userid, file_Id);
                                            }
                                        });
                                        list_file.addView(itemView);

                                        serialNumber++;
                                    }
                                }

                                // The answer label, marks and optional remarks are shown, and the
                                // lower section turns green.
                                dtxt.setVisibility(View.VISIBLE);
                                txtmarkscoredddd.setVisibility(View.VISIBLE);
                                dtxt.setText("Answer : " + answerTextString);
                                txtmarkscoredddd.setText("Marks Scored: " + marksscoredStr);

                                if (remarksStr.equalsIgnoreCase("")) {
                                    remarks_text.setVisibility(View.GONE);
                                } else {
                                    remarks_text.setVisibility(View.VISIBLE);
                                    remarks_text.setText("Remarks: " + remarksStr);
                                }

                                err_str.setVisibility(View.GONE);
                                ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_green);
                            }
                        } else {
                            // Answer text with no stored files. The file table is hidden and only
                            // the answer, marks and optional remarks show.
                            list_file.setVisibility(View.GONE);
                            dtxt.setVisibility(View.VISIBLE);
                            dtxt.setText("Answer: " + answerTextString);
                            txtmarkscoredddd.setVisibility(View.VISIBLE);
                            txtmarkscoredddd.setText("Marks Scored: " + marksscoredStr);

                            if (remarksStr.equalsIgnoreCase("")) {
                                remarks_text.setVisibility(View.GONE);
                            } else {
                                remarks_text.setVisibility(View.VISIBLE);
                                remarks_text.setText("Remarks: " + remarksStr);
                            }

                            err_str.setVisibility(View.GONE);
                            ll_layout_down.setBackgroundResource(org.galvivio.velammaldigital.R.drawable.assessment_square_shape_green);

                        }
                    } catch (Exception e) {
                        // Any failure while querying or building rows is printed. The views keep
                        // whatever was set before the exception.
                        e.printStackTrace();
                    } finally {
                        // The cursor is closed whichever case ran. The helper's database stays in
                        // the field for the next bind.
                        if (cursor != null)
                            cursor.close();
                    }
                }
        // The listener is attached on every row. Only the last row shows the button, so it can
        // only be tapped there.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order matters here as well. openDatabase fills the field, createFileTable makes
                // sure the table exists even on a first run, and clearFileTable deletes every row
                // before the connection is closed.
                dbHelper = new DatabaseHelper(context);
                openDatabase();
                createFileTable();
                clearFileTable();
                database.close();

                // Writes back the school and section names read at the last bind, so the next
                // activity finds both keys set.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("report_schoolname", reportSchoolName);
                editor.putString("report_sectionname", reportSectionName);
                editor.commit();

                // Starts the teacher report activity. The current activity is not finished here.
                Intent intent = new Intent(context, ViewReportsTeacherAssessmentActivityAP.class);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Inflates the row layout with attachToRoot false, because RecyclerView attaches the view
     * itself. The same layout is used for every view type.
     */
    @NonNull
    @Override
    public StudentReportAdapter.ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflate your layout file
            View view = LayoutInflater.from(parent.getContext()).inflate(org.galvivio.velammaldigital.R.layout.student_report_list_items_ap, parent, false);
            return new ReportViewHolder(view);
    }

    /**
     * The number of rows is the size of questionTypes. The other per-question lists must be at
     * least this long.
     */
    @Override
    public int getItemCount() {

        return questionTypes.size();
    }

    /**
     * The id of a row is its position, so ids change if the lists are reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives each row its own view type. A holder is then reused only for
     * the same position, never between different questions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * Deletes every row of the file table. The table must exist and the database field must be
     * open, which the submit listener arranges by calling openDatabase and createFileTable first.
     */
    public void clearFileTable() {
        String delFileTable = "DELETE FROM " + "athenaplus_assessment_files_teacher_gradingV1"
                + "";
        database.execSQL(delFileTable);
    }

     /**
      * Opens or creates the database file named DatabaseHelper.DATABASE_NAME and stores the handle
      * in the shared field, replacing any earlier one. Callers close it when done.
      */
     public void openDatabase() {
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
    }
    /**
     * Looks up every view of a row once, when the holder is created. onBindViewHolder then reads
     * these fields instead of searching the view tree on each bind.
     */
    public static class ReportViewHolder extends RecyclerView.ViewHolder {

        /**
         * Summary views, shown only in the row at position 0.
         */
        TextView summaryText;
        CardView reportCard;
        TextView studentNameText;
        TextView schoolNameText;
        TextView classText;
        TextView quizText;
        TextView startDateText;
        TextView endDateText;
        TextView totalQuestionsText;
        TextView totalTimeText;
        TextView markText;
        TextView gradeText;
        TextView proficiencyTitle;
        TableLayout conceptTable;

        /**
         * lowerLayout is the section whose background turns green or red. mainLayout is made
         * visible on every bind.
         */
        LinearLayout mainLayout;
        LinearLayout upperLayout;
        LinearLayout lowerLayout;
        TextView questionNumberText;
        TextView questionMarkText;
        TextView questionText;
        ImageView questionImage;

        ImageView option1Image;

        /**
         * Per option there is a layout row, a button whose background is coloured, a text view and
         * a marker image. The option image field sits just above each group.
         */
        LinearLayout option1Layout;
        Button option1Button;
        TextView option1Text;
        ImageView option1FeedbackImage;

        ImageView option2Image;

        LinearLayout option2Layout;
        Button option2Button;
        TextView option2Text;
        ImageView option2FeedbackImage;

        ImageView option3Image;

        LinearLayout option3Layout;
        Button option3Button;
        TextView option3Text;
        ImageView option3FeedbackImage;

        ImageView option4Image;

        LinearLayout option4Layout;
        Button option4Button;
        TextView option4Text;
        ImageView option4FeedbackImage;

        /**
         * Feedback and type 2 answer views: the file table, the answer label, marks, remarks and
         * the unanswered message.
         */
        TextView feedbackText;
        ImageView feedbackImage;
        TableLayout fileTable;
        TextView dateText;
        TextView teacherMarkText;
        TextView remarksText;
        TextView errorText;
        /**
         * The submit button, shown only on the last row.
         */
        AppCompatButton submitButton;

        /**
         * Each id lookup must match a view in the row layout, and casts follow the declared field
         * types. A missing id leaves the field null, and the bind then fails when it uses that
         * view.
         */
        public ReportViewHolder(View itemView) {
            super(itemView);
            summaryText = itemView.findViewById(org.galvivio.velammaldigital.R.id.assessmenst_summary_txt);
            reportCard = itemView.findViewById(org.galvivio.velammaldigital.R.id.report_card_view);
            studentNameText = itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_student_name);
            schoolNameText = itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_school_name);
            classText = itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_report_class);
            quizText = itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_report_quiz);
            startDateText = itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_report_sdate);
            endDateText = itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_report_edate);
            totalQuestionsText = itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_report_tq);
            totalTimeText = itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_report_tt);
            markText = itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_report_mark);
            gradeText = itemView.findViewById(org.galvivio.velammaldigital.R.id.txt_report_grade);
            proficiencyTitle = itemView.findViewById(org.galvivio.velammaldigital.R.id.concept_proficiency_txt);
            conceptTable = itemView.findViewById(org.galvivio.velammaldigital.R.id.cp_table);

            mainLayout = (LinearLayout) itemView.findViewById(org.galvivio.velammaldigital.R.id.ll_layout);;
            upperLayout = (LinearLayout) itemView.findViewById(org.galvivio.velammaldigital.R.id.ll_layout_up);;
            lowerLayout = (LinearLayout) itemView.findViewById(org.galvivio.velammaldigital.R.id.ll_layout_down);;
            questionNumberText = itemView.findViewById(org.galvivio.velammaldigital.R.id.q_id_no);
            questionMarkText = itemView.findViewById(org.galvivio.velammaldigital.R.id.mark_txt);
            questionText = itemView.findViewById(org.galvivio.velammaldigital.R.id.question_txt);
            questionImage = itemView.findViewById(org.galvivio.velammaldigital.R.id.question_img);

            option1Image = itemView.findViewById(org.galvivio.velammaldigital.R.id.option1_img);
            option1Layout = itemView.findViewById(org.galvivio.velammaldigital.R.id.option1);;
            option1Button =itemView.findViewById(org.galvivio.velammaldigital.R.id.option1_first);
            option1Text = itemView.findViewById(org.galvivio.velammaldigital.R.id.option1_txt);
            option1FeedbackImage = itemView.findViewById(org.galvivio.velammaldigital.R.id.option1_last);

            option2Image = itemView.findViewById(org.galvivio.velammaldigital.R.id.option2_img);
            option2Layout = itemView.findViewById(org.galvivio.velammaldigital.R.id.option2);;
            option2Button =itemView.findViewById(org.galvivio.velammaldigital.R.id.option2_first);
            option2Text = itemView.findViewById(org.galvivio.velammaldigital.R.id.option2_txt);
            option2FeedbackImage = itemView.findViewById(org.galvivio.velammaldigital.R.id.option2_last);

            option3Image = itemView.findViewById(org.galvivio.velammaldigital.R.id.option3_img);
            option3Layout = itemView.findViewById(org.galvivio.velammaldigital.R.id.option3);;
            option3Button =itemView.findViewById(org.galvivio.velammaldigital.R.id.option3_first);
            option3Text = itemView.findViewById(org.galvivio.velammaldigital.R.id.option3_txt);
            option3FeedbackImage = itemView.findViewById(org.galvivio.velammaldigital.R.id.option3_last);

            option4Image = itemView.findViewById(org.galvivio.velammaldigital.R.id.option4_img);
            option4Layout = itemView.findViewById(org.galvivio.velammaldigital.R.id.option4);;
            option4Button =itemView.findViewById(org.galvivio.velammaldigital.R.id.option4_first);
            option4Text = itemView.findViewById(org.galvivio.velammaldigital.R.id.option4_txt);
            option4FeedbackImage = itemView.findViewById(org.galvivio.velammaldigital.R.id.option4_last);

            feedbackText = itemView.findViewById(org.galvivio.velammaldigital.R.id.option_feedback_txt);
            feedbackImage = itemView.findViewById(org.galvivio.velammaldigital.R.id.option_feedback_img);


            fileTable = itemView.findViewById(org.galvivio.velammaldigital.R.id.list_file);
            dateText = itemView.findViewById(org.galvivio.velammaldigital.R.id.dtext);
            teacherMarkText = itemView.findViewById(org.galvivio.velammaldigital.R.id.teacher_mark);
            remarksText = itemView.findViewById(org.galvivio.velammaldigital.R.id.remarks_text);
            errorText = itemView.findViewById(org.galvivio.velammaldigital.R.id.err_str);
            submitButton = itemView.findViewById(org.galvivio.velammaldigital.R.id.btn_submit);

        }
    }


}
