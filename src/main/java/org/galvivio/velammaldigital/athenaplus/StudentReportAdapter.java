/*
 * Shows one student's result for one quiz as a scrolling list with one row per question. Every row
 * reads the same index from many parallel lists passed to the constructor. The first row also
 * shows the student summary, the time taken and the concept proficiency table, and only the last
 * row shows the button that leaves the report. Descriptive questions list uploaded files read from
 * a local SQLite table; tapping a file fetches it through Retrofit and opens it either as a PDF
 * screen or in an image popup. Each bind and each tap on the leave button reopen the database, and
 * that button empties the files table before navigating away.
 */
package org.galvivio.velammaldigital.athenaplus;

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

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.model.ConceptProficiency;
import org.json.JSONObject;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

/**
 * The item count comes from questionTypes alone, so every other list must hold at least as many
 * entries, or binding a later row throws IndexOutOfBoundsException. Strings from the lists are
 * tested with equalsIgnoreCase against the empty string, so no entry may be null; an empty string
 * is what marks a missing text or image. Much of the state lives in fields shared by all rows: the
 * bitmaps, the popup, the cursor, the database and the inflated row. Each bind overwrites what the
 * previous bind left there.
 */
public class StudentReportAdapter extends RecyclerView.Adapter<StudentReportAdapter.ReportViewHolder> {

    /**
     * Serves as the Context for inflating views, reading preferences, showing toasts and popups,
     * and starting the PDF viewer and the navigation screens. The callbacks in downloadFile still
     * use it after the network reply arrives, which can be well after the tap that started the
     * request.
     */
    private Activity activity;
    String studentName;
    String schoolName;
    /**
     * Joined with classSection by a single space for the class line, so 8 and "B" show as "8 B".
     * Neither value is checked or formatted beyond that.
     */
    int classLevel;
    String classSection;
    String quizName;
    int totalQuestions;
    String startDate;
    String endDate;
    /**
     * A plain count of seconds. onBindViewHolder splits it into hours, minutes and seconds, and it
     * does so only when it binds the first row.
     */
    int timeTakenSeconds;
    String totalMarks;
    String grade;

    /**
     * These are scratch slots shared by every row. Each bind and each image tap decodes into one
     * of them and passes the result straight to a view. A slot therefore holds only the image
     * decoded last, whichever row or tap that came from. downloadFile also reuses questionBitmap
     * for a fetched image.
     */
    Bitmap questionBitmap;
    Bitmap option1Bitmap;
    Bitmap option2Bitmap;
    Bitmap option3Bitmap;
    Bitmap option4Bitmap;
    Bitmap feedbackBitmap;

    /**
     * Shared across binds. A descriptive row opens it for its file query and closes it again in
     * the finally block of the same bind, so no bind reads a cursor left over from another row.
     */
    Cursor cursor = null;

    /**
     * Replaced on every bind and on every tap of the leave button. A handle from
     * openOrCreateDatabase is used first so createTable can run, and the helper's writable
     * database then takes its place for the file query. createTable and deleteTempFiles write
     * through whatever this field holds, so a handle must be open in it before either is called.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    /**
     * Both are loaded in onBindViewHolder and not in the constructor. downloadFile reads prefs, so
     * it relies on at least one row having been bound, and that holds because downloads start only
     * from taps on bound rows. userId becomes 0 when the userid preference is missing.
     */
    SharedPreferences prefs;
    int userId;

    /**
     * Each entry becomes one row of the concept table on the first item. An empty list hides the
     * table together with its heading.
     */
    ArrayList<ConceptProficiency> conceptList;

    /**
     * Its size is the adapter's item count. The binding code reacts to two values: 1 triggers the
     * no-answer marking when no option was selected, and 2 triggers the files, typed answer, marks
     * and remarks section.
     */
    ArrayList<Integer> questionTypes;
    ArrayList<Integer> questionIds;
    ArrayList<String> questionTexts;
    ArrayList<String> questionImages;
    ArrayList<Integer> questionMarks;
    ArrayList<Integer> option1Ids;
    ArrayList<String> option1Texts;
    ArrayList<String> option1Images;
    ArrayList<Integer> option2Ids;
    ArrayList<String> option2Texts;
    ArrayList<String> option2Images;
    ArrayList<Integer> option3Ids;
    ArrayList<String> option3Texts;
    ArrayList<String> option3Images;
    ArrayList<Integer> option4Ids;
    ArrayList<String> option4Texts;
    ArrayList<String> option4Images;
    ArrayList<String> feedbackTexts;
    ArrayList<String> feedbackImages;
    /**
     * At each index, the selected id is compared with the four option ids of the same index to
     * find the chosen option, and then with the correct id to decide between green and red
     * styling. A selected id of 0 on a type 1 row is shown as no answer.
     */
    ArrayList<Integer> selectedOptionIds;
    ArrayList<Integer> correctOptionIds;
    ArrayList<Integer> reserveIds;
    /**
     * Used only by type 2 rows. An empty answer text means no typed answer was given. Marks are
     * always printed as given, and empty remarks hide the remarks line.
     */
    ArrayList<String> answerTexts;
    ArrayList<String> marksTexts;
    ArrayList<String> remarksTexts;

    /**
     * Overwritten on every bind with position plus one. The row label is set from it straight
     * away, so after any bind the field only reflects the row bound last.
     */
    int questionNumber;

    /**
     * Points to the concept or file row inflated most recently. Each such row is filled and added
     * to its table at once, so the value left here between binds is not read by anything.
     */
    View rowView;

    /**
     * Copied from the report_ldmAP preference on each bind and read by the leave button's handler.
     * A value of 0 leads back to NavigationActivity with a review extra, and any other value opens
     * ComponentsListActivity.
     */
    int reportLdmFlag;

    /**
     * Stores the references exactly as given and copies none of the lists. Changes the caller
     * makes to them later appear in rows bound after that point, without this class calling any
     * notify method.
     */
    public StudentReportAdapter(Activity activity, String studentName, String schoolName, int classLevel, String classSection, String quizName, int totalQuestions, String startdate, String enddate, int time, String totalMarks, String grade, ArrayList<ConceptProficiency> conceptList, ArrayList<Integer> questionTypes, ArrayList<Integer> questionIds, ArrayList<String> questionTexts, ArrayList<String> questionImages, ArrayList<Integer> questionMarks, ArrayList<Integer> option1Ids, ArrayList<String> option1Texts, ArrayList<String> option1Images, ArrayList<Integer> option2Ids, ArrayList<String> option2Texts, ArrayList<String> option2Images, ArrayList<Integer> option3Ids, ArrayList<String> option3Texts, ArrayList<String> option3Images, ArrayList<Integer> option4Ids, ArrayList<String> option4Texts, ArrayList<String> option4Images, ArrayList<String> feedbackTexts, ArrayList<String> feedbackImages, ArrayList<Integer> selectedOptionIds, ArrayList<Integer> correctOptionIds, ArrayList<Integer> reserveIds, ArrayList<String> answerTexts, ArrayList<String> marksTexts, ArrayList<String> remarksTexts) {

        this.activity = activity;

        this.studentName=studentName;
        this.schoolName=schoolName;
        this.classLevel=classLevel;
        this.classSection=classSection;
        this.quizName=quizName;
        this.totalQuestions=totalQuestions;
        this.startDate=startdate;
        this.endDate=enddate;
        this.timeTakenSeconds=time;
        this.totalMarks=totalMarks;
        this.grade=grade;
        this.conceptList=conceptList;
        this.questionTypes=questionTypes;
        this.questionIds=questionIds;
        this.questionTexts=questionTexts;
        this.questionImages=questionImages;
        this.questionMarks=questionMarks;

        this.option1Ids=option1Ids;
        this.option1Texts=option1Texts;
        this.option1Images=option1Images;
        this.option2Ids=option2Ids;
        this.option2Texts=option2Texts;
        this.option2Images=option2Images;
        this.option3Ids=option3Ids;
        this.option3Texts=option3Texts;
        this.option3Images=option3Images;
        this.option4Ids=option4Ids;
        this.option4Texts=option4Texts;
        this.option4Images=option4Images;
        this.feedbackTexts=feedbackTexts;
        this.feedbackImages=feedbackImages;
        this.selectedOptionIds=selectedOptionIds;
        this.correctOptionIds =correctOptionIds;
        this.reserveIds=reserveIds;
        this.answerTexts=answerTexts;
        this.marksTexts=marksTexts;
        this.remarksTexts=remarksTexts;
    }

    /**
     * Holds only the popup created most recently, by a row tap or by downloadFile. Every close
     * control dismisses whatever this field holds at the moment of the tap. That is the popup the
     * control belongs to, because a popup that is showing blocks taps that would open another one.
     */
    AlertDialog dialog;
    TextView dialogCloseView;
    ImageView dialogImageView;

