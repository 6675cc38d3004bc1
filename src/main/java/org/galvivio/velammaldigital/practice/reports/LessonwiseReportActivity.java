/*
 * Shows one student's lesson-wise report. On creation it reads the user, chapter, subject, role
 * and display names from the "MyPrefs" shared preferences and, if the device is connected, asks
 * the server for the report through ApiService.generateReport. The asynchronous callback fills a
 * summary card, then adds one inflated row per concept to the concept table and one row per
 * question to the question table. A question or answer can be shown as text, as a Base64-decoded
 * image, or both. Tapping an image opens a dialog whose picture is decoded again from the same
 * response, found through the row's serial number.
 */
package org.galvivio.velammaldigital.practice.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

/**
 * Nearly all state is held in package-private fields. Most of them are scratch values that are
 * overwritten for every table row, so only the response object captured by the callback keeps
 * per-row data valid after the loops end.
 */
public class LessonwiseReportActivity extends AppCompatActivity {

    /**
     * userId, subjectId and role are loaded from preferences in onCreate, where a missing key
     * gives 0, and are passed unchanged to loadReport.
     */
    int userId;
    int subjectId;
    int role;
    int score;
    int rowIndex;
    /**
     * Serial-number counter for question rows. It starts at 0 and is incremented once per question
     * row, so the first row shows 1. It is never reset, so it matches the list positions only
     * while a single report load fills the table.
     */
    int questionCounter = 0;
    int selectedIndex;
    int questionId;
    int attemptCount;
    int questionCount;
    int correctAttempts;

    String studentName;
    String chapterId;
    String topic;
    String questionText;
    String questionImage;
    String yourAnswerText;
    String yourAnswerImage;
    String correctAnswerText;
    String correctAnswerImage;
    String timeTaken;
    String proficiency;
    String date;
    String marks;
    String percentage;
    String gradeName;
    String subjectName;
    String chapterName;
    String conceptName;
    String rowPercentage;
    String formattedTime;
    String selectedIndexText;

    TextView studentNameText;
    TextView gradeNameText;
    TextView subjectNameText;
    TextView marksText;
    TextView percentageText;
    TextView conceptProficiencyText;
    TextView legendText;
    TextView dialogClose;

    Toolbar toolbar;

    int totalSeconds;
    int hours;
    int minutes;
    int seconds;

    LinearLayout rootLayout;

    CardView reportCard,legendCard;

    /**
     * These bitmaps hold whichever image was decoded last. A click handler overwrites them with
     * its own decode before showing it, so they carry no per-row meaning.
     */
    Bitmap questionBitmap;
    Bitmap yourAnswerBitmap;
    Bitmap correctAnswerBitmap;

    View currentRow;

    ProgressBar progressBar;

    ImageView dialogImage;
    /**
     * Only one dialog reference is kept. Each close button dismisses whatever dialog this field
     * holds at that moment, and every image tap replaces the field with a newly created dialog.
     */
    private AlertDialog imageDialog;

    TableLayout conceptTable,questionTable;

    SharedPreferences prefs;

