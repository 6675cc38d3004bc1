/*
 * Grades one attempt with everything indexed by position. Each question's data sits at the same
 * index in many parallel lists, and questionIds decides how many rows there are. Every database
 * touch goes through one lazily opened connection. Each written-question row attaches a text
 * watcher that saves its marks and remarks on every edit, and submitGrading later reads those
 * saved values back from the table instead of from the views. As a result, rows that have been
 * scrolled away or recycled still count in the submission.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The teacher's grading list of one attempt: one row per question, as TeachergradingActivity
 * passes them in parallel lists. A multiple-choice row shows the student's option against the key;
 * a written row shows the typed answer and the attached files (cached by the activity in
 * athenaplus_assessment_files_teacher_gradingV1; a tap opens the file) and takes the teacher's
 * marks and remarks, kept in athenaplus_assessment_store_teacher_grading. The last row submits
 * the grading to storeTeacherGrading and returns to the section's reports.
 */
public class TeacherGradingAdapter extends RecyclerView.Adapter<TeacherGradingAdapter.GradingViewHolder> {

    private final Activity activity;
    /**
     * Header values shown on the first row. assessmentUniqueId must parse as a long when the
     * grading is submitted.
     */
    private final String assessmentUniqueId, studentName, schoolName, sectionName, quizName, startDate, endDate;
    private final int gradeId, totalQuestions, timeTaken;
    /**
     * Parallel lists, where index i describes question i, so each needs at least getItemCount()
     * entries. A questionTypes value of 1 marks multiple choice, and a results value of 1 means
     * the student picked the key.
     */
    private final ArrayList<Integer> questionTypes, questionIds, questionMarks, option1Ids, option2Ids, option3Ids, option4Ids, selectedOptionIds, correctOptionIds, results;
    private final ArrayList<String> questionTexts, questionImages, option1Texts, option1Images, option2Texts, option2Images, option3Texts, option3Images, option4Texts, option4Images, feedbackTexts, feedbackImages, answerTexts;
    /**
     * Opened by openDatabase on first use and shared by every query and update in the adapter.
     */
    private SQLiteDatabase database;
    /**
     * The image popup currently held. Its close button dismisses whatever dialog this field refers
     * to when clicked.
     */
    private AlertDialog imageDialog;

    /**
     * The lists are kept as passed, not copied, so the caller's later changes show on the next
     * bind.
     */
    public TeacherGradingAdapter(Activity activity, String assessmentUniqueId, String studentName, String schoolName, int gradeId, String sectionName, String quizName, int totalQuestions, String startDate, String endDate, int timeTaken, ArrayList<Integer> questionTypes, ArrayList<Integer> questionIds, ArrayList<String> questionTexts, ArrayList<String> questionImages, ArrayList<Integer> questionMarks, ArrayList<Integer> option1Ids, ArrayList<String> option1Texts, ArrayList<String> option1Images, ArrayList<Integer> option2Ids, ArrayList<String> option2Texts, ArrayList<String> option2Images, ArrayList<Integer> option3Ids, ArrayList<String> option3Texts, ArrayList<String> option3Images, ArrayList<Integer> option4Ids, ArrayList<String> option4Texts, ArrayList<String> option4Images, ArrayList<String> feedbackTexts, ArrayList<String> feedbackImages, ArrayList<Integer> selectedOptionIds, ArrayList<Integer> correctOptionIds, ArrayList<Integer> results, ArrayList<String> answerTexts) {
        this.activity = activity;
        this.assessmentUniqueId = assessmentUniqueId;
        this.studentName = studentName;
        this.schoolName = schoolName;
        this.gradeId = gradeId;
        this.sectionName = sectionName;
        this.quizName = quizName;
        this.totalQuestions = totalQuestions;
        this.startDate = startDate;
        this.endDate = endDate;
        this.timeTaken = timeTaken;
        this.questionTypes = questionTypes;
        this.questionIds = questionIds;
        this.questionTexts = questionTexts;
        this.questionImages = questionImages;
        this.questionMarks = questionMarks;
        this.option1Ids = option1Ids;
        this.option1Texts = option1Texts;
        this.option1Images = option1Images;
        this.option2Ids = option2Ids;
        this.option2Texts = option2Texts;
        this.option2Images = option2Images;
        this.option3Ids = option3Ids;
        this.option3Texts = option3Texts;
        this.option3Images = option3Images;
        this.option4Ids = option4Ids;
        this.option4Texts = option4Texts;
        this.option4Images = option4Images;
        this.feedbackTexts = feedbackTexts;
        this.feedbackImages = feedbackImages;
        this.selectedOptionIds = selectedOptionIds;
        this.correctOptionIds = correctOptionIds;
        this.results = results;
        this.answerTexts = answerTexts;
    }

