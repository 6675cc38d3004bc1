/*
 * Runs one question of a practice test per activity instance. onCreate reads user, assessment,
 * chapter, time and question total from the "MyPrefs" preferences and calls loadQuestion, whose
 * response fills the question and options, raises the stored question count and starts a countdown
 * or an elapsed-seconds counter. Tapping an option works out the seconds taken, stops the timers,
 * locks the options and posts the choice through the matching submitOption method, which colours
 * that option, shows feedback and, on a correct result, raises the stored correct count. Popups
 * and quit dialogs pause the countdown through a shared flag; startCountdown resumes it from the
 * last remaining milliseconds.
 */
package org.galvivio.velammaldigital.practice.tests;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance shows one question. Moving on, by Next or by the countdown running out, starts a
 * fresh PracticeTestQuizActivity in place of this one. Progress that must survive between
 * questions therefore lives in the "MyPrefs" preferences under "quest_count", "ans_count" and
 * "a". Every quit path removes those keys together with "time".
 */
public class PracticeTestQuizActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout practiceLayout;
    private TextView timerText, chapterNameText, backButtonText, questionText, optionText1, optionText2, optionText3,optionText4, feedbackTextView, questionCountText;
    private Button optionButton1, optionButton2, optionButton3, optionButton4;
    private AppCompatButton nextButton;
    private ImageView questionImage, feedbackImage, optionResultIcon1, optionResultIcon2, optionResultIcon3, optionResultIcon4, optionImage1, optionImage2, optionImage3, optionImage4;
    private LinearLayout optionLayout1, optionLayout2, optionLayout3, optionLayout4;
    private ProgressBar progressBar;
    Toolbar toolbar;

    /**
     * timeString is the raw "time" preference and is parsed twice, into timeLimitValue in onCreate
     * and into timeLimit in loadQuestion. elapsedSecondsText is rewritten once a second by the
     * untimed runnable. The three timer strings hold the steps of turning the countdown label back
     * into a number when an option is tapped.
     */
    String chapterName;  String feedbackText, feedbackImageData, timeString, elapsedSecondsText, chapterId, timerDisplay, timerPrefix, timerDigits;
    /**
     * questionId and the four option ids come from the question response and are sent back with
     * the chosen answer. answerStatus is the server's verdict, where 0 means wrong. answersDone
     * and questionsDone are working copies of the stored counters, and timeLimit stays 0 until
     * loadQuestion parses it, which keeps startCountdown inert before a question has arrived.
     */
    int questionId, optionId1, optionId2, optionId3, optionId4, answerStatus, answersDone, questionsDone, userId, userRole, timeLimit, timerDuration;

    /**
     * savedQuestions and correctAnswers start at 0 on every new instance and serve as the defaults
     * when the stored counters are missing, so the first question of a run counts from zero.
     * totalQuestions is the "questioncount" preference and only appears as the denominator of the
     * score label.
     */
    int savedQuestions = 0,correctAnswers = 0,timeLimitValue = 0, timeTaken = 0, timerSecondsLeft = 0,totalQuestions ;
    private long startTime ;
    /**
     * Filled from getLong in onCreate before loadQuestion or any submit call runs, so it is
     * unboxed into the long parameters with a value already present.
     */
    Long assessmentId;

    /**
     * Created while the activity is constructed on the main thread, so the elapsed-seconds
     * runnable it posts runs on the UI thread alongside the timer callbacks.
     */
    private final Handler handler = new Handler();

    /**
     * Shared by both countdown timers: a tick that sees either flag set cancels its own timer, so
     * pausing takes effect at the next tick, at most about a second later.
     */
    private boolean timerPaused = false,timerStopped = false;
    /**
     * questionTimer is the first countdown, built in loadQuestion. countdownTimer is rebuilt by
     * each resume in startCountdown, and any earlier one is cancelled first.
     */
    CountDownTimer questionTimer, countdownTimer;
    /**
     * Updated only by ticks that run while not paused, so after a pause it holds the time left at
     * the last shown tick, which becomes the length of the resumed timer.
     */
    private long remainingMillis = 0;
    /**
     * Becomes true on the first running tick of a resumed timer. The option handlers check it
     * before cancelling countdownTimer, which stays null until a first resume.
     */
    private boolean countdownActive = false;

    SharedPreferences prefs;
    /**
     * Kept after decoding so the image popups can show the same bitmap full size without decoding
     * the Base64 text again.
     */
    Bitmap questionBitmap, optionBitmap1, optionBitmap2, optionBitmap3, optionBitmap4, feedbackBitmap;
    /**
     * Shared by every popup. imageDialog always points at the most recently built dialog, and each
     * close listener reads it when clicked, so it dismisses the popup that is open.
     */
    ImageView dialogImageView;
    TextView dialogCloseText;
    AlertDialog imageDialog;


    public final String prefsFileName = "MyPrefs";

    /**
     * Posts the answer chosen through option 1 and updates the screen when the call returns on the
     * main thread. Option 1's button turns red or green with a matching icon, and feedback text
     * and image appear according to which of them the server filled. Only a correct result touches
     * the stored counters. The timeLimit argument receives timeLimitValue and timeTaken the
     * seconds measured by the click handler.
     */
    private void submitOption1(int userId, long assessmentId, int questionId, int selectedOptionId, int timeLimit, int timeTaken) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.successanswer(userId, assessmentId, questionId, selectedOptionId, timeLimit, timeTaken);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // Two levels of status are checked: the HTTP result through isSuccessful, and then
                // the statusCode field inside the body, where 200 carries a verdict and 400 a
                // message.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null)
                        return;
                    if (apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        answerStatus = apiResponse.getData().getResult();
                        feedbackText = apiResponse.getData().getFeedback();
                        feedbackImageData = apiResponse.getData().getFeedbackImg();
                        // A result of 0 marks the choice wrong; any other value falls to the
                        // correct branch.
                        if (answerStatus == 0) {
                            optionButton1.setBackgroundResource(R.drawable.optionred_shape);
                            optionResultIcon1.setVisibility(View.VISIBLE);
                            optionResultIcon1.setBackgroundResource(R.drawable.wrong);
                            // The three feedback checks cover text only, image only, and both.
                            // When the server sends neither, none of them runs and the feedback
                            // views keep the GONE state set in onCreate.
                            if (!feedbackText.equals("") && feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.GONE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                            }
                            if (feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.GONE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                // Feedback images arrive as Base64 text. Base64.DEFAULT tolerates
                                // line breaks in the text, and decodeByteArray returns null when
                                // the bytes are not an image it can read.
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                            if (!feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                        } else {
                            // The correct count is read from "ans_count", raised by one and
                            // written back. For example, with 2 stored and a total of 10,
                            // answersDone becomes 3, the label shows 3/10 and 3 is stored. When
                            // the key is missing, the fallback is correctAnswers, which is 0 on a
                            // new instance, so the count starts at 1.
                            SharedPreferences.Editor editor = prefs.edit();

                            answersDone = prefs.getInt("ans_count", correctAnswers);

                            answersDone++;

                            questionCountText.setText(String.valueOf(answersDone) + "/" + totalQuestions);

                            editor.putInt("ans_count", answersDone);
                            editor.commit();

                            // The value just committed is read back into correctAnswers and then
                            // also saved as the string "a", which is the form loadQuestion reads
                            // to build the label on the next question.
                            correctAnswers = prefs.getInt("ans_count", correctAnswers);

                            questionCountText.setText(String.valueOf(correctAnswers) + "/" + totalQuestions);
                            String value = String.valueOf(correctAnswers);

                            SharedPreferences.Editor editora = prefs.edit();
                            editora.putString("a", value);
                            editora.commit();

                            optionButton1.setBackgroundResource(R.drawable.optiongreen_shape);
                            optionResultIcon1.setVisibility(View.VISIBLE);
                            optionResultIcon1.setBackgroundResource(R.drawable.correct);
                            if (!feedbackText.equals("") && feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.GONE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                            }
                            if (feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.GONE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                            if (!feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                        }
                    }

                    // A body status of 400 shows the server's own message in a toast and leaves
                    // the option colours unchanged.
                    if (apiResponse.getStatusCode() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(PracticeTestQuizActivity.this, apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Retrofit leaves body() null for a non-2xx response, so this branch ends in
                    // the generic server error toast.
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse errorResponse = response.body();
                    if (errorResponse == null) {
                        Toast.makeText(PracticeTestQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                // onFailure covers calls that got no usable response. The connectivity check picks
                // between a server error message and the offline message; in neither case is the
                // answer sent again.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(PracticeTestQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PracticeTestQuizActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * Same request and handling as the option 1 submission, painting option 2's button and result
     * icon instead.
     */
    private void submitOption2(int userId, long assessmentId, int questionId, int selectedOptionId, int timeLimit, int timeTaken) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.successanswer(userId, assessmentId, questionId, selectedOptionId, timeLimit, timeTaken);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null)
                        return;
                    if (apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        answerStatus = apiResponse.getData().getResult();
                        feedbackText = apiResponse.getData().getFeedback();
                        feedbackImageData = apiResponse.getData().getFeedbackImg();
                        if (answerStatus == 0) {
                            optionButton2.setBackgroundResource(R.drawable.optionred_shape);
                            optionResultIcon2.setVisibility(View.VISIBLE);
                            optionResultIcon2.setBackgroundResource(R.drawable.wrong);
                            if (!feedbackText.equals("") && feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.GONE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                            }
                            if (feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.GONE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                            if (!feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                        } else {
                            // Same counter update as for option 1: e.g. 4 stored in "ans_count"
                            // becomes 5, the label reads 5/total, and "a" is set to "5" for the
                            // next question's label.
                            SharedPreferences.Editor editor = prefs.edit();
                            answersDone = prefs.getInt("ans_count", correctAnswers);

                            answersDone++;

                            questionCountText.setText(String.valueOf(answersDone) + "/" + totalQuestions);

                            editor.putInt("ans_count", answersDone);
                            editor.apply();
                            editor.commit();

                            correctAnswers = prefs.getInt("ans_count", correctAnswers);

                            questionCountText.setText(String.valueOf(correctAnswers) + "/" + totalQuestions);
                            String value = String.valueOf(correctAnswers);

                            SharedPreferences.Editor editora = prefs.edit();
                            editora.putString("a", value);
                            editora.apply();
                            editora.commit();

                            optionButton2.setBackgroundResource(R.drawable.optiongreen_shape);
                            optionResultIcon2.setVisibility(View.VISIBLE);
                            optionResultIcon2.setBackgroundResource(R.drawable.correct);
                            if (!feedbackText.equals("") && feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.GONE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                            }
                            if (feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.GONE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                            if (!feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                        }
                    }

                    if (apiResponse.getStatusCode() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(PracticeTestQuizActivity.this, apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse errorResponse = response.body();
                    if (errorResponse == null) {
                        Toast.makeText(PracticeTestQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(PracticeTestQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PracticeTestQuizActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * Same request and handling as the option 1 submission, painting option 3's button and result
     * icon instead.
     */
    private void submitOption3(int userId, long assessmentId, int questionId, int selectedOptionId, int timeLimit, int timeTaken) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.successanswer(userId, assessmentId, questionId, selectedOptionId, timeLimit, timeTaken);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null)
                        return;
                    if (apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        answerStatus = apiResponse.getData().getResult();
                        feedbackText = apiResponse.getData().getFeedback();
                        feedbackImageData = apiResponse.getData().getFeedbackImg();
                        if (answerStatus == 0) {
                            optionButton3.setBackgroundResource(R.drawable.optionred_shape);
                            optionResultIcon3.setVisibility(View.VISIBLE);
                            optionResultIcon3.setBackgroundResource(R.drawable.wrong);
                            if (!feedbackText.equals("") && feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.GONE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                            }
                            if (feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.GONE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                            if (!feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                        } else {
                            SharedPreferences.Editor editor = prefs.edit();
                            answersDone = prefs.getInt("ans_count", correctAnswers);

                            answersDone++;

                            questionCountText.setText(String.valueOf(answersDone) + "/" + totalQuestions);

                            editor.putInt("ans_count", answersDone);
                            editor.apply();
                            editor.commit();

                            correctAnswers = prefs.getInt("ans_count", correctAnswers);

                            questionCountText.setText(String.valueOf(correctAnswers) + "/" + totalQuestions);
                            String value = String.valueOf(correctAnswers);

                            SharedPreferences.Editor editora = prefs.edit();
                            editora.putString("a", value);
                            editora.apply();
                            editora.commit();
                            optionButton3.setBackgroundResource(R.drawable.optiongreen_shape);
                            optionResultIcon3.setVisibility(View.VISIBLE);
                            optionResultIcon3.setBackgroundResource(R.drawable.correct);
                            if (!feedbackText.equals("") && feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.GONE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                            }
                            if (feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.GONE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                            if (!feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                        }
                    }

                    if (apiResponse.getStatusCode() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(PracticeTestQuizActivity.this, apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse errorResponse = response.body();
                    if (errorResponse == null) {
                        Toast.makeText(PracticeTestQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(PracticeTestQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PracticeTestQuizActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * Same request and handling as the option 1 submission, painting option 4's button and result
     * icon instead.
     */
    private void submitOption4(int userId, long assessmentId, int questionId, int selectedOptionId, int timeLimit, int timeTaken) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.successanswer(userId, assessmentId, questionId, selectedOptionId, timeLimit, timeTaken);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null)
                        return;
                    if (apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        answerStatus = apiResponse.getData().getResult();
                        feedbackText = apiResponse.getData().getFeedback();
                        feedbackImageData = apiResponse.getData().getFeedbackImg();
                        if (answerStatus == 0) {
                            optionButton4.setBackgroundResource(R.drawable.optionred_shape);
                            optionResultIcon4.setVisibility(View.VISIBLE);
                            optionResultIcon4.setBackgroundResource(R.drawable.wrong);
                            if (!feedbackText.equals("") && feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.GONE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                            }
                            if (feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.GONE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                            if (!feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                        } else {
                            // Here the green colour is set before the counter update, unlike the
                            // other three submit methods; since both steps run in the same
                            // callback, the screen looks the same either way.
                            optionButton4.setBackgroundResource(R.drawable.optiongreen_shape);
                            optionResultIcon4.setVisibility(View.VISIBLE);
                            optionResultIcon4.setBackgroundResource(R.drawable.correct);
                            SharedPreferences.Editor editor = prefs.edit();

                            answersDone = prefs.getInt("ans_count", correctAnswers);

                            answersDone++;

                            questionCountText.setText(String.valueOf(answersDone) + "/" + totalQuestions);

                            editor.putInt("ans_count", answersDone);
                            editor.apply();
                            editor.commit();

                            correctAnswers = prefs.getInt("ans_count", correctAnswers);

                            questionCountText.setText(String.valueOf(correctAnswers) + "/" + totalQuestions);
                            String value = String.valueOf(correctAnswers);

                            SharedPreferences.Editor editora = prefs.edit();
                            editora.putString("a", value);
                            editora.apply();
                            editora.commit();
                            if (!feedbackText.equals("") && feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.GONE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                            }
                            if (feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.GONE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                            if (!feedbackText.equals("") && !feedbackImageData.equals("")) {
                                feedbackTextView.setVisibility(View.VISIBLE);
                                feedbackImage.setVisibility(View.VISIBLE);
                                feedbackTextView.setText("Feedback : " + feedbackText);
                                byte[] decodedString = Base64.decode(feedbackImageData, Base64.DEFAULT);
                                feedbackBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                feedbackImage.setImageBitmap(feedbackBitmap);
                                bindFeedbackImageClick();
                            }
                        }
                    }

                    if (apiResponse.getStatusCode() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(PracticeTestQuizActivity.this, apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse errorResponse = response.body();
                    if (errorResponse == null) {
                        Toast.makeText(PracticeTestQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(PracticeTestQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PracticeTestQuizActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * Asks the server for the next question of the chapter and lays it out. A 200 body raises
     * "quest_count", shows the score label, chapter name, question and options, and starts the
     * timing for this question. A 400 body either ends the run with a dialog or shows the server
     * message. Network failures only produce toasts, with the timer label hidden when offline.
     */
    private void loadQuestion(int userId, String chapterId, long assessmentId) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.questionnotnew(userId, chapterId, assessmentId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null)
                        return;
                    if (apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        questionCountText.setVisibility(View.VISIBLE);
                        SharedPreferences.Editor editor = prefs.edit();

                        // The question counter follows the same read, add one, write pattern as
                        // the answer counter: e.g. 3 stored becomes 4. A missing key falls back to
                        // savedQuestions, 0 on a new instance, so the first question stores 1.
                        questionsDone = prefs.getInt("quest_count", savedQuestions);
                        System.out.println("111111"+questionsDone);

                        questionsDone ++;
                        questionCountText.setText(String.valueOf(answersDone) + "/" + totalQuestions);
                        System.out.println("222222"+String.valueOf(answersDone) + "/" + String.valueOf(questionsDone));
                        System.out.println("33333"+ questionsDone);
                        editor.putInt("quest_count",questionsDone);
                        editor.apply();
                        editor.commit();

                        savedQuestions = prefs.getInt("quest_count", savedQuestions);
                        System.out.println("44444"+savedQuestions);

                        questionCountText.setText(String.valueOf(correctAnswers) + "/" + totalQuestions);
                        System.out.println("55555"+String.valueOf(correctAnswers) + "/" + String.valueOf(savedQuestions));

                        // Of the three label updates in a row, this last one is what remains on
                        // screen: the stored "a" over the total, e.g. "3/10", or "0/10" when no
                        // correct answer has been stored yet.
                        questionCountText.setText(prefs.getString("a","0") + "/" + totalQuestions);
                        System.out.println("66666"+prefs.getString("a","0") + "/" + String.valueOf(savedQuestions));

                        // These ids and contents come from the question object inside the response
                        // data; the option ids are kept so that a tap can send the matching id.
                        chapterName = apiResponse.getData().getQuestion().getChapterName();
                        questionId = apiResponse.getData().getQuestion().getQuestionId();
                        optionId1 = apiResponse.getData().getQuestion().getOptionId1();
                        optionId2 = apiResponse.getData().getQuestion().getOptionId2();
                        optionId3 = apiResponse.getData().getQuestion().getOptionId3();
                        optionId4 = apiResponse.getData().getQuestion().getOptionId4();

                        String questionTextData = apiResponse.getData().getQuestion().getQuestionText();
                        String questionImageData = apiResponse.getData().getQuestion().getQuestionTextImg();
                        String optionTextData1 = apiResponse.getData().getQuestion().getOption1();
                        String optionTextData2 = apiResponse.getData().getQuestion().getOption2();
                        String optionTextData3 = apiResponse.getData().getQuestion().getOption3();
                        String optionTextData4 = apiResponse.getData().getQuestion().getOption4();

                        String optionImageData1 = apiResponse.getData().getQuestion().getOptionImg1();
                        String optionImageData2 = apiResponse.getData().getQuestion().getOptionImg2();
                        String optionImageData3 = apiResponse.getData().getQuestion().getOptionImg3();
                        String optionImageData4 = apiResponse.getData().getQuestion().getOptionImg4();

                        chapterNameText.setVisibility(View.VISIBLE);
                        chapterNameText.setText(chapterName);
                        // Each new question starts with the countdown neither paused nor stopped,
                        // so the first timer's ticks run.
                        timerPaused = false;
                        timerStopped = false;

                        // timeLimit is in seconds, and 0 means the question is untimed: elapsed
                        // seconds are counted instead of counting down.
                        timeLimit = Integer.parseInt(timeString);
                        if(timeLimit == 0){
                            // No time limit: count elapsed seconds instead
                            startTime = System.currentTimeMillis();
                            // Without a limit, the time taken is measured instead. This runnable
                            // refreshes elapsedSecondsText once a second from startTime and
                            // reposts itself each time, until onDestroy removes it.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    long elapsedTime = System.currentTimeMillis() - startTime;
                                    long elapsedSeconds = elapsedTime / 1000;
                                    elapsedSecondsText =  Long.toString(elapsedSeconds);

                                    handler.postDelayed(this, 1000);
                                }
                            });
                        }else{
                    // One second is added to the limit. For a limit of 30, the timer runs 31000 ms
                    // with a tick every 1000 ms, and each tick shows millisUntilFinished / 1000
                    // rounded down as whole seconds.
                    timerDuration = timeLimit + 1;
                    questionTimer = new CountDownTimer(timerDuration * 1000, 1000) {

                            public void onTick(long millisUntilFinished) {
                                // A tick that runs after pauseTimer cancels this timer instead of
                                // updating the label, leaving remainingMillis at the last shown
                                // value for startCountdown to resume from.
                                if (!timerPaused&&!timerStopped){
                                    timerText.setText(millisUntilFinished / 1000 + " Seconds");
                                    remainingMillis = millisUntilFinished;
                                    // The text turns red on the tick showing 10 and stays red for
                                    // the rest of the countdown; the blinking animation starts on
                                    // the tick showing 5.
                                    if (millisUntilFinished / 1000 == 10) {
                                        timerText.setTextColor(Color.RED);
                                    }
                                    if (millisUntilFinished / 1000 == 5) {
                                        Animation blinkAnimation = AnimationUtils.loadAnimation(PracticeTestQuizActivity.this, R.anim.blinking_animation);
                                        timerText.startAnimation(blinkAnimation);
                                    }
                                }else{
                                    cancel();
                                }
                            }

                            // When time runs out, no answer is sent for this question: the label
                            // is cleared and a new instance takes over, which loads the next
                            // question and counts it in "quest_count".
                            public void onFinish() {
                                timerText.setText("");
                                Intent i = new Intent(getApplicationContext(), PracticeTestQuizActivity.class);
                                PracticeTestQuizActivity.this.startActivity(i);
                                finish();}
                        }.start();
                        }
                        // The countdown label is hidden for untimed questions, since the elapsed
                        // seconds are only read when an option is tapped and never shown.
                        if (timeLimit == 0) {
                            timerText.setVisibility(View.GONE);
                        }
                        else {
                            timerText.setVisibility(View.VISIBLE);

                        }

                        // The question may be text, an image, or both, each in its own check. An
                        // image is decoded from Base64 and gets a tap listener that opens it in a
                        // popup.
                        if (!questionTextData.equals("") && questionImageData.equals("")) {
                            questionText.setVisibility(View.VISIBLE);
                            questionImage.setVisibility(View.GONE);
                            questionText.setText(questionTextData);
                        }
                        if (questionTextData.equals("") && !questionImageData.equals("")) {
                            questionText.setVisibility(View.GONE);
                            questionImage.setVisibility(View.VISIBLE);
                            byte[] decodedString = Base64.decode(questionImageData, Base64.DEFAULT);
                            questionBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            questionImage.setImageBitmap(questionBitmap);
                            bindQuestionImageClick();
                        }
                        if (!questionTextData.equals("") && !questionImageData.equals("")) {
                            questionText.setVisibility(View.VISIBLE);
                            questionImage.setVisibility(View.VISIBLE);
                            questionText.setText(questionTextData);
                            byte[] decodedString = Base64.decode(questionImageData, Base64.DEFAULT);
                            questionBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            questionImage.setImageBitmap(questionBitmap);
                            bindQuestionImageClick();
                        }
                        // The first three option blocks cover uniform layouts: all four text only,
                        // all four image only, or all four with both. Whenever the per-option
                        // block below also matches, it sets the same views again with the same
                        // results, so a change made only in these blocks is overridden in that
                        // case.
                        if (!optionTextData1.equals("") && optionImageData1.equals("") && !optionTextData2.equals("") && optionImageData2.equals("") && !optionTextData3.equals("") && optionImageData3.equals("") && !optionTextData4.equals("") && optionImageData4.equals("")) {
                            optionLayout1.setVisibility(View.VISIBLE);
                            optionLayout2.setVisibility(View.VISIBLE);
                            optionLayout3.setVisibility(View.VISIBLE);
                            optionLayout4.setVisibility(View.VISIBLE);
                            optionButton1.setVisibility(View.VISIBLE);
                            optionButton2.setVisibility(View.VISIBLE);
                            optionButton3.setVisibility(View.VISIBLE);
                            optionButton4.setVisibility(View.VISIBLE);
                            optionText1.setVisibility(View.VISIBLE);
                            optionText2.setVisibility(View.VISIBLE);
                            optionText3.setVisibility(View.VISIBLE);
                            optionText4.setVisibility(View.VISIBLE);
                            optionImage1.setVisibility(View.GONE);
                            optionImage2.setVisibility(View.GONE);
                            optionImage3.setVisibility(View.GONE);
                            optionImage4.setVisibility(View.GONE);
                            optionText1.setText(optionTextData1);
                            optionText2.setText(optionTextData2);
                            optionText3.setText(optionTextData3);
                            optionText4.setText(optionTextData4);
                        }

                        // All four options are images only: the texts are hidden, each image is
                        // decoded, and each gets its own popup listener.
                        if (optionTextData1.equals("") && !optionImageData1.equals("") && optionTextData2.equals("") && !optionImageData2.equals("") && optionTextData3.equals("") && !optionImageData3.equals("") && optionTextData4.equals("") && !optionImageData4.equals("")) {
                            optionLayout1.setVisibility(View.VISIBLE);
                            optionLayout2.setVisibility(View.VISIBLE);
                            optionLayout3.setVisibility(View.VISIBLE);
                            optionLayout4.setVisibility(View.VISIBLE);
                            optionButton1.setVisibility(View.VISIBLE);
                            optionButton2.setVisibility(View.VISIBLE);
                            optionButton3.setVisibility(View.VISIBLE);
                            optionButton4.setVisibility(View.VISIBLE);
                            optionText1.setVisibility(View.GONE);
                            optionText2.setVisibility(View.GONE);
                            optionText3.setVisibility(View.GONE);
                            optionText4.setVisibility(View.GONE);

                            optionImage1.setVisibility(View.VISIBLE);
                            optionImage2.setVisibility(View.VISIBLE);
                            optionImage3.setVisibility(View.VISIBLE);
                            optionImage4.setVisibility(View.VISIBLE);

                            byte[] decodedStringOptionImage1 = Base64.decode(optionImageData1, Base64.DEFAULT);
                            optionBitmap1 = BitmapFactory.decodeByteArray(decodedStringOptionImage1, 0, decodedStringOptionImage1.length);
                            optionImage1.setImageBitmap(optionBitmap1);
                            bindOptionImage1Click();
                            byte[] decodedStringOptionImage2 = Base64.decode(optionImageData2, Base64.DEFAULT);
                            optionBitmap2 = BitmapFactory.decodeByteArray(decodedStringOptionImage2, 0, decodedStringOptionImage2.length);
                            optionImage2.setImageBitmap(optionBitmap2);
                            bindOptionImage2Click();

                            byte[] decodedStringOptionImage3 = Base64.decode(optionImageData3, Base64.DEFAULT);
                            optionBitmap3 = BitmapFactory.decodeByteArray(decodedStringOptionImage3, 0, decodedStringOptionImage3.length);
                            optionImage3.setImageBitmap(optionBitmap3);
                            bindOptionImage3Click();

                            byte[] decodedStringOptionImage4 = Base64.decode(optionImageData4, Base64.DEFAULT);
                            optionBitmap4 = BitmapFactory.decodeByteArray(decodedStringOptionImage4, 0, decodedStringOptionImage4.length);
                            optionImage4.setImageBitmap(optionBitmap4);
                            bindOptionImage4Click();
                        }

                        // All four options carry both text and image, so both are shown for each.
                        if (!optionTextData1.equals("") && !optionImageData1.equals("") && !optionTextData2.equals("") && !optionImageData2.equals("") && !optionTextData3.equals("") && !optionImageData3.equals("") && !optionTextData4.equals("") && !optionImageData4.equals("")) {
                            optionLayout1.setVisibility(View.VISIBLE);
                            optionLayout2.setVisibility(View.VISIBLE);
                            optionLayout3.setVisibility(View.VISIBLE);
                            optionLayout4.setVisibility(View.VISIBLE);
                            optionButton1.setVisibility(View.VISIBLE);
                            optionButton2.setVisibility(View.VISIBLE);
                            optionButton3.setVisibility(View.VISIBLE);
                            optionButton4.setVisibility(View.VISIBLE);
                            optionText1.setVisibility(View.VISIBLE);
                            optionText2.setVisibility(View.VISIBLE);
                            optionText3.setVisibility(View.VISIBLE);
                            optionText4.setVisibility(View.VISIBLE);

                            optionImage1.setVisibility(View.VISIBLE);
                            optionImage2.setVisibility(View.VISIBLE);
                            optionImage3.setVisibility(View.VISIBLE);
                            optionImage4.setVisibility(View.VISIBLE);

                            optionText1.setText(optionTextData1);
                            optionText2.setText(optionTextData2);
                            optionText3.setText(optionTextData3);
                            optionText4.setText(optionTextData4);

                            byte[] decodedStringOptionImage1 = Base64.decode(optionImageData1, Base64.DEFAULT);
                            optionBitmap1 = BitmapFactory.decodeByteArray(decodedStringOptionImage1, 0, decodedStringOptionImage1.length);
                            optionImage1.setImageBitmap(optionBitmap1);
                            bindOptionImage1Click();
                            byte[] decodedStringOptionImage2 = Base64.decode(optionImageData2, Base64.DEFAULT);
                            optionBitmap2 = BitmapFactory.decodeByteArray(decodedStringOptionImage2, 0, decodedStringOptionImage2.length);
                            optionImage2.setImageBitmap(optionBitmap2);
                            bindOptionImage2Click();

                            byte[] decodedStringOptionImage3 = Base64.decode(optionImageData3, Base64.DEFAULT);
                            optionBitmap3 = BitmapFactory.decodeByteArray(decodedStringOptionImage3, 0, decodedStringOptionImage3.length);
                            optionImage3.setImageBitmap(optionBitmap3);
                            bindOptionImage3Click();

                            byte[] decodedStringOptionImage4 = Base64.decode(optionImageData4, Base64.DEFAULT);
                            optionBitmap4 = BitmapFactory.decodeByteArray(decodedStringOptionImage4, 0, decodedStringOptionImage4.length);
                            optionImage4.setImageBitmap(optionBitmap4);
                            bindOptionImage4Click();
                        }
                        // Because && binds tighter than ||, this reads as: option 1 text, or
                        // (option 1 image and option 2 text), or (option 2 image and option 3
                        // text), or (option 3 image and option 4 text), or option 4 image. Inside,
                        // each option is handled on its own. When an option has both text and
                        // image, the image branch runs second and keeps the text shown.
                        if (!optionTextData1.equals("") || !optionImageData1.equals("") && !optionTextData2.equals("") || !optionImageData2.equals("") && !optionTextData3.equals("") || !optionImageData3.equals("") && !optionTextData4.equals("") || !optionImageData4.equals("")) {
                            if (!optionTextData1.equals("")) {
                                optionLayout1.setVisibility(View.VISIBLE);
                                optionButton1.setVisibility(View.VISIBLE);
                                optionText1.setVisibility(View.VISIBLE);
                                optionImage1.setVisibility(View.GONE);
                                optionText1.setText(optionTextData1);
                            }

                            if (!optionImageData1.equals("")) {
                                optionLayout1.setVisibility(View.VISIBLE);
                                optionButton1.setVisibility(View.VISIBLE);
                                // For an option with both text and image, this keeps the text set
                                // by the branch just above visible while the image is added; for
                                // an image-only option it hides the text.
                                optionText1.setVisibility(optionTextData1.equals("") ? View.GONE : View.VISIBLE);
                                optionImage1.setVisibility(View.VISIBLE);
                                byte[] decodedStringOptionImage1 = Base64.decode(optionImageData1, Base64.DEFAULT);
                                optionBitmap1 = BitmapFactory.decodeByteArray(decodedStringOptionImage1, 0, decodedStringOptionImage1.length);
                                optionImage1.setImageBitmap(optionBitmap1);
                                bindOptionImage1Click();
                            }
                            if (!optionTextData2.equals("")) {
                                optionLayout2.setVisibility(View.VISIBLE);
                                optionButton2.setVisibility(View.VISIBLE);
                                optionText2.setVisibility(View.VISIBLE);
                                optionImage2.setVisibility(View.GONE);
                                optionText2.setText(optionTextData2);
                            }

                            if (!optionImageData2.equals("")) {
                                optionLayout2.setVisibility(View.VISIBLE);
                                optionButton2.setVisibility(View.VISIBLE);
                                optionText2.setVisibility(optionTextData2.equals("") ? View.GONE : View.VISIBLE);
                                optionImage2.setVisibility(View.VISIBLE);
                                byte[] decodedStringOptionImage2= Base64.decode(optionImageData2, Base64.DEFAULT);
                                optionBitmap2 = BitmapFactory.decodeByteArray(decodedStringOptionImage2, 0, decodedStringOptionImage2.length);
                                optionImage2.setImageBitmap(optionBitmap2);
                                bindOptionImage2Click();

                            }
                            if (!optionTextData3.equals("")) {
                                optionLayout3.setVisibility(View.VISIBLE);
                                optionButton3.setVisibility(View.VISIBLE);
                                optionText3.setVisibility(View.VISIBLE);
                                optionImage3.setVisibility(View.GONE);
                                optionText3.setText(optionTextData3);
                            }

                            if (!optionImageData3.equals("")) {
                                optionLayout3.setVisibility(View.VISIBLE);
                                optionButton3.setVisibility(View.VISIBLE);
                                optionText3.setVisibility(optionTextData3.equals("") ? View.GONE : View.VISIBLE);
                                optionImage3.setVisibility(View.VISIBLE);
                                byte[] decodedStringOptionImage3 = Base64.decode(optionImageData3, Base64.DEFAULT);
                                optionBitmap3 = BitmapFactory.decodeByteArray(decodedStringOptionImage3, 0, decodedStringOptionImage3.length);
                                optionImage3.setImageBitmap(optionBitmap3);
                                bindOptionImage3Click();
                            }

                            if (!optionTextData4.equals("")) {
                                optionLayout4.setVisibility(View.VISIBLE);
                                optionButton4.setVisibility(View.VISIBLE);
                                optionText4.setVisibility(View.VISIBLE);
                                optionImage4.setVisibility(View.GONE);
                                optionText4.setText(optionTextData4);
                            }

                            if (!optionImageData4.equals("")) {
                                optionLayout4.setVisibility(View.VISIBLE);
                                optionButton4.setVisibility(View.VISIBLE);
                                optionText4.setVisibility(optionTextData4.equals("") ? View.GONE : View.VISIBLE);
                                optionImage4.setVisibility(View.VISIBLE);
                                byte[] decodedStringOptionImage4 = Base64.decode(optionImageData4, Base64.DEFAULT);
                                optionBitmap4 = BitmapFactory.decodeByteArray(decodedStringOptionImage4, 0, decodedStringOptionImage4.length);
                                optionImage4.setImageBitmap(optionBitmap4);
                                bindOptionImage4Click();
                            }
                        }
                        // Next stays visible but disabled and grey until an option is tapped, so
                        // the only ways past an unanswered question are the countdown running out
                        // or quitting.
                        nextButton.setVisibility(View.VISIBLE);
                        nextButton.setEnabled(false);
                        nextButton.setBackgroundResource(R.drawable.rounded_shape_grey);
                    }

                    // A 400 body either reports that the chapter's questions are exhausted or
                    // carries some other message.
                    if (apiResponse.getStatusCode() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // Only a status equal, ignoring case, to the fixed completion message
                        // opens the dialog; any other 400 message goes to a toast.
                        if ((apiResponse.getStatus()).equalsIgnoreCase("You have completed attempting all the questions available. If you wish to reattempt all these questions, please contact helpdesk.")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(PracticeTestQuizActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage("You have mastered all the questions");

                            String positiveText = "Ok";
                            builder.setPositiveButton(positiveText,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(PracticeTestQuizActivity.this, NavigationActivity.class);
                                            i.putExtra("practicetest", "back_from_practicetest");
                                            startActivity(i);
                                            // Same cleanup as the quit dialogs: the four run keys
                                            // are removed so the next run starts its counters from
                                            // zero.
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.remove("quest_count").commit();
                                            editor.remove("ans_count").commit();
                                            editor.remove("time").commit();
                                            editor.remove("a").commit();

                                            // Screen capture blocking is lifted from this window
                                            // on leaving; it was only set for role 1 in onCreate.
                                            PracticeTestQuizActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            // Shows the server's message; response.body() is the same object as
                            // apiResponse.
                            Toast.makeText(PracticeTestQuizActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse errorResponse = response.body();
                    if (errorResponse == null) {
                        Toast.makeText(PracticeTestQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(PracticeTestQuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    // When offline, the timer label is hidden, since no question loaded and no
                    // countdown was started.
                    timerText.setVisibility(View.GONE);
                    Toast.makeText(PracticeTestQuizActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Resumes the countdown after a popup or quit dialog closes. It only acts on timed questions,
     * and the option layouts decide what happens. Before an answer it cancels any timer and starts
     * a fresh one from remainingMillis. After an answer it sets the pause flag again. It is called
     * from every popup's close text and every quit dialog's No button.
     */
    public void startCountdown() {
        // For untimed questions this does nothing; the elapsed-seconds runnable was never paused,
        // so time spent in dialogs counts towards timeTaken.
        if (timeLimit != 0) {
            // Tapping an option disables all four layouts together, and nothing else disables
            // them. So the layouts are either all enabled before an answer, which resumes the
            // countdown, or all disabled after one, which only sets the pause flag.
            if (!optionLayout1.isEnabled() || !optionLayout2.isEnabled() || !optionLayout3.isEnabled() || !optionLayout4.isEnabled()) {
                timerPaused = true;
            }
            if (optionLayout1.isEnabled() || optionLayout2.isEnabled() || optionLayout3.isEnabled() || optionLayout4.isEnabled()) {
                timerPaused = false;
                timerStopped = false;
                // For example, if paused with 17400 ms left, this starts a 17400 ms timer whose
                // first tick reads 17 Seconds. A timer that has not ticked since the pause is
                // still running, so it is cancelled first.
                questionTimer.cancel();
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                // Each resume builds a new timer; the old one cannot be restarted from a remaining
                // time. Its ticks mirror questionTimer's, with the same red text at 10 and
                // blinking at 5.
                countdownTimer = new CountDownTimer(remainingMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!timerPaused && !timerStopped) {
                            timerText.setText(millisUntilFinished / 1000 + " Seconds");
                            remainingMillis = millisUntilFinished;
                            if (millisUntilFinished / 1000 == 10) {
                                timerText.setTextColor(Color.RED);
                            }
                            if (millisUntilFinished / 1000 == 5) {
                                Animation blinkAnimation = AnimationUtils.loadAnimation(PracticeTestQuizActivity.this, R.anim.blinking_animation);
                                timerText.startAnimation(blinkAnimation);
                            }
                            // Marks that a resumed timer is running, so an option tap knows
                            // countdownTimer exists and needs cancelling.
                            countdownActive = true;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        Intent i = new Intent(getApplicationContext(), PracticeTestQuizActivity.class);
                        PracticeTestQuizActivity.this.startActivity(i);
                        finish();
                        countdownActive = false;
                    }
                }.start();
            }
        }
    }

    /**
     * Back never closes the activity directly because super is not called; it opens the quit
     * dialog and pauses the countdown. Yes opens the navigation screen with the "practicetest"
     * extra, removes the four run keys and lifts screen capture blocking. No closes the dialog and
     * resumes.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Quiz in Progress");
        builder.setMessage("Still you want to quit the quiz?");

        String positiveText = "Yes";
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent i = new Intent(PracticeTestQuizActivity.this, NavigationActivity.class);
                        i.putExtra("practicetest", "back_from_practicetest");
                        startActivity(i);
                        SharedPreferences.Editor editor = prefs.edit();

                        editor.remove("quest_count");
                        editor.remove("ans_count");
                        editor.remove("time");
                        editor.remove("a");
                        editor.apply();
                        editor.commit();

                        PracticeTestQuizActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                });
        String negativeText = "No";
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                        // Resumes from where the countdown was paused, or on an answered question
                        // sets the pause flag again, as startCountdown decides.
                        startCountdown();

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        // show() does not wait for the user, so the flag is set right after the dialog appears,
        // and the running timer cancels itself at its next tick.
        pauseTimer();
    }

    @Override
    public void onClick(View view) {
        // One handler for the quit text, Next, and the four option layouts. The four option cases
        // are alike apart from which option id and submit method they use.
        switch (view.getId()) {
            case R.id.back_test:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Quiz in Progress");
                builder.setMessage("Still you want to quit the quiz?");

                String positiveText = "Yes";
                builder.setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent i = new Intent(PracticeTestQuizActivity.this, NavigationActivity.class);
                                i.putExtra("practicetest", "back_from_practicetest");
                                startActivity(i);
                                SharedPreferences.Editor editor = prefs.edit();

                                editor.remove("quest_count");
                                editor.remove("ans_count");
                                editor.remove("time");
                                editor.remove("a");

                                editor.apply();
                                editor.commit();

                                PracticeTestQuizActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            }
                        });
                String negativeText = "No";
                builder.setNegativeButton(negativeText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                                startCountdown();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
        pauseTimer();
        break;
        case R.id.btn_next:
        // Disabled first so that a quick second tap cannot start another instance before this one
        // finishes.
        nextButton.setEnabled(false);
        // Each question is a fresh instance of this activity, which takes the place of this one,
        // and the counters carry over through SharedPreferences.
        Intent intent = new Intent(PracticeTestQuizActivity.this, PracticeTestQuizActivity.class);
        startActivity(intent);
        finish();
        break;
        case R.id.option1:
        // Untimed: timeTaken is the latest elapsed seconds from the runnable. If
        // elapsedSecondsText is still null, parseInt throws NumberFormatException, which is
        // caught, and timeTaken keeps its earlier value, 0 on a new instance.
        if(timeLimit == 0){
            try {
                timeTaken = Integer.parseInt(elapsedSecondsText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            System.out.println("!!!!!"+timeTaken);
            System.out.println("!!!!!"+timeString);
        }else {

            // Timed: the seconds left are read back from the label. For "17 Seconds", the text
            // before the first "S" is "17 ", spaces are removed to give "17", and 17 is parsed.
            timerDisplay = timerText.getText().toString();
            timerPrefix = timerDisplay.substring(0, timerDisplay.indexOf("S"));
            timerDigits = timerPrefix.replaceAll(" ", "");
            try {
                timerSecondsLeft = Integer.parseInt(timerDigits);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // Time taken is the limit minus the seconds left: with time "30" and 17 left,
                // timeTaken is 13. If parsing fails, timeTaken keeps its earlier value.
                timeTaken = Integer.parseInt(timeString) - timerSecondsLeft;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            System.out.println("$$$$$"+timeString);
            System.out.println("@@@@@"+timerSecondsLeft);
            System.out.println("###"+timeTaken);
            // Both countdowns are stopped so that neither can run out and move on after the answer
            // is given; countdownTimer is only cancelled once a resumed timer has ticked.
            questionTimer.cancel();
            if (countdownActive) {
                countdownTimer.cancel();
            }
        }
        // Disabled layouts stop answering taps, which allows one answer per question, and their
        // state is what startCountdown reads to tell whether an answer was given.
        optionLayout1.setEnabled(false);
        optionLayout2.setEnabled(false);
        optionLayout3.setEnabled(false);
        optionLayout4.setEnabled(false);
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.rounded_shape);

        // The limit sent is timeLimitValue, parsed from the same "time" string in onCreate, where
        // a failed parse leaves 0.
        submitOption1(userId, assessmentId, questionId, optionId1, timeLimitValue, timeTaken);
        break;
        // Same steps as option 1: measure the time taken, stop the timers, lock the options,
        // enable Next and submit option 2's id.
        case R.id.option2:
        if(timeLimit == 0){
            try {
                timeTaken = Integer.parseInt(elapsedSecondsText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }else {

            timerDisplay = timerText.getText().toString();
            timerPrefix = timerDisplay.substring(0, timerDisplay.indexOf("S"));
            timerDigits = timerPrefix.replaceAll(" ", "");
            try {
                timerSecondsLeft = Integer.parseInt(timerDigits);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                timeTaken = Integer.parseInt(timeString) - timerSecondsLeft;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            questionTimer.cancel();
            if (countdownActive) {
                countdownTimer.cancel();
            }
        }
        optionLayout2.setEnabled(false);
        optionLayout1.setEnabled(false);
        optionLayout3.setEnabled(false);
        optionLayout4.setEnabled(false);
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.rounded_shape);
        submitOption2(userId, assessmentId, questionId, optionId2, timeLimitValue, timeTaken);
        break;
        case R.id.option3:
        if(timeLimit == 0){
            try {
                timeTaken = Integer.parseInt(elapsedSecondsText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }else {

            timerDisplay = timerText.getText().toString();
            timerPrefix = timerDisplay.substring(0, timerDisplay.indexOf("S"));
            timerDigits = timerPrefix.replaceAll(" ", "");
            try {
                timerSecondsLeft = Integer.parseInt(timerDigits);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                timeTaken = Integer.parseInt(timeString) - timerSecondsLeft;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            questionTimer.cancel();
            if (countdownActive) {
                countdownTimer.cancel();
            }
        }
        optionLayout3.setEnabled(false);
        optionLayout1.setEnabled(false);
        optionLayout2.setEnabled(false);
        optionLayout4.setEnabled(false);
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.rounded_shape);
        submitOption3(userId, assessmentId, questionId, optionId3, timeLimitValue, timeTaken);
        break;
        case R.id.option4:
        if(timeLimit == 0){
            try {
                timeTaken = Integer.parseInt(elapsedSecondsText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }else {

            timerDisplay = timerText.getText().toString();
            timerPrefix = timerDisplay.substring(0, timerDisplay.indexOf("S"));
            timerDigits = timerPrefix.replaceAll(" ", "");
            try {
                timerSecondsLeft = Integer.parseInt(timerDigits);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                timeTaken = Integer.parseInt(timeString) - timerSecondsLeft;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            questionTimer.cancel();
            if (countdownActive) {
                countdownTimer.cancel();
            }
        }
        optionLayout4.setEnabled(false);
        optionLayout1.setEnabled(false);
        optionLayout2.setEnabled(false);
        optionLayout3.setEnabled(false);
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.rounded_shape);

        submitOption4(userId, assessmentId, questionId, optionId4, timeLimitValue, timeTaken);
        break;
    }
    }

    /**
     * Sets up the views, reads the run settings from preferences and, only when connected, loads
     * the first question and attaches click listeners. When offline it only shows a toast, so no
     * question loads and the options and Next get no listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_quiz);
        // The same private preference file holds the run settings read below and the counters
        // shared between instances.
        prefs = getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        timerText = findViewById(R.id.timings);
        chapterNameText = findViewById(R.id.chaptername_txt);
        questionText = findViewById(R.id.question_txt);
        optionText1 = findViewById(R.id.option1_txt);
        optionText2 = findViewById(R.id.option2_txt);
        optionText3 = findViewById(R.id.option3_txt);
        optionText4 = findViewById(R.id.option4_txt);
        feedbackTextView = findViewById(R.id.feedback_txt);
        questionCountText = findViewById(R.id.no_quest);

        optionLayout1 = findViewById(R.id.option1);
        optionLayout2 = findViewById(R.id.option2);
        optionLayout3 = findViewById(R.id.option3);
        optionLayout4 = findViewById(R.id.option4);
        questionImage = findViewById(R.id.question_img);
        optionResultIcon1 = findViewById(R.id.option1_last);
        optionImage1 = findViewById(R.id.option1_img);
        optionResultIcon2 = findViewById(R.id.option2_last);
        optionImage2 = findViewById(R.id.option2_img);
        optionResultIcon3 = findViewById(R.id.option3_last);
        optionImage3 = findViewById(R.id.option3_img);
        optionResultIcon4 = findViewById(R.id.option4_last);
        optionImage4 = findViewById(R.id.option4_img);
        optionButton1 = findViewById(R.id.option1_first);
        optionButton2 = findViewById(R.id.option2_first);
        optionButton3 = findViewById(R.id.option3_first);
        optionButton4 = findViewById(R.id.option4_first);
        feedbackImage = findViewById(R.id.feedback_img);
        nextButton = findViewById(R.id.btn_next);
        progressBar = findViewById(R.id.progress);
        practiceLayout = findViewById(R.id.ll_practice_test);
        toolbar = findViewById(R.id.toolbar_practice_test);
        backButtonText = findViewById(R.id.back_test);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        getSupportActionBar().setTitle("Practice Test");

        // The settings come from whatever set up the run before this activity: "userid", "time",
        // "assessmentid", "chapterid", "role" and "questioncount", with 0 or empty when a key is
        // missing.
        userId = prefs.getInt("userid",0);
        timeString = prefs.getString("time", "");
        assessmentId = prefs.getLong("assessmentid", 0);
        chapterId = prefs.getString("chapterid", "");
        userRole = prefs.getInt("role", 0);
        totalQuestions = prefs.getInt("questioncount", 0);

        // A missing or non-numeric time string leaves timeLimitValue at 0; the exception is only
        // printed.
        try {
            timeLimitValue = Integer.parseInt(timeString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (ConnectivityReceiver.isConnected()) {
            // For role 1, FLAG_SECURE stops screenshots of the window and keeps it off non-secure
            // displays; the quit and completion paths lift it.
            if (userRole == 1) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }

            progressBar.setVisibility(View.VISIBLE);
            loadQuestion(userId, chapterId, assessmentId);
            // Listeners are attached straight after the request is queued; the response arrives
            // later on the main thread and fills the views these listeners belong to.
            optionLayout1.setOnClickListener(this);
            optionLayout2.setOnClickListener(this);
            optionLayout3.setOnClickListener(this);
            optionLayout4.setOnClickListener(this);
            backButtonText.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            // Feedback starts hidden; a submit response shows it when the server sends feedback.
            feedbackTextView.setVisibility(View.GONE);
            feedbackImage.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(PracticeTestQuizActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the elapsed-seconds runnable, which would otherwise repost itself for good.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Replaces the question image's tap listener each time a question image is shown. A tap opens
     * a popup with the decoded bitmap and pauses the countdown; its close text dismisses the popup
     * and calls startCountdown.
     */
    public void bindQuestionImageClick() {
        questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PracticeTestQuizActivity.this);

                View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                dialogImageView = dialogView.findViewById(R.id.imgdia);
                dialogCloseText = dialogView.findViewById(R.id.imgclose);
                dialogImageView.setImageBitmap(questionBitmap);

                dialogCloseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // imageDialog is read when the close text is clicked, so it refers to the
                        // popup built by the tap that opened it.
                        imageDialog.dismiss();
                        startCountdown();

                    }
                });
                builder.setView(dialogView);
                imageDialog = builder.create();
                imageDialog.show();
                // Touches outside do not dismiss the popup, so closing through the close text is
                // what calls startCountdown.
                imageDialog.setCanceledOnTouchOutside(false);
                pauseTimer();
            }
        });
    }

    /**
     * Same popup as the question image, showing the feedback bitmap; it is bound when feedback
     * with an image arrives after an answer, when startCountdown only sets the pause flag again.
     */
    public void bindFeedbackImageClick() {
        feedbackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PracticeTestQuizActivity.this);

                View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                dialogImageView = dialogView.findViewById(R.id.imgdia);
                dialogCloseText = dialogView.findViewById(R.id.imgclose);
                dialogImageView.setImageBitmap(feedbackBitmap);

                dialogCloseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                        startCountdown();
                    }
                });
                builder.setView(dialogView);
                imageDialog = builder.create();
                imageDialog.show();
                imageDialog.setCanceledOnTouchOutside(false);
                pauseTimer();

            }
        });
    }

    /**
     * Same popup as the question image, showing option 1's bitmap; bound again each time option
     * 1's image is decoded.
     */
    public void bindOptionImage1Click() {
        optionImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PracticeTestQuizActivity.this);

                View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                dialogImageView = dialogView.findViewById(R.id.imgdia);
                dialogCloseText = dialogView.findViewById(R.id.imgclose);
                dialogImageView.setImageBitmap(optionBitmap1);

                dialogCloseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                        startCountdown();
                    }
                });
                builder.setView(dialogView);
                imageDialog = builder.create();
                imageDialog.show();
                imageDialog.setCanceledOnTouchOutside(false);
                pauseTimer();

            }
        });
    }

    /**
     * Same popup as the question image, showing option 2's bitmap.
     */
    public void bindOptionImage2Click() {
        optionImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PracticeTestQuizActivity.this);

                View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                dialogImageView = dialogView.findViewById(R.id.imgdia);
                dialogCloseText = dialogView.findViewById(R.id.imgclose);
                dialogImageView.setImageBitmap(optionBitmap2);

                dialogCloseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                        startCountdown();
                    }
                });
                builder.setView(dialogView);
                imageDialog = builder.create();
                imageDialog.show();
                imageDialog.setCanceledOnTouchOutside(false);
                pauseTimer();

            }
        });
    }

    /**
     * Same popup as the question image, showing option 3's bitmap.
     */
    public void bindOptionImage3Click() {
        optionImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PracticeTestQuizActivity.this);

                View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                dialogImageView = dialogView.findViewById(R.id.imgdia);
                dialogCloseText = dialogView.findViewById(R.id.imgclose);
                dialogImageView.setImageBitmap(optionBitmap3);

                dialogCloseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                        startCountdown();
                    }
                });
                builder.setView(dialogView);
                imageDialog = builder.create();
                imageDialog.show();
                imageDialog.setCanceledOnTouchOutside(false);
                pauseTimer();

            }
        });
    }

    /**
     * Same popup as the question image, showing option 4's bitmap.
     */
    public void bindOptionImage4Click() {
        optionImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PracticeTestQuizActivity.this);

                View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                dialogImageView = dialogView.findViewById(R.id.imgdia);
                dialogCloseText = dialogView.findViewById(R.id.imgclose);
                dialogImageView.setImageBitmap(optionBitmap4);

                dialogCloseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageDialog.dismiss();
                        startCountdown();
                    }
                });
                builder.setView(dialogView);
                imageDialog = builder.create();
                imageDialog.show();
                imageDialog.setCanceledOnTouchOutside(false);
                pauseTimer();

            }
        });
    }

    /**
     * Only sets the flag; the running countdown cancels itself at its next tick, and
     * startCountdown resumes from the remaining time kept by the last tick.
     */
    public void pauseTimer() {
        timerPaused = true;
    }
}
