package app.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import java.util.ArrayList;

import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import pe.b_2;
import pe.d_2;
import pe.p_2;

/*
 * List adapter over the questions of an assessment. It also shows the
 * assessment rating dialog and manages the local quiz table.
 */
public class AssessmentRatingAdapter extends BaseAdapter {
    Bitmap questionBitmap;
    Bitmap option1Bitmap;
    Bitmap option2Bitmap;
    Bitmap option3Bitmap;
    Bitmap option4Bitmap;
    Bitmap feedbackBitmap;
    SQLiteDatabase database;
    DatabaseHelper databaseHelper;
    SharedPreferences preferences;
    RatingBar easeUseRating;
    RatingBar contentRating;
    TextView easeUseRatingErrorMsg;
    TextView contentRatingErrorMsg;
    String easeUseRatingValue;
    String contentRatingValue;
    String quizName;
    String grade;
    Float easeUseScore;
    Float contentScore;
    AppCompatButton submitButton;
    ImageView questionImageView;
    TextView questionTextView;
    int currentIndex;
    int launchMode;

    private Context context;
    private ArrayList<Integer> questionIds;
    private ArrayList<String> questionTexts;
    private ArrayList<String> questionImages;
    private ArrayList<Integer> answerStatus1;
    private ArrayList<String> option1Texts;
    private ArrayList<String> option1Images;
    private ArrayList<Integer> answerStatus2;
    private ArrayList<String> option1Texts2;
    private ArrayList<String> option1Images2;
    private ArrayList<Integer> answerStatus3;
    private ArrayList<String> option2Texts;
    private ArrayList<String> option2Images;
    private ArrayList<Integer> answerStatus4;
    private ArrayList<String> option3Texts;
    private ArrayList<String> option3Images;
    private ArrayList<Integer> option4Ids;
    private ArrayList<Integer> correctAnswers;
    private ArrayList<Integer> answerIds;
    private ArrayList<String> feedbackTexts;
    private ArrayList<String> feedbackImages;
    private ArrayList<String> startDates;
    private ArrayList<String> endDates;
    private ArrayList<String> states;
    private ArrayList<String> marks;
    private ArrayList<String> grades;
    ArrayList<String> playbackInfos;

    private AlertDialog popupDialog;

    int quizId, questionId;
    int role;

    int examLdm;

    private void showRatingDialog() {
        AlertDialog.Builder showratingdialog = new AlertDialog.Builder(context);
        // The cast requires the adapter to be built with an Activity context. An application
        // context would throw here.
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.custom_app_rate_dialog_box, null);
        showratingdialog.setTitle(R.string.rate_assessment);
        easeUseRating = view.findViewById(R.id.easeuse_rating);
        contentRating = view.findViewById(R.id.content_rating);
        easeUseRatingErrorMsg = view.findViewById(R.id.easeuse_rating_error_msg);
        contentRatingErrorMsg = view.findViewById(R.id.content_rating_error_msg);
        submitButton = view.findViewById(R.id.btn_submit);
        showratingdialog.setView(view);

        easeUseRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // String.valueOf(float) always yields one decimal place, such as "0.5" or "4.0".
                // Each label therefore matches one half-star step and the whole star above it, for
                // example 2.5 and 3.0 both map to "Medium".
                easeUseRatingValue = String.valueOf(easeUseRating.getRating());
                easeUseRatingErrorMsg.setVisibility(View.VISIBLE);

                if(easeUseRatingValue.equalsIgnoreCase("0.5") || easeUseRatingValue.equalsIgnoreCase("1.0")){
                    easeUseRatingErrorMsg.setText("Very Hard");
                } else if(easeUseRatingValue.equalsIgnoreCase("1.5") || easeUseRatingValue.equalsIgnoreCase("2.0")){
                    easeUseRatingErrorMsg.setText("Hard");
                } else if(easeUseRatingValue.equalsIgnoreCase("2.5") || easeUseRatingValue.equalsIgnoreCase("3.0")){
                    easeUseRatingErrorMsg.setText("Medium");
                } else if(easeUseRatingValue.equalsIgnoreCase("3.5") || easeUseRatingValue.equalsIgnoreCase("4.0")){
                    easeUseRatingErrorMsg.setText("Easy");
                } else if(easeUseRatingValue.equalsIgnoreCase("4.5") || easeUseRatingValue.equalsIgnoreCase("5.0")){
                    easeUseRatingErrorMsg.setText("Super Easy");
                } else {
                    // At 0.0 the label is hidden. Any unlisted value returns before recolouring,
                    // so the label keeps its earlier text and colour.
                    if(easeUseRatingValue.equalsIgnoreCase("0.0")){
                        easeUseRatingErrorMsg.setVisibility(View.GONE);
                    }
                    return;
                }