    @NonNull
    @Override
    public GradingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GradingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_grading_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final GradingViewHolder holder, final int position) {
        // Holders are recycled, so the summary's visibility is set for every position. Only
        // position 0 shows it.
        holder.summaryLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (position == 0) {
            holder.studentNameText.setText(studentName);
            holder.schoolNameText.setText(schoolName);
            // For example, grade 7 and section "B" show as "7 B".
            holder.classText.setText(gradeId + " " + sectionName);
            holder.quizText.setText(quizName);
            holder.datesText.setText(startDate + " - " + endDate);
            // For example, 10 questions answered in 340 seconds show as "10 questions, 340
            // seconds".
            holder.totalQuestionsText.setText(totalQuestions + " questions, " + timeTaken + " seconds");
        }
        final int questionId = questionIds.get(position);
        holder.questionNumberText.setText("Q" + (position + 1));
        holder.questionMarkText.setText("Marks: " + questionMarks.get(position));
        holder.questionText.setText(questionTexts.get(position));
        showImage(holder.questionImage, questionImages.get(position));
        // Clears file rows left from the recycled holder's previous question before adding this
        // question's files.
        holder.fileTable.removeAllViews();
        if (questionTypes.get(position) == 1) {
            // multiple choice: the student's option against the key, marked by the portal
            holder.answerText.setText("Answer: " + optionText(position, selectedOptionIds.get(position)) + "\nKey: " + optionText(position, correctOptionIds.get(position)));
            holder.resultText.setVisibility(View.VISIBLE);
            holder.resultText.setText(results.get(position) == 1 ? "Correct" : "Incorrect");
            holder.resultText.setTextColor(activity.getResources().getColor(results.get(position) == 1 ? R.color.green : R.color.red));
            // No marks are entered for multiple choice, because submitGrading awards them from
            // results.
            holder.gradeLayout.setVisibility(View.GONE);
        } else {
            holder.answerText.setText(answerTexts.get(position));
            holder.resultText.setVisibility(View.GONE);
            holder.gradeLayout.setVisibility(View.VISIBLE);
            showFiles(holder.fileTable, questionId);
            // The old watchers are detached before the stored values are written into the fields.
            // Otherwise those setText calls would fire the previous watcher, which holds the
            // recycled holder's earlier questionId, and save this row's values under that
            // question.
            holder.markEdit.removeTextChangedListener(holder.gradeWatcher);
            holder.remarksEdit.removeTextChangedListener(holder.gradeWatcher);
            String[] stored = storedGrade(questionId);
            // A stored "0" shows as an empty field. This mirrors storeGrade, which saves an empty
            // field as "0".
            holder.markEdit.setText("0".equals(stored[0]) ? "" : stored[0]);
            holder.remarksEdit.setText(stored[1]);
            // A fresh watcher captures this row's questionId, and any edit in either field saves
            // both fields.
            holder.gradeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable text) {
                    storeGrade(questionId, holder);
                }
            };
            holder.markEdit.addTextChangedListener(holder.gradeWatcher);
            holder.remarksEdit.addTextChangedListener(holder.gradeWatcher);
        }
        holder.errorText.setVisibility(View.GONE);
        // Only the last row shows the submit button. The listener is set on every row but can be
        // clicked only where the button is visible.
        holder.submitButton.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitGrading(holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questionIds.size();
    }

    /**
     * Returns the text of whichever of the four options at this position has the given id. For
     * example, if id 42 equals option3Ids at this position, the result is option3Texts there. An
     * id that matches none gives "-".
     */
    private String optionText(int position, int optionId) {
        if (optionId == option1Ids.get(position)) {
            return option1Texts.get(position);
        } else if (optionId == option2Ids.get(position)) {
            return option2Texts.get(position);
        } else if (optionId == option3Ids.get(position)) {
            return option3Texts.get(position);
        } else if (optionId == option4Ids.get(position)) {
            return option4Texts.get(position);
        }
        return "-";
    }

    /**
     * Null or empty input hides the view. Otherwise the string is decoded as base64 into a bitmap,
     * and the view is shown.
     */
    private void showImage(ImageView view, String base64) {
        if (base64 == null || base64.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the app database under DatabaseHelper's name on first use or after it has been closed.
     * Every other method calls this before using database.
     */
    private void openDatabase() {
        if (database == null || !database.isOpen()) {
            database = activity.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Activity.MODE_PRIVATE, null);
        }
    }

    /** The files of the question, as the activity cached them; a tap fetches and shows one. */
    private void showFiles(TableLayout fileTable, int questionId) {
        openDatabase();
        // Files come back in file_order. The file_content column is shown as the file's name, and
        // file_id is what a tap sends to the portal.
        Cursor cursor = database.rawQuery("SELECT file_type, file_content, file_id FROM athenaplus_assessment_files_teacher_gradingV1 WHERE question_id = ? ORDER BY file_order", new String[]{String.valueOf(questionId)});
        int number = 0;
        while (cursor.moveToNext()) {
            final String fileName = cursor.getString(1);
            final int fileId = cursor.getInt(2);
            View row = LayoutInflater.from(activity).inflate(R.layout.file_content_ap_updated, fileTable, false);
            ((TextView) row.findViewById(R.id.sno_text)).setText(++number + ".");
            TextView fileText = row.findViewById(R.id.file_type);
            fileText.setText(fileName);
            // The row layout's remove control is hidden, so these rows offer viewing only.
            row.findViewById(R.id.txt_remove).setVisibility(View.GONE);
            fileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFile(fileId, fileName);
                }
            });
            fileTable.addView(row);
        }
        cursor.close();
    }

    /**
     * Fetches one file by id for the "userid" in MyPrefs, defaulting to 0. A type of "pdf", in any
     * case, goes to DialogPdfViewer through MyPrefs. Any other type is decoded as a base64 image
     * and shown in a popup.
     */
    private void openFile(int fileId, final String fileName) {
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.viewDescriptiveImageById(prefs.getInt("userid", 0), fileId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse body = response.body();
                // A null body or a status code other than 200 only shows a toast and opens
                // nothing.
                if (body == null || body.getStatusCode() != 200) {
                    Toast.makeText(activity, body == null ? activity.getString(R.string.server_error) : body.getStatus(), Toast.LENGTH_SHORT).show();
                    return;
                }
                String content = body.getViewImgData().getImg();
                if (body.getViewImgData().getType().equalsIgnoreCase("pdf")) {
                    // commit writes synchronously, so DialogPdfViewer, started next, finds the new
                    // pdf_file and pdf_name.
                    prefs.edit().putString("pdf_file", content).putString("pdf_name", fileName).commit();
                    activity.startActivity(new Intent(activity, DialogPdfViewer.class));
                } else {
                    View popup = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    showImage((ImageView) popup.findViewById(R.id.imgdia), content);
                    popup.findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageDialog.dismiss();
                        }
                    });
                    // The dialog is stored in imageDialog before it is shown, so the close
                    // listener set above dismisses this dialog.
                    imageDialog = new AlertDialog.Builder(activity).setView(popup).create();
                    imageDialog.show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The failure message depends on whether the device is connected at this moment.
                Toast.makeText(activity, ConnectivityReceiver.isConnected() ? R.string.server_error : R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the question's stored mark and remarks, or {"0", ""} when the table has no row for
     * it. The first matching row is used.
     */
    private String[] storedGrade(int questionId) {
        openDatabase();
        Cursor cursor = database.rawQuery("SELECT store_mark, remarks FROM athenaplus_assessment_store_teacher_grading WHERE question_id = ?", new String[]{String.valueOf(questionId)});
        String[] grade = cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : new String[]{"0", ""};
        cursor.close();
        return grade;
    }

    /**
     * Saves the holder's trimmed mark and remarks, with an empty mark saved as "0". Only an
     * existing row is updated, so a question with no row in the table keeps nothing.
     */
    private void storeGrade(int questionId, GradingViewHolder holder) {
        String mark = holder.markEdit.getText().toString().trim();
        openDatabase();
        database.execSQL("UPDATE athenaplus_assessment_store_teacher_grading SET store_mark = ?, remarks = ? WHERE question_id = ?",
                new Object[]{mark.isEmpty() ? "0" : mark, holder.remarksEdit.getText().toString().trim(), questionId});
    }

    /**
     * Sends the grading: the marks of the multiple-choice questions (the question's marks when the
     * student chose the key, else 0) and each written question's marks and remarks. A mark above
     * the question's marks stops the submission.
     */
    private void submitGrading(GradingViewHolder holder) {
        // Multiple-choice marks are keyed by the question id as a string. Written questions go
        // into the array as objects.
        JSONObject mcQuestions = new JSONObject();
        JSONArray descriptiveQuestions = new JSONArray();
        try {
            for (int i = 0; i < questionIds.size(); i++) {
                if (questionTypes.get(i) == 1) {
                    // For example, question 15 worth 2 marks gives "15": 2 when results is 1, and
                    // "15": 0 otherwise.
                    mcQuestions.put(String.valueOf(questionIds.get(i)), results.get(i) == 1 ? questionMarks.get(i) : 0);
                    continue;
                }
                // Reads the table, not the views, so every written question is checked, on screen
                // or not.
                String[] stored = storedGrade(questionIds.get(i));
                double mark = Double.parseDouble(stored[0]);
                // For example, a stored "3" on Q4 worth 2 shows "Marks for Q4 cannot be more than
                // 2". The method then returns and nothing is sent.
                if (mark > questionMarks.get(i)) {
                    holder.errorText.setVisibility(View.VISIBLE);
                    holder.errorText.setText("Marks for Q" + (i + 1) + " cannot be more than " + questionMarks.get(i));
                    return;
                }
                JSONObject question = new JSONObject();
                question.put("question_id", questionIds.get(i));
                // The stored text is sent as entered, so "1.5" goes as the string "1.5", not as a
                // number.
                question.put("mark", stored[0]);
                question.put("remarks", stored[1]);
                descriptiveQuestions.put(question);
            }
        } catch (JSONException | NumberFormatException e) {
            holder.errorText.setVisibility(View.VISIBLE);
            holder.errorText.setText("Please enter valid marks");
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        // The unique id is sent as a long, along with the user id, the quiz id under
        // "report_quizid" and the role from MyPrefs (each 0 when missing) and the source "mobile".
        service.storeTeacherGrading(Long.parseLong(assessmentUniqueId), prefs.getInt("userid", 0), prefs.getInt("report_quizid", 0), prefs.getInt("role", 0), "mobile", mcQuestions, descriptiveQuestions).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse body = response.body();
                if (body == null || body.getStatusCode() != 200) {
                    Toast.makeText(activity, body == null ? activity.getString(R.string.server_error) : body.getStatus(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, body.getStatus(), Toast.LENGTH_SHORT).show();
                openDatabase();
                // Both cache tables are emptied only after a 200 reply, so a failed submission
                // keeps the entered grades for another try.
                database.execSQL("DELETE FROM athenaplus_assessment_files_teacher_gradingV1");
                database.execSQL("DELETE FROM athenaplus_assessment_store_teacher_grading");
                activity.startActivity(new Intent(activity, ViewReportsTeacherAssessmentActivityAP.class));
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(activity, ConnectivityReceiver.isConnected() ? R.string.server_error : R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds one row's views. gradeWatcher is the watcher attached to markEdit and remarksEdit,
     * kept so the next bind can detach it before reusing the holder.
     */
    static class GradingViewHolder extends RecyclerView.ViewHolder {
        final View summaryLayout, gradeLayout;
        final TextView studentNameText, schoolNameText, classText, quizText, datesText, totalQuestionsText;
        final TextView questionNumberText, questionMarkText, questionText, answerText, resultText, errorText;
        final ImageView questionImage;
        final TableLayout fileTable;
        final EditText markEdit, remarksEdit;
        final AppCompatButton submitButton;
        TextWatcher gradeWatcher;

        GradingViewHolder(View itemView) {
            super(itemView);
            summaryLayout = itemView.findViewById(R.id.report_card_view);
            studentNameText = itemView.findViewById(R.id.txt_student_name);
            schoolNameText = itemView.findViewById(R.id.txt_school_name);
            classText = itemView.findViewById(R.id.txt_report_class);
            quizText = itemView.findViewById(R.id.txt_report_quiz);
            datesText = itemView.findViewById(R.id.txt_report_sdate);
            totalQuestionsText = itemView.findViewById(R.id.txt_report_tq);
            questionNumberText = itemView.findViewById(R.id.q_id_no);
            questionMarkText = itemView.findViewById(R.id.mark_txt);
            questionText = itemView.findViewById(R.id.question_txt);
            questionImage = itemView.findViewById(R.id.question_img);
            answerText = itemView.findViewById(R.id.dtext);
            resultText = itemView.findViewById(R.id.option_feedback_txt);
            fileTable = itemView.findViewById(R.id.list_file);
            gradeLayout = itemView.findViewById(R.id.ll_layout_down);
            markEdit = itemView.findViewById(R.id.teacher_mark);
            remarksEdit = itemView.findViewById(R.id.remarks_text);
            errorText = itemView.findViewById(R.id.err_str);
            submitButton = itemView.findViewById(R.id.btn_submit);
        }
    }
}