    /**
     * The parameters go straight to generateReport in this order: user id, chapter id, role,
     * subject id. The result is delivered later through the callback, so this method returns
     * before any view has changed.
     */
    private void loadReport(int userid, String chapterid, int role, int subjectid) {

        // A new ApiService is built on every call. The call is enqueued rather than executed, and
        // Retrofit on Android delivers onResponse and onFailure on the main thread, which is why
        // the callbacks touch views directly.
        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> loadData = api.generateReport(userid,chapterid,role,subjectid);
        loadData.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // isSuccessful covers HTTP 2xx only. Any status code inside the body is a
                // separate, application-level status that is checked below.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    // A null body ends the callback here, before any of the status-code checks
                    // run.
                    if(apiResponse==null){
                        return;
                    }
                    else if (apiResponse.getStatusCode() == 200) {
                        // The progress bar is hidden on the 200 path, the other status paths,
                        // the unsuccessful path, and in onFailure.
                        progressBar.setVisibility(View.INVISIBLE);

                        // subjectName, marks and percentage come from the response, while
                        // studentName and gradeName were read from preferences in onCreate.
                        subjectName = apiResponse.getLessonWiseReport().getSubject();
                        marks = apiResponse.getLessonWiseReport().getMarks();
                        percentage = apiResponse.getLessonWiseReport().getPercentage();


                        // The summary card is made visible only here, so it stays in its
                        // layout-default state unless the body status is 200.
                        reportCard.setVisibility(View.VISIBLE);

                        //reportCard View
                        studentNameText.setText(studentName);
                        gradeNameText.setText(gradeName);
                        subjectNameText.setText(subjectName);
                        marksText.setText(marks);
                        percentageText.setText(percentage);

                        //ConceptTable View
                        conceptProficiencyText.setVisibility(View.VISIBLE);
                        conceptTable.setVisibility(View.VISIBLE);

                        // rowIndex is a field, not a local, and is reused by the question loop
                        // below. Each pass re-reads the concept list from the response for every
                        // value it takes.
                        for (rowIndex = 0; rowIndex < apiResponse.getLessonWiseReport().getLessonWiseConcepts().size(); rowIndex++) {

                            // Each row is inflated without a parent and attached with addView, so
                            // every call appends to whatever rows the table already holds.
                            currentRow = getLayoutInflater().inflate(R.layout.lessonwise_concept_report_table_rowitems, null, false);
                            conceptName = apiResponse.getLessonWiseReport().getLessonWiseConcepts().get(rowIndex).getConcept();
                            questionCount = apiResponse.getLessonWiseReport().getLessonWiseConcepts().get(rowIndex).getQuestionCount();
                            correctAttempts = apiResponse.getLessonWiseReport().getLessonWiseConcepts().get(rowIndex).getCorrectAttempt();
                            rowPercentage = apiResponse.getLessonWiseReport().getLessonWiseConcepts().get(rowIndex).getPercentage();
                            proficiency = apiResponse.getLessonWiseReport().getLessonWiseConcepts().get(rowIndex).getProficiency();

                            TextView tv_concept = (TextView) currentRow.findViewById(R.id.txt_report_concept);
                            TextView tv_question = (TextView) currentRow.findViewById(R.id.txt_report_questions);
                            TextView tv_cattempt = (TextView) currentRow.findViewById(R.id.txt_report_correct_attempt);
                            TextView tv_percentage = (TextView) currentRow.findViewById(R.id.txt_report_percentage);
                            TextView tv_proficiency = (TextView) currentRow.findViewById(R.id.txt_report_proficiency);

                            tv_concept.setText(conceptName);
                            // The ints are concatenated with "" because TextView.setText(int)
                            // would treat the number as a string resource id rather than as text.
                            tv_question.setText(questionCount + "");
                            tv_cattempt.setText(correctAttempts + "");
                            tv_percentage.setText(rowPercentage);
                            tv_proficiency.setText(proficiency);

                            conceptTable.addView(currentRow);
                        }

                        //Questions Table
                        legendText.setVisibility(View.VISIBLE);
                        legendCard.setVisibility(View.VISIBLE);
                        questionTable.setVisibility(View.VISIBLE);

                        // One row per question, in list order. The serial number shown in each row
                        // is tied to this order, and the image click handlers depend on it.
                        for (rowIndex = 0; rowIndex < apiResponse.getLessonWiseReport().getLessonWiseQuestions().size(); rowIndex++) {
                            currentRow = getLayoutInflater().inflate(R.layout.lessonwise_questions_report_table_rowitems, null, false);
                            questionId = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex).getQuestionId();
                            topic = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex).getTopic();
                            questionText = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex).getQuestion();
                            questionImage = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex).getQuestionImg();
                            attemptCount = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex).getAttempt();
                            yourAnswerText = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex).getYourAnswer();
                            yourAnswerImage = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex).getYourAnswerImg();
                            correctAnswerText = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex).getCorrectAnswer();
                            correctAnswerImage = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex).getCorrectAnswerImg();
                            // score drives both the row colour and the score text set further
                            // down.
                            score = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex). getScore();
                            timeTaken = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex).getTakenTime();
                            date = apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(rowIndex).getDate();

                            TextView tvtopic = (TextView) currentRow.findViewById(R.id.topic);
                            TextView tvquestiontext = (TextView) currentRow.findViewById(R.id.question_txt);
                            ImageView questionImg = (ImageView) currentRow.findViewById(R.id.question_img);
                            TextView tvsno = (TextView) currentRow.findViewById(R.id.s_no);
                            TextView tvattempt = (TextView) currentRow.findViewById(R.id.attempt_txt);
                            TextView tvyouranswer = (TextView) currentRow.findViewById(R.id.txt_youranswer);
                            TextView tvcorrectanswer = (TextView) currentRow.findViewById(R.id.txt_correctanswer);
                            TextView tvscore = (TextView) currentRow.findViewById(R.id.txt_score);
                            TextView tvtaketime = (TextView) currentRow.findViewById(R.id.txt_takentime);
                            TextView tvdate = (TextView) currentRow.findViewById(R.id.txt_date);
                            // This layout is the coloured square behind the row. It is recoloured
                            // only for the scores 0 and 1.
                            LinearLayout assessment_square_background = (LinearLayout) currentRow.findViewById(R.id.ll_layout_down);
                            ImageView yourAnswerImg = (ImageView) currentRow.findViewById(R.id.yourans_img);
                            ImageView correctAnswerImg = (ImageView) currentRow.findViewById(R.id.correctans_img);

                            // The serial number written here must equal the row's list position
                            // plus one. Every image listener below reads it back from tvsno and
                            // subtracts one to find this row's entry in getLessonWiseQuestions().
                            questionCounter++;
                            tvsno.setText(questionCounter + "");
                            // Score 0 gives red and score 1 gives green. Any other score leaves
                            // the layout's own background unchanged.
                            if (score == 0) {
                                assessment_square_background.setBackgroundResource(R.drawable.assessment_square_shape_red);
                            } else if (score == 1) {
                                assessment_square_background.setBackgroundResource(R.drawable.assessment_square_shape_green);
                            }
                            // The topic label is built as "Topic : " followed by the topic, for
                            // example "Topic : Fractions".
                            tvtopic.setText("Topic :" + " " + topic);
                            tvquestiontext.setText(questionText);
                            // The question, your-answer and correct-answer blocks each test three
                            // cases on empty strings: text only, image only, or both. When both
                            // text and image are empty, no branch runs and both views keep their
                            // layout defaults. equalsIgnoreCase is called on each value, so every
                            // one of these strings must be non-null.
                            if(!questionText.equalsIgnoreCase("") && questionImage.equalsIgnoreCase("")){
                                tvquestiontext.setVisibility(View.VISIBLE);
                                tvquestiontext.setText(questionText);

                                questionImg.setVisibility(View.GONE);
                            }
                            // Image-only question: the text view is hidden and the image is
                            // decoded from Base64. If decoding fails, decodeBitmap returns null
                            // and the ImageView is given a null bitmap.
                            if(questionText.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")){
                                tvquestiontext.setVisibility(View.GONE);

                                questionImg.setVisibility(View.VISIBLE);
                                questionBitmap = decodeBitmap(questionImage);
                                questionImg.setImageBitmap(questionBitmap);
                                // The listener is a new anonymous object for this row. It captures
                                // tvsno, a local of this loop pass, so each listener reads its own
                                // row's serial number.
                                questionImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tracing the lookup: in the third row tvsno holds "3",
                                        // selectedIndex becomes 3 and the dialog uses list entry
                                        // 2. The scratch fields such as questionImage have been
                                        // overwritten by later rows by the time the user clicks,
                                        // so the image is fetched from the response instead.
                                        selectedIndexText = tvsno.getText().toString();
                                        selectedIndex = Integer.parseInt(selectedIndexText);
                                        System.out.println("######"+selectedIndex);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LessonwiseReportActivity.this);
                                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                        dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                        dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                                        // The bitmap is decoded again from the response on every
                                        // tap rather than reused from the row's ImageView.
                                        questionBitmap = decodeBitmap(apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(selectedIndex - 1).getQuestionImg());
                                        dialogImage.setImageBitmap(questionBitmap);
                                        // The close button dismisses imageDialog, which is
                                        // assigned a few lines below. The button cannot be clicked
                                        // before the dialog is shown, so the field is already set
                                        // by then.
                                        dialogClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                imageDialog.dismiss();
                                            }
                                        });
                                        builder.setView(dialogView);
                                        // create must come after setView so that the dialog
                                        // contains the inflated popup layout.
                                        imageDialog = builder.create();
                                        imageDialog.show();
                                        // With outside touches turned off, the dialog closes
                                        // through the close text or through the system back
                                        // action.
                                        imageDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            }
                            // Text-and-image question: both views are shown. The click handling
                            // matches the image-only case above.
                            if(!questionText.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")){
                                tvquestiontext.setVisibility(View.VISIBLE);
                                tvquestiontext.setText(questionText);

                                questionImg.setVisibility(View.VISIBLE);
                                questionBitmap = decodeBitmap(questionImage);
                                questionImg.setImageBitmap(questionBitmap);
                                questionImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectedIndexText = tvsno.getText().toString();
                                        selectedIndex = Integer.parseInt(selectedIndexText);
                                        System.out.println("^^^^^"+selectedIndex);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LessonwiseReportActivity.this);
                                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                        dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                        dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                                        questionBitmap = decodeBitmap(apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(selectedIndex - 1).getQuestionImg());
                                        dialogImage.setImageBitmap(questionBitmap);
                                        dialogClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                imageDialog.dismiss();
                                            }
                                        });
                                        builder.setView(dialogView);
                                        imageDialog = builder.create();
                                        imageDialog.show();
                                        imageDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            }

                            // The attempt count is shown as given by the server.
                            tvattempt.setText("" + attemptCount);
                            // The same three-case rule is applied to the student's answer, using
                            // getYourAnswerImg for the popup.
                            if(!yourAnswerText.equalsIgnoreCase("") && yourAnswerImage.equalsIgnoreCase("")){
                                tvyouranswer.setVisibility(View.VISIBLE);
                                tvyouranswer.setText(yourAnswerText);


                                yourAnswerImg.setVisibility(View.GONE);
                            }
                            // Image-only answer: the popup re-reads getYourAnswerImg from entry
                            // serial-number minus one, as the question image popup does.
                            if(yourAnswerText.equalsIgnoreCase("") && !yourAnswerImage.equalsIgnoreCase("")){
                                tvyouranswer.setVisibility(View.GONE);

                                yourAnswerImg.setVisibility(View.VISIBLE);

                                yourAnswerBitmap = decodeBitmap(yourAnswerImage);
                                yourAnswerImg.setImageBitmap(yourAnswerBitmap);
                                yourAnswerImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectedIndexText = tvsno.getText().toString();
                                        selectedIndex = Integer.parseInt(selectedIndexText);
                                        System.out.println("######"+selectedIndex);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LessonwiseReportActivity.this);
                                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                        dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                        dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                                        yourAnswerBitmap = decodeBitmap(apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(selectedIndex - 1).getYourAnswerImg());
                                        dialogImage.setImageBitmap(yourAnswerBitmap);
                                        dialogClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                imageDialog.dismiss();
                                            }
                                        });
                                        builder.setView(dialogView);
                                        imageDialog = builder.create();
                                        imageDialog.show();
                                        imageDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            }
                            // Answer with both text and image: both are shown and the image is
                            // tappable.
                            if(!yourAnswerText.equalsIgnoreCase("") && !yourAnswerImage.equalsIgnoreCase("")){
                                tvyouranswer.setVisibility(View.VISIBLE);
                                tvyouranswer.setText(yourAnswerText);

                                yourAnswerImg.setVisibility(View.VISIBLE);
                                yourAnswerBitmap = decodeBitmap(yourAnswerImage);
                                yourAnswerImg.setImageBitmap(yourAnswerBitmap);
                                yourAnswerImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectedIndexText = tvsno.getText().toString();
                                        selectedIndex = Integer.parseInt(selectedIndexText);
                                        System.out.println("######"+selectedIndex);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LessonwiseReportActivity.this);
                                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                        dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                        dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                                        yourAnswerBitmap = decodeBitmap(apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(selectedIndex - 1).getYourAnswerImg());
                                        dialogImage.setImageBitmap(yourAnswerBitmap);
                                        dialogClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                imageDialog.dismiss();
                                            }
                                        });
                                        builder.setView(dialogView);
                                        imageDialog = builder.create();
                                        imageDialog.show();
                                        imageDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            }
                            // The same three-case rule is applied to the correct answer, with
                            // getCorrectAnswerImg used for the popup.
                            if(!correctAnswerText.equalsIgnoreCase("") && correctAnswerImage.equalsIgnoreCase("")){
                                tvcorrectanswer.setVisibility(View.VISIBLE);
                                tvcorrectanswer.setText(correctAnswerText);

                                correctAnswerImg.setVisibility(View.GONE);
                            }
                            // Image-only correct answer: the text view is hidden and the decoded
                            // image becomes tappable.
                            if(correctAnswerText.equalsIgnoreCase("") && !correctAnswerImage.equalsIgnoreCase("")){
                                tvcorrectanswer.setVisibility(View.GONE);

                                correctAnswerImg.setVisibility(View.VISIBLE);
                                correctAnswerBitmap = decodeBitmap(correctAnswerImage);
                                correctAnswerImg.setImageBitmap(correctAnswerBitmap);
                                correctAnswerImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectedIndexText = tvsno.getText().toString();
                                        selectedIndex = Integer.parseInt(selectedIndexText);
                                        System.out.println("######"+selectedIndex);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LessonwiseReportActivity.this);
                                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                        dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                        dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                                        correctAnswerBitmap = decodeBitmap(apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(selectedIndex - 1).getCorrectAnswerImg());
                                        dialogImage.setImageBitmap(correctAnswerBitmap);
                                        dialogClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                imageDialog.dismiss();
                                            }
                                        });
                                        builder.setView(dialogView);
                                        imageDialog = builder.create();
                                        imageDialog.show();
                                        imageDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            }
                            // Correct answer with both text and image: both are visible.
                            if(!correctAnswerText.equalsIgnoreCase("") && !correctAnswerImage.equalsIgnoreCase("")){
                                tvcorrectanswer.setVisibility(View.VISIBLE);
                                tvcorrectanswer.setText(correctAnswerText);

                                correctAnswerImg.setVisibility(View.VISIBLE);
                                correctAnswerBitmap = decodeBitmap(correctAnswerImage);
                                correctAnswerImg.setImageBitmap(correctAnswerBitmap);
                                correctAnswerImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectedIndexText = tvsno.getText().toString();
                                        selectedIndex = Integer.parseInt(selectedIndexText);
                                        System.out.println("######"+selectedIndex);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LessonwiseReportActivity.this);
                                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                        dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                        dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                                        correctAnswerBitmap = decodeBitmap(apiResponse.getLessonWiseReport().getLessonWiseQuestions().get(selectedIndex - 1).getCorrectAnswerImg());
                                        dialogImage.setImageBitmap(correctAnswerBitmap);
                                        dialogClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                imageDialog.dismiss();
                                            }
                                        });
                                        builder.setView(dialogView);
                                        imageDialog = builder.create();
                                        imageDialog.show();
                                        imageDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            }
                            tvscore.setText(score + "");
                            // timeTaken must be a decimal integer string of seconds. Any other
                            // text makes parseInt throw NumberFormatException on the main thread,
                            // and a null value throws as well.
                            totalSeconds = Integer.parseInt(timeTaken);
                            // hours is computed but does not enter formattedTime. Minutes are the
                            // total minutes, so "125" gives 2 minutes and 5 seconds, shown as "02
                            // Minutes 05 Seconds".
                            hours = totalSeconds / 3600;
                            minutes = totalSeconds / 60;
                            seconds = totalSeconds % 60;
                            // Whole hours are folded into the minutes, so 3725 seconds (1 h 2 min 5 s)
                            // is shown as "62 Minutes 05 Seconds".
                            formattedTime = String.format("%02d Minutes %02d Seconds", minutes, seconds);
                            tvtaketime.setText(formattedTime);
                            // The date string is shown exactly as received, with no parsing.
                            tvdate.setText(date);
                            // The row is attached only after all its views are filled, so the
                            // table never shows a half-built row.
                            questionTable.addView(currentRow);
                        }
                    }
                    // This check runs after the 200 branch, not as an else of it. apiResponse is
                    // known to be non-null here because of the early return. A status code other
                    // than 200 or 400 hides the progress bar and shows the server error.
                    if (response.body().getStatusCode() == 400 ) {
                        // For body status 400, the server's own status text is shown as the toast
                        // message.
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(LessonwiseReportActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getStatusCode() != 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(LessonwiseReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    // With a non-null body on this path, the method returns without any message.
                    // With a null body, the generic server error is shown.
                    if (response.body() != null) {
                        return;
                    }
                    else {
                        Toast.makeText(LessonwiseReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                // Connectivity decides the message: connected means the server side failed,
                // otherwise the user is told the internet is off. call.cancel() marks the
                // already-failed call as cancelled.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(LessonwiseReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LessonwiseReportActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Back navigation starts NavigationActivity with a "lessonwisefragment" extra instead of
     * calling super. This activity is not finished here, and the target reads the extra to choose
     * what it shows.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LessonwiseReportActivity.this,NavigationActivity.class);
        intent.putExtra("lessonwisefragment","back_to_Lessonwisereport");
        startActivity(intent);
    }

    /**
     * The order matters: all views are looked up before loadReport, because the response callback
     * writes to them. The preference values are also read first, since they become the request
     * arguments and the card text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessonwisereport);

        // The root layout and toolbar lookups cast directly, so these ids must exist in
        // activity_lessonwisereport with matching view types.
        rootLayout = (LinearLayout)findViewById(R.id.root_lessonwisereport);
        toolbar = (Toolbar)findViewById(R.id.toolbar_lessonwise_reports);
        progressBar = (ProgressBar)findViewById(R.id.progress);

        //ReportView
        reportCard = (CardView)findViewById(R.id.report_card_view);
        studentNameText = (TextView)findViewById(R.id.txt_student_name);
        gradeNameText = (TextView)findViewById(R.id.txt_report_class);
        subjectNameText = (TextView)findViewById(R.id.txt_report_subject);
        marksText = (TextView)findViewById(R.id.txt_report_marks);
        percentageText = (TextView)findViewById(R.id.txt_report_percentage);

        //ConceptTable View;
        conceptProficiencyText = (TextView)findViewById(R.id.concept_proficiency);
        conceptTable = (TableLayout)findViewById(R.id.concept_table);

        //Questiontable View
        legendCard = (CardView)findViewById(R.id.report_card_view_legend);
        legendText = (TextView)findViewById(R.id.legend);
        questionTable = (TableLayout) findViewById(R.id.question_table);

        // Missing preference keys fall back to 0 for ints and "" for strings. These defaults are
        // then sent to the server unchanged.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        userId = prefs.getInt("userid",0);
        studentName = prefs.getString("name","");
        subjectId = prefs.getInt("subjectid",0);
        chapterId = prefs.getString("chapterid","");
        role = prefs.getInt("role", 0);
        gradeName = prefs.getString("gradename", "");
        chapterName = prefs.getString("chaptername","");

        // setSupportActionBar must run before getSupportActionBar, which would return null
        // otherwise. The chapter name from preferences becomes the title.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(chapterName);

        // Without a connection no request is made: the progress bar is hidden and a toast is
        // shown, leaving the report views in their layout-default state.
        if (ConnectivityReceiver.isConnected()) {
            loadReport(userId,chapterId,role,subjectId);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(LessonwiseReportActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns a Base64 string into a Bitmap. Both a Base64 decoding error and a null input lead to
     * the catch block and a null result. Bytes that are not a supported image format make
     * BitmapFactory return null without an exception.
     */
    public Bitmap decodeBitmap(String base64Image) {
        try {
            // Base64.DEFAULT accepts the standard alphabet and ignores line breaks in the input.
            byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);
            // The whole decoded array is handed to BitmapFactory, so the bitmap is created at full
            // size with no sampling.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            return bitmap;
        } catch (Exception e) {
            // The exception is swallowed. Callers receive null and pass it straight to
            // setImageBitmap, which leaves the ImageView empty.
            e.getMessage();
            return null;
        }
    }
}
