/*
 * Shows the graded result of an assessment attempt that was answered offline and stored in the
 * local SQLite table athena_assessment_quiz, after first making sure the server has those answers.
 * onCreate turns the stored question ids and selected-option ids into a JSON array.
 * checkQuizStatus then asks the server for the attempt state: an in-progress attempt whose local
 * rows match the quiz in preferences is posted by submitAnswers, and a finished one gets a dialog.
 * A successful submit leads to fetchQuizSummary, or to retryQuizSummary on a body status of 400;
 * both write each graded answer and the attempt summary back into the local rows with UPDATE
 * statements, and loadQuestionsFromDatabase then reads those rows into parallel lists for the list
 * adapter. Most fields are state shared between these asynchronous Retrofit callbacks. Leaving
 * through a dialog, a mismatch check or the retry limit deletes the local rows and opens a screen
 * chosen by the exam_ldm preference.
 */
package org.galvivio.velammaldigital.athena;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.AssessmentRatingAdapter;
import app.db.DatabaseHelper;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class AssessmentGetdataSQLite extends AppCompatActivity {
    /**
     * Root layout of this screen, set in onCreate; it is static, so onDestroy clears it only while
     * it still belongs to this instance, and a destroyed activity's views are not kept reachable
     * through it.
     */
    public static LinearLayout reviewRoot;
    /**
     * Created again on each call to showRatingDialog; the submit listener reads both bars' current
     * ratings, and the two labels show either the rating word or a red prompt.
     */
    RatingBar easeUseRatingBar, contentRatingBar;
    TextView easeUseErrorText, contentErrorText, alertText;
    AppCompatButton submitButton, okButton;
    /**
     * Holds whichever dialog was built most recently by showRatingDialog, showReviewAllowedDialog
     * or showFinishedAttemptDialog, and the dismiss calls act on that latest one.
     */
    private AlertDialog alertDialog;
    /**
     * The MyPrefs store; onCreate reads the user, quiz and attempt settings from it, the callbacks
     * read allowedroles and submit_filecontent, and onBackPressed removes timeinseconds.
     */
    SharedPreferences prefs;
    /**
     * quizIds gets one entry per local row in onCreate from the quiz_id column; questionIds is
     * filled in onCreate and refilled by loadQuestionsFromDatabase, which clears it first.
     */
    ArrayList<Integer> quizIds, questionIds;
    ListView listView;
    /**
     * Shared by onCreate and loadQuestionsFromDatabase; each one closes it in its finally block
     * once the rows are read.
     */
    Cursor cursor = null;
    /**
     * The single handle used by every SQL statement in this class; onCreate and
     * loadQuestionsFromDatabase replace it with the helper's writable database, and openDatabase
     * opens a new one only when it is null or closed.
     */
    SQLiteDatabase database;
    /**
     * quizNames runs parallel to quizIds from onCreate; questionDescriptions and questionImages
     * are indexed like questionIds after loadQuestionsFromDatabase.
     */
    ArrayList<String> quizNames, questionDescriptions, questionImages;
    /**
     * Parallel lists: entry i of each list belongs to the same local row i as read by
     * loadQuestionsFromDatabase, and the adapter receives all of them in that order.
     */
    ArrayList<Integer> option1Ids, option2Ids, option3Ids, option4Ids, userSelectedOptionIds, ansIds, results;
    ArrayList<String> option1Texts, option2Texts, option3Texts, option4Texts, option1Images, option2Images, option3Images, option4Images;
    ArrayList<String> feedbackTexts, feedbackImages;
    /**
     * Summary columns copied for each row; rows updated from one summary response hold identical
     * values, because the same summary fields go into every UPDATE.
     */
    ArrayList<String> startDates, endDates, states, marks, grades, otps = null;
    /**
     * The quiz_name preference; checkQuizStatus compares it, ignoring case, with the quiz name
     * stored in the first local row before submitting.
     */
    String prefsQuizName;
    /**
     * dbQuizId, dbQuizName and dbQuestionCount come from the first local row and the row count in
     * onCreate; with an empty table they stay 0, null and 0, so the match test in checkQuizStatus
     * fails.
     */
    int dbQuizId;
    String dbQuizName;
    int dbQuestionCount;
    AssessmentRatingAdapter reviewAdapter;
    DatabaseHelper dbHelper;
    /**
     * Values written into the otp and playbackinfo columns for the answer being updated;
     * playbackInfo is set to an empty string in every update branch.
     */
    String otp;
    String playbackInfo;
    int questionId;
    int quizId;
    int userId;
    int role;
    int fetchStep;
    /**
     * Numeric form of the assessmentuniqueid preference, sent with the status and summary
     * requests; it stays 0 when that string does not parse as a long, for example when it is
     * empty.
     */
    long uniqueId;
    int ansId;
    int result;
    /**
     * The submittype preference, which selects the submit payload in checkQuizStatus: 1 and 2 send
     * an empty file content, 3 sends the submit_filecontent preference, and any other value
     * submits nothing.
     */
    int submitType;
    /**
     * The review_allowed value from the latest summary response; a non-zero value lets a user
     * whose role is outside the allowed list still see the review.
     */
    int reviewFlag;
    /**
     * The exam_ldm preference: 0 goes back to NavigationActivity with the assessmentfragmentplus
     * extra, 1 to ComponentsListActivity, 2 to NavigationActivity with the upcomingathena extra;
     * any other value starts no screen.
     */
    int examLdm;
    /**
     * Array of {question_id, userselect_id} objects built in onCreate from the local rows and
     * posted by submitAnswers; it stays null when the local table is empty.
     */
    JSONArray questionArray;
    int userAttempt;
    int timeInSeconds;
    /**
     * uniqueIdStr is the raw attempt id posted by submitAnswers, while the parsed uniqueId goes to
     * the status and summary calls; deviceType is fixed to mobile.
     */
    String uniqueIdStr, deviceType = "mobile";
    String questionListJson;
    String feedbackText;
    String feedbackImage;
    /**
     * Feedback strings with each single quote doubled, so they can sit inside the quoted literals
     * of the hand-built UPDATE statements.
     */
    String escapedFeedbackText;
    String escapedFeedbackImage;
    /**
     * Attempt-wide summary values from the latest successful summary response, copied into every
     * row that the update loop touches.
     */
    String summaryStartDate, summaryEndDate, summaryState, summaryMarks, summaryGrade;
    /**
     * Loop counter kept as a field and shared by the loop in onCreate and the update loops in both
     * summary callbacks.
     */
    int index;
    /**
     * True when the user's role is in the allowedroles preference, or in the built-in role list
     * when that preference is missing or empty.
     */
    boolean reviewAllowed;
    /**
     * The totalquestion preference; the local row count must equal it before the rows are
     * submitted in onCreate or shown in loadQuestionsFromDatabase.
     */
    int totalQuestions;
    /**
     * Rating strings written by the bar listeners and later parsed into floats for submitFeedback;
     * a rating of 3.5 is kept as "3.5" and sent as 3.5f.
     */
    String easeUseRatingValue, contentRatingValue;
    Float easeUseScore, contentScore;
    String submitFileContent;
    /**
     * retryCount is the next attempt number for retryQuizSummary and starts at 2 because the first
     * retry sends attempt 1; lastRetryCount keeps the value taken before each increment.
     */
    int retryCount = 2, lastRetryCount;
    /**
     * Visible while a network request runs; onBackPressed refuses to leave the screen while it is
     * shown.
     */
    ProgressBar progressBar;

    /**
     * Builds and shows the two-bar rating dialog opened from onBackPressed. Each bar's listener
     * turns its value into a word, and the submit button checks that both bars are set before
     * calling submitFeedback, whose success path closes the screen.
     */
    private void showRatingDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AssessmentGetdataSQLite.this);

        LayoutInflater inflater = AssessmentGetdataSQLite.this.getLayoutInflater();
        // Inflated without a parent because the builder attaches it as the dialog's content view.
        View dialogView = inflater.inflate(R.layout.custom_app_rate_dialog_box, null);

        alertDialogBuilder.setTitle(R.string.rate_assessment);
        easeUseRatingBar = (RatingBar) dialogView.findViewById(R.id.easeuse_rating);
        contentRatingBar = (RatingBar) dialogView.findViewById(R.id.content_rating);
        easeUseErrorText = (TextView) dialogView.findViewById(R.id.easeuse_rating_error_msg);
        contentErrorText = (TextView) dialogView.findViewById(R.id.content_rating_error_msg);
        submitButton = (AppCompatButton) dialogView.findViewById(R.id.btn_submit);
        alertDialogBuilder.setView(dialogView);

        // Maps each pair of half-star steps to a word: 0.5 and 1.0 Very Hard, 1.5 and 2.0 Hard,
        // 2.5 and 3.0 Medium, 3.5 and 4.0 Easy, 4.5 and 5.0 Super Easy. The match is on the
        // float's text, so 3.5f becomes "3.5" and shows Easy.
        easeUseRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Kept as text so the submit handler parses exactly the value the label was chosen
                // from.
                easeUseRatingValue = String.valueOf(easeUseRatingBar.getRating());
                easeUseErrorText.setVisibility(View.VISIBLE);
                if (easeUseRatingValue.equalsIgnoreCase("0.5") || easeUseRatingValue.equalsIgnoreCase("1.0")) {
                    easeUseErrorText.setText("Very Hard");
                } else if (easeUseRatingValue.equalsIgnoreCase("1.5") || easeUseRatingValue.equalsIgnoreCase("2.0")) {
                    easeUseErrorText.setText("Hard");
                } else if (easeUseRatingValue.equalsIgnoreCase("2.5") || easeUseRatingValue.equalsIgnoreCase("3.0")) {
                    easeUseErrorText.setText("Medium");
                } else if (easeUseRatingValue.equalsIgnoreCase("3.5") || easeUseRatingValue.equalsIgnoreCase("4.0")) {
                    easeUseErrorText.setText("Easy");
                } else if (easeUseRatingValue.equalsIgnoreCase("4.5") || easeUseRatingValue.equalsIgnoreCase("5.0")) {
                    easeUseErrorText.setText("Super Easy");
                } else {
                    // A rating of 0.0 hides the label; any other unmatched value keeps the label
                    // visible with its last text, and the return skips the colour change.
                    if (easeUseRatingValue.equalsIgnoreCase("0.0")) {
                        easeUseErrorText.setVisibility(View.GONE);
                    }
                    return;
                }
                // Resets the label to the normal indicator colour, replacing the red that the
                // submit check may have applied earlier.
                easeUseErrorText.setTextColor(getResources().getColor(R.color.indicator_2));
            }
        });

        // Same half-star labelling as the ease-of-use bar, applied to the content bar, its own
        // label and contentRatingValue.
        contentRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                contentRatingValue = String.valueOf(contentRatingBar.getRating());
                contentErrorText.setVisibility(View.VISIBLE);
                if (contentRatingValue.equalsIgnoreCase("0.5") || contentRatingValue.equalsIgnoreCase("1.0")) {
                    contentErrorText.setText("Very Hard");
                } else if (contentRatingValue.equalsIgnoreCase("1.5") || contentRatingValue.equalsIgnoreCase("2.0")) {
                    contentErrorText.setText("Hard");
                } else if (contentRatingValue.equalsIgnoreCase("2.5") || contentRatingValue.equalsIgnoreCase("3.0")) {
                    contentErrorText.setText("Medium");
                } else if (contentRatingValue.equalsIgnoreCase("3.5") || contentRatingValue.equalsIgnoreCase("4.0")) {
                    contentErrorText.setText("Easy");
                } else if (contentRatingValue.equalsIgnoreCase("4.5") || contentRatingValue.equalsIgnoreCase("5.0")) {
                    contentErrorText.setText("Super Easy");
                } else {
                    if (contentRatingValue.equalsIgnoreCase("0.0")) {
                        contentErrorText.setVisibility(View.GONE);
                    }
                    return;
                }
                contentErrorText.setTextColor(getResources().getColor(R.color.indicator_2));
            }
        });

        // Marks each bar still at zero with a red prompt, and sends feedback only when both bars
        // have a rating.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three tests cover one or both bars at zero; for example ease 0 with content 4.0
                // marks only the ease-of-use label, and the final test below does not send.
                if (easeUseRatingBar.getRating() == 0 && contentRatingBar.getRating() != 0) {
                    easeUseErrorText.setVisibility(View.VISIBLE);
                    easeUseErrorText.setTextColor(getResources().getColor(R.color.red));
                    easeUseErrorText.setText("Please rate ease of use");
                }
                if (easeUseRatingBar.getRating() != 0 && contentRatingBar.getRating() == 0) {
                    contentErrorText.setVisibility(View.VISIBLE);
                    contentErrorText.setTextColor(getResources().getColor(R.color.red));
                    contentErrorText.setText("Please rate questions depth");
                }
                // Both bars at zero: both labels get their red prompt.
                if (easeUseRatingBar.getRating() == 0 && contentRatingBar.getRating() == 0) {
                    easeUseErrorText.setVisibility(View.VISIBLE);
                    easeUseErrorText.setTextColor(getResources().getColor(R.color.red));
                    easeUseErrorText.setText("Please rate ease of use");
                    contentErrorText.setVisibility(View.VISIBLE);
                    contentErrorText.setTextColor(getResources().getColor(R.color.red));
                    contentErrorText.setText("Please rate questions depth");
                }
                // Both ratings present: the strings stored by the listeners are parsed instead of
                // reading the bars again.
                if (easeUseRatingBar.getRating() != 0 && contentRatingBar.getRating() != 0) {

                    easeUseScore = Float.parseFloat(easeUseRatingValue);
                    contentScore = Float.parseFloat(contentRatingValue);

                    // The dialog stays open until the feedback request succeeds, whose handler
                    // dismisses it and leaves the screen.
                    submitFeedback(userId, quizId, easeUseScore, contentScore);
                }
            }
        });

        // Replaces alertDialog, so the success path of submitFeedback dismisses this dialog unless
        // another one is created afterwards.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Asks the server for the state of this attempt. For an in-progress attempt it checks that the
     * local rows belong to the quiz in preferences before submitting them; a mismatch deletes them
     * and leaves. A finished attempt shows the finished dialog instead.
     */
    private void checkQuizStatus(int userID, int quizIds, long uniqueIds, int attempt, int step) {

        // A new service is created for each request, the same pattern every request method in this
        // class follows.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.checkQuizStatus(userID, quizIds, uniqueIds, attempt, step);
        // enqueue sends the request asynchronously, and Retrofit on Android delivers the callbacks
        // on the main thread, so they update views directly.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Hidden first, so every response code leaves the spinner off, including the codes
                // that show nothing.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();

                    // Handle successful response here
                    if (apiResponse != null && response.body().getStatusCode() == 200) {
                        // The status text decides the branch; a status other than inprogress or
                        // Finished, compared ignoring case, does nothing further.
                        String status = apiResponse.getStatus();
                        if (status.equalsIgnoreCase("inprogress")) {
                            // All three must hold: the local row count equals totalquestion, the
                            // quiz id matches the first local row, and the quiz name matches
                            // ignoring case. With an empty table dbQuizName is null,
                            // equalsIgnoreCase returns false, and the else branch runs.
                            if (dbQuestionCount == totalQuestions && quizIds == dbQuizId && prefsQuizName.equalsIgnoreCase(dbQuizName)) {
                                // submitType picks the payload sent with the stored answers; types
                                // 1 and 2 differ only in the number passed to the server.
                                if (submitType == 1) {
                                    submitFileContent = "";
                                    submitAnswers(userID, quizIds, userAttempt, timeInSeconds, questionArray, uniqueIdStr, deviceType, 1, "", totalQuestions);
                                } else if (submitType == 2) {
                                    submitFileContent = "";
                                    submitAnswers(userID, quizIds, userAttempt, timeInSeconds, questionArray, uniqueIdStr, deviceType, 2, "", totalQuestions);
                                } else if (submitType == 3) {
                                    // Only type 3 reads the saved file content; the other types
                                    // send an empty string.
                                    submitFileContent = prefs.getString("submit_filecontent", "");
                                    submitAnswers(userID, quizIds, userAttempt, timeInSeconds, questionArray, uniqueIdStr, deviceType, 3, submitFileContent, totalQuestions);
                                }

                                // Prints the preference values and the local-table values that
                                // were just compared.
                                System.out.println("RRRRRRRRR" + quizIds + " " + prefsQuizName + " " + totalQuestions);
                                System.out.println("EEEEEEEee" + dbQuizId + " " + dbQuizName + " " + dbQuestionCount);
                            } else {
                                // The local rows belong to another quiz or do not match its
                                // question count, so they are deleted before leaving.
                                clearQuizTable();
                                Toast.makeText(AssessmentGetdataSQLite.this,
                                        "Due to your past In progress test questions and answers not being cleared from your mobile because of ungraceful exit on the app, the current questions does not match. Hence Please logout and login to the app.", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);

                                // The 3000 ms delay lets the long message show before the screen
                                // is replaced; the task then finishes this activity and starts the
                                // screen chosen by examLdm.
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        finish();
                                        // examLdm 0 and 2 both return to NavigationActivity but
                                        // with different extras; 1 returns to
                                        // ComponentsListActivity.
                                        if (examLdm == 0) {
                                            Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                                            intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                            startActivity(intent);
                                        } else if (examLdm == 1) {
                                            Intent backIntent = new Intent(AssessmentGetdataSQLite.this, ComponentsListActivity.class);
                                            startActivity(backIntent);
                                        } else if (examLdm == 2) {
                                            Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                                            intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                            startActivity(intent);
                                        }
                                    }
                                }, 3000);
                            }
                        } else if (status.equalsIgnoreCase("Finished")) {
                            // The server already holds a finished attempt, so nothing is
                            // submitted; the dialog's OK button deletes the local rows.
                            showFinishedAttemptDialog();
                        }
                    }
                } else if (response.code() == 400) {
                    // HTTP 400 carries a JSON error body whose status text is shown; an unreadable
                    // body or a missing status key falls back to the generic server error. Other
                    // unsuccessful codes show nothing.
                    try {
                        JSONObject jobj = new JSONObject(response.errorBody().string());
                        Toast.makeText(AssessmentGetdataSQLite.this, jobj.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(AssessmentGetdataSQLite.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Network or conversion failure: the message depends on whether
                // ConnectivityReceiver reports a connection.
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentGetdataSQLite.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentGetdataSQLite.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads every local row after the summary callbacks have written grades and feedback into
     * them, fills the parallel lists and attaches the adapter. A nonzero row count that differs
     * from totalQuestions deletes the rows and leaves after 3000 ms. Range lint is suppressed
     * because getColumnIndex may return -1.
     */
    @SuppressLint("Range")
    private void loadQuestionsFromDatabase() {
        // Replaces the shared handle with the helper's writable database for this read; the same
        // handle stays open for later DELETE calls.
        database = dbHelper.getWritableDatabase();
        try {
            String selectQuery = "SELECT * FROM " + "athena_assessment_quiz" + "";

            cursor = database.rawQuery(selectQuery, null);
            // An empty table skips both branches, and the adapter below is built from whatever the
            // lists already hold.
            if (cursor.getCount() != 0) {
                // The row count must equal totalQuestions; for example 10 stored rows for a
                // 12-question quiz take the else branch and are deleted.
                if (cursor.getCount() == totalQuestions) {

                    // Clearing first keeps the indexes aligned: onCreate already put entries into
                    // questionIds and userSelectedOptionIds, and a second load would otherwise
                    // append after the first.
                    questionIds.clear();
                    questionDescriptions.clear();
                    questionImages.clear();
                    option1Ids.clear();
                    option1Texts.clear();
                    option1Images.clear();
                    option2Ids.clear();
                    option2Texts.clear();
                    option2Images.clear();
                    option3Ids.clear();
                    option3Texts.clear();
                    option3Images.clear();
                    option4Ids.clear();
                    option4Texts.clear();
                    option4Images.clear();
                    userSelectedOptionIds.clear();
                    ansIds.clear();
                    results.clear();
                    feedbackTexts.clear();
                    feedbackImages.clear();
                    startDates.clear();
                    endDates.clear();
                    states.clear();
                    marks.clear();
                    grades.clear();
                    otps.clear();

                    // Each pass appends to every list, so entry i of each list describes the same
                    // row; the query has no ORDER BY, so rows come in the order SQLite returns
                    // them.
                    if (cursor.moveToFirst()) {
                        do {
                            questionIds.add(cursor.getInt(cursor.getColumnIndex("question_id")));
                            questionDescriptions.add(cursor.getString(cursor.getColumnIndex("question_description")));
                            questionImages.add(cursor.getString(cursor.getColumnIndex("question_image")));
                            option1Ids.add(cursor.getInt(cursor.getColumnIndex("option1_id")));
                            option1Texts.add(cursor.getString(cursor.getColumnIndex("option1_text")));
                            option1Images.add(cursor.getString(cursor.getColumnIndex("option1_image")));
                            option2Ids.add(cursor.getInt(cursor.getColumnIndex("option2_id")));
                            option2Texts.add(cursor.getString(cursor.getColumnIndex("option2_text")));
                            option2Images.add(cursor.getString(cursor.getColumnIndex("option2_image")));
                            option3Ids.add(cursor.getInt(cursor.getColumnIndex("option3_id")));
                            option3Texts.add(cursor.getString(cursor.getColumnIndex("option3_text")));
                            option3Images.add(cursor.getString(cursor.getColumnIndex("option3_image")));
                            option4Ids.add(cursor.getInt(cursor.getColumnIndex("option4_id")));
                            option4Texts.add(cursor.getString(cursor.getColumnIndex("option4_text")));
                            option4Images.add(cursor.getString(cursor.getColumnIndex("option4_image")));
                            // The answer the user chose, stored before this screen; ans_id and
                            // result below come from the summary UPDATE statements.
                            userSelectedOptionIds.add(cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));
                            ansIds.add(cursor.getInt(cursor.getColumnIndex("ans_id")));
                            results.add(cursor.getInt(cursor.getColumnIndex("result")));
                            feedbackTexts.add(cursor.getString(cursor.getColumnIndex("feedback_text")));
                            feedbackImages.add(cursor.getString(cursor.getColumnIndex("feedback_image")));
                            startDates.add(cursor.getString(cursor.getColumnIndex("start_date")));
                            endDates.add(cursor.getString(cursor.getColumnIndex("end_date")));
                            states.add(cursor.getString(cursor.getColumnIndex("state")));
                            marks.add(cursor.getString(cursor.getColumnIndex("marks")));
                            grades.add(cursor.getString(cursor.getColumnIndex("grade")));
                            otps.add(cursor.getString(cursor.getColumnIndex("otp")));
                        } while (cursor.moveToNext());
                    }
                } else {
                    // Mismatched row count: the rows are removed before the user is sent away.
                    clearQuizTable();

                    // Toasts only show on the main thread; this method is reached from summary
                    // callbacks, which Retrofit delivers there.
                    Toast.makeText(this, "Questions doesn’t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                    // Same delayed exit as in onCreate: after 3000 ms finish this activity and
                    // start the screen chosen by examLdm.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                            if (examLdm == 0) {
                                Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                                intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                startActivity(intent);
                            } else if (examLdm == 1) {
                                Intent backIntent = new Intent(AssessmentGetdataSQLite.this, ComponentsListActivity.class);
                                startActivity(backIntent);
                            } else if (examLdm == 2) {
                                Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                                intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                startActivity(intent);
                            }
                        }
                    }, 3000);
                }
            }
        } catch (Exception e) {
            // A read error is only printed; the steps after the finally block still run and show
            // the list.
            e.printStackTrace();
        } finally {
            // Only the cursor is closed; the database handle stays open because clearQuizTable and
            // later updates reuse it.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs in every case, including after the mismatch branch and after an error, so the
        // spinner is hidden and the list shown.
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Create and set adapter for the ListView
        reviewAdapter = new AssessmentRatingAdapter(AssessmentGetdataSQLite.this, questionIds, questionDescriptions, questionImages, option1Ids, option1Texts, option1Images, option2Ids, option2Texts, option2Images, option3Ids, option3Texts, option3Images, option4Ids, option4Texts, option4Images, userSelectedOptionIds, ansIds, results, feedbackTexts, feedbackImages, startDates, endDates, states, marks, grades, otps);
        // The adapter receives the lists themselves, in the parameter order the constructor
        // expects.
        listView.setAdapter(reviewAdapter);
    }

    /**
     * Posts the attempt's answers in questionArray together with the elapsed time, attempt number,
     * device type, submit type, file content and question count. A body status of 200 moves on to
     * fetchQuizSummary; a body status of 400 shows the server's status text.
     */
    private void submitAnswers(int userID, int quizIds, int userAttempt, int timeInSeconds, JSONArray questionArray, String uniqueIdStr, String deviceType, int submittype, String filecontent, int totalquestions) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // The parameters shadow the fields of the same name, so the values passed by
        // checkQuizStatus are the ones sent.
        Call<ApiResponse> call = apiService.quizanswerv1(userID, quizIds, userAttempt, timeInSeconds, questionArray, uniqueIdStr, deviceType, submittype, filecontent, totalquestions);

        // Shown after the call is built and hidden in both callbacks; back presses are refused
        // while it is visible.
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    // A successful HTTP response without a body ends here with the spinner already
                    // hidden.
                    if (apiResponse == null) {
                        return;
                    }
                    if (response.body().getStatusCode() == 200) {
                        // Uses the uniqueId and role fields, not parameters, so the summary is
                        // requested for the attempt id parsed in onCreate.
                        fetchQuizSummary(userID, uniqueId, role);
                    }
                    // Checked independently of the 200 test; a status of 400 inside a successful
                    // HTTP response is shown as text.
                    if (response.body().getStatusCode() == 400) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AssessmentGetdataSQLite.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Handle unsuccessful responses here
                    if (response.body() == null) {
                        // Retrofit leaves body() null for non-2xx responses, so this shows the
                        // generic server error for them.
                        Toast.makeText(AssessmentGetdataSQLite.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Same failure reporting as the status check: server error when connected,
                // disconnected message otherwise.
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentGetdataSQLite.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentGetdataSQLite.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the two ratings for this user and quiz. On a body status of 200 it deletes the local
     * rows, dismisses the latest dialog, starts the screen chosen by examLdm and finishes, which
     * is the way out after pressing back.
     */
    private void submitFeedback(int userID, int quizIds, Float easeRating, Float contentRating) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // The Float parameters come from the rating strings, so a half-star rating such as 2.5 is
        // sent as 2.5.
        Call<ApiResponse> call = apiService.quizFeedback(userID, quizIds, easeRating, contentRating);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a successful HTTP response is inspected further; others show the server
                // error.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) {
                        return;
                    }
                    if (response.body().getStatusCode() == 200) {
                        // Deletes again here, although onBackPressed already cleared the table
                        // when the dialog opened, so no rows survive leaving.
                        clearQuizTable();
                        // Dismissed before finishing, so the dialog window is not left attached to
                        // a finishing activity.
                        alertDialog.dismiss();
                        // The three examLdm values pick the return screen as in the other exit
                        // paths.
                        if (examLdm == 0) {
                            Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                            intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                            startActivity(intent);
                        } else if (examLdm == 1) {
                            Intent Intent = new Intent(AssessmentGetdataSQLite.this, ComponentsListActivity.class);
                            startActivity(Intent);
                        } else if (examLdm == 2) {
                            Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                            intent.putExtra("upcomingathena", "back_to_upcomingathena");
                            startActivity(intent);
                        }
                        // finish runs after startActivity, so the next screen is started from this
                        // one before it closes.
                        finish();
                    }
                    // A body status of 400 keeps the dialog open and shows the server text, so the
                    // user can submit again.
                    if (response.body().getStatusCode() == 400) {
                        Toast.makeText(AssessmentGetdataSQLite.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Handle unsuccessful responses here
                    if (response.body() == null) {
                        // Non-2xx responses have no body in Retrofit, so the generic server error
                        // is shown and the dialog stays open.
                        Toast.makeText(AssessmentGetdataSQLite.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // No spinner is involved here; on failure the rating dialog stays open for another
                // try.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentGetdataSQLite.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentGetdataSQLite.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the graded attempt. On a body status of 200 it decides whether the user may review,
     * writes each graded answer and the attempt summary into the local rows and loads them into
     * the list, or else shows the review-not-allowed dialog. A body status of 400 hands over to
     * retryQuizSummary with attempt 1.
     */
    private void fetchQuizSummary(int userID, long uniqueIds, int roles) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // uniqueIds and roles are sent as given; the retry path reads the fields instead.
        Call<ApiResponse> call = apiService.quizSummary(userID, uniqueIds, roles);
        // Shown again for the summary request; the list load or the not-allowed dialog path hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();

                    // Handle successful response here
                    if (apiResponse != null) {
                        if (response.body().getStatusCode() == 200) {
                            // Attempt-wide values that every UPDATE below writes into each
                            // matching row.
                            summaryStartDate = apiResponse.getAnswerData().getStartDate();
                            summaryEndDate = apiResponse.getAnswerData().getEndDate();
                            summaryState = apiResponse.getAnswerData().getState();
                            summaryMarks = apiResponse.getAnswerData().getMarks();
                            summaryGrade = apiResponse.getAnswerData().getGrade();
                            // Non-zero lets a user outside the allowed roles still review; checked
                            // only when the role test fails.
                            reviewFlag = apiResponse.getAnswerData().getReviewAllowed();


                            // allowedroles holds a JSON array of role numbers such as [2,3,21];
                            // for the empty default Gson returns null, which selects the built-in
                            // list.
                            String allowedrole = prefs.getString("allowedroles", "");
                            List<Integer> roleList = new Gson().fromJson(allowedrole, new TypeToken<List<Integer>>() {
                            }.getType());

                            // Roles allowed to review when none are stored
                            if (roleList == null) {
                                // Built-in roles 2 through 11 and 21; for example role 21 may
                                // review, while role 1 may only if the summary's review flag is
                                // non-zero.
                                List<Integer> allowedroles = new ArrayList<>();
                                allowedroles.add(2);
                                allowedroles.add(3);
                                allowedroles.add(4);
                                allowedroles.add(5);
                                allowedroles.add(6);
                                allowedroles.add(7);
                                allowedroles.add(8);
                                allowedroles.add(9);
                                allowedroles.add(10);
                                allowedroles.add(11);
                                allowedroles.add(21);
                                // contains boxes the int role to Integer, so the test compares
                                // values; role 5 matches, role 12 does not.
                                reviewAllowed = allowedroles.contains(role);
                            } else {
                                reviewAllowed = roleList.contains(role);
                            }

                            // An allowed role goes straight to the update loop and then reloads
                            // the rows.
                            if (reviewAllowed) {
                                if (reviewAllowed || reviewFlag != 0) {
                                    // One pass per graded answer from the server; an answer whose
                                    // video data object is null gets no UPDATE, and its row keeps
                                    // its previous values.
                                    for (index = 0; index < apiResponse.getAnswerData().getQuestionAnswers().size(); index++) {
                                        // The values for one answer are staged in fields that the
                                        // UPDATE string below reads.
                                        questionId = apiResponse.getAnswerData().getQuestionAnswers().get(index).getQuestionId();
                                        ansId = apiResponse.getAnswerData().getQuestionAnswers().get(index).getAnsId();
                                        result = apiResponse.getAnswerData().getQuestionAnswers().get(index).getResult();
                                        feedbackText = apiResponse.getAnswerData().getQuestionAnswers().get(index).getFeedback();
                                        feedbackImage = apiResponse.getAnswerData().getQuestionAnswers().get(index).getFeedbackImg();

                                        // Only answers with a video data object are written;
                                        // within them, a null otp and a given otp take separate
                                        // but parallel branches.
                                        if (apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData() != null) {
                                            // No otp from the server: an empty string is stored so
                                            // the column never gets the text null from
                                            // concatenation.
                                            if (apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData().getOtp() == null) {
                                                otp = "";
                                                playbackInfo = "";

                                                // Prints the playback value about to be written.
                                                System.out.println("Playbackinfo1: " + playbackInfo);

                                                // Doubling single quotes keeps the feedback inside
                                                // its SQL string literal; for example don't becomes
                                                // don''t, which SQLite stores as don't.
                                                escapedFeedbackText = feedbackText.replace("'", "''");
                                                escapedFeedbackImage = feedbackImage.replace("'", "''");

                                                // Create the SQLite table if it doesn't exist
                                                openDatabase();
                                                createQuizTable();

                                                // Construct the SQL UPDATE statement
                                                String updateQuery;
                                                // Four branches cover every combination of empty and
                                                // non-empty feedback text and image; an empty value
                                                // leaves that column unchanged instead of writing an
                                                // empty string.
                                                if (!escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Every value is quoted; in the INTEGER columns
                                                    // ans_id, result and question_id SQLite's type
                                                    // affinity turns text such as '12' into the number
                                                    // 12, so the WHERE clause matches the stored id.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_text = '" + escapedFeedbackText
                                                            + "', feedback_image = '" + escapedFeedbackImage
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    // Updates every local row with this question_id; the
                                                    // column has no uniqueness constraint, so duplicate
                                                    // rows would all change.
                                                    database.execSQL(updateQuery);
                                                } else if (!escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Feedback text only: the feedback_image column
                                                    // keeps whatever it held.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_text = '" + escapedFeedbackText
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                } else if (escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Feedback image only: the feedback_text column
                                                    // keeps whatever it held.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_image = '" + escapedFeedbackImage
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    // Runs on the shared handle, which is still open
                                                    // from loadQuestionsFromDatabase or onCreate unless
                                                    // openDatabase had to reopen it.
                                                    database.execSQL(updateQuery);
                                                } else if (escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // No feedback at all: only the answer, result,
                                                    // summary, otp and playbackinfo columns change.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    // Each statement runs at once, with no transaction
                                                    // around the loop, so rows updated before an error
                                                    // stay updated.
                                                    database.execSQL(updateQuery);
                                                }
                                            } else {
                                                // The server's otp for this answer is stored;
                                                // playbackinfo is still written empty.
                                                otp = apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData().getOtp();
                                                playbackInfo = "";

                                                System.out.println("Playbackinfo2: " + playbackInfo);

                                                // Same quote doubling as in the no-otp branch,
                                                // applied before the statement text is assembled.
                                                escapedFeedbackText = feedbackText.replace("'", "''");
                                                escapedFeedbackImage = feedbackImage.replace("'", "''");

                                                // Create the SQLite table if it doesn't exist
                                                openDatabase();
                                                createQuizTable();

                                                // Construct the SQL UPDATE statement
                                                String updateQuery;
                                                // Same four-way choice on empty feedback as above;
                                                // only the otp value differs from the no-otp branch.
                                                if (!escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Both feedback values present: both columns are
                                                    // overwritten along with the grading and summary
                                                    // columns.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_text = '" + escapedFeedbackText
                                                            + "', feedback_image = '" + escapedFeedbackImage
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                } else if (!escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Text without image: the image column is left out
                                                    // of the SET list.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_text = '" + escapedFeedbackText
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                } else if (escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Image without text: the text column is left out of
                                                    // the SET list.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_image = '" + escapedFeedbackImage
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                } else if (escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Neither feedback value: grading, summary, otp and
                                                    // playbackinfo only.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                }
                                            }
                                        }
                                    }

                                    // Rows are read back only after every UPDATE has run, so the
                                    // list shows graded data.
                                    loadQuestionsFromDatabase();

                                } else {
                                    // Hides the list before the blocking dialog, whose OK button
                                    // deletes the rows and starts the return screen.
                                    progressBar.setVisibility(View.GONE);
                                    listView.setVisibility(View.GONE);
                                    showReviewAllowedDialog();
                                }
                            } else {
                                // Role not allowed: the summary's review flag alone decides, and a
                                // non-zero flag runs the same update loop.
                                if (reviewFlag != 0) {
                                    // Identical per-answer handling to the allowed-role loop
                                    // above, reached through the review flag instead.
                                    for (index = 0; index < apiResponse.getAnswerData().getQuestionAnswers().size(); index++) {
                                        questionId = apiResponse.getAnswerData().getQuestionAnswers().get(index).getQuestionId();
                                        ansId = apiResponse.getAnswerData().getQuestionAnswers().get(index).getAnsId();
                                        result = apiResponse.getAnswerData().getQuestionAnswers().get(index).getResult();
                                        feedbackText = apiResponse.getAnswerData().getQuestionAnswers().get(index).getFeedback();
                                        feedbackImage = apiResponse.getAnswerData().getQuestionAnswers().get(index).getFeedbackImg();

                                        // Answers without a video data object are skipped here as
                                        // well.
                                        if (apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData() != null) {
                                            // Null otp: an empty otp is written.
                                            if (apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData().getOtp() == null) {
                                                otp = "";
                                                playbackInfo = "";

                                                System.out.println("Playbackinfo3: " + playbackInfo);

                                                // Quotes doubled before building the statement, as
                                                // in every update branch.
                                                escapedFeedbackText = feedbackText.replace("'", "''");
                                                escapedFeedbackImage = feedbackImage.replace("'", "''");

                                                // Create the SQLite table if it doesn't exist
                                                openDatabase();
                                                createQuizTable();

                                                // Construct the SQL UPDATE statement
                                                String updateQuery;
                                                // Chooses the SET list by which feedback values are
                                                // non-empty after escaping.
                                                if (!escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Both feedback values are written together with the
                                                    // grading and summary columns.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_text = '" + escapedFeedbackText
                                                            + "', feedback_image = '" + escapedFeedbackImage
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                } else if (!escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Text only: feedback_image keeps its stored value.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_text = '" + escapedFeedbackText
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                } else if (escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Image only: feedback_text keeps its stored value.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_image = '" + escapedFeedbackImage
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                } else if (escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Neither feedback value: grading, summary and video
                                                    // columns only.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                }
                                            } else {
                                                // Otp present: stored for this answer's row.
                                                otp = apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData().getOtp();
                                                playbackInfo = "";

                                                System.out.println("Playbackinfo4: " + playbackInfo);

                                                // Quotes doubled as above before the statement is
                                                // assembled.
                                                escapedFeedbackText = feedbackText.replace("'", "''");
                                                escapedFeedbackImage = feedbackImage.replace("'", "''");

                                                // Create the SQLite table if it doesn't exist
                                                openDatabase();
                                                createQuizTable();

                                                // Construct the SQL UPDATE statement
                                                String updateQuery;
                                                // Same four-way choice on empty feedback.
                                                if (!escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Both feedback values written.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_text = '" + escapedFeedbackText
                                                            + "', feedback_image = '" + escapedFeedbackImage
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                } else if (!escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Text only.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_text = '" + escapedFeedbackText
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                } else if (escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // Image only.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', feedback_image = '" + escapedFeedbackImage
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                } else if (escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                                    // No feedback: grading, summary and video columns
                                                    // only.
                                                    updateQuery = " UPDATE athena_assessment_quiz"
                                                            + " SET ans_id = '" + ansId
                                                            + "', result = '" + result
                                                            + "', start_date = '" + summaryStartDate
                                                            + "', end_date = '" + summaryEndDate
                                                            + "', state = '" + summaryState
                                                            + "', marks = '" + summaryMarks
                                                            + "', grade = '" + summaryGrade
                                                            + "', otp = '" + otp
                                                            + "', playbackinfo = '" + playbackInfo
                                                            + "' WHERE question_id='" + questionId + "'";

                                                    database.execSQL(updateQuery);
                                                }
                                            }
                                        }
                                    }

                                    // Reloads the rows once every answer has been written.
                                    loadQuestionsFromDatabase();

                                } else {
                                    // Neither the role nor the review flag allows review: the list
                                    // stays hidden behind the blocking dialog.
                                    progressBar.setVisibility(View.GONE);
                                    listView.setVisibility(View.GONE);
                                    showReviewAllowedDialog();
                                }
                            }
                        }
                        // Checked separately from the 200 case; a body status of 400 starts the
                        // numbered retries at attempt 1 using the uniqueId and role fields.
                        if (response.body().getStatusCode() == 400) {
                            retryQuizSummary(userID, uniqueId, role, 1);
                        }
                    }
                } else if (response.body() == null) {
                    // Non-2xx responses have a null body in Retrofit, so this shows the server
                    // error; a successful response without a body shows nothing.
                    Toast.makeText(AssessmentGetdataSQLite.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Same failure reporting as the other requests; the spinner shown before this
                // request is not hidden here.
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentGetdataSQLite.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentGetdataSQLite.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests the summary through quizSummaryAndLog with an attempt number. A body status of 200
     * is handled like fetchQuizSummary. A 400 with status invalid data asks again with the next
     * number until the counter passes 5, then deletes the rows and leaves; any other 400 status is
     * shown as a toast.
     */
    private void retryQuizSummary(int userID, long uniqueIds, int roles, int attempt) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // attempt is the number sent to the server, 1 for the first call from fetchQuizSummary and
        // lastRetryCount afterwards.
        Call<ApiResponse> call = apiService.quizSummaryAndLog(userID, uniqueIds, roles, attempt);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    // A successful HTTP response without a body ends the retries silently.
                    if (apiResponse == null) {
                        return;
                    }
                    // Grading data arrived: the rows are updated and loaded; the return below
                    // skips the retry logic.
                    if (response.body().getStatusCode() == 200) {
                        // Same attempt-wide values as in fetchQuizSummary, copied into every
                        // updated row.
                        summaryStartDate = apiResponse.getAnswerData().getStartDate();
                        summaryEndDate = apiResponse.getAnswerData().getEndDate();
                        summaryState = apiResponse.getAnswerData().getState();
                        summaryMarks = apiResponse.getAnswerData().getMarks();
                        summaryGrade = apiResponse.getAnswerData().getGrade();
                        // Non-zero review flag allows review for a role outside the list.
                        reviewFlag = apiResponse.getAnswerData().getReviewAllowed();


                        // Empty default parses to null and selects the built-in roles below.
                        String allowedrole = prefs.getString("allowedroles", "");
                        List<Integer> roleList = new Gson().fromJson(allowedrole, new TypeToken<List<Integer>>() {
                        }.getType());

                        // Roles allowed to review when none are stored
                        if (roleList == null) {
                            // Same built-in roles as in fetchQuizSummary: 2 through 11 and 21.
                            List<Integer> allowedroles = new ArrayList<>();
                            allowedroles.add(2);
                            allowedroles.add(3);
                            allowedroles.add(4);
                            allowedroles.add(5);
                            allowedroles.add(6);
                            allowedroles.add(7);
                            allowedroles.add(8);
                            allowedroles.add(9);
                            allowedroles.add(10);
                            allowedroles.add(11);
                            allowedroles.add(21);
                            // Boxed comparison by value, as in fetchQuizSummary.
                            reviewAllowed = allowedroles.contains(role);
                        } else {
                            reviewAllowed = roleList.contains(role);
                        }

                        // An allowed role updates the rows; otherwise a zero review flag shows the
                        // not-allowed dialog, and a non-zero flag updates the rows as well.
                        if (reviewAllowed) {
                            // One pass per graded answer; answers without video data get no
                            // UPDATE.
                            for (index = 0; index < apiResponse.getAnswerData().getQuestionAnswers().size(); index++) {
                                questionId = apiResponse.getAnswerData().getQuestionAnswers().get(index).getQuestionId();
                                ansId = apiResponse.getAnswerData().getQuestionAnswers().get(index).getAnsId();
                                result = apiResponse.getAnswerData().getQuestionAnswers().get(index).getResult();
                                feedbackText = apiResponse.getAnswerData().getQuestionAnswers().get(index).getFeedback();
                                feedbackImage = apiResponse.getAnswerData().getQuestionAnswers().get(index).getFeedbackImg();

                                // Video data present: an empty or given otp is written.
                                if (apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData() != null) {
                                    // Null otp: empty otp and empty playbackinfo.
                                    if (apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData().getOtp() == null) {
                                        otp = "";
                                        playbackInfo = "";

                                        System.out.println("Playbackinfo5: " + playbackInfo);

                                        // Quotes doubled so feedback stays inside its SQL literal.
                                        escapedFeedbackText = feedbackText.replace("'", "''");
                                        escapedFeedbackImage = feedbackImage.replace("'", "''");

                                        // Create the SQLite table if it doesn't exist
                                        openDatabase();
                                        createQuizTable();

                                        // Construct the SQL UPDATE statement
                                        String updateQuery;
                                        // Four branches, one per combination of empty and
                                        // non-empty feedback text and image.
                                        if (!escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Both feedback values written with grading, summary,
                                            // otp and playbackinfo.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_text = '" + escapedFeedbackText
                                                    + "', feedback_image = '" + escapedFeedbackImage
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (!escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Text only: feedback_image unchanged.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_text = '" + escapedFeedbackText
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Image only: feedback_text unchanged.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_image = '" + escapedFeedbackImage
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // No feedback: grading, summary and video columns
                                            // only.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        }
                                    } else {
                                        // Otp from the server is stored for this answer.
                                        otp = apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData().getOtp();
                                        playbackInfo = "";

                                        System.out.println("Playbackinfo6: " + playbackInfo);

                                        // Quote doubling before assembling the statement.
                                        escapedFeedbackText = feedbackText.replace("'", "''");
                                        escapedFeedbackImage = feedbackImage.replace("'", "''");

                                        // Create the SQLite table if it doesn't exist
                                        openDatabase();
                                        createQuizTable();

                                        // Construct the SQL UPDATE statement
                                        String updateQuery;
                                        // Same four-way choice on empty feedback.
                                        if (!escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Both feedback values written.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_text = '" + escapedFeedbackText
                                                    + "', feedback_image = '" + escapedFeedbackImage
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (!escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Text only.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_text = '" + escapedFeedbackText
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Image only.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_image = '" + escapedFeedbackImage
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // No feedback.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        }
                                    }
                                }
                            }

                            // Loads the rows after the loop has written them.
                            loadQuestionsFromDatabase();

                        } else if (reviewFlag == 0) {
                            // Role not allowed and review flag zero: list hidden and the blocking
                            // dialog shown.
                            progressBar.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            showReviewAllowedDialog();
                        } else {
                            // Role not allowed but review flag non-zero: same per-answer updates
                            // as the allowed case.
                            for (index = 0; index < apiResponse.getAnswerData().getQuestionAnswers().size(); index++) {
                                questionId = apiResponse.getAnswerData().getQuestionAnswers().get(index).getQuestionId();
                                ansId = apiResponse.getAnswerData().getQuestionAnswers().get(index).getAnsId();
                                result = apiResponse.getAnswerData().getQuestionAnswers().get(index).getResult();
                                feedbackText = apiResponse.getAnswerData().getQuestionAnswers().get(index).getFeedback();
                                feedbackImage = apiResponse.getAnswerData().getQuestionAnswers().get(index).getFeedbackImg();

                                // Only answers with video data are written.
                                if (apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData() != null) {
                                    if (apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData().getOtp() == null) {
                                        otp = "";
                                        playbackInfo = "";

                                        System.out.println("Playbackinfo1: " + playbackInfo);

                                        // Quote doubling as above.
                                        escapedFeedbackText = feedbackText.replace("'", "''");
                                        escapedFeedbackImage = feedbackImage.replace("'", "''");

                                        // Create the SQLite table if it doesn't exist
                                        openDatabase();
                                        createQuizTable();

                                        // Construct the SQL UPDATE statement
                                        String updateQuery;
                                        // Same four-way choice on empty feedback.
                                        if (!escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Both feedback values written.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_text = '" + escapedFeedbackText
                                                    + "', feedback_image = '" + escapedFeedbackImage
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (!escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Text only.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_text = '" + escapedFeedbackText
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Image only.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_image = '" + escapedFeedbackImage
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // No feedback.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        }
                                    } else {
                                        // Otp from the server is stored.
                                        otp = apiResponse.getAnswerData().getQuestionAnswers().get(index).getVideoChiperData().getOtp();
                                        playbackInfo = "";

                                        System.out.println("Playbackinfo2: " + playbackInfo);

                                        // Quote doubling as above.
                                        escapedFeedbackText = feedbackText.replace("'", "''");
                                        escapedFeedbackImage = feedbackImage.replace("'", "''");

                                        // Create the SQLite table if it doesn't exist
                                        openDatabase();
                                        createQuizTable();

                                        // Construct the SQL UPDATE statement
                                        String updateQuery;
                                        // Same four-way choice on empty feedback.
                                        if (!escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Both feedback values written.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_text = '" + escapedFeedbackText
                                                    + "', feedback_image = '" + escapedFeedbackImage
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (!escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Text only.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_text = '" + escapedFeedbackText
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (escapedFeedbackText.equalsIgnoreCase("") & !escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // Image only.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', feedback_image = '" + escapedFeedbackImage
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        } else if (escapedFeedbackText.equalsIgnoreCase("") & escapedFeedbackImage.equalsIgnoreCase("")) {
                                            // No feedback.
                                            updateQuery = " UPDATE athena_assessment_quiz"
                                                    + " SET ans_id = '" + ansId
                                                    + "', result = '" + result
                                                    + "', start_date = '" + summaryStartDate
                                                    + "', end_date = '" + summaryEndDate
                                                    + "', state = '" + summaryState
                                                    + "', marks = '" + summaryMarks
                                                    + "', grade = '" + summaryGrade
                                                    + "', otp = '" + otp
                                                    + "', playbackinfo = '" + playbackInfo
                                                    + "' WHERE question_id='" + questionId + "'";

                                            database.execSQL(updateQuery);
                                        }
                                    }
                                }
                            }

                            // Loads the updated rows into the list.
                            loadQuestionsFromDatabase();
                        }
                    }
                    // Only a body status of 400 continues; a 200 response was handled above and
                    // ends here.
                    if (response.body().getStatusCode() != 400) {
                        return;
                    }
                    // invalid data asks for another attempt, compared ignoring case.
                    if (response.body().getStatus().equalsIgnoreCase("invalid data")) {
                        // retryCount starts at 2 and the first call sends 1, so invalid data for
                        // attempts 1, 2, 3 and 4 triggers attempts 2, 3, 4 and 5; the fifth such
                        // answer sets lastRetryCount to 6 and stops. The field is not reset, so
                        // later retries in this activity continue from its value.
                        lastRetryCount = retryCount++;
                        // Give up after several invalid-data retries
                        if (lastRetryCount > 5) {
                            // Giving up: the local rows are deleted and the user is pointed to the
                            // review list instead.
                            clearQuizTable();
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(AssessmentGetdataSQLite.this, "Please check your marks in Review Assessments", Toast.LENGTH_SHORT).show();
                            // The callback already runs on the main thread, so runOnUiThread
                            // executes the block at once; the exit itself runs 3000 ms later.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After the delay, finish and start the screen chosen by
                                    // examLdm, as in the other exit paths.
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            finish();
                                            if (examLdm == 0) {
                                                Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                                                intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                                startActivity(intent);
                                            } else if (examLdm == 1) {
                                                Intent backIntent = new Intent(AssessmentGetdataSQLite.this, ComponentsListActivity.class);
                                                startActivity(backIntent);
                                            } else if (examLdm == 2) {
                                                Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                                                intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                                startActivity(intent);
                                            }
                                        }
                                    }, 3000);
                                }
                            });
                            // Stops here so no further retry is sent after giving up.
                            return;
                        }
                        // Sends lastRetryCount, the value before the increment, as the next
                        // attempt number.
                        retryQuizSummary(userID, uniqueId, role, lastRetryCount);
                        return;
                    }
                    // Any other 400 status ends the retries and shows the server's text.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AssessmentGetdataSQLite.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                } else {
                    // Non-2xx responses have a null body in Retrofit, so the generic server error
                    // is shown.
                    if (response.body() == null) {
                        Toast.makeText(AssessmentGetdataSQLite.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Same failure reporting as the other requests.
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentGetdataSQLite.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentGetdataSQLite.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Blocking dialog telling the user that review is not permitted; its OK button deletes the
     * local rows and starts the screen chosen by examLdm.
     */
    public void showReviewAllowedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AssessmentGetdataSQLite.this);
        // setCancelable(false) blocks back and outside touches, so OK is the only way out of the
        // dialog.
        alertDialogBuilder.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_alert_reviewallowed, null);
        alertText = (TextView) dialogView.findViewById(R.id.alert_txt);
        okButton = (AppCompatButton) dialogView.findViewById(R.id.btn_ok);
        alertDialogBuilder.setView(dialogView);
        // The listener reads examLdm when tapped, using the value loaded in onCreate.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are deleted before leaving, so no graded data stays on the device.
                clearQuizTable();
                if (examLdm == 0) {
                    Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                    intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                    startActivity(intent);
                } else if (examLdm == 1) {
                    Intent backIntent = new Intent(AssessmentGetdataSQLite.this, ComponentsListActivity.class);
                    startActivity(backIntent);
                } else if (examLdm == 2) {
                    Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                    intent.putExtra("upcomingathena", "back_to_upcomingathena");
                    startActivity(intent);
                }
            }
        });
        // Replaces alertDialog with this dialog.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shown when checkQuizStatus reports the attempt finished; OK deletes the local rows, starts
     * the screen chosen by examLdm and dismisses the dialog.
     */
    public void showFinishedAttemptDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AssessmentGetdataSQLite.this);
        alertDialogBuilder.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_alert_finished_attempt, null);
        alertText = (TextView) dialogView.findViewById(R.id.alert_txt);
        okButton = (AppCompatButton) dialogView.findViewById(R.id.btn_ok);
        alertDialogBuilder.setView(dialogView);
        // Same exit steps as the review-not-allowed dialog, plus the dismiss at the end.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearQuizTable();
                if (examLdm == 0) {
                    Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                    intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                    startActivity(intent);
                } else if (examLdm == 1) {
                    Intent backIntent = new Intent(AssessmentGetdataSQLite.this, ComponentsListActivity.class);
                    startActivity(backIntent);
                } else if (examLdm == 2) {
                    Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                    intent.putExtra("upcomingathena", "back_to_upcomingathena");
                    startActivity(intent);
                }
                // Dismisses the dialog stored in alertDialog, which is this one unless another
                // dialog was created later.
                alertDialog.dismiss();
            }
        });
        // Stored so the click handler can dismiss it.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Back does not close the screen directly: super is not called, so the activity stays until
     * submitFeedback succeeds. While a request shows the spinner it only shows a toast; otherwise
     * it opens the rating dialog, deletes the local rows and drops the timeinseconds preference.
     */
    @Override
    public void onBackPressed() {
        // A visible spinner means a request is still running, so leaving is refused.
        if (progressBar.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, R.string.loadingprogress, Toast.LENGTH_SHORT).show();
            return;
        }
        // The rating dialog opens first; the table is cleared below while it is shown.
        showRatingDialog();
        // A new helper is created, then openDatabase reuses the shared handle if it is open, and
        // createQuizTable ensures the DELETE cannot fail on a missing table.
        dbHelper = new DatabaseHelper(getApplication());
        openDatabase();
        createQuizTable();
        clearQuizTable();
        // apply already saves the removal in the background; the commit on the same editor has no
        // further change to write.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("timeinseconds").apply();
        editor.commit();
    }

    /**
     * Clears the static root only when it belongs to this instance, releasing this activity's
     * views without touching a newer instance's root.
     */
    @Override
    protected void onDestroy() {
        if (reviewRoot != null && reviewRoot.getContext() == this) {
            reviewRoot = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the attempt settings from MyPrefs, builds the list of question and selected-option ids
     * from the local table, and starts checkQuizStatus with step 1 when the device is online. A
     * nonzero local row count that differs from totalquestion deletes the rows and leaves after
     * 3000 ms without contacting the server.
     */
    @Override
    @SuppressLint("Range")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the root, the list, the spinner and the toolbar found below.
        setContentView(R.layout.assessment_quiz_review_listview);
        reviewRoot = (LinearLayout) findViewById(R.id.review_root);
        listView = (ListView) findViewById(R.id.assessment_listview);
        progressBar = (ProgressBar) findViewById(R.id.review_report_progress);
        // Visible from the start, so back presses are refused until a request finishes.
        progressBar.setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_assess_summary);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.assessment_summary);
        // Every per-user and per-attempt value comes from this store; missing ints default to 0
        // and strings to empty.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        role = prefs.getInt("role", 0);
        examLdm = prefs.getInt("exam_ldm", 0);
        // Block screenshots for these roles
        if (role == 1 || role == 18) {
            // FLAG_SECURE also keeps the window content out of screenshots and the recent-apps
            // preview.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Keeps the display awake while the result loads.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Every list is created here before any callback can fill or clear it;
        // loadQuestionsFromDatabase calls clear on each of them, including otps, which starts as
        // null.
        quizIds = new ArrayList<>();
        quizNames = new ArrayList<>();
        questionIds = new ArrayList<>();
        option1Ids = new ArrayList<>();
        option2Ids = new ArrayList<>();
        option3Ids = new ArrayList<>();
        option4Ids = new ArrayList<>();
        userSelectedOptionIds = new ArrayList<>();
        ansIds = new ArrayList<>();
        results = new ArrayList<>();
        questionDescriptions = new ArrayList<>();
        questionImages = new ArrayList<>();
        option1Texts = new ArrayList<>();
        option1Images = new ArrayList<>();
        option2Texts = new ArrayList<>();
        option2Images = new ArrayList<>();
        option3Texts = new ArrayList<>();
        option3Images = new ArrayList<>();
        option4Texts = new ArrayList<>();
        option4Images = new ArrayList<>();
        feedbackTexts = new ArrayList<>();
        feedbackImages = new ArrayList<>();
        startDates = new ArrayList<>();
        endDates = new ArrayList<>();
        states = new ArrayList<>();
        marks = new ArrayList<>();
        grades = new ArrayList<>();
        otps = new ArrayList<>();
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // User, quiz, attempt and timing values sent with the submit request.
        userId = prefs.getInt("userid", 0);
        quizId = prefs.getInt("quizid", 0);
        prefsQuizName = prefs.getString("quiz_name", "");
        userAttempt = prefs.getInt("user_attempt", 0);
        timeInSeconds = prefs.getInt("timeinseconds", 0);
        role = prefs.getInt("role", 0);
        // Kept as text for submitAnswers and parsed below into the numeric uniqueId.
        uniqueIdStr = prefs.getString("assessmentuniqueid", "");
        // Expected question count that the local row count is checked against here and in the
        // other checks.
        totalQuestions = prefs.getInt("totalquestion", 0);
        // Selects the submit payload in checkQuizStatus.
        submitType = prefs.getInt("submittype", 0);
        // An empty or non-numeric assessmentuniqueid throws NumberFormatException, which is
        // ignored, leaving uniqueId at 0 for the status and summary requests.
        try {
            uniqueId = Long.parseLong(uniqueIdStr);
            System.out.println("*********" + uniqueIdStr + uniqueId);
        } catch (NumberFormatException e) {
        }
        // createQuizTable needs an open handle, so openDatabase runs first; the table then exists
        // before the SELECT, even on a first run.
        dbHelper = new DatabaseHelper(getApplication());
        openDatabase();
        createQuizTable();
        try {
            // The handle from openDatabase is closed and replaced by the helper's writable
            // database, which later UPDATE and DELETE calls reuse.
            database.close();
            database = dbHelper.getWritableDatabase();
            String selectQuery = "SELECT * FROM " + "athena_assessment_quiz" + "";

            // Reads every stored row; the column values used are quiz_id, quiz_name, question_id
            // and user_selected_option_id.
            cursor = database.rawQuery(selectQuery, null);
            // Empty table: nothing is built, questionArray stays null, and the match test in
            // checkQuizStatus fails later.
            if (cursor.getCount() != 0) {
                // Nonzero count equal to totalquestion: the rows form the answer list to submit.
                if (cursor.getCount() == totalQuestions) {
                    // Only these two lists are cleared; quizIds and quizNames start empty in a new
                    // activity.
                    questionIds.clear();
                    userSelectedOptionIds.clear();
                    // questionListObject wraps the array under questionlist, but only
                    // questionArray itself is logged and sent.
                    JSONObject questionListObject = new JSONObject();
                    questionArray = new JSONArray();
                    // One pass per row, appending to the four lists at the same index.
                    if (cursor.moveToFirst()) {
                        do {
                            quizIds.add(cursor.getInt(cursor.getColumnIndex("quiz_id")));
                            quizNames.add(cursor.getString(cursor.getColumnIndex("quiz_name")));
                            questionIds.add(cursor.getInt(cursor.getColumnIndex("question_id")));
                            userSelectedOptionIds.add(cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));
                        } while (cursor.moveToNext());
                        try {
                            // Each object pairs the question id with the selected option at the
                            // same index; rows (101, 7) and (102, 3) give
                            // [{"question_id":101,"userselect_id":7},{"question_id":102,"userselect_id":3}].
                            for (index = 0; index < questionIds.size(); index++) {
                                JSONObject questionObject = new JSONObject();
                                // dbQuizId and dbQuizName come from the first row only, and
                                // dbQuestionCount is the row count; each pass assigns the same
                                // values again.
                                dbQuizId = quizIds.get(0);
                                dbQuizName = quizNames.get(0);
                                dbQuestionCount = questionIds.size();
                                questionObject.put("question_id", questionIds.get(index));
                                questionObject.put("userselect_id", userSelectedOptionIds.get(index));
                                // put with an index places the object at that position, matching
                                // the row order.
                                questionArray.put(index, questionObject);
                            }
                            questionListObject.put("questionlist", questionArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The array's text is kept and logged.
                        questionListJson = questionArray.toString();
                        Log.e("questionlist", questionListJson);
                    }
                } else {
                    // The row count differs from totalquestion: the rows are deleted and the
                    // screen closes without contacting the server.
                    clearQuizTable();

                    Toast.makeText(this, "Questions doesn’t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                    // Delayed exit: after 3000 ms finish and start the screen chosen by examLdm.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                            if (examLdm == 0) {
                                Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                                intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                startActivity(intent);
                            } else if (examLdm == 1) {
                                Intent backIntent = new Intent(AssessmentGetdataSQLite.this, ComponentsListActivity.class);
                                startActivity(backIntent);
                            } else if (examLdm == 2) {
                                Intent intent = new Intent(AssessmentGetdataSQLite.this, NavigationActivity.class);
                                intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                startActivity(intent);
                            }
                        }
                    }, 3000);
                    // Returns so the connectivity check and status request below are skipped.
                    return;
                }
            }
        } catch (Exception e) {
            // A read error is printed and the status check below still runs.
            e.printStackTrace();
        } finally {
            // The cursor is closed in every case, including the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Offline: only a toast is shown and no request is made.
        if (ConnectivityReceiver.isConnected()) {
            fetchStep = 1;
            // The last argument, 1, is the step number sent with the status check; a success
            // continues through submitAnswers and the summary calls.
            checkQuizStatus(userId, quizId, uniqueId, userAttempt, 1);
        } else {
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes every row but keeps the table, using the shared handle that onCreate or
     * onBackPressed opened.
     */
    public void clearQuizTable() {
        // A DELETE without a WHERE clause removes all rows for every quiz in the table.
        database.execSQL("DELETE FROM " + "athena_assessment_quiz" + "");
    }

    /**
     * Reuses the shared handle while it is open; otherwise opens or creates the file named by
     * DatabaseHelper.DATABASE_NAME in the app's private storage.
     */
    public void openDatabase() {
        // Returning early avoids opening a second handle when one is already open.
        if (database != null && database.isOpen()) {
            return;
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * Creates the local attempt table if it is missing: one row per question with its four options
     * and the selected option, plus the graded answer, feedback, attempt summary, otp and
     * playbackinfo columns filled by the summary callbacks.
     */
    public void createQuizTable() {
        // IF NOT EXISTS makes repeated calls harmless; id is an autoincrement key, while
        // question_id has no unique constraint and is the column the UPDATE statements match on.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athena_assessment_quiz" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id" + " INTEGER, "
                + "quiz_name" + " VARCHAR, "
                + "question_id" + " INTEGER, "
                + "question_description" + " VARCHAR, "
                + "question_image" + " VARCHAR, "
                + "option1_id" + " INTEGER, "
                + "option1_text" + " VARCHAR, "
                + "option1_image" + " VARCHAR, "
                + "option2_id" + " INTEGER, "
                + "option2_text" + " VARCHAR, "
                + "option2_image" + " VARCHAR, "
                + "option3_id" + " INTEGER, "
                + "option3_text" + " VARCHAR, "
                + "option3_image" + " VARCHAR, "
                + "option4_id" + " INTEGER, "
                + "option4_text" + " VARCHAR, "
                + "option4_image" + " VARCHAR, "
                + "user_selected_option_id" + " INTEGER, "
                + "ans_id" + " INTEGER, "
                + "result" + " INTEGER, "
                + "feedback_text" + " VARCHAR, "
                + "feedback_image" + " VARCHAR,  "
                + "start_date" + " VARCHAR, "
                + "end_date" + " VARCHAR, "
                + "state" + " VARCHAR, "
                + "marks" + " VARCHAR, "
                + "grade" + " VARCHAR, "
                + "otp" + " VARCHAR, "
                + "playbackinfo" + " VARCHAR);");
    }
}
