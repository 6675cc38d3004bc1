/*
 * Uploads a finished quiz attempt from the phone's local SQLite tables, confirms it with the
 * server, and then collects a two-part rating before clearing local state. onCreate reads the quiz
 * details from shared preferences and rebuilds questionsArray from the athenaplus_assessment rows.
 * When the row count equals the stored question total, it asks the server for the attempt's
 * status. An "inprogress" reply with matching count, quiz id and quiz name leads to submitAnswers.
 * Its success opens a thanks dialog whose OK button opens the rating dialog, and a successful
 * submitRatings clears both tables and the timer preferences. The fields filled in onCreate are
 * read later by the network callbacks, so onCreate must run first.
 */
package org.galvivio.velammaldigital.athenaplus;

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

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

/**
 * Keeps the whole submit flow in one Activity. Retrofit's enqueue delivers its callbacks on the
 * Android main thread, so those callbacks can update the dialogs and the progress bar directly.
 */
public class AssessmentGetdataSQLiteAP extends AppCompatActivity {

    /**
     * Used only in onCreate and closed in its finally block, including on the early return after a
     * count mismatch.
     */
    Cursor cursor = null;

    TextView alertText;
    AppCompatButton okButton;

    TextView contentErrorText;
    TextView easeOfUseErrorText;
    RatingBar contentRatingBar;
    RatingBar easeOfUseBar;
    /**
     * Holds one JSON object per local row, in row order. It stays null when the table is empty or
     * the count check fails, and it is the question payload given to submitAnswers.
     */
    JSONArray questionsArray ;

    /**
     * Both lists get a value from every row, but only index 0 is read, to set dbQuizId and
     * savedQuizName.
     */
    ArrayList<Integer> quizIds;
    ArrayList<String> quizNames;
    /**
     * These five lists run in parallel: index i of each comes from the same cursor row and becomes
     * element i of questionsArray.
     */
    ArrayList<Integer> questionIds;
    ArrayList<Integer> questionMarks;
    ArrayList<Integer> gradeIds;
    ArrayList<Integer> markIds;
    ArrayList<Integer> optionIds;
    ArrayList<Integer> selectedOptionIds;
    ArrayList<Integer> fileIds;
    ArrayList<Integer> fileOrders;
    ArrayList<String> questionImages;
    ArrayList<String> option1Texts;
    ArrayList<String> option2Texts;
    ArrayList<String> option3Texts;
    ArrayList<String> option4Texts;
    ArrayList<String> option1Images;
    ArrayList<String> option2Images;
    ArrayList<String> option3Images;
    ArrayList<String> option4Images;
    ArrayList<String> questionDescriptions;
    ArrayList<String> feedbackTexts;
    ArrayList<String> feedbackImages;
    ArrayList<String> startDates;
    ArrayList<String> endDates;
    ArrayList<String> states;
    ArrayList<String> marks;
    ArrayList<String> grades;
    ArrayList<Integer> questionTypes;
    ArrayList<String> answerTypes;
    ArrayList<String> descTexts;
    ArrayList<Integer> attemptIds;
    ArrayList<String> fileTypes;
    ArrayList<String> fileContents;

	SQLiteDatabase database;
	DatabaseHelper dbHelper;
	/**
	 * savedQuizName, questionCount and dbQuizId describe what the local table holds, and
	 * checkAssessmentStatus compares them with the preference values. With no rows loaded,
	 * savedQuizName stays null, so quizName.equalsIgnoreCase(null) is false and the match fails.
	 */
	String savedQuizName;
	int questionCount;
	int dbQuizId;
	/**
	 * Kept as a field but used only as the loop counter while building questionsArray.
	 */
	int questionIndex;
	/**
	 * The serialized questionsArray; it is only written to the log.
	 */
	String questionListJson;
	/**
	 * Set to 2 just before the status check and sent as its SubmitState argument.
	 */
	int submitState;
	/**
	 * Static so other code can reach this screen's root layout; onDestroy clears it only when it
	 * still belongs to this instance.
	 */
	public static LinearLayout reviewRoot;
    ListView listView;