    /**
     * Requests one stored answer file from the server by user id and file id, and shows it when
     * the reply arrives. enqueue returns at once, and Retrofit delivers both callbacks later on
     * the Android main thread, which is why they can touch views and show toasts directly. The
     * caller shows the activity's progress bar before calling; each callback hides it again as its
     * first step.
     */
    private void downloadFile(int userId, int fileId) {

        // A new service object is built from the factory for every download. This adapter keeps no
        // client between calls.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.viewDescriptiveImageById(userId, fileId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // This path means no HTTP reply was obtained at all. The connectivity check
                // chooses the message: with no connection the user sees the disconnected notice;
                // otherwise the call is cancelled and the generic server error is shown.
                StudentReportActivityAP.progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (!ConnectivityReceiver.isConnected())
                    Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                else {
                    call.cancel();
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                StudentReportActivityAP.progressBar.setVisibility(View.GONE);
                // The code handles three outcomes: a successful reply, a 400 whose error body
                // carries a readable status message, and anything else, which only gets the
                // generic server error toast. A successful reply with no body shows nothing beyond
                // hiding the progress bar, because no branch of the inner check runs for it.
                if (response.isSuccessful()) {
                    ApiResponse myResponse = response.body();
                    if (myResponse != null) {
                        // The body's own status code must also be 200. With any other code the
                        // server error is shown.
                        if (response.body().getStatusCode() == 200) {
                            StudentReportActivityAP.progressBar.setVisibility(View.GONE);

                            // The file arrives inline in the reply as a string, together with its
                            // type. The type is compared without regard to case, so "PDF" and
                            // "pdf" both go to the PDF viewer, and every other type is treated as
                            // a Base64 image.
                            String fileContent = myResponse.getViewImgData().getImg();
                            if (myResponse.getViewImgData().getType().equalsIgnoreCase("pdf")) {

                                // The row's click handler set pdf_name to the file's stored name
                                // just before the request, for example "essay", and here it is
                                // rewritten as "essay.pdf". The content goes under pdf_file.
                                // commit writes both values synchronously, so both are stored
                                // before DialogPdfViewer is started.
                                String fileName = prefs.getString("pdf_name", "");
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("pdf_file", fileContent);
                                editor.putString("pdf_name", fileName + ".pdf");
                                editor.commit();

                                Intent pdfViewIntent = new Intent(activity, DialogPdfViewer.class);
                                activity.startActivity(pdfViewIntent);
                            } else {
                                // Builds the same kind of popup as the tap-to-enlarge images in
                                // onBindViewHolder, from the dialog_imagepopup layout. It is
                                // stored in the shared dialog field so that its close control can
                                // dismiss it.
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                ImageView imageView = (ImageView) v.findViewById(R.id.imgdia);
                                TextView closeView = (TextView) v.findViewById(R.id.imgclose);
                                // A string that does not decode leaves questionBitmap null. The
                                // popup then opens without an image, and the size check below
                                // measures 0 by 0.
                                questionBitmap = decodeBase64Image(fileContent);
                                imageView.setImageBitmap(questionBitmap);

                                //Rotate landscape images to fit the dialog
                                int width = questionBitmap != null ? questionBitmap.getWidth() : 0;
                                int height = questionBitmap != null ? questionBitmap.getHeight() : 0;

                                // For example, an 800 by 600 image is turned a quarter turn. A 600
                                // by 800 image, a square one, or a failed decode with its 0 by 0
                                // size stays upright.
                                if (width > height) {
                                    imageView.setRotation(90);
                                }

                                closeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Dismisses the popup through the shared dialog field,
                                        // which is assigned just below when this popup is created.
                                        dialog.dismiss();
                                    }
                                });

                                builder.setView(v);
                                dialog = builder.create();
                                dialog.show();

                                // Set after show. From then on a tap outside the popup leaves it
                                // open, so the user closes it with the close control.
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        } else {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400) {
                    // On a 400, the error body is parsed as JSON and its status field is shown in
                    // a long toast. A missing body, text that is not JSON or a missing status
                    // field all throw, and the catch turns any of them into the generic server
                    // error.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {

                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Looks up every widget of one report row once, when the holder is created, so binding only
     * sets text, images, backgrounds and visibility. One layout carries the summary card, the
     * concept table, the question, four options, the feedback and the descriptive-answer parts,
     * and onBindViewHolder decides which of them each row shows.
     */
    public static class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView summaryText;
        CardView cardView;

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

        TextView conceptProficiencyText;
        TableLayout conceptTable;

        LinearLayout layout;
        LinearLayout upperLayout;
        LinearLayout lowerLayout;
        TextView questionNumberText;
        TextView markTextView;
        TextView questionText;
        ImageView questionImage;
        ImageView option1Image;
        LinearLayout option1Layout;
        Button option1Button;
        TextView option1Text;
        ImageView option1StatusImage;
        ImageView option2Image;
        LinearLayout option2Layout;
        Button option2Button;
        TextView option2Text;
        ImageView option2StatusImage;
        ImageView option3Image;
        LinearLayout option3Layout;
        Button option3Button;
        TextView option3Text;
        ImageView option3StatusImage;
        ImageView option4Image;
        LinearLayout option4Layout;
        Button option4Button;
        TextView option4Text;
        ImageView option4StatusImage;

        TextView feedbackText;
        ImageView feedbackImage;

        TableLayout fileTable;
        TextView descriptionText;
        TextView teacherMarkText;
        TextView remarksText;

        TextView errorText;

        AppCompatButton submitButton;


        /**
         * findViewById returns null for an id that the inflated layout lacks, and binding would
         * then throw a NullPointerException the first time that view is used. Every id looked up
         * here must therefore exist in the row layout.
         */
        public ReportViewHolder(View itemView) {
            super(itemView);

            summaryText = itemView.findViewById(R.id.assessmenst_summary_txt);
            cardView = itemView.findViewById(R.id.report_card_view);

            studentNameText = itemView.findViewById(R.id.txt_student_name);
            schoolNameText = itemView.findViewById(R.id.txt_school_name);
            classText = itemView.findViewById(R.id.txt_report_class);
            quizText = itemView.findViewById(R.id.txt_report_quiz);
            startDateText = itemView.findViewById(R.id.txt_report_sdate);
            endDateText = itemView.findViewById(R.id.txt_report_edate);
            totalQuestionsText = itemView.findViewById(R.id.txt_report_tq);
            totalTimeText = itemView.findViewById(R.id.txt_report_tt);
            markText = itemView.findViewById(R.id.txt_report_mark);
            gradeText = itemView.findViewById(R.id.txt_report_grade);

            conceptProficiencyText = itemView.findViewById(R.id.concept_proficiency_txt);
            conceptTable = itemView.findViewById(R.id.cp_table);

            layout = itemView.findViewById(R.id.ll_layout);
            upperLayout = itemView.findViewById(R.id.ll_layout_up);
            lowerLayout = itemView.findViewById(R.id.ll_layout_down);
            questionNumberText = itemView.findViewById(R.id.q_id_no);
            markTextView = itemView.findViewById(R.id.mark_txt);
            questionText = itemView.findViewById(R.id.question_txt);
            questionImage = itemView.findViewById(R.id.question_img);
            option1Image = itemView.findViewById(R.id.option1_img);

            option1Layout = itemView.findViewById(R.id.option1);
            option1Button = itemView.findViewById(R.id.option1_first);

            option1Text = itemView.findViewById(R.id.option1_txt);
            option1StatusImage = itemView.findViewById(R.id.option1_last);

            option2Image = itemView.findViewById(R.id.option2_img);
            option2Layout = itemView.findViewById(R.id.option2);
            option2Button = itemView.findViewById(R.id.option2_first);

            option2Text = itemView.findViewById(R.id.option2_txt);
            option2StatusImage = itemView.findViewById(R.id.option2_last);

            option3Image = itemView.findViewById(R.id.option3_img);
            option3Layout = itemView.findViewById(R.id.option3);
            option3Button = itemView.findViewById(R.id.option3_first);

            option3Text = itemView.findViewById(R.id.option3_txt);
            option3StatusImage = itemView.findViewById(R.id.option3_last);


            option4Image = itemView.findViewById(R.id.option4_img);
            option4Layout = itemView.findViewById(R.id.option4);
            option4Button = itemView.findViewById(R.id.option4_first);
            option4Text = itemView.findViewById(R.id.option4_txt);
            option4StatusImage = itemView.findViewById(R.id.option4_last);

            feedbackText = itemView.findViewById(R.id.option_feedback_txt);
            feedbackImage = itemView.findViewById(R.id.option_feedback_img);

            fileTable = itemView.findViewById(R.id.list_file);
            descriptionText = itemView.findViewById(R.id.dtext);
            teacherMarkText = itemView.findViewById(R.id.teacher_mark);
            remarksText = itemView.findViewById(R.id.remarks_text);
            errorText = itemView.findViewById(R.id.err_str);

            submitButton = itemView.findViewById(R.id.btn_submit);
        }

    }

    /**
     * Creates the local table that stores answer files per question. Because of IF NOT EXISTS,
     * later calls leave an existing table and its rows as they are, which matters because this
     * runs on every bind and every tap of the leave button. Rows are matched to questions by
     * question_id, and file_id is the value sent to the server when a file row is tapped. The
     * statement runs through the database field, so a handle must be opened there first.
     */
    public void createTable(){
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment_files_teacher_gradingV1"
                + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id" + " INTEGER, " +
                "quiz_name" + " VARCHAR, " +
                "question_id" + " INTEGER, " +
                "file_type" + " VARCHAR, " +
                "file_content" + " VARCHAR, " +
                "file_order" + " INTEGER, " +
                "file_id" + " INTEGER " +
                ");");
    }

    /**
     * Turns a Base64 string into a Bitmap, or returns null when that cannot be done. Base64.decode
     * throws IllegalArgumentException on malformed input and a NullPointerException on null, and
     * the catch maps both to null. BitmapFactory returns null on its own for bytes that are not a
     * known image format. Callers pass the result straight to setImageBitmap, where null leaves
     * the view without an image.
     */
    public Bitmap decodeBase64Image(String input) {
        try {
            byte[] imageAsBytes = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        } catch (Exception e) {
            String m = e.getMessage();
            return null;
        }
    }

    /**
     * Inflates the row layout against the parent without attaching it. The row therefore gets
     * layout params suited to the RecyclerView, and the RecyclerView adds the view itself. Because
     * every position has its own view type, this runs at least once for each distinct position
     * that comes into view.
     */
    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_report_list_items_ap, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Based on questionTypes only. An empty list produces no rows, so neither the summary nor
        // the leave button appears.
        return questionTypes.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id names a place in the current list order
        // rather than a particular question.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and RecyclerView reuses holders only within a type.
        // As long as the lists don't change, a holder is therefore rebound only to the position it
        // was created for. That keeps the backgrounds, visibility and listeners left by one
        // question's bind from showing up on another question.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {

        // Each get must find an entry at this index, and unboxing a null Integer here would throw.
        // The lists must therefore be at least as long as questionTypes and free of nulls at every
        // position that gets bound.
        int questionType = questionTypes.get(position);
        int questionId = questionIds.get(position);
        String questionText = questionTexts.get(position);
        String questionImage = questionImages.get(position);
        int questionMark = questionMarks.get(position);
        int option1Id = option1Ids.get(position);
        int option2Id = option2Ids.get(position);
        int option3Id = option3Ids.get(position);
        int option4Id = option4Ids.get(position);
        String option1Text = option1Texts.get(position);
        String option2Text = option2Texts.get(position);
        String option3Text = option3Texts.get(position);
        String option4Text = option4Texts.get(position);
        String option1Image = option1Images.get(position);
        String option2Image = option2Images.get(position);
        String option3Image = option3Images.get(position);
        String option4Image = option4Images.get(position);
        String feedbackText = feedbackTexts.get(position);
        String feedbackImage = feedbackImages.get(position);
        int selectedOptionId = selectedOptionIds.get(position);
        int correctOptionId = correctOptionIds.get(position);
        int reserveId = reserveIds.get(position);
        String answerText = answerTexts.get(position);
        String marksText = marksTexts.get(position);
        String remarksText = remarksTexts.get(position);


        //Main
        View cardView = holder.cardView;
        // These locals only shorten the code below; setting them changes the holder's own widgets.
        // The summary and concept heading are typed as plain View because only their visibility is
        // changed.
        View summaryText = holder.summaryText;
        TextView studentNameText = holder.studentNameText;
        TextView schoolNameText = holder.schoolNameText;
        TextView classText = holder.classText;
        TextView quizText = holder.quizText;
        TextView startDateText = holder.startDateText;
        TextView endDateText = holder.endDateText;
        TextView totalTimeText = holder.totalTimeText;
        TextView totalQuestionsText = holder.totalQuestionsText;
        TextView markText = holder.markText;
        TextView gradeText = holder.gradeText;
        View conceptProficiencyText = holder.conceptProficiencyText;
        TableLayout conceptTable = holder.conceptTable;

        View layout = holder.layout;
        View lowerLayout = holder.lowerLayout;
        TextView questionNumberText = holder.questionNumberText;
        TextView markTextView = holder.markTextView;
        TextView questionTextView = holder.questionText;
        ImageView questionImageView = holder.questionImage;
        ImageView option1ImageView = holder.option1Image;
        View option1Layout = holder.option1Layout;
        Button option1Button = holder.option1Button;

        TextView option1TextView = holder.option1Text;
        ImageView option1StatusImageView = holder.option1StatusImage;
        ImageView option2ImageView = holder.option2Image;
        View option2Layout = holder.option2Layout;
        Button option2Button = holder.option2Button;

        TextView option2TextView = holder.option2Text;
        ImageView option2StatusImageView = holder.option2StatusImage;
        ImageView option3ImageView = holder.option3Image;
        View option3Layout = holder.option3Layout;
        Button option3Button = holder.option3Button;

        TextView option3TextView = holder.option3Text;
        ImageView option3StatusImageView = holder.option3StatusImage;
        ImageView option4ImageView = holder.option4Image;
        View option4Layout = holder.option4Layout;
        Button option4Button = holder.option4Button;
        TextView option4TextView = holder.option4Text;
        ImageView option4StatusImageView = holder.option4StatusImage;
        TextView feedbackTextView = holder.feedbackText;
        ImageView feedbackImageView = holder.feedbackImage;


        TableLayout fileTable = holder.fileTable;
        TextView descriptionText = holder.descriptionText;
        TextView teacherMarkText = holder.teacherMarkText;
        TextView remarksTextView = holder.remarksText;

        TextView errorText = holder.errorText;

        View submitButton = holder.submitButton;

        // Preferences are read again on every bind, so a changed userid or report_ldmAP value
        // takes effect for the next row bound. Both values default to 0 when missing.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        reportLdmFlag = prefs.getInt("report_ldmAP", 0);


        //Concept Proficiency Table for each student per quiz
        if (position == 0) {
            //Set Summary Details
            summaryText.setVisibility(View.VISIBLE);
            // Only the first row shows the summary card; every other row hides it in the else
            // branch further down. The summary therefore sits directly above question 1 and
            // scrolls away with it.
            cardView.setVisibility(View.VISIBLE);
            studentNameText.setText(this.studentName);
            schoolNameText.setText(this.schoolName);
            classText.setText(this.classLevel + " " + this.classSection);
            quizText.setText(this.quizName);
            startDateText.setText(this.startDate);
            endDateText.setText(this.endDate);
            // Joining with an empty string produces a String. Passing the int straight to setText
            // would pick the overload that expects a string resource id, and that lookup would
            // fail.
            totalQuestionsText.setText("" + this.totalQuestions);
            markText.setText(this.totalMarks);
            gradeText.setText(this.grade);

            //Set Time
            int totalSeconds = this.timeTakenSeconds;

            // Worked example for 3725 seconds: hours is 1, the remainder is 125, minutes is 2 and
            // seconds is 5.
            int hours = totalSeconds / 3600;
            int remainingSeconds = totalSeconds % 3600;
            int minutes = remainingSeconds / 60;
            int seconds = remainingSeconds % 60;

            // Each part is padded to at least two digits: 5 becomes "05" and 12 stays "12". Hours
            // above 99 keep all their digits.
            String formattedHours = (hours < 10 ? "0" : "") + hours;
            String formattedMinutes = (minutes < 10 ? "0" : "") + minutes;
            String formattedSeconds = (seconds < 10 ? "0" : "") + seconds;

            String formattedTime;
            // The padded strings choose the wording. 45 seconds gives "45 Seconds", 605 gives "10
            // Minutes 05 Seconds", and 3725 gives "01 Hours 02 Minutes 05 Seconds". When hours are
            // non-zero, zero minutes are still printed: 3605 gives "01 Hours 00 Minutes 05
            // Seconds", and 0 gives "00 Seconds".
            if (formattedHours.equalsIgnoreCase("00") && formattedMinutes.equalsIgnoreCase("00"))
                formattedTime = formattedSeconds + " Seconds";
            else if (formattedHours.equalsIgnoreCase("00"))
                formattedTime = formattedMinutes + " Minutes " + formattedSeconds + " Seconds";
            else {
                formattedTime = formattedHours + " Hours " + formattedMinutes + " Minutes " + formattedSeconds + " Seconds";
            }

            totalTimeText.setText(formattedTime);

            //Set Concept Proficiency Table
            if (conceptList.size() != 0) {
                conceptProficiencyText.setVisibility(View.VISIBLE);
                conceptTable.setVisibility(View.VISIBLE);
                // Removes concept rows added by an earlier bind of this holder before adding the
                // current ones, so the table does not grow each time the first row is rebound. The
                // loop walks from the last child down, so removing one child does not shift the
                // index of a child still to be checked. Only children tagged "concept_row" are
                // removed, so untagged rows from the layout stay.
                for (int c = conceptTable.getChildCount() - 1; c >= 0; c--) {
                    if ("concept_row".equals(conceptTable.getChildAt(c).getTag())) conceptTable.removeViewAt(c);
                }

                for (int i = 0; i < conceptList.size(); i++) {
                    // Each concept row is inflated fresh and tagged so that the removal loop above
                    // can find it on the next bind. Inflating without a parent means the row's own
                    // root layout params are replaced by the table's defaults when it is added.
                    rowView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bestattempt_report_concept_proficiency_rowitems, null);
                    rowView.setTag("concept_row");
                    TextView cpNameText = rowView.findViewById(R.id.concept_name);
                    TextView cpToNameText = rowView.findViewById(R.id.percentage);
                    TextView cpNoQText = rowView.findViewById(R.id.noofquest);

                    cpNameText.setText(conceptList.get(i).getConcept());
                    cpNoQText.setText(String.valueOf(conceptList.get(i).getQuestionCount()));
                    // The percentage float is printed with Float.toString, so 72.5 shows as
                    // "72.5%" and 80 shows as "80.0%".
                    cpToNameText.setText(Float.toString(conceptList.get(i).getPercentage())+"%");

                    conceptTable.addView(rowView);
                }
            } else {
                conceptProficiencyText.setVisibility(View.GONE);
                conceptTable.setVisibility(View.GONE);
            }
        } else {
            // Every row except the first hides all summary and concept parts, so a part the layout
            // would show by default does not repeat under each question.
            summaryText.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            conceptProficiencyText.setVisibility(View.GONE);
            conceptTable.setVisibility(View.GONE);
        }

