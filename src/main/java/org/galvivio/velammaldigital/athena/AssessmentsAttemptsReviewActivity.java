/*
 * Fetches the review of one assessment attempt and shows it as a list with one row per question.
 * onCreate reads the user id, assessment unique id, role and report_ldm flag from the "MyPrefs"
 * preferences, then starts loadReview only when ConnectivityReceiver reports a connection.
 * loadReview's Retrofit callback splits each returned question into many parallel field lists that
 * share one index and passes them all to ReviewItemAdapter. Back navigation clears the two review
 * keys and opens the next screen based on report_ldm.
 */
package org.galvivio.velammaldigital.athena;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.ReviewItemAdapter;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

/**
 * Screen state lives in fields that loadReview fills from the network callback and that the
 * adapter then reads.
 */
public class AssessmentsAttemptsReviewActivity extends AppCompatActivity {

    LinearLayout reviewRoot;
    ListView assessmentListView;
    ProgressBar progressBar;
    SharedPreferences preferences;
    int userId;
    int reviewQuizId;
    int role;
    int reportLdm;
    int index;
    String assessmentUniqueId;
    /**
     * Each list in this group gets exactly one entry per question, in response order, so position
     * i in every list describes the same question.
     */
    ArrayList<Integer> itemIds = new ArrayList<>();
    ArrayList<String> itemNames = new ArrayList<>();
    ArrayList<String> itemDescriptions = new ArrayList<>();
    ArrayList<Integer> itemValuesA=new ArrayList<>();
    ArrayList<Integer> itemValuesB=new ArrayList<>();
    ArrayList<Integer> itemValuesC=new ArrayList<>();
    ArrayList<Integer> itemValuesD=new ArrayList<>();
    ArrayList<String> itemTexts1=new ArrayList<>();
    ArrayList<String> itemTexts2=new ArrayList<>();
    ArrayList<String> itemTexts3=new ArrayList<>();
    ArrayList<String> itemTexts4=new ArrayList<>();
    ArrayList<String> itemTexts5=new ArrayList<>();
    ArrayList<String> itemTexts6=new ArrayList<>();
    ArrayList<String> itemTexts7=new ArrayList<>();
    ArrayList<String> itemTexts8=new ArrayList<>();
    ArrayList<String> itemTexts9=new ArrayList<>();
    ArrayList<String> itemTexts10=new ArrayList<>();
    ArrayList<Integer> itemValuesE=new ArrayList<>();
    ArrayList<Integer> itemValuesF=new ArrayList<>();
    ArrayList<Integer> itemValuesG=new ArrayList<>();
    /**
     * Summary lists are appended once per question with the same attempt-level values. With 3
     * questions, summaryTitles holds the same quiz name 3 times, so the adapter can read summary
     * data at any row position.
     */
    ArrayList<String> summaryTitles = new ArrayList<>();
    ArrayList<Integer> attemptNumbers = new ArrayList<>();
    ArrayList<String> summaryTexts1 = new ArrayList<>();
    ArrayList<String> summaryTexts2 = new ArrayList<>();
    ArrayList<String> summaryStatuses = new ArrayList<>();
    ArrayList<Integer> reviewStatusCodes = new ArrayList<>();
    ArrayList<String> summaryTexts3 = new ArrayList<>();
    ArrayList<String> summaryTexts4 = new ArrayList<>();
    /**
     * Stays null until onCreate assigns a new list. onCreate does this before it calls loadReview,
     * because the loop adds to this list for every question.
     */
    ArrayList<String> itemImageUrls=null;
    /**
     * Scratch values that hold the current question's fields just before they are appended to the
     * matching lists.
     */
    int itemId;
    String itemName;
    String itemDescription;
    int itemValueA;
    int itemValueB;
    int itemValueC;
    int itemValueD;
    String itemText1;
    String itemText2;
    String itemText3;
    String itemText4;
    String itemText5;
    String itemText6;
    String itemText7;
    String itemText8;
    String itemText9;
    String itemText10;
    int itemValueE;
    int itemValueF;
    int itemValueG;
    String itemImageUrl;
    String summaryTitle;
    /**
     * Filled from getTotalQuestion, not from an attempt count.
     */
    int attemptNumber;
    String summaryText1;
    String summaryText2;
    String summaryStatus;
    /**
     * Filled from getTimeTaken.
     */
    int reviewStatusCode;
    String summaryText3;
    String summaryText4;