	int userId;
    int quizId;
    String quizName;
    int attemptCount;
    int timeInSeconds;
    int role;
    /**
     * Sent as a string to submitAnswers and parsed into assessmentId for the status check. If it
     * is not numeric, assessmentId keeps its default of 0.
     */
    String assessmentUniqueId;
    String deviceType;
    /**
     * Read from "submittype". Values 1 and 2 submit with empty file content, 3 submits the stored
     * "submit_filecontent", and any other value sends nothing after an "inprogress" reply.
     */
    int submitType;
    int totalQuestions;
    String submitContent;
    long assessmentId;
    /**
     * Read from "exam_ldm". Modes 0 and 2 return to NavigationActivity with different extras, mode
     * 1 opens ComponentsListActivity, and any other value starts no screen.
     */
    int examMode;

    SharedPreferences prefs;
    ProgressBar progressBar;


    /**
     * Rebuilt on each showRatingDialog call; submitRatings dismisses it only after a successful
     * upload.
     */
    private AlertDialog ratingDialog;
    AppCompatButton submitButton;
    /**
     * Set only by the rating-bar listeners and parsed back to floats in the submit handler.
     */
    String easeOfUseRating;
    String contentRating;
    Float easeOfUseValue;
    Float contentValue;

    /**
     * Shared by the three alert dialogs; each show replaces the reference, so dismiss acts on the
     * most recently built one.
     */
    private AlertDialog alertDialog;

    /**
     * Builds the rating dialog and wires both bars to live labels. Ratings are sent only when both
     * bars are non-zero; otherwise red prompts mark the missing ones.
     */
    private void showRatingDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(AssessmentGetdataSQLiteAP.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_app_rate_dialog_box, null);
        builder1.setTitle(R.string.rate_assessment);
        easeOfUseBar=dialogView.findViewById(R.id.easeuse_rating);
        contentRatingBar=dialogView.findViewById(R.id.content_rating);
        easeOfUseErrorText=dialogView.findViewById(R.id.easeuse_rating_error_msg);
        contentErrorText=dialogView.findViewById(R.id.content_rating_error_msg);
        submitButton=dialogView.findViewById(R.id.btn_submit);