        // The leave button appears only on the row of the final question; with five questions that
        // is position 4.
        if (position == (questionTypes.size() - 1))
            submitButton.setVisibility(View.VISIBLE);
        else submitButton.setVisibility(View.GONE);


        //Questions and Answers
        layout.setVisibility(View.VISIBLE);

        markTextView.setVisibility(View.VISIBLE);

        // The number shown starts at one, so position 0 is labelled question 1.
        questionNumber = position + 1;

        questionNumberText.setText("" + questionNumber);
        // The unit word stays singular for every value, so a mark of 2 shows as "2 mark".
        markTextView.setText(questionMark + " mark");

        // Feedback starts hidden on every bind. Only the branches for the selected option below,
        // or the no-answer case, show it again, so a row that matches none of them shows no
        // feedback at all.
        feedbackImageView.setVisibility(View.GONE);
        feedbackTextView.setVisibility(View.GONE);

        // The question has three cases: text only, image only, or both. When text and image are
        // both empty, none of the three cases runs, and the question views keep whatever
        // visibility they had before this bind.
        if (!questionTexts.get(position).equalsIgnoreCase("") && questionImages.get(position).equalsIgnoreCase("")) {
            questionTextView.setVisibility(View.VISIBLE);
            questionTextView.setText(questionText);
            questionImageView.setVisibility(View.GONE);
        }