                // The colour is reset here because a failed submit may have turned the label red.
                easeUseRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.indicator_2));
            }
        });
        contentRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                contentRatingValue = String.valueOf(contentRating.getRating());
                contentRatingErrorMsg.setVisibility(View.VISIBLE);

                if(contentRatingValue.equalsIgnoreCase("0.5") || contentRatingValue.equalsIgnoreCase("1.0")){
                    contentRatingErrorMsg.setText("Very Hard");
                } else if(contentRatingValue.equalsIgnoreCase("1.5") || contentRatingValue.equalsIgnoreCase("2.0")){
                    contentRatingErrorMsg.setText("Hard");
                } else if(contentRatingValue.equalsIgnoreCase("2.5") || contentRatingValue.equalsIgnoreCase("3.0")){
                    contentRatingErrorMsg.setText("Medium");
                } else if(contentRatingValue.equalsIgnoreCase("3.5") || contentRatingValue.equalsIgnoreCase("4.0")){
                    contentRatingErrorMsg.setText("Easy");
                } else if(contentRatingValue.equalsIgnoreCase("4.5") || contentRatingValue.equalsIgnoreCase("5.0")){
                    contentRatingErrorMsg.setText("Super Easy");
                } else {
                    if(contentRatingValue.equalsIgnoreCase("0.0")){
                        contentRatingErrorMsg.setVisibility(View.GONE);
                    }
                    return;
                }

                // The colour is reset here because a failed submit may have turned the label red.
                contentRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.indicator_2));
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The four checks below are mutually exclusive, so exactly one runs per click.
                // Only the last one submits, and only when both bars are non-zero. The other three
                // just turn the matching labels red.
                if(easeUseRating.getRating() == 0.0 && contentRating.getRating() != 0.0){
                    easeUseRatingErrorMsg.setVisibility(View.VISIBLE);
                    easeUseRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.red));
                    easeUseRatingErrorMsg.setText("Please rate ease of use");
                }

                if(easeUseRating.getRating() != 0.0 && contentRating.getRating() == 0.0){
                    contentRatingErrorMsg.setVisibility(View.VISIBLE);
                    contentRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.red));
                    contentRatingErrorMsg.setText("Please rate questions depth");
                }

                if(easeUseRating.getRating() == 0.0 && contentRating.getRating() == 0.0){
                    easeUseRatingErrorMsg.setVisibility(View.VISIBLE);
                    easeUseRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.red));
                    easeUseRatingErrorMsg.setText("Please rate ease of use");

                    contentRatingErrorMsg.setVisibility(View.VISIBLE);
                    contentRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.red));
                    contentRatingErrorMsg.setText("Please rate questions depth");
                }

                if(easeUseRating.getRating() != 0.0 && contentRating.getRating() != 0.0){
                    // Both ratings are non-zero here, so both listeners have already fired and
                    // stored their text. The stored text is parsed back into a number, for example
                    // "3.5" becomes 3.5f.
                    easeUseScore = Float.parseFloat(easeUseRatingValue);
                    contentScore = Float.parseFloat(contentRatingValue);

                    // quizId and questionId are fields and must be set before the dialog is shown.
                    // Otherwise they are sent as 0.
                    submitRating(quizId, questionId, easeUseScore, contentScore);
                }
            }
        });

        // The dialog is kept in a field so the rating callback can dismiss it after a successful
        // submit.
        popupDialog = showratingdialog.create();
        popupDialog.show();
    }

    /**
     * This submits both scores for the given quiz and question. It closes the dialog and navigates
     * only when the response body reports status 200.
     */
    private void submitRating(int quizId, int questionId, Float easeUseScore, Float contentRatingValue) {

        ApiService apiService = ApiClientFactory.createApiService().d(ApiService.class);

        b_2<ApiResponse> call = apiService.submitQuizFeedback(quizId, questionId, easeUseScore, contentRatingValue);

        call.M(new d_2<ApiResponse>() {
            @Override
            public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {

                if (response.e()) {
                    ApiResponse rateResponse = response.a();

                    if (rateResponse == null) {
                        return;
                    }
                    // On a 200 status the dialog closes and every cached quiz row is deleted
                    // before navigating away. The database must already be open through
                    // openDatabase().
                    if(rateResponse.getStatusCode() == 200){
                        popupDialog.dismiss();
                        clearQuizTable();

                        // Only examLdm values 0, 1 and 2 navigate anywhere. Any other value leaves
                        // the user on the current screen after the rating is saved.
                        if(examLdm == 0){
                            Intent examIntent = new Intent(context, NavigationActivity.class);
                            examIntent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                            context.startActivity(examIntent);
                        } else if(examLdm == 1){
                            Intent examIntent = new Intent(context, ComponentsListActivity.class);
                            context.startActivity(examIntent);
                        } else if(examLdm == 2){
                            Intent examIntent = new Intent(context, NavigationActivity.class);
                            examIntent.putExtra("upcomingathena", "back_to_upcomingathena");
                            context.startActivity(examIntent);
                        }
                    }

                    // This check is separate from the 200 check, so a body with any other status
                    // does nothing.
                    if(rateResponse.getStatusCode() == 400){
                        if (context == null) {
                            return;
                        }
                        Toast.makeText(context, rateResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // In this branch a toast appears only when there is no body. If a body is
                    // present, the method returns silently.
                    ApiResponse rateResponse = response.a();
                    if (rateResponse != null) {
                        return;
                    }
                    if (context == null) {
                        return;
                    }
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {
                // The message depends on current connectivity. With a connection the call is
                // cancelled and a server error is shown; without one, a disconnection notice is
                // shown.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (context == null) {
                        return;
                    }
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (context == null) {
                        return;
                    }
                    Toast.makeText(context, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void clearQuizTable() {
        // This deletes every row in the table, for all quizzes, not only the current quizId. It
        // fails if openDatabase() has not set the database field.
        database.execSQL("DELETE FROM " + "athena_assessment_quiz" + "");
    }

    public void openDatabase() {
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public void createQuizTable() {
        // IF NOT EXISTS makes repeated calls harmless. However, a table that already exists keeps
        // its old columns, and new ones here are not added to it.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athena_assessment_quiz" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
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
                "otp" + " VARCHAR, " +
                "playbackinfo" + " VARCHAR" + ");");
    }

    // Method to decode base64 image data to Bitmap
    public Bitmap decodeImage(String imageData) {
        try {
            // Any failure returns null, including a null input, text that is not valid Base64, and
            // bytes that are not an image. BitmapFactory also returns null for undecodable bytes,
            // so callers need only one null check.
            byte[] decodedBytes = Base64.decode(imageData, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e){
            e.getMessage();
            return null;
        }
    }

    /**
     * The lists are parallel and indexed by row position. They are stored by reference, so later
     * changes by the caller show up in the adapter.
     */
    public AssessmentRatingAdapter(Context context, ArrayList<Integer> questionIds, ArrayList<String> questionTexts,
                         ArrayList<String> questionImages, ArrayList<Integer> answerStatus1,
                                   ArrayList<String> option1Texts, ArrayList<String> option1Images,
                                   ArrayList<Integer> answerStatus2, ArrayList<String> option1Texts2,
                                   ArrayList<String> option1Images2, ArrayList<Integer> answerStatus3,
                                   ArrayList<String> option2Texts, ArrayList<String> option2Images,
                                   ArrayList<Integer> answerStatus4, ArrayList<String> option3Texts,
                                   ArrayList<String> option3Images, ArrayList<Integer> option4Ids,
                                   ArrayList<Integer> correctAnswers, ArrayList<Integer> answerIds,
                                   ArrayList<String> feedbackTexts, ArrayList<String> feedbackImages,
                                   ArrayList<String> startDates, ArrayList<String> endDates,
                                   ArrayList<String> states, ArrayList<String> marks, ArrayList<String> grades,
                                   ArrayList<String> playbackInfos) {
        this.context = context;
        this.questionIds = questionIds;
        this.questionTexts = questionTexts;
        this.questionImages = questionImages;
        this.answerStatus1 = answerStatus1;
        this.option1Texts = option1Texts;
        this.option1Images = option1Images;
        this.answerStatus2 = answerStatus2;
        this.option1Texts2 = option1Texts2;
        this.option1Images2 = option1Images2;
        this.answerStatus3 = answerStatus3;
        this.option2Texts = option2Texts;
        this.option2Images = option2Images;
        this.answerStatus4 = answerStatus4;
        this.option3Texts = option3Texts;
        this.option3Images = option3Images;
        this.option4Ids = option4Ids;
        this.correctAnswers = correctAnswers;
        this.answerIds = answerIds;
        this.feedbackTexts = feedbackTexts;
        this.feedbackImages = feedbackImages;
        this.startDates = startDates;
        this.endDates = endDates;
        this.states = states;
        this.marks = marks;
        this.grades = grades;
        this.playbackInfos = playbackInfos;
    }

    @Override
    public int getCount() {
        // The row count comes from questionTexts alone. Every other list must be at least this
        // long for a row index to be valid.
        return questionTexts.size();
    }

    @Override
    public Object getItem(int position) {
        return questionTexts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the lists are reordered.
        return position;
    }
}