        builder1.setView(dialogView);
        // Turns the rating into a string and matches it in half-step pairs. For example, 3.5
        // becomes "3.5" and shows "Easy", and 5.0 shows "Super Easy". A value of 0.0 hides the
        // label, and any unmatched string returns before the colour is reset.
        easeOfUseBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                easeOfUseRating = String.valueOf(easeOfUseBar.getRating());
                easeOfUseErrorText.setVisibility(View.VISIBLE);
                if (easeOfUseRating.equalsIgnoreCase("0.5") || easeOfUseRating.equalsIgnoreCase("1.0")) {
                    easeOfUseErrorText.setText("Very Hard");
                }else if (easeOfUseRating.equalsIgnoreCase("1.5") || easeOfUseRating.equalsIgnoreCase("2.0")) {
                    easeOfUseErrorText.setText("Hard");
                }else if (easeOfUseRating.equalsIgnoreCase("2.5") || easeOfUseRating.equalsIgnoreCase("3.0")) {
                    easeOfUseErrorText.setText("Medium");
                }else if (easeOfUseRating.equalsIgnoreCase("3.5") || easeOfUseRating.equalsIgnoreCase("4.0")) {
                    easeOfUseErrorText.setText("Easy");
                }else if (easeOfUseRating.equalsIgnoreCase("4.5") || easeOfUseRating.equalsIgnoreCase("5.0")) {
                    easeOfUseErrorText.setText("Super Easy");
                }else {
                    if (easeOfUseRating.equalsIgnoreCase("0.0")) {
                        easeOfUseErrorText.setVisibility(View.GONE);
                    }
                    return;
                }
                // Restores the normal colour, because the submit handler may have turned this text
                // red.
                easeOfUseErrorText.setTextColor(getResources().getColor(R.color.indicator_2));
            }
        });
        // Same half-step label mapping as the ease-of-use bar, applied to the content bar and its
        // own label.
        contentRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                contentRating = String.valueOf(contentRatingBar.getRating());
                contentErrorText.setVisibility(View.VISIBLE);
                if (contentRating.equalsIgnoreCase("0.5") || contentRating.equalsIgnoreCase("1.0")) {
                    contentErrorText.setText("Very Hard");
                }else if (contentRating.equalsIgnoreCase("1.5") || contentRating.equalsIgnoreCase("2.0")) {
                    contentErrorText.setText("Hard");
                }else if (contentRating.equalsIgnoreCase("2.5") || contentRating.equalsIgnoreCase("3.0")) {
                    contentErrorText.setText("Medium");
                }else if (contentRating.equalsIgnoreCase("3.5") || contentRating.equalsIgnoreCase("4.0")) {
                    contentErrorText.setText("Easy");
                }else if (contentRating.equalsIgnoreCase("4.5") || contentRating.equalsIgnoreCase("5.0")) {
                    contentErrorText.setText("Super Easy");
                }else {
                    if (contentRating.equalsIgnoreCase("0.0")) {
                        contentErrorText.setVisibility(View.GONE);
                    }
                    return;
                }
                contentErrorText.setTextColor(getResources().getColor(R.color.indicator_2));
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four checks cover each zero/non-zero combination, so exactly one of them
                // runs on each click.
                if(easeOfUseBar.getRating()==0 && contentRatingBar.getRating()!=0){
                    easeOfUseErrorText.setVisibility(View.VISIBLE);
                    easeOfUseErrorText.setTextColor(getResources().getColor(R.color.red));
                    easeOfUseErrorText.setText("Please rate ease of use");
                }
                if(easeOfUseBar.getRating()!=0 && contentRatingBar.getRating()==0){
                    contentErrorText.setVisibility(View.VISIBLE);
                    contentErrorText.setTextColor(getResources().getColor(R.color.red));
                    contentErrorText.setText("Please rate questions depth");
                }
                if(easeOfUseBar.getRating()==0 && contentRatingBar.getRating()==0){
                    easeOfUseErrorText.setVisibility(View.VISIBLE);
                    easeOfUseErrorText.setTextColor(getResources().getColor(R.color.red));
                    easeOfUseErrorText.setText("Please rate ease of use");
                    contentErrorText.setVisibility(View.VISIBLE);
                    contentErrorText.setTextColor(getResources().getColor(R.color.red));
                    contentErrorText.setText("Please rate questions depth");
                }
                // Uses the strings cached by the listeners. For example, bars at 4.0 and 2.5 send
                // 4.0f and 2.5f for this user and quiz.
                if(easeOfUseBar.getRating()!=0 && contentRatingBar.getRating()!=0){
                    easeOfUseValue = Float.parseFloat(easeOfUseRating);
                    contentValue = Float.parseFloat(contentRating);
                    //submit rating
                    submitRatings(userId,quizId,easeOfUseValue,contentValue);
                }
            }
        });
        ratingDialog=builder1.create();
        ratingDialog.show();
    }

    /**
     * Asks the server whether the attempt is still open. The progress bar, visible since onCreate,
     * is hidden on every reply and every failure.
     */
    private void checkAssessmentStatus(int UserId, int QuizId, long AssessmentId, int AttemptCount, int SubmitState) {

        ApiService _api = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> _call = _api.checkQuizStatus(UserId, QuizId, AssessmentId, AttemptCount, SubmitState);
        _call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // Tells a reachable-but-failing server apart from a lost connection so the user
                // gets the right message.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentGetdataSQLiteAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentGetdataSQLiteAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse resource = response.body();
                    if (resource != null) {
                        // Both an HTTP success and a status code of 200 in the body are needed.
                        // Any other body code leaves the screen with the spinner hidden and no
                        // dialog.
                        if (response.body().getStatusCode()==200) {
                            String status = resource.getStatus();
                            // An "inprogress" attempt has not been submitted yet, so the local
                            // answers must first be checked against the quiz the preferences
                            // describe.
                            if (status.equalsIgnoreCase("inprogress")) {
                                // All three must agree with the local table. For example, with
                                // totalquestion 10, ten stored rows, the same quiz id and names
                                // equal ignoring case, the answers are submitted.
                                if(totalQuestions==questionCount && QuizId==dbQuizId && quizName.equalsIgnoreCase(savedQuizName) ){
                                    if(submitType==1 || submitType==2){
                                        submitContent="";
                                        submitAnswers(UserId,QuizId,attemptCount,timeInSeconds,deviceType,questionsArray,assessmentUniqueId,submitType,submitContent,totalQuestions);
                                    }else if(submitType==3){
                                        // Mode 3 submits the file content saved in preferences
                                        // instead of an empty string.
                                        submitContent=prefs.getString("submit_filecontent","");
                                        submitAnswers(UserId,QuizId,attemptCount,timeInSeconds,deviceType,questionsArray,assessmentUniqueId,submitType,submitContent,totalQuestions);
                                    }
                                    System.out.println("RRRRRRRRR"+QuizId+" "+quizName+" "+totalQuestions);
                                    System.out.println("EEEEEEEee"+dbQuizId+" "+savedQuizName+" "+questionCount);
                                }else{
                                    Toast.makeText(AssessmentGetdataSQLiteAP.this, "Due to your past In progress test questions and answers not being cleared from your mobile because of ungraceful exit on the app, the current questions does not match. Hence Please logout and login to the app.", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                    new Timer().schedule(new TimerTask() {
                                        public void run() {
                                            finish();
                                            if (examMode== 0) {
                                                Intent list = new Intent(AssessmentGetdataSQLiteAP.this, NavigationActivity.class);
                                                list.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                                startActivity(list);
                                            } else if (examMode == 1) {
                                                Intent list = new Intent(AssessmentGetdataSQLiteAP.this, ComponentsListActivity.class);
                                                startActivity(list);
                                            } else if (examMode== 2) {
                                                Intent list = new Intent(AssessmentGetdataSQLiteAP.this, NavigationActivity.class);
                                                list.putExtra("upcomingathena", "back_to_upcomingathena");
                                                startActivity(list);
                                            }
                                            // A new helper and connection are made, and the tables
                                            // are ensured to exist, before the rows are deleted,
                                            // so the clear runs against an open database.
                                            dbHelper = new DatabaseHelper(getApplication());
                                            openDatabase();
                                            createTables();
                                            clearAssessmentTables();
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // Removes the saved timer value and the "mcqctypeAP"
                                            // key; each apply queues its own removal and the final
                                            // commit writes the editor again.
                                            editor.remove("timeinseconds").apply();
                                            editor.remove("mcqctypeAP").apply();
                                            editor.commit();
                                        }
                                    }, 3000);

                                }
                            } else if (status.equalsIgnoreCase("Finished")) {
                                showFinishedAttemptDialog();
                            }
                        }
                    }
                } else{
                    // Only 400 responses show the server's "status" text. If the error body cannot
                    // be read or parsed, a generic server error is shown instead.
                    if (response.code()==400){
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(AssessmentGetdataSQLiteAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(AssessmentGetdataSQLiteAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    /**
     * Uploads the answer array and attempt details, showing the progress bar while the call is
     * running. A 200 result opens the thanks dialog chosen by role.
     */
    private void submitAnswers(int UserId, int QuizId, int AttemptCount, int TimeInseconds, String DeviceType,JSONArray quesArray,String assessmentId, int submitType, String filecontent,int totalnoofquestions) {

        ApiService _api = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> _call = _api.quizAnswerPlus(UserId, QuizId, AttemptCount, TimeInseconds, DeviceType,quesArray,assessmentId,submitType,filecontent,totalnoofquestions);
        progressBar.setVisibility(View.VISIBLE);
        _call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentGetdataSQLiteAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentGetdataSQLiteAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse resource = response.body();
                    if (resource != null) {
                        if (response.body().getStatusCode()==200) {
                            // Roles 1 and 18 get the descriptive thanks layout and every other
                            // role gets the other-roles layout. Both OK buttons open the rating
                            // dialog.
                            if(role==1 || role==18) {
                                showThanksDialog();
                            }
                            else{
                                showOtherRolesThanksDialog();
                            }
                        }
                    }
                } else{
                    if (response.code()==400){
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(AssessmentGetdataSQLiteAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(AssessmentGetdataSQLiteAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


    }

    /**
     * Sends the two ratings. On success it navigates by exam mode, clears the local tables and
     * timer keys, closes the rating dialog and finishes. On failure the dialog stays open, so the
     * user can press submit again.
     */
    private void submitRatings(int UserId, int QuizId, Float easeOfUse, Float Content) {

        ApiService _api = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> _call = _api.quizFeedback(UserId, QuizId, easeOfUse, Content);
        _call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentGetdataSQLiteAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentGetdataSQLiteAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse resource = response.body();
                    if (resource != null) {
                        if (response.body().getStatusCode() == 200) {
                            if (examMode== 0) {
                                Intent list = new Intent(AssessmentGetdataSQLiteAP.this, NavigationActivity.class);
                                list.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                startActivity(list);
                            } else if (examMode == 1) {
                                Intent list = new Intent(AssessmentGetdataSQLiteAP.this, ComponentsListActivity.class);
                                startActivity(list);
                            } else if (examMode== 2) {
                                Intent list = new Intent(AssessmentGetdataSQLiteAP.this, NavigationActivity.class);
                                list.putExtra("upcomingathena", "back_to_upcomingathena");
                                startActivity(list);
                            }

                            // Reopens the database through a fresh helper before clearing, as the
                            // other exit paths do.
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();
                            clearAssessmentTables();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.remove("timeinseconds").apply();
                            editor.remove("mcqctypeAP").apply();
                            editor.commit();
                            // Dismissed only after a successful upload, so the rating dialog
                            // covers the screen until then.
                            ratingDialog.dismiss();
                            finish();
                        }
                    }
                } else{
                    if (response.code()==400){
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(AssessmentGetdataSQLiteAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(AssessmentGetdataSQLiteAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


    }

    /**
     * Shows the non-cancellable thanks dialog for roles 1 and 18; only its OK button moves the
     * flow on to rating.
     */
    public void showThanksDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentGetdataSQLiteAP.this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_thanksalert_descriptive, null);
        alertText=dialogView.findViewById(R.id.alert_txt);
        okButton=dialogView.findViewById(R.id.btn_ok);

        builder.setView(dialogView);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showRatingDialog does not touch alertDialog, so the dismiss that follows still
                // closes this thanks dialog.
                showRatingDialog();
                alertDialog.dismiss();
            }
        });
        alertDialog=builder.create();
        alertDialog.show();
    }

    /**
     * Same flow as showThanksDialog, with the layout used for all other roles.
     */
    public void showOtherRolesThanksDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentGetdataSQLiteAP.this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_thanks_otherroles, null);
        alertText=dialogView.findViewById(R.id.alert_txt);
        okButton=dialogView.findViewById(R.id.btn_ok);

        builder.setView(dialogView);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingDialog();
                alertDialog.dismiss();
            }
        });
        alertDialog=builder.create();
        alertDialog.show();
    }

    /**
     * Shown when the server reports the attempt as finished. OK navigates by exam mode, clears
     * local answers and timer keys, then dismisses the dialog; this handler does not call finish.
     */
    public void showFinishedAttemptDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentGetdataSQLiteAP.this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_alert_finished_attempt, null);
        alertText=dialogView.findViewById(R.id.alert_txt);
        okButton=dialogView.findViewById(R.id.btn_ok);

        builder.setView(dialogView);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examMode== 0) {
                    Intent list = new Intent(AssessmentGetdataSQLiteAP.this, NavigationActivity.class);
                    list.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                    startActivity(list);
                } else if (examMode == 1) {
                    Intent list = new Intent(AssessmentGetdataSQLiteAP.this, ComponentsListActivity.class);
                    startActivity(list);
                } else if (examMode== 2) {
                    Intent list = new Intent(AssessmentGetdataSQLiteAP.this, NavigationActivity.class);
                    list.putExtra("upcomingathena", "back_to_upcomingathena");
                    startActivity(list);
                }
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTables();
                clearAssessmentTables();
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("timeinseconds").apply();
                editor.remove("mcqctypeAP").apply();
                editor.commit();
                alertDialog.dismiss();
            }
        });
        alertDialog=builder.create();
        alertDialog.show();
    }


    /**
     * While a request is showing the spinner, back is blocked with a toast. Otherwise back reopens
     * the role's thanks dialog, which leads to rating instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if(progressBar.getVisibility()==View.VISIBLE){
            Toast.makeText(AssessmentGetdataSQLiteAP.this, R.string.loadingprogress, Toast.LENGTH_SHORT).show();
        }else {
            if(role==1 || role==18)
                showThanksDialog();
            else
                showOtherRolesThanksDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it is this instance's view, so a newer instance's
        // layout is not dropped.
        if (reviewRoot != null && reviewRoot.getContext() == this) {
            reviewRoot = null;
        }
        super.onDestroy();
    }

    /**
     * Order matters here: preferences are read first, then the local table is loaded and checked,
     * and only then is the server status check started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.assessment_quiz_review_listview_ap);

        reviewRoot = (LinearLayout) findViewById(R.id.review_root);
        listView = (ListView) findViewById(R.id.assessment_listview);
        progressBar = (ProgressBar) findViewById(R.id.review_report_progress);
        // Shown from the start; it is hidden only by the status-check callbacks, so back stays
        // blocked until the server answers.
        progressBar.setVisibility(View.VISIBLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_assess_summary);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.assessment_summary);
        prefs = getSharedPreferences("MyPrefs",0);
        role = prefs.getInt("role",0);
       examMode = prefs.getInt("exam_ldm",0);
        if(role==1 || role==18) {
            // For roles 1 and 18, FLAG_SECURE blocks screenshots and screen capture of this
            // window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Stop dimming screen
        // Fresh lists are made on each onCreate, so rows from an earlier instance cannot leak in.
        quizIds = new ArrayList<Integer>();
        quizNames = new ArrayList<String>();
        questionIds = new ArrayList<Integer>();
        questionMarks = new ArrayList<Integer>();
        gradeIds = new ArrayList<Integer>();
        markIds = new ArrayList<Integer>();
        optionIds = new ArrayList<Integer>();
        selectedOptionIds=new ArrayList<Integer>();
        fileIds = new ArrayList<Integer>();
        fileOrders = new ArrayList<Integer>();
        questionImages = new ArrayList<String>();
        option1Texts=new ArrayList<String>();
        option2Texts=new ArrayList<String>();
        option3Texts=new ArrayList<String>();
        option4Texts=new ArrayList<String>();
        option1Images = new ArrayList<String>();
        option2Images=new ArrayList<String>();
        option3Images=new ArrayList<String>();
        option4Images=new ArrayList<String>();
        questionDescriptions=new ArrayList<String>();
        feedbackTexts=new ArrayList<String>();
        feedbackImages=new ArrayList<String>();
        startDates=new ArrayList<String>();
        endDates=new ArrayList<String>();
        states=new ArrayList<String>();
        marks=new ArrayList<String>();
        grades=new ArrayList<String>();
        questionTypes=new ArrayList<Integer>();
        answerTypes=new ArrayList<String>();
        descTexts=new ArrayList<String>();
        attemptIds=new ArrayList<Integer>();
        fileTypes=new ArrayList<String>();
        fileContents=new ArrayList<String>();

        prefs = getSharedPreferences("MyPrefs",0);
        userId = prefs.getInt("userid",0);
        quizId = prefs.getInt("quizid",0);
        quizName = prefs.getString("quiz_name","");
        attemptCount = prefs.getInt("user_attempt",0);
        timeInSeconds = prefs.getInt("timeinseconds",0);
        role = prefs.getInt("role",0);
        assessmentUniqueId = prefs.getString("assessmentuniqueid","");
        totalQuestions=prefs.getInt("totalquestion",0);
        submitType = prefs.getInt("submittype",0);
        // The device type is fixed to "mobile" for the answer upload.
        deviceType="mobile";
        // For example, "12345" parses to 12345L. A non-numeric or empty id throws, is ignored
        // here, and leaves assessmentId at 0.
        try{
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********"+assessmentUniqueId+assessmentId);
        }catch (NumberFormatException e){}

        // Opening the database and creating the tables before the query means a fresh install
        // finds empty tables instead of failing on a missing one.
        dbHelper = new DatabaseHelper(getApplication());
        openDatabase();
        createTables();

        try {
            // Closes the database opened by openDatabase and replaces it with the helper's
            // writable database; later clears in onCreate use this one.
            database.close();
            database = dbHelper.getWritableDatabase();

            // Reads every row of the table with no quiz filter; the count and quiz checks below
            // guard against rows from another quiz.
            cursor = database.rawQuery("SELECT * FROM " + "athenaplus_assessment" + "", null);

            // With an empty table, both branches are skipped and the status check still runs with
            // questionsArray null.
            if (cursor.getCount() != 0) {
                // The row count must equal the stored question total. For example, 9 rows against
                // totalquestion 10 clears the tables and exits.
                if (cursor.getCount()==totalQuestions) {
                    questionIds.clear();
                    selectedOptionIds.clear();
                    questionTypes.clear();
                    answerTypes.clear();
                    descTexts.clear();
                    // obj wraps the array under "questionlistplus" but is not sent or stored; only
                    // questionsArray is used.
                    JSONObject obj = new JSONObject();
                    questionsArray  = new JSONArray();
                    if (cursor.moveToFirst()) {
                        do {
                            quizIds.add(cursor.getInt(cursor.getColumnIndex("quiz_id")));
                            quizNames.add(cursor.getString(cursor.getColumnIndex("quiz_name")));
                            questionIds.add(cursor.getInt(cursor.getColumnIndex("question_id")));
                            selectedOptionIds.add(cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));
                            questionTypes.add(cursor.getInt(cursor.getColumnIndex("question_type")));
                            answerTypes.add(cursor.getString(cursor.getColumnIndex("answer_type")));
                            descTexts.add(cursor.getString(cursor.getColumnIndex("desc_text")));

                        } while (cursor.moveToNext());
                        try {
                            for (questionIndex = 0; questionIndex < questionIds.size(); questionIndex++) {
                                JSONObject personObject = new JSONObject();
                                // The same three values are reassigned on each pass: the first
                                // row's quiz id and name, and the total row count.
                                dbQuizId=quizIds.get(0);
                                savedQuizName=quizNames.get(0);
                                questionCount=questionIds.size();
                                personObject.put("question_id",  questionIds.get(questionIndex));
                                personObject.put("userselect_id",  selectedOptionIds.get(questionIndex));
                                personObject.put("questiontype",  questionTypes.get(questionIndex));
                                personObject.put("answertype", answerTypes.get(questionIndex));
                                personObject.put("desctext", descTexts.get(questionIndex));
                                // put at an explicit index keeps element i aligned with row i of
                                // the lists above.
                                questionsArray.put(questionIndex,personObject);
                            }
                            obj.put("questionlistplus",questionsArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        questionListJson = questionsArray.toString();
                        Log.e("questionlistplus", questionListJson);
                    }
                }else{
                    //clear table
                    clearAssessmentTables();
                    // After clearing, the user is told to log in again, and the timer below closes
                    // the screen after 3000 ms.
                    Toast.makeText(AssessmentGetdataSQLiteAP.this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                    // Finishes this screen and opens the list that matches examMode; unlike the
                    // status-check mismatch path, it does not clear the tables again, because they
                    // were already cleared.
                    new Timer().schedule(new TimerTask() {
                        public void run() {
                            finish();
                            if (examMode== 0) {
                                Intent list = new Intent(AssessmentGetdataSQLiteAP.this, NavigationActivity.class);
                                list.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                startActivity(list);
                            } else if (examMode == 1) {
                                Intent list = new Intent(AssessmentGetdataSQLiteAP.this, ComponentsListActivity.class);
                                startActivity(list);
                            } else if (examMode== 2) {
                                Intent list = new Intent(AssessmentGetdataSQLiteAP.this, NavigationActivity.class);
                                list.putExtra("upcomingathena", "back_to_upcomingathena");
                                startActivity(list);
                            }
                        }
                    }, 3000);
                    // Returning here skips the status check, so a mismatched table is never
                    // submitted; the finally block still closes the cursor.
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure while reading or building the array is only printed, and onCreate then
            // continues to the status check.
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The status check runs whether or not the local rows loaded, but not after a mismatch
        // has already scheduled the delayed exit.
        if (ConnectivityReceiver.isConnected()) {
            // The value 2 is what this screen reports as the submit state when checking the
            // attempt.
            submitState=2;
            checkAssessmentStatus(userId,quizId,assessmentId,attemptCount,submitState);
        } else {
            Toast.makeText(AssessmentGetdataSQLiteAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }



    }


    /**
     * Deletes every row from both assessment tables through the current database field, which must
     * be open; callers run openDatabase first.
     */
    public void clearAssessmentTables(){
        database.execSQL("DELETE FROM " + "athenaplus_assessment" + "");
        database.execSQL("DELETE FROM " + "athenaplus_assessment_files" + "");
    }
    /**
     * Closes any open handle before replacing it, so the field never drops a connection that is
     * still open. Mode 0 opens the file as private to the app.
     */
    public void openDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, 0, null);
    }

    /**
     * CREATE TABLE IF NOT EXISTS makes this safe to call on every entry. The first table stores
     * one row per question, with four options, the chosen option id, and result and feedback
     * columns.
     */
    public void createTables() {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment" + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id" + " INTEGER, " +
                "quiz_name" + " VARCHAR, " +
                "question_id" + " INTEGER, " +
                "question_description" + " VARCHAR, " +
                "question_image" + " VARCHAR, " +
                "option1_id" + " INTEGER, " +
                "option1_text" + " VARCHAR, " +
                "option1_image" + " VARCHAR, " +
                "option2_id" + " INTEGER, " +
                "option2_text" + " VARCHAR, " +
                "option2_image" + " VARCHAR, " +
                "option3_id" + " INTEGER, " +
                "option3_text" + " VARCHAR, " +
                "option3_image" + " VARCHAR, " +
                "option4_id" + " INTEGER, " +
                "option4_text" + " VARCHAR, " +
                "option4_image" + " VARCHAR, " +
                "user_selected_option_id" + " INTEGER, " +
                "ans_id" + " INTEGER, " +
                "result" + " INTEGER, " +
                "feedback_text" + " VARCHAR, " +
                "feedback_image" + " VARCHAR,  " +
                "start_date" + " VARCHAR, " +
                "end_date" + " VARCHAR, " +
                "state" + " VARCHAR, " +
                "marks" + " VARCHAR, " +
                "grade" + " VARCHAR, " +
                "question_type" + " INTEGER, " +
                "question_mark" + " INTEGER, " +
                "answer_type" + " VARCHAR, " +
                "desc_text" + " VARCHAR );");
        // The second table stores the files belonging to each question, keyed by quiz and question
        // id, with file_order giving their sequence.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment_files" + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id" + " INTEGER, " +
                "quiz_name" + " VARCHAR, " +
                "question_id" + " INTEGER, " +
                "file_type" + " VARCHAR, " +
                "file_content" + " VARCHAR, " +
                "file_order" + " INTEGER );");
    }
}