        if (questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            questionTextView.setVisibility(View.GONE);
            questionImageView.setVisibility(View.VISIBLE);
            // The decoded bitmap goes to the row at once. The tap listener below keeps the Base64
            // string rather than the bitmap and decodes it again on each tap, so the popup always
            // shows this question's image even after other rows have overwritten questionBitmap.
            questionBitmap= decodeBase64Image(questionImage);
            questionImageView.setImageBitmap(questionBitmap);

            questionImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each tap builds a new popup from dialog_imagepopup and stores it in the
                    // shared dialog field so its close control can find it. It then shows the
                    // popup and stops outside taps from closing it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                    dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                    questionBitmap= decodeBase64Image(questionImage);
                    dialogImageView.setImageBitmap(questionBitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(v);
                    dialog = builder.create();
                    dialog.show();

                    dialog.setCanceledOnTouchOutside(false);
                }
            });
        }

        if (!questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            questionTextView.setVisibility(View.VISIBLE);
            questionTextView.setText(questionText);
            questionImageView.setVisibility(View.VISIBLE);
            // Same image handling as the image-only case, except that the question text stays
            // visible as well.
            questionBitmap= decodeBase64Image(questionImage);
            questionImageView.setImageBitmap(questionBitmap);

            questionImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                    dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                    questionBitmap= decodeBase64Image(questionImage);
                    dialogImageView.setImageBitmap(questionBitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(v);
                    dialog = builder.create();
                    dialog.show();

                    dialog.setCanceledOnTouchOutside(false);
                }
            });
        }

        //Set Options
        if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("") &&
                !option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")
                && !option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")
                && !option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {

            //Only text is given for each option
            option1Layout.setVisibility(View.VISIBLE);
            // In this case all four options have text and none has an image, so the text views are
            // shown and the image views are hidden. The wider per-option pass further down also
            // runs for this same data and sets the same state again.
            option2Layout.setVisibility(View.VISIBLE);
            option3Layout.setVisibility(View.VISIBLE);
            option4Layout.setVisibility(View.VISIBLE);

            option1Button.setVisibility(View.VISIBLE);
            option2Button.setVisibility(View.VISIBLE);
            option3Button.setVisibility(View.VISIBLE);
            option4Button.setVisibility(View.VISIBLE);

            option1TextView.setVisibility(View.VISIBLE);
            option2TextView.setVisibility(View.VISIBLE);
            option3TextView.setVisibility(View.VISIBLE);
            option4TextView.setVisibility(View.VISIBLE);

            option1ImageView.setVisibility(View.GONE);
            option2ImageView.setVisibility(View.GONE);
            option3ImageView.setVisibility(View.GONE);
            option4ImageView.setVisibility(View.GONE);


            option1TextView.setText(option1Text);
            option2TextView.setText(option2Text);
            option3TextView.setText(option3Text);
            option4TextView.setText(option4Text);


                // The file list, typed answer, marks, remarks and error line belong to descriptive
                // rows, so a row whose options have content hides them here. The type 2 section
                // later in the bind shows them again when the question type calls for it.
                fileTable.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
                teacherMarkText.setVisibility(View.GONE);
                remarksTextView.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
        }

        if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") &&
                option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")
                && option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")
                && option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {

            //Only an image is given for each option
            option1Layout.setVisibility(View.VISIBLE);
            // Every option is an image with no text, so the text views are hidden. Each image view
            // gets its decoded bitmap and a tap-to-enlarge popup.
            option2Layout.setVisibility(View.VISIBLE);
            option3Layout.setVisibility(View.VISIBLE);
            option4Layout.setVisibility(View.VISIBLE);

            option1Button.setVisibility(View.VISIBLE);
            option2Button.setVisibility(View.VISIBLE);
            option3Button.setVisibility(View.VISIBLE);
            option4Button.setVisibility(View.VISIBLE);

            option1TextView.setVisibility(View.GONE);
            option2TextView.setVisibility(View.GONE);
            option3TextView.setVisibility(View.GONE);
            option4TextView.setVisibility(View.GONE);

            option1ImageView.setVisibility(View.VISIBLE);
            option2ImageView.setVisibility(View.VISIBLE);
            option3ImageView.setVisibility(View.VISIBLE);
            option4ImageView.setVisibility(View.VISIBLE);

            // option1Bitmap is a shared slot. The listener below keeps option1Image, the Base64
            // string belonging to this bind, so each row's popup decodes its own option image
            // rather than whichever image was decoded last.
            option1Bitmap= decodeBase64Image(option1Image);
            option1ImageView.setImageBitmap(option1Bitmap);

            option1ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                    dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                    option1Bitmap= decodeBase64Image(option1Image);
                    dialogImageView.setImageBitmap(option1Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(v);
                    dialog = builder.create();
                    dialog.show();

                    dialog.setCanceledOnTouchOutside(false);
                }
            });

            // Options 2, 3 and 4 follow the same pattern as option 1. Each is decoded once to fill
            // the row and decoded again inside its own popup when tapped.
            option2Bitmap= decodeBase64Image(option2Image);
            option2ImageView.setImageBitmap(option2Bitmap);
            option2ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                    dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                    option2Bitmap= decodeBase64Image(option2Image);
                    dialogImageView.setImageBitmap(option2Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(v);
                    dialog = builder.create();
                    dialog.show();

                    dialog.setCanceledOnTouchOutside(false);
                }
            });

            option3Bitmap= decodeBase64Image(option3Image);
            option3ImageView.setImageBitmap(option3Bitmap);
            option3ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                    dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                    option3Bitmap= decodeBase64Image(option3Image);
                    dialogImageView.setImageBitmap(option3Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(v);
                    dialog = builder.create();
                    dialog.show();

                    dialog.setCanceledOnTouchOutside(false);
                }
            });

            option4Bitmap= decodeBase64Image(option4Image);
            option4ImageView.setImageBitmap(option4Bitmap);
            option4ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                    dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                    option4Bitmap= decodeBase64Image(option4Image);
                    dialogImageView.setImageBitmap(option4Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(v);
                    dialog = builder.create();
                    dialog.show();

                    dialog.setCanceledOnTouchOutside(false);
                }
            });

            fileTable.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            teacherMarkText.setVisibility(View.GONE);
            remarksTextView.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
        }

        if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") &&
                !option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")
                && !option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")
                && !option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {

            //If Both Text and Image are given for each option
            option1Layout.setVisibility(View.VISIBLE);
            // Every option has both text and an image, so both views are shown and filled. Each
            // image again gets its own popup listener.
            option2Layout.setVisibility(View.VISIBLE);
            option3Layout.setVisibility(View.VISIBLE);
            option4Layout.setVisibility(View.VISIBLE);

            option1Button.setVisibility(View.VISIBLE);
            option2Button.setVisibility(View.VISIBLE);
            option3Button.setVisibility(View.VISIBLE);
            option4Button.setVisibility(View.VISIBLE);

            option1TextView.setVisibility(View.VISIBLE);
            option2TextView.setVisibility(View.VISIBLE);
            option3TextView.setVisibility(View.VISIBLE);
            option4TextView.setVisibility(View.VISIBLE);

            option1ImageView.setVisibility(View.VISIBLE);
            option2ImageView.setVisibility(View.VISIBLE);
            option3ImageView.setVisibility(View.VISIBLE);
            option4ImageView.setVisibility(View.VISIBLE);

            option1TextView.setText(option1Text);
            option2TextView.setText(option2Text);
            option3TextView.setText(option3Text);
            option4TextView.setText(option4Text);

            option1Bitmap= decodeBase64Image(option1Image);
            option1ImageView.setImageBitmap(option1Bitmap);

            option1ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                    dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                    option1Bitmap= decodeBase64Image(option1Image);
                    dialogImageView.setImageBitmap(option1Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(v);
                    dialog = builder.create();
                    dialog.show();

                    dialog.setCanceledOnTouchOutside(false);
                }
            });

            option2Bitmap= decodeBase64Image(option2Image);
            option2ImageView.setImageBitmap(option2Bitmap);
            option2ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                    dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                    option2Bitmap= decodeBase64Image(option2Image);
                    dialogImageView.setImageBitmap(option2Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(v);
                    dialog = builder.create();
                    dialog.show();

                    dialog.setCanceledOnTouchOutside(false);
                }
            });

            option3Bitmap= decodeBase64Image(option3Image);
            option3ImageView.setImageBitmap(option3Bitmap);
            option3ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                    dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                    option3Bitmap= decodeBase64Image(option3Image);
                    dialogImageView.setImageBitmap(option3Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(v);
                    dialog = builder.create();
                    dialog.show();

                    dialog.setCanceledOnTouchOutside(false);
                }
            });

            option4Bitmap= decodeBase64Image(option4Image);
            option4ImageView.setImageBitmap(option4Bitmap);
            option4ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                    dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                    option4Bitmap= decodeBase64Image(option4Image);
                    dialogImageView.setImageBitmap(option4Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(v);
                    dialog = builder.create();
                    dialog.show();

                    dialog.setCanceledOnTouchOutside(false);
                }
            });


            // As in the other all-alike cases, the descriptive views are hidden for a row whose
            // options have content.
            fileTable.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            teacherMarkText.setVisibility(View.GONE);
            remarksTextView.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
        }

        // This pass runs when at least one option has text or an image. It therefore also covers
        // rows that the three all-alike blocks above already handled, and rows where the options
        // mix kinds, such as option 1 with text only and option 2 with an image only. Each option
        // is classified on its own here.
        if (!option1Texts.get(position).equalsIgnoreCase("") || !option1Images.get(position).equalsIgnoreCase("") || !option2Texts.get(position).equalsIgnoreCase("")
                || !option2Images.get(position).equalsIgnoreCase("") || !option3Texts.get(position).equalsIgnoreCase("")
                || !option3Images.get(position).equalsIgnoreCase("") || !option4Texts.get(position).equalsIgnoreCase("")
                || !option4Images.get(position).equalsIgnoreCase("")) {

            // Prints the four option texts to standard output on every bind; on Android, standard
            // output goes to the system log.
            System.out.println("QWERTY21 " + this.option1Texts.get(position));
            System.out.println("QWERTY22 " + this.option2Texts.get(position));
            System.out.println("QWERTY23 " + this.option3Texts.get(position));
                System.out.println("QWERTY24"+this.option4Texts.get(position));

            // Option 1 is classified by which of its two strings are empty: text only, image only,
            // or both. An option with neither matches no branch and keeps the visibility it had
            // before.
            if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("")) {
                option1Layout.setVisibility(View.VISIBLE);
                option1Button.setVisibility(View.VISIBLE);
                option1TextView.setVisibility(View.VISIBLE);
                option1ImageView.setVisibility(View.GONE);
                option1TextView.setText(option1Texts.get(position));
            } else if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")) {
                // Image-only option: the text view is hidden and the tap listener keeps
                // option1Image, so the popup decodes this row's own data.
                option1Layout.setVisibility(View.VISIBLE);
                option1Button.setVisibility(View.VISIBLE);
                option1TextView.setVisibility(View.GONE);
                option1ImageView.setVisibility(View.VISIBLE);
                option1Bitmap= decodeBase64Image(option1Image);
                option1ImageView.setImageBitmap(option1Bitmap);

                option1ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                        dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                        option1Bitmap= decodeBase64Image(option1Image);
                        dialogImageView.setImageBitmap(option1Bitmap);

                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(v);
                        dialog = builder.create();
                        dialog.show();

                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")) {
                // Option 1 has both text and an image, so both views are shown. The text is taken
                // from the list again rather than from the local copy, which holds the same value.
                option1Layout.setVisibility(View.VISIBLE);
                option1Button.setVisibility(View.VISIBLE);
                option1TextView.setVisibility(View.VISIBLE);
                option1TextView.setText(option1Texts.get(position));
                option1ImageView.setVisibility(View.VISIBLE);
                option1Bitmap= decodeBase64Image(option1Image);
                option1ImageView.setImageBitmap(option1Bitmap);

                option1ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                        dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                        option1Bitmap= decodeBase64Image(option1Image);
                        dialogImageView.setImageBitmap(option1Bitmap);

                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(v);
                        dialog = builder.create();
                        dialog.show();

                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            if (!option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")) {
                // Option 2 goes through the same three-way check as option 1, independent of how
                // option 1 was classified.
                option2Layout.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                option2TextView.setVisibility(View.VISIBLE);
                option2ImageView.setVisibility(View.GONE);
                option2TextView.setText(option2Texts.get(position));
            } else if (option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")) {
                // Option 2 has an image but no text, so its image view is shown with a popup that
                // decodes option2Image when tapped.
                option2Layout.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                option2TextView.setVisibility(View.GONE);
                option2ImageView.setVisibility(View.VISIBLE);
                option2Bitmap= decodeBase64Image(option2Image);
                option2ImageView.setImageBitmap(option2Bitmap);

                option2ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                        dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                        option2Bitmap= decodeBase64Image(option2Image);
                        dialogImageView.setImageBitmap(option2Bitmap);

                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(v);
                        dialog = builder.create();
                        dialog.show();

                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")) {
                option2Layout.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                option2TextView.setVisibility(View.VISIBLE);
                option2TextView.setText(option2Texts.get(position));
                option2ImageView.setVisibility(View.VISIBLE);
                option2Bitmap= decodeBase64Image(option2Image);
                option2ImageView.setImageBitmap(option2Bitmap);

                option2ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                        dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                        option2Bitmap= decodeBase64Image(option2Image);
                        dialogImageView.setImageBitmap(option2Bitmap);

                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(v);
                        dialog = builder.create();
                        dialog.show();

                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            if (!option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")) {
                // Option 3 is classified on its own in the same three cases.
                option3Layout.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.VISIBLE);
                option3TextView.setVisibility(View.VISIBLE);
                option3ImageView.setVisibility(View.GONE);
                option3TextView.setText(option3Texts.get(position));
            } else if (option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")) {
                option3Layout.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.VISIBLE);
                option3TextView.setVisibility(View.GONE);
                option3ImageView.setVisibility(View.VISIBLE);
                option3Bitmap= decodeBase64Image(option3Image);
                option3ImageView.setImageBitmap(option3Bitmap);

                option3ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                        dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                        option3Bitmap= decodeBase64Image(option3Image);
                        dialogImageView.setImageBitmap(option3Bitmap);

                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(v);
                        dialog = builder.create();
                        dialog.show();

                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")) {
                option3Layout.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.VISIBLE);
                option3TextView.setVisibility(View.VISIBLE);
                option3TextView.setText(option3Texts.get(position));
                option3ImageView.setVisibility(View.VISIBLE);
                option3Bitmap= decodeBase64Image(option3Image);
                option3ImageView.setImageBitmap(option3Bitmap);
                option3ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                        dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                        option3Bitmap= decodeBase64Image(option3Image);
                        dialogImageView.setImageBitmap(option3Bitmap);

                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(v);
                        dialog = builder.create();
                        dialog.show();

                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            if (!option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {
                // Option 4 is classified the same way as the first three options.
                option4Layout.setVisibility(View.VISIBLE);
                option4Button.setVisibility(View.VISIBLE);
                option4TextView.setVisibility(View.VISIBLE);
                option4ImageView.setVisibility(View.GONE);
                option4TextView.setText(option4Texts.get(position));
            } else if (option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
                option4Layout.setVisibility(View.VISIBLE);
                option4Button.setVisibility(View.VISIBLE);
                option4TextView.setVisibility(View.GONE);
                option4ImageView.setVisibility(View.VISIBLE);
                option4Bitmap= decodeBase64Image(option4Image);
                option4ImageView.setImageBitmap(option4Bitmap);
                option4ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                        dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                        option4Bitmap= decodeBase64Image(option4Image);
                        dialogImageView.setImageBitmap(option4Bitmap);

                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(v);
                        dialog = builder.create();
                        dialog.show();

                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
                option4Layout.setVisibility(View.VISIBLE);
                option4Button.setVisibility(View.VISIBLE);
                option4TextView.setVisibility(View.VISIBLE);
                option4TextView.setText(option4Texts.get(position));
                option4ImageView.setVisibility(View.VISIBLE);
                option4Bitmap= decodeBase64Image(option4Image);
                option4ImageView.setImageBitmap(option4Bitmap);
                option4ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                        dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                        option4Bitmap= decodeBase64Image(option4Image);
                        dialogImageView.setImageBitmap(option4Bitmap);

                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(v);
                        dialog = builder.create();
                        dialog.show();

                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // This pass also hides the descriptive views, so any row that has option content
            // leaves them for the type 2 section to turn back on.
            fileTable.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            teacherMarkText.setVisibility(View.GONE);
            remarksTextView.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
      }

        if (option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("") &&
                option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")
                && option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")
                && option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {

            // All eight option strings are empty, so the whole options area and the feedback are
            // hidden. The descriptive views are hidden too, and the type 2 section further down
            // shows them again based on the question type, not on the options.
            option1Layout.setVisibility(View.GONE);
            option1ImageView.setVisibility(View.GONE);
            option2Layout.setVisibility(View.GONE);
            option2ImageView.setVisibility(View.GONE);
            option3Layout.setVisibility(View.GONE);
            option3ImageView.setVisibility(View.GONE);
            option4Layout.setVisibility(View.GONE);
            option4ImageView.setVisibility(View.GONE);
            feedbackImageView.setVisibility(View.GONE);
            feedbackTextView.setVisibility(View.GONE);

            fileTable.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            teacherMarkText.setVisibility(View.GONE);
            remarksTextView.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
        }

        // The selected id is checked against the four option ids in order, and the first match
        // picks the branch. Inside a branch, equality with the correct id gives green styling and
        // a tick; otherwise the option gets red styling and a cross, and another option that holds
        // the correct id gets a tick. If the selected id matches no option id, none of the four
        // branches runs.
        if (option1Id == selectedOptionId) {
            if (selectedOptionId == correctOptionId) {
                // Only the chosen option is tinted green; the other three go grey, and the frame
                // under the options turns green as well.
                option1Button.setBackgroundResource(R.drawable.optiongreen_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_green);

                //Selected option is correct: show green tick
                option1StatusImageView.setVisibility(View.VISIBLE);
                option1StatusImageView.setBackgroundResource(R.drawable.correct);
                option2StatusImageView.setVisibility(View.GONE);
                option3StatusImageView.setVisibility(View.GONE);
                option4StatusImageView.setVisibility(View.GONE);

                // Feedback has the same three cases as the question. Text only is shown with a
                // "Feedback : " prefix, an image only becomes a tappable image, and both are shown
                // together. With neither, both views stay hidden because of the reset earlier in
                // this bind.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackImageView.setVisibility(View.GONE);
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.GONE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    // feedbackBitmap is another shared slot. The popup decodes feedbackImage, the
                    // string belonging to this bind, again when the image is tapped.
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }

            } else {
                // The chosen option and the frame turn red. The other three options stay grey even
                // if one of them is the correct answer, so only the tick marks the right one.
                option1Button.setBackgroundResource(R.drawable.optionred_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_red);

                //Selected option is wrong: mark it and tick the correct option
                option1StatusImageView.setVisibility(View.VISIBLE);
                option1StatusImageView.setBackgroundResource(R.drawable.wrong);
                // The correct id is looked for among the other three options in order. Example:
                // option 1 was chosen and the correct id equals option 3's id, so option 3 gets
                // the tick and options 2 and 4 have their status icons hidden.
                if (option2Id == correctOptionId) {
                    option2StatusImageView.setVisibility(View.VISIBLE);
                    option2StatusImageView.setBackgroundResource(R.drawable.correct);
                    option3StatusImageView.setVisibility(View.GONE);
                    option4StatusImageView.setVisibility(View.GONE);
                } else if (option3Id == correctOptionId) {
                    option3StatusImageView.setVisibility(View.VISIBLE);
                    option3StatusImageView.setBackgroundResource(R.drawable.correct);
                    option2StatusImageView.setVisibility(View.GONE);
                    option4StatusImageView.setVisibility(View.GONE);
                } else if (option4Id == correctOptionId) {
                    option4StatusImageView.setVisibility(View.VISIBLE);
                    option4StatusImageView.setBackgroundResource(R.drawable.correct);
                    option3StatusImageView.setVisibility(View.GONE);
                    option2StatusImageView.setVisibility(View.GONE);
                }

                // Feedback is shown here with the same three cases as in the correct branch, so a
                // wrong answer still shows the explanation.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackImageView.setVisibility(View.GONE);
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.GONE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }

            }
        } else if (option2Id == selectedOptionId) {
            // Option 2 was chosen. The structure is the same as the option 1 branch: a green tint
            // and tick when it is correct, otherwise red styling plus a search of the other
            // options for the correct one.
            if (selectedOptionId == correctOptionId) {
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optiongreen_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_green);

                //Selected option is correct: show green tick
                option2StatusImageView.setVisibility(View.VISIBLE);
                option2StatusImageView.setBackgroundResource(R.drawable.correct);
                option1StatusImageView.setVisibility(View.GONE);
                option3StatusImageView.setVisibility(View.GONE);
                option4StatusImageView.setVisibility(View.GONE);

                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackImageView.setVisibility(View.GONE);
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.GONE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }


            } else {
                // Option 2 was chosen wrongly: it gets the red tint and a cross, and the search
                // for the correct option checks options 1, 3 and 4 in that order.
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optionred_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_red);

                //Selected option is wrong: mark it and tick the correct option
                option2StatusImageView.setVisibility(View.VISIBLE);
                option2StatusImageView.setBackgroundResource(R.drawable.wrong);

                if (option1Id == correctOptionId) {
                    option1StatusImageView.setVisibility(View.VISIBLE);
                    option1StatusImageView.setBackgroundResource(R.drawable.correct);
                    option3StatusImageView.setVisibility(View.GONE);
                    option4StatusImageView.setVisibility(View.GONE);
                } else if (option3Id == correctOptionId) {
                    option3StatusImageView.setVisibility(View.VISIBLE);
                    option3StatusImageView.setBackgroundResource(R.drawable.correct);
                    option1StatusImageView.setVisibility(View.GONE);
                    option4StatusImageView.setVisibility(View.GONE);
                } else if (option4Id == correctOptionId) {
                    option4StatusImageView.setVisibility(View.VISIBLE);
                    option4StatusImageView.setBackgroundResource(R.drawable.correct);
                    option3StatusImageView.setVisibility(View.GONE);
                    option1StatusImageView.setVisibility(View.GONE);
                }

                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackImageView.setVisibility(View.GONE);
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.GONE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            }
        } else if (option3Id == selectedOptionId) {
            // Option 3 was chosen, and it is handled the same way as options 1 and 2.
            if (selectedOptionId == correctOptionId) {
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optiongreen_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_green);

                //Selected option is correct: show green tick
                option3StatusImageView.setVisibility(View.VISIBLE);
                option3StatusImageView.setBackgroundResource(R.drawable.correct);
                option1StatusImageView.setVisibility(View.GONE);
                option2StatusImageView.setVisibility(View.GONE);
                option4StatusImageView.setVisibility(View.GONE);

                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackImageView.setVisibility(View.GONE);
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.GONE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }

            } else {
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optionred_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_red);

                //Selected option is wrong: mark it and tick the correct option
                option3StatusImageView.setVisibility(View.VISIBLE);
                option3StatusImageView.setBackgroundResource(R.drawable.wrong);

                // The correct option is looked for among options 1, 2 and 4, in that order.
                if (option1Id == correctOptionId) {
                    option1StatusImageView.setVisibility(View.VISIBLE);
                    option1StatusImageView.setBackgroundResource(R.drawable.correct);
                    option2StatusImageView.setVisibility(View.GONE);
                    option4StatusImageView.setVisibility(View.GONE);
                } else if (option2Id == correctOptionId) {
                    option2StatusImageView.setVisibility(View.VISIBLE);
                    option2StatusImageView.setBackgroundResource(R.drawable.correct);
                    option1StatusImageView.setVisibility(View.GONE);
                    option4StatusImageView.setVisibility(View.GONE);
                } else if (option4Id == correctOptionId) {
                    option4StatusImageView.setVisibility(View.VISIBLE);
                    option4StatusImageView.setBackgroundResource(R.drawable.correct);
                    option2StatusImageView.setVisibility(View.GONE);
                    option1StatusImageView.setVisibility(View.GONE);
                }

                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackImageView.setVisibility(View.GONE);
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.GONE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            }
        } else if (option4Id == selectedOptionId) {
            // Option 4 was chosen, with the same green or red handling as the other three
            // branches.
            if (selectedOptionId == correctOptionId) {
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optiongreen_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_green);

                //Selected option is correct: show green tick
                option4StatusImageView.setVisibility(View.VISIBLE);
                option4StatusImageView.setBackgroundResource(R.drawable.correct);
                option1StatusImageView.setVisibility(View.GONE);
                option2StatusImageView.setVisibility(View.GONE);
                option3StatusImageView.setVisibility(View.GONE);

                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    feedbackImageView.setVisibility(View.GONE);
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.GONE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }

            } else {
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optionred_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_red);

                //Selected option is wrong: mark it and tick the correct option
                option4StatusImageView.setVisibility(View.VISIBLE);
                option4StatusImageView.setBackgroundResource(R.drawable.wrong);

                // The correct option is looked for among options 1, 2 and 3. Example: if option 2
                // holds the correct id, it gets the tick while options 1 and 3 lose their status
                // icons.
                if (option1Id == correctOptionId) {
                    option1StatusImageView.setVisibility(View.VISIBLE);
                    option1StatusImageView.setBackgroundResource(R.drawable.correct);
                    option2StatusImageView.setVisibility(View.GONE);
                    option3StatusImageView.setVisibility(View.GONE);
                } else if (option2Id == correctOptionId) {
                    option2StatusImageView.setVisibility(View.VISIBLE);
                    option2StatusImageView.setBackgroundResource(R.drawable.correct);
                    option1StatusImageView.setVisibility(View.GONE);
                    option3StatusImageView.setVisibility(View.GONE);
                } else if (option3Id == correctOptionId) {
                    option3StatusImageView.setVisibility(View.VISIBLE);
                    option3StatusImageView.setBackgroundResource(R.drawable.correct);
                    option2StatusImageView.setVisibility(View.GONE);
                    option1StatusImageView.setVisibility(View.GONE);
                }

                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    feedbackImageView.setVisibility(View.GONE);
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.GONE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackImageView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : " + feedbackText);
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    feedbackBitmap= decodeBase64Image(feedbackImage);
                    feedbackImageView.setImageBitmap(feedbackBitmap);
                    feedbackImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View v = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = (ImageView) v.findViewById(R.id.imgdia);
                            dialogCloseView = (TextView) v.findViewById(R.id.imgclose);

                            feedbackBitmap= decodeBase64Image(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(v);
                            dialog = builder.create();
                            dialog.show();

                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            }
        }

        //No option was chosen for a multiple choice question
        if (selectedOptionId == 0 && questionType == 1) {
            // On a type 1 row, a selected id of 0 means no option was chosen. This runs after the
            // matching chain above, so the styling here is what the row ends with: all four
            // options grey, a red frame, and a tick on the correct option.
            option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_red);

            if (option1Id == correctOptionId) {
                option1StatusImageView.setVisibility(View.VISIBLE);
                option1StatusImageView.setBackgroundResource(R.drawable.correct);
                option2StatusImageView.setVisibility(View.GONE);
                option3StatusImageView.setVisibility(View.GONE);
                option4StatusImageView.setVisibility(View.GONE);
            } else if (option2Id == correctOptionId) {
                option2StatusImageView.setVisibility(View.VISIBLE);
                option2StatusImageView.setBackgroundResource(R.drawable.correct);
                option1StatusImageView.setVisibility(View.GONE);
                option3StatusImageView.setVisibility(View.GONE);
                option4StatusImageView.setVisibility(View.GONE);
            } else if (option3Id == correctOptionId) {
                option3StatusImageView.setVisibility(View.VISIBLE);
                option3StatusImageView.setBackgroundResource(R.drawable.correct);
                option2StatusImageView.setVisibility(View.GONE);
                option1StatusImageView.setVisibility(View.GONE);
                option4StatusImageView.setVisibility(View.GONE);
            } else if (option4Id == correctOptionId) {
                option4StatusImageView.setVisibility(View.VISIBLE);
                option4StatusImageView.setBackgroundResource(R.drawable.correct);
                option2StatusImageView.setVisibility(View.GONE);
                option1StatusImageView.setVisibility(View.GONE);
                option3StatusImageView.setVisibility(View.GONE);
            }

            // The feedback line is reused for the no-answer notice, showing it again after the
            // reset earlier in this bind and painting it red.
            feedbackTextView.setVisibility(View.VISIBLE);
            feedbackTextView.setText("You didn't choose any answer");
            feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.red));
        }

        // These lists are created fresh for every bind and filled only for descriptive rows, so
        // files from one row can never be listed under another row.
        ArrayList<String> fileContents = new ArrayList<>();
        ArrayList<String> fileTypes = new ArrayList<>();
        ArrayList<String> fileOrders = new ArrayList<>();
        ArrayList<String> fileIds = new ArrayList<>();

        // The database is reopened on every bind. Any handle left from before is closed, a new
        // helper is built, and createTable runs on a handle from openOrCreateDatabase so that the
        // files table exists before it is queried. That handle is then closed and replaced by the
        // helper's writable database, which stays open after the bind ends.
        if (database != null) database.close();
        dbHelper = new DatabaseHelper(activity);
        openDatabase();
        createTable();
        database.close();
        database = dbHelper.getWritableDatabase();

        //Descriptive answer: uploaded files, typed answer, marks and remarks
        if (questionType == 2) {
            // Clears file rows from an earlier bind of this holder so that the same files are not
            // listed twice.
            fileTable.removeAllViews();
            try {
                fileOrders.clear();
                fileIds.clear();
                fileContents.clear();
                fileTypes.clear();

                // Selects every stored file row whose question_id equals this question's id. The
                // quiz_id column is not part of the filter, so rows stored for any quiz match as
                // long as the question id is the same.
                cursor = database.rawQuery("SELECT * FROM athenaplus_assessment_files_teacher_gradingV1  WHERE question_id='" + questionId + "'", null);

                // There are four cases, depending on whether files exist and whether a typed
                // answer exists. With neither, the frame turns red and the unanswered notice is
                // shown. With a typed answer only, the answer line is shown. With files only, the
                // file list is shown. With both, the file list and the answer line are shown. Any
                // kind of submission gives a green frame. Marks are always shown; remarks are
                // shown only when they are not empty.
                if (cursor.getCount() == 0 && answerText.equalsIgnoreCase("")) {
                    //Neither a file nor a typed answer was submitted
                    fileTable.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    teacherMarkText.setVisibility(View.VISIBLE);
                    // marksText is shown exactly as given, so "4" becomes "Marks Scored: 4", and
                    // an empty string shows the label with nothing after it.
                    teacherMarkText.setText("Marks Scored: " + marksText);
                    if (remarksText.equalsIgnoreCase("")) {
                        remarksTextView.setVisibility(View.GONE);
                    } else {
                        remarksTextView.setVisibility(View.VISIBLE);
                        remarksTextView.setText("Remarks: " + remarksText);
                    }
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("You didn't answer this question");
                    errorText.setTextColor(ContextCompat.getColor(activity, R.color.red));
                    lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_red);
                } else if (cursor.getCount() == 0 && !answerText.equalsIgnoreCase("")) {
                    fileTable.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText("Answer: " + answerText);
                    teacherMarkText.setVisibility(View.VISIBLE);
                    teacherMarkText.setText("Marks Scored: " + marksText);
                    if (remarksText.equalsIgnoreCase("")) {
                        remarksTextView.setVisibility(View.GONE);
                    } else {
                        remarksTextView.setVisibility(View.VISIBLE);
                        remarksTextView.setText("Remarks: " + remarksText);
                    }
                    errorText.setVisibility(View.GONE);
                    lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_green);
                } else if (cursor.getCount() > 0 && answerText.equalsIgnoreCase("")) {
                    fileTable.setVisibility(View.VISIBLE);
                    // Copies every matching row, in cursor order, into the four lists, so each
                    // file keeps the same index for its id, name, type and order. Values are read
                    // as strings even from the integer columns, and SQLite converts them.
                    if (cursor.moveToFirst()) {
                        do {
                            fileIds.add(cursor.getString(cursor.getColumnIndex("file_id")));
                            fileContents.add(cursor.getString(cursor.getColumnIndex("file_content")));
                            fileTypes.add(cursor.getString(cursor.getColumnIndex("file_type")));
                            fileOrders.add(cursor.getString(cursor.getColumnIndex("file_order")));
                        } while (cursor.moveToNext());

                        // Adds one table row per file, numbered from 1 in cursor order. The name
                        // joins file_content and file_type with a dot, so "essay" and "pdf" show
                        // as "essay.pdf". The row's remove control is hidden, so these rows can
                        // only be opened.
                        for (int i = 0; i < fileContents.size(); i++) {
                            fileTable.setVisibility(View.VISIBLE);
                            rowView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.file_content_ap_updated, null, false);
                            TextView serialNumberText = rowView.findViewById(R.id.sno_text);
                            TextView fileNameText = rowView.findViewById(R.id.file_type);
                            TextView removeText = rowView.findViewById(R.id.txt_remove);
                            TableRow row = rowView.findViewById(R.id.tbl_row);
                            removeText.setVisibility(View.GONE);

                            // The values are copied into locals so that each click listener
                            // captures this file's own values; the changing loop index could not
                            // be used inside the listener.
                            String fileContent = fileContents.get(i);
                            String fileType = fileTypes.get(i);
                            String fileId = fileIds.get(i);
                            String fileOrder = fileOrders.get(i);

                            serialNumberText.setText((i + 1) + ".");
                            fileNameText.setText(fileContent + "." + fileType);
                            fileNameText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // file_id is read back as text. A value that does not parse as
                                    // an int falls back to 0, and that 0 is still sent as the file
                                    // id.
                                    int parsedFileId;
                                    try {
                                        parsedFileId = Integer.parseInt(fileId);
                                    } catch (NumberFormatException e) {
                                        System.out.println("Could not parse " + e);
                                        parsedFileId = 0;
                                    }
                                    // The file's name is stored under pdf_name before the request,
                                    // because downloadFile reads that key to name the PDF. commit
                                    // writes it synchronously, so the value is already stored when
                                    // the reply arrives.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("pdf_name", fileContent);
                                    editor.commit();
                                    // The loading view is shown before the request. downloadFile
                                    // hides it when the request completes or fails.
                                    StudentReportActivityAP.progressBar.setVisibility(View.VISIBLE);
                                    downloadFile(userId, parsedFileId);
                                }
                            });
                            fileTable.addView(rowView);
                        }
                    }
                    descriptionText.setVisibility(View.GONE);
                    teacherMarkText.setVisibility(View.VISIBLE);
                    teacherMarkText.setText("Marks Scored: " + marksText);
                    if (remarksText.equalsIgnoreCase("")) {
                        remarksTextView.setVisibility(View.GONE);
                    } else {
                        remarksTextView.setVisibility(View.VISIBLE);
                        remarksTextView.setText("Remarks: " + remarksText);
                    }
                    errorText.setVisibility(View.GONE);
                    lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_green);
                } else if (cursor.getCount() > 0 && !answerText.equalsIgnoreCase("")) {
                    // Same file listing as in the files-only case, with the typed answer shown
                    // beneath it.
                    fileTable.setVisibility(View.VISIBLE);
                    if (cursor.moveToFirst()) {
                        do {
                            fileIds.add(cursor.getString(cursor.getColumnIndex("file_id")));
                            fileContents.add(cursor.getString(cursor.getColumnIndex("file_content")));
                            fileTypes.add(cursor.getString(cursor.getColumnIndex("file_type")));
                            fileOrders.add(cursor.getString(cursor.getColumnIndex("file_order")));
                        } while (cursor.moveToNext());

                        for (int i = 0; i < fileContents.size(); i++) {
                            fileTable.setVisibility(View.VISIBLE);
                            rowView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.file_content_ap_updated, null, false);
                            TextView serialNumberText = rowView.findViewById(R.id.sno_text);
                            TextView fileNameText = rowView.findViewById(R.id.file_type);
                            TextView removeText = rowView.findViewById(R.id.txt_remove);
                            TableRow row = rowView.findViewById(R.id.tbl_row);
                            removeText.setVisibility(View.GONE);

                            String fileContent = fileContents.get(i);
                            String fileType = fileTypes.get(i);
                            String fileId = fileIds.get(i);
                            String fileOrder = fileOrders.get(i);

                            serialNumberText.setText((i + 1) + ".");
                            fileNameText.setText(fileContent + "." + fileType);
                            fileNameText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int parsedFileId;
                                    try {
                                        parsedFileId = Integer.parseInt(fileId);
                                    } catch (NumberFormatException e) {
                                        System.out.println("Could not parse " + e);
                                        parsedFileId = 0;
                                    }
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("pdf_name", fileContent);
                                    editor.commit();
                                    StudentReportActivityAP.progressBar.setVisibility(View.VISIBLE);
                                    downloadFile(userId, parsedFileId);
                                }
                            });
                            fileTable.addView(rowView);
                        }
                    }
                    descriptionText.setVisibility(View.VISIBLE);
                    teacherMarkText.setVisibility(View.VISIBLE);
                    descriptionText.setText("Answer : " + answerText);
                    teacherMarkText.setText("Marks Scored: " + marksText);
                    if (remarksText.equalsIgnoreCase("")) {
                        remarksTextView.setVisibility(View.GONE);
                    } else {
                        remarksTextView.setVisibility(View.VISIBLE);
                        remarksTextView.setText("Remarks: " + remarksText);
                    }
                    errorText.setVisibility(View.GONE);
                    lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_green);
                }
            } catch (Exception e) {
                // Any exception raised while querying or building rows is printed, and the row
                // keeps whatever had been set up to that point. The finally block still closes the
                // cursor.
                e.printStackTrace();
            } finally {
                // cursor is a field shared by all binds. Closing it here means the next
                // descriptive row runs its own fresh query.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Every bind attaches a new listener, but only the last row shows the button. A tap
        // reopens the database the same way binding does, deletes all stored file rows, closes the
        // handle and then leaves the report.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (database != null) database.close();
                dbHelper = new DatabaseHelper(activity);
                openDatabase();
                createTable();

                // Must come after openDatabase and createTable, because it deletes through the
                // database field opened just above, from a table that is then sure to exist.
                deleteTempFiles();
                database.close();

                Intent intent;
                // reportLdmFlag holds the report_ldmAP value read when this row was last bound. A
                // value of 0 goes to NavigationActivity with the reviewfragmentAP extra set to
                // back_to_ReviewAssessmentAP; any other value goes to ComponentsListActivity. This
                // handler neither finishes the current activity nor sets intent flags.
                if(reportLdmFlag==0){

                    intent = new Intent(activity, NavigationActivity.class);
                    intent.putExtra("reviewfragmentAP", "back_to_ReviewAssessmentAP");
                }
                else {
                    intent = new Intent(activity, ComponentsListActivity.class);
                }
                activity.startActivity(intent);

            }
        });
    }

    /**
     * Deletes every row of the files table without any filter by quiz or question, so after a tap
     * on the leave button no stored file for any question remains. It writes through the database
     * field, so the caller opens a handle first.
     */
    public void deleteTempFiles(){

        database.execSQL("DELETE FROM " + "athenaplus_assessment_files_teacher_gradingV1" + "" );
    }

    /**
     * Opens the app-private database named by DatabaseHelper.DATABASE_NAME directly through the
     * activity, creating it if it is absent, without going through the helper. The helper's own
     * create and upgrade steps therefore do not run here. The handle is stored in the database
     * field, where createTable and deleteTempFiles use it.
     */
    public void openDatabase() {
        database = activity.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }
}