    /**
     * Makes one asynchronous quizLaterReview call. All results are handled on the callback, which
     * hides the progress bar on every path except the "Inserted" re-request.
     */
    private void loadReview(int user_id, String assessment_uniqueid) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // The call is keyed only by user id and the assessment unique id; reviewQuizId is read in
        // onCreate but not sent.
        Call<ApiResponse> assessmentQuizReviewCall = apiService.quizLaterReview(user_id, assessment_uniqueid);
        assessmentQuizReviewCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call,
                                   @NonNull Response<ApiResponse> response) {
                // A successful HTTP response can still carry an error statusCode in its body, so
                // both levels are checked.
                if (response.isSuccessful()) {
                    ApiResponse assessResponse = response.body();
                    // A null body on success is treated as a server error, and the method returns
                    // before any body field is read.
                    if (assessResponse == null) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AssessmentsAttemptsReviewActivity.this,
                                R.string.server_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.body().getStatusCode() == 200) {
                        // Status "Inserted": request the review again
                        if (response.body().getStatus().equalsIgnoreCase("Inserted")) {
                            // A 200 response with status "Inserted" issues the same request again
                            // with the same arguments. No list is filled and the progress bar
                            // stays visible until a later response arrives.
                            loadReview(user_id, assessment_uniqueid);
                        }else{
                            // The summary values come from one reviewData object and are copied
                            // into every row in the loop below.
                            summaryTitle = assessResponse.getReviewData().getQuizName();
                            attemptNumber = assessResponse.getReviewData().getTotalQuestion();
                            summaryText1 = assessResponse.getReviewData().getStartDate();
                            summaryText2 = assessResponse.getReviewData().getEndDate();
                            summaryStatus = assessResponse.getReviewData().getState();
                            reviewStatusCode = assessResponse.getReviewData().getTimeTaken();
                            summaryText3 = assessResponse.getReviewData().getMarks();
                            summaryText4 = assessResponse.getReviewData().getGrade();
                            // The loop counter is the index field, and the loop runs once per
                            // entry in getReviewQuestionAnswers. An empty list leaves every list
                            // empty, and the adapter is still set, which shows an empty ListView.
                            for(index=0; index< assessResponse.getReviewData().getReviewQuestionAnswers().size(); index++){
                                itemId=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getQuestionId();
                                itemName=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getQuestionDesc();
                                itemDescription=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getQuestionTextImg();
                                // The four options follow one pattern: an id into a values list,
                                // text into itemTexts1-4 and an image into itemTexts5-8. Option 1,
                                // for example, goes to itemValuesA, itemTexts1 and itemTexts5.
                                itemValueA=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOptionId1();
                                itemText1=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOption1();
                                itemText5=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOptionImg1();
                                itemValueB=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOptionId2();
                                itemText2=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOption2();
                                itemText6=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOptionImg2();
                                itemValueC=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOptionId3();
                                itemText3=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOption3();
                                itemText7=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOptionImg3();
                                itemValueD=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOptionId4();
                                itemText4=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOption4();
                                itemText8=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getOptionImg4();
                                itemText9=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getFeedback();
                                itemText10=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getFeedbackImg();
                                // The user's chosen option id, the answer id and the result go to
                                // itemValuesE, F and G for the adapter to compare per row.
                                itemValueE=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getUserOptionId();
                                itemValueF=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getAnsId();
                                itemValueG=assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getResult();
                                // A missing videoCipher block, or one without an otp, still adds
                                // an empty string. This keeps itemImageUrls the same length as the
                                // other lists so the shared indexes stay aligned.
                                if (assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getVideoCipherData() == null ||
                                        assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getVideoCipherData().getOtp() == null ) {
                                    itemImageUrl = "";
                                    itemImageUrls.add("");
                                } else {
                                    itemImageUrl = assessResponse.getReviewData().getReviewQuestionAnswers().get(index).getVideoCipherData().getOtp();
                                    itemImageUrls.add(itemImageUrl);
                                }

                                // The order of these adds does not matter, but every list must get
                                // exactly one add per pass. Skipping one would shift that list
                                // against the others.
                                itemIds.add(itemId);
                                itemNames.add(itemName);
                                itemDescriptions.add(itemDescription);
                                itemValuesA.add(itemValueA);
                                itemValuesB.add(itemValueB);
                                itemValuesC.add(itemValueC);
                                itemValuesD.add(itemValueD);
                                itemTexts1.add(itemText1);
                                itemTexts2.add(itemText2);
                                itemTexts3.add(itemText3);
                                itemTexts4.add(itemText4);
                                itemTexts5.add(itemText5);
                                itemTexts6.add(itemText6);
                                itemTexts7.add(itemText7);
                                itemTexts8.add(itemText8);
                                itemTexts9.add(itemText9);
                                itemTexts10.add(itemText10);
                                itemValuesE.add(itemValueE);
                                itemValuesF.add(itemValueF);
                                itemValuesG.add(itemValueG);
                                summaryTitles.add(summaryTitle);
                                attemptNumbers.add(attemptNumber);
                                summaryTexts1.add(summaryText1);
                                summaryTexts2.add(summaryText2);
                                summaryStatuses.add(summaryStatus);
                                reviewStatusCodes.add(reviewStatusCode);
                                summaryTexts3.add(summaryText3);
                                summaryTexts4.add(summaryText4);

                            }
                            progressBar.setVisibility(View.GONE);
                            assessmentListView.setVisibility(View.VISIBLE);
                            // The adapter's constructor receives the lists in a fixed positional
                            // order in which each option's id, text and image are grouped.
                            // Reordering the arguments would silently mix up fields, because many
                            // share the same type.
                            ReviewItemAdapter assListViewAdapter = new ReviewItemAdapter
                                    (AssessmentsAttemptsReviewActivity.this,summaryTitles,attemptNumbers,summaryTexts1,summaryTexts2,summaryStatuses,reviewStatusCodes, summaryTexts3,summaryTexts4,itemIds,
                                            itemNames,itemDescriptions,itemValuesA,itemTexts1,itemTexts5,itemValuesB,itemTexts2,itemTexts6,itemValuesC,itemTexts3,itemTexts7,itemValuesD,itemTexts4,itemTexts8,itemTexts9,itemTexts10,itemValuesE,itemValuesF,itemValuesG,itemImageUrls);

                            assessmentListView.setAdapter(assListViewAdapter);

                        }
                    }
                    // A body statusCode of 200 matches neither this check nor the one below, so
                    // the data path above never also shows an error toast. A 400 shows the
                    // server's status text, and any other code shows the generic server error.
                    if (response.body().getStatusCode() == 400) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AssessmentsAttemptsReviewActivity.this,
                                response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getStatusCode() != 200) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AssessmentsAttemptsReviewActivity.this,
                                R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For a non-2xx HTTP response, the toast appears only when the body is null.
                    // Otherwise the method returns with the progress bar already hidden.
                    progressBar.setVisibility(View.GONE);
                    ApiResponse assessResponse = response.body();
                    if (assessResponse != null) {
                        return;
                    }
                    Toast.makeText(AssessmentsAttemptsReviewActivity.this,
                            R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A failure while still connected is reported as a server error. A failure while
                // offline shows the disconnected message instead.
                boolean isConnected = ConnectivityReceiver.isConnected();
                if (isConnected) {
                    call.cancel();
                    Toast.makeText(AssessmentsAttemptsReviewActivity.this,
                            R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentsAttemptsReviewActivity.this,
                            R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Removing these keys means a later onCreate reads 0 and an empty string for them unless
        // another screen stores them again.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("review_quizid");
        editor.remove("assessmentuniqueid");
        editor.apply();
        editor.commit();

        Intent reviewIntent;
        // A report_ldm of 0, which is also the default when the key is absent, returns to
        // NavigationActivity with an extra naming the fragment to show. Any other value opens
        // ComponentsListActivity.
        if (reportLdm ==0) {
            reviewIntent = new Intent(this, NavigationActivity.class);
            reviewIntent.putExtra("reviewfragmentAP", "back_to_ReviewAssessmentAP");
        }else {
            reviewIntent = new Intent(this, ComponentsListActivity.class);
        }
        // super.onBackPressed() is not called; the activity finishes after the target screen
        // starts.
        startActivity(reviewIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three views must be looked up before loadReview runs, because its callback uses
        // progressBar and assessmentListView.
        setContentView(R.layout.assessment_quiz_review_listview);
        reviewRoot = findViewById(R.id.review_root);
        assessmentListView = findViewById(R.id.assessment_listview);
        progressBar = findViewById(R.id.review_report_progress);
        Toolbar toolbar = findViewById(R.id.toolbar_assess_summary);

        progressBar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // getSupportActionBar is valid here only because setSupportActionBar was called just
        // above.
        getSupportActionBar().setTitle(R.string.report);

        // Missing keys fall back to 0 or an empty string, and these are passed to the request as
        // they are.
        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        userId = preferences.getInt("userid", 0);
        reviewQuizId = preferences.getInt("review_quizid", 0);
        role = preferences.getInt("role", 0);
        assessmentUniqueId = preferences.getString("assessmentuniqueid","");
        reportLdm = preferences.getInt("report_ldm",0);

        // Block screenshots and screen recording for these roles
        if (role == 1 || role == 18) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        itemImageUrls=new ArrayList<>();
        // The connectivity check runs once here. When offline, no request is made and the screen
        // stays empty until the activity is opened again.
        if (ConnectivityReceiver.isConnected()) {
            loadReview(userId, assessmentUniqueId);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
