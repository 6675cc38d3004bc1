/*
 * Renders a reviewed assessment as list rows, one per question, reading position-indexed entries
 * from parallel constructor lists and marking the picked option, the correct option and any
 * feedback text, image or video links. Row 0 adds a summary card filled from the MyPrefs
 * preferences and from index 0 of the date, state, marks and grade lists, and the last row adds
 * the finish button. Tapping finish opens the rating dialog, then opens the database and creates
 * and empties the athena_assessment_quiz table. Submitting both ratings posts them through
 * ApiService.quizFeedback, and a body status of 200 dismisses the dialog, empties the table again
 * and starts the screen chosen by exam_ldm.
 */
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
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import org.galvivio.velammaldigital.LDM.VideoYoutubeActivity;
import org.galvivio.velammaldigital.vdocipher.CastVdoPlayerActivity;

/*
 * List adapter over the questions of an assessment. It also shows the
 * assessment rating dialog and manages the local quiz table.
 */
public class AssessmentRatingAdapter extends BaseAdapter {
    Bitmap questionBitmap;
    Bitmap option1Bitmap;
    Bitmap option2Bitmap;
    /**
     * option3Bitmap and option4Bitmap hold the decoded slot 3 and slot 4 images of the row being
     * built. Every getView that decodes those slots overwrites them, so the popup listeners decode
     * their captured strings again on each tap instead of reading these fields. Otherwise a tap on
     * an earlier row would show a later row's picture.
     */
    Bitmap option3Bitmap;
    Bitmap option4Bitmap;
    /**
     * Holds the decoded feedback image of the row being built. Each row with a feedback image
     * overwrites it, so the feedback popups decode FeedBackUrl_image again on tap rather than
     * reuse this field.
     */
    Bitmap feedbackBitmap;
    /**
     * Handle used by createQuizTable and clearQuizTable. It stays null until openDatabase runs,
     * and that happens only in the finish button's click handler. clearQuizTable in submitRating
     * therefore relies on the finish tap that opened the rating dialog having opened this handle
     * first.
     */
    SQLiteDatabase database;
    DatabaseHelper databaseHelper;
    /**
     * Points at the MyPrefs file. It is assigned again at the top of every getView, so it is
     * always set before any click handler of a built row reads or edits it, and every assignment
     * names the same file.
     */
    SharedPreferences preferences;
    /**
     * The rating bars, labels and submit button below belong to the most recent rating dialog.
     * Each showRatingDialog call inflates a fresh layout and rebinds all of them, and the
     * listeners read the bars and labels through these fields.
     */
    RatingBar easeUseRating;
    RatingBar contentRating;
    TextView easeUseRatingErrorMsg;
    TextView contentRatingErrorMsg;
    /**
     * String forms of the two bar ratings, written by the change listeners; a rating of 3.5f
     * becomes "3.5". They stay null until a listener runs. Submit parses them when it sees both
     * bars non-zero, so each bar's listener must have run at least once by then.
     */
    String easeUseRatingValue;
    String contentRatingValue;
    String quizName;
    String grade;
    /**
     * Float values parsed back from the two rating strings at submit time and handed to
     * submitRating. Example: "4.0" and "2.5" become 4.0f and 2.5f.
     */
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
    private ArrayList<Integer> option1Ids;
    private ArrayList<String> option1Texts;
    private ArrayList<String> option1Images;
    private ArrayList<Integer> option2Ids;
    private ArrayList<String> option2Texts;
    private ArrayList<String> option2Images;
    private ArrayList<Integer> option3Ids;
    private ArrayList<String> option3Texts;
    private ArrayList<String> option3Images;
    private ArrayList<Integer> option4Ids;
    private ArrayList<String> option4Texts;
    private ArrayList<String> option4Images;
    private ArrayList<Integer> selectedOptionIds;
    private ArrayList<Integer> correctOptionIds;
    private ArrayList<Integer> results;
    private ArrayList<String> feedbackTexts;
    private ArrayList<String> feedbackImages;
    private ArrayList<String> startDates;
    private ArrayList<String> endDates;
    private ArrayList<String> states;
    private ArrayList<String> marks;
    private ArrayList<String> grades;
    ArrayList<String> vdoCipherIds;

    /**
     * The rating dialog from the latest showRatingDialog call. Only a reply whose body status is
     * 200 dismisses it, so an invalid submit or a failed request leaves it on screen.
     */
    private AlertDialog popupDialog;

    /**
     * Filled on every getView from the MyPrefs keys userid and quizid respectively, each
     * defaulting to 0. submitRating sends them as the first two arguments of quizFeedback, so the
     * values sent are those read by the most recent getView call.
     */
    int quizId, questionId;
    /**
     * Role code from MyPrefs that decides which name and school fields the summary card on row 0
     * shows. The default 0 matches none of the tested values, so the card keeps the layout's own
     * visibility for those fields.
     */
    int role;

    /**
     * Destination selector read from the exam_ldm key. After a successful rating, 0 returns to
     * NavigationActivity with the assessmentfragmentplus extra, 1 starts ComponentsListActivity,
     * and 2 returns to NavigationActivity with the upcomingathena extra. Any other value closes
     * the dialog and empties the table but starts nothing.
     */
    int examLdm;
    /**
     * activeStarBitmap takes the question image, inactiveStarBitmap the slot 1 image and
     * halfStarBitmap the slot 2 image of the row being built. Rows overwrite them in turn, which
     * is why every popup decodes its captured string again on click instead of reusing these
     * fields.
     */
    Bitmap activeStarBitmap;
    Bitmap inactiveStarBitmap;
    Bitmap halfStarBitmap;
    /**
     * One-based question number shown in the row's id label, computed as position plus one:
     * position 0 shows 1 and position 4 shows 5.
     */
    int pageIndex;
    DatabaseHelper dbHelper;
    /**
     * Image popup most recently created by any tap. Each close control dismisses through this
     * field, which holds the popup of that same tap because the field is assigned before the popup
     * is shown and before its close control can be touched.
     */
    private AlertDialog dialog;
    String fullname;
    String organization;
    /**
     * Image view and close control of the most recent image popup. They are rebound from the
     * freshly inflated dialog_imagepopup layout every time a popup opens.
     */
    ImageView imgdia;
    TextView imgclose;
    /**
     * Counter for the loops that build the feedback link rows. Each loop starts it again at 0 and
     * runs it up to the number of links.
     */
    int videoLinkIndex;

    /**
     * Builds the rating dialog from custom_app_rate_dialog_box with two rating bars, two labels
     * and a submit button. Each bar gets a listener that writes a text label for its current
     * rating, and the submit handler checks that both bars are non-zero before calling
     * submitRating. Called from the finish button; each call creates a new dialog and rebinds the
     * rating fields, replacing any earlier one.
     */
    private void showRatingDialog() {
        AlertDialog.Builder showratingdialog = new AlertDialog.Builder(context);
        // The cast requires context to be an Activity; any other Context type makes this line
        // throw ClassCastException before the dialog is built.
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        // Inflated with a null parent because the dialog supplies the container when setView
        // attaches this view below.
        View view = layoutInflater.inflate(R.layout.custom_app_rate_dialog_box, null);
        showratingdialog.setTitle(R.string.rate_assessment);
        // Views are looked up on the inflated view, not on the Activity, because the dialog layout
        // is not part of the Activity's hierarchy.
        easeUseRating = view.findViewById(R.id.easeuse_rating);
        contentRating = view.findViewById(R.id.content_rating);
        easeUseRatingErrorMsg = view.findViewById(R.id.easeuse_rating_error_msg);
        contentRatingErrorMsg = view.findViewById(R.id.content_rating_error_msg);
        submitButton = view.findViewById(R.id.btn_submit);
        showratingdialog.setView(view);

        // Labels the ease-of-use bar on every change by matching the rating's decimal string.
        // Worked value: a rating of 2.5 gives "2.5", which falls in the 2.5 or 3.0 pair and shows
        // Medium, while 4.5 and 5.0 both show Super Easy. The label also uses the same text view
        // that submit turns red for its warning.
        easeUseRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                easeUseRatingValue = String.valueOf(easeUseRating.getRating());
                // Made visible first so each matching branch only has to set text; the zero case
                // further down hides it again.
                easeUseRatingErrorMsg.setVisibility(View.VISIBLE);

                // Compares against the exact strings Float.toString produces for half steps, such
                // as "0.5" and "1.0". A float always prints with a decimal part, so whole ratings
                // appear as "1.0", never "1".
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
                    // Reached when the string is none of the ten half-step values. Only 0.0 hides
                    // the label.
                    if(easeUseRatingValue.equalsIgnoreCase("0.0")){
                        easeUseRatingErrorMsg.setVisibility(View.GONE);
                    }
                    // Leaves before the colour line, so a hidden label keeps whatever colour it
                    // last had.
                    return;
                }

                // Restores the normal colour after a valid rating, because the submit handler may
                // earlier have turned this label red with a prompt.
                easeUseRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.indicator_2));
            }
        });
        // Same mapping as the ease-of-use listener, applied to the content bar and its own label:
        // 1.5 shows Hard and 3.5 shows Easy. The two tables are written out separately, so a
        // wording change has to be made in both.
        contentRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Captured as a string so submit can parse it later; 5.0f is stored as "5.0".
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
                    // As for the other bar, a rating of 0.0 hides the content label and any other
                    // unmatched value keeps it visible.
                    if(contentRatingValue.equalsIgnoreCase("0.0")){
                        contentRatingErrorMsg.setVisibility(View.GONE);
                    }
                    return;
                }

                // Puts back indicator_2 after a red prompt from submit, matching the ease-of-use
                // label.
                contentRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.indicator_2));
            }
        });

        // Validates both bars on each tap. The four conditions cover the four zero or non-zero
        // combinations, so exactly one of them runs per tap, and only the last one sends anything.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only ease of use is missing: its label turns red with a prompt while the content
                // label keeps its rating text and colour.
                if(easeUseRating.getRating() == 0.0 && contentRating.getRating() != 0.0){
                    easeUseRatingErrorMsg.setVisibility(View.VISIBLE);
                    easeUseRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.red));
                    easeUseRatingErrorMsg.setText("Please rate ease of use");
                }

                // Only question depth is missing: the content label gets the red prompt and the
                // ease-of-use label is left as it was.
                if(easeUseRating.getRating() != 0.0 && contentRating.getRating() == 0.0){
                    contentRatingErrorMsg.setVisibility(View.VISIBLE);
                    contentRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.red));
                    contentRatingErrorMsg.setText("Please rate questions depth");
                }

                // Neither bar is rated: both labels show red prompts and the dialog stays open,
                // waiting for another tap.
                if(easeUseRating.getRating() == 0.0 && contentRating.getRating() == 0.0){
                    easeUseRatingErrorMsg.setVisibility(View.VISIBLE);
                    easeUseRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.red));
                    easeUseRatingErrorMsg.setText("Please rate ease of use");

                    contentRatingErrorMsg.setVisibility(View.VISIBLE);
                    contentRatingErrorMsg.setTextColor(context.getResources().getColor(R.color.red));
                    contentRatingErrorMsg.setText("Please rate questions depth");
                }

                // Both rated: the stored strings are parsed and the request is sent. Example: bars
                // at 4.0 and 2.5 send 4.0f and 2.5f. The dialog is not closed here; that waits for
                // the server reply.
                if(easeUseRating.getRating() != 0.0 && contentRating.getRating() != 0.0){
                    easeUseScore = Float.parseFloat(easeUseRatingValue);
                    contentScore = Float.parseFloat(contentRatingValue);

                    // quizId and questionId are fields set by getView, whose row also supplied the
                    // finish button that opened this dialog.
                    submitRating(quizId, questionId, easeUseScore, contentScore);
                }
            }
        });

        // create and show come last, so every listener above is attached before the dialog
        // appears.
        popupDialog = showratingdialog.create();
        popupDialog.show();
    }

    /**
     * Posts the two scores with quizId and questionId through ApiService.quizFeedback and handles
     * the reply asynchronously. A body status of 200 ends the assessment flow, 400 shows the
     * body's status text, and a transport failure shows a message chosen by connectivity. The
     * fourth parameter shadows the contentRatingValue field inside this method, so the Float
     * argument is what gets sent.
     */
    private void submitRating(int quizId, int questionId, Float easeUseScore, Float contentRatingValue) {

        // A new service object is created on every submit; nothing in this class keeps it between
        // calls.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.quizFeedback(quizId, questionId, easeUseScore, contentRatingValue);

        // enqueue returns at once, so this method finishes before either callback runs and the
        // dialog stays on screen until the reply arrives.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse rateResponse = response.body();

                    // A successful HTTP reply with no body does nothing, leaving the dialog open
                    // for another submit.
                    if (rateResponse == null) {
                        return;
                    }
                    // The status code checked here is the one carried inside the body, not the
                    // HTTP code, which has already passed isSuccessful.
                    if(rateResponse.getStatusCode() == 200){
                        // Order: close the dialog, empty the local quiz table, then start the next
                        // screen. clearQuizTable uses the handle the finish tap opened, so the
                        // table is empty before the new screen appears.
                        popupDialog.dismiss();
                        clearQuizTable();

                        // Chooses the next screen from examLdm, which getView read from exam_ldm.
                        // Example: exam_ldm 2 starts NavigationActivity with upcomingathena set to
                        // back_to_upcomingathena; a value of 3 matches no branch, so the dialog
                        // closes and the table empties but no screen starts.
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

                    // Checked independently of the 200 case. Any other body status, such as 500,
                    // leaves the dialog open with no message.
                    if(rateResponse.getStatusCode() == 400){
                        // context is set only in the constructor; this guard skips the toast when
                        // it is null.
                        if (context == null) {
                            return;
                        }
                        // Shows the body's status text as the message for a 400 reply.
                        Toast.makeText(context, rateResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    ApiResponse rateResponse = response.body();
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
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The message depends on connectivity when the failure arrives: a connected device
                // shows server_error, a disconnected one shows internet_disconnected. In both
                // cases the dialog stays open.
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

    /**
     * Deletes every row of athena_assessment_quiz but keeps the table. database must already be
     * open and the table must exist, otherwise this throws; the finish handler runs openDatabase
     * and createQuizTable first for that reason, and submitRating calls this again later on the
     * same handle.
     */
    public void clearQuizTable() {
        database.execSQL("DELETE FROM " + "athena_assessment_quiz" + "");
    }

    /**
     * Opens the database file named by DatabaseHelper.DATABASE_NAME in private mode, creating the
     * file if it is missing, and keeps the handle in the database field for the table methods.
     */
    public void openDatabase() {
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Defines the local quiz table with one row per question: ids, question text and image, four
     * options with id, text and image each, the chosen and correct option ids, result, feedback
     * text and image, dates, state, marks, grade, otp and playbackinfo. IF NOT EXISTS makes repeat
     * calls harmless, so the finish handler can call it on every tap. In this class the table is
     * only created and emptied, never filled.
     */
    public void createQuizTable() {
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
        // Turns a Base64 string into a Bitmap. Any exception, for example from malformed Base64,
        // makes the method return null, and BitmapFactory itself returns null for bytes that are
        // not an image. Callers pass the result straight to setImageBitmap, which shows nothing
        // for null.
        try {
            byte[] decodedBytes = Base64.decode(imageData, Base64.DEFAULT);
            // Decodes the whole byte array, starting at offset 0.
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e){
            e.getMessage();
            return null;
        }
    }

    /**
     * Takes one list per question attribute, all indexed by question position, plus the Context
     * used for inflating, preferences, dialogs and starting activities.
     */
    public AssessmentRatingAdapter(Context context, ArrayList<Integer> questionIds, ArrayList<String> questionTexts,
                         ArrayList<String> questionImages, ArrayList<Integer> option1Ids,
                                   ArrayList<String> option1Texts, ArrayList<String> option1Images,
                                   ArrayList<Integer> option2Ids, ArrayList<String> option2Texts,
                                   ArrayList<String> option2Images, ArrayList<Integer> option3Ids,
                                   ArrayList<String> option3Texts, ArrayList<String> option3Images,
                                   ArrayList<Integer> option4Ids, ArrayList<String> option4Texts,
                                   ArrayList<String> option4Images, ArrayList<Integer> selectedOptionIds,
                                   ArrayList<Integer> correctOptionIds, ArrayList<Integer> results,
                                   ArrayList<String> feedbackTexts, ArrayList<String> feedbackImages,
                                   ArrayList<String> startDates, ArrayList<String> endDates,
                                   ArrayList<String> states, ArrayList<String> marks, ArrayList<String> grades,
                                   ArrayList<String> vdoCipherIds) {
        // context must be an Activity, because getView and the dialogs cast it to one for
        // getLayoutInflater.
        this.context = context;
        // The lists are kept by reference, so later changes the caller makes to them show up the
        // next time a row is built. getCount uses questionTexts, so every other per-question list
        // needs at least as many entries, or getView throws IndexOutOfBoundsException. startDates,
        // endDates, states, marks and grades also need an entry at index 0 for the summary card,
        // which every row reads.
        this.questionIds = questionIds;
        this.questionTexts = questionTexts;
        this.questionImages = questionImages;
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
        this.selectedOptionIds = selectedOptionIds;
        this.correctOptionIds = correctOptionIds;
        this.results = results;
        this.feedbackTexts = feedbackTexts;
        this.feedbackImages = feedbackImages;
        this.startDates = startDates;
        this.endDates = endDates;
        this.states = states;
        this.marks = marks;
        this.grades = grades;
        this.vdoCipherIds = vdoCipherIds;
    }

    @Override
    public int getCount() {
        // Row count comes from questionTexts alone. An empty list gives zero rows, so no getView
        // call runs and no finish button exists to start the rating flow.
        return questionTexts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns only the question text at that position, not a full question record.
        return questionTexts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id; rows carry no separate stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All of this row's values are read before any view work. Each get throws if its list is
        // shorter than getCount, so the parallel lists must stay aligned entry for entry.
        int id =this.questionIds.get(position);
        String question =this.questionTexts.get(position);
        String image = this.questionImages.get(position);
        int ans1 = this.option1Ids.get(position);
        int ans2 = this.option2Ids.get(position);
        int ans3 = this.option3Ids.get(position);
        int ans4 = this.option4Ids.get(position);
        // questionid is the id of the option the user picked, taken from selectedOptionIds. The value 0
        // means nothing was picked. The block near the end handles that case, and it overrides the
        // feedback chosen above.
        int questionid = this.selectedOptionIds.get(position);
         // answer is the correct option id for this question. It is compared with ans1 to ans4 to
         // decide which slot gets the tick, and with questionid to decide whether the choice was
         // right.
         int answer = this.correctOptionIds.get(position);
         int result = this.results.get(position);
        // option1Texts goes to slot 1,
        // option2Texts to slot 2, option3Texts to slot 3 and option4Texts to slot 4. Keep this
        // mapping in step with ans1 to ans4, or the tick lands on a slot that shows another
        // option's text.
        String option1Text = this.option1Texts.get(position);
        String option2Text = this.option2Texts.get(position);
        String option3Text = this.option3Texts.get(position);
        String option4Text = this.option4Texts.get(position);
        // The images follow the same mapping: option1Images to slot 1, option2Images to slot 2,
        // option3Images to slot 3 and option4Images to slot 4.
        String option1Image = this.option1Images.get(position);
        String option2Image = this.option2Images.get(position);
        String option3Image = this.option3Images.get(position);
        String option4Image = this.option4Images.get(position);
        // FeedBackUrl is the feedback text. When it contains "__", the part before is shown and
        // the part after is read as a comma-separated list of links, each given its own tappable
        // row.
        String FeedBackUrl = this.feedbackTexts.get(position);
        String FeedBackUrl_image = feedbackImages.get(position);
        // This question's entry from vdoCipherIds. When non-empty, a player row is added, and
        // tapping it stores this value under feedback_vdocipher_id before the player activity
        // starts.
        String vdocipherUrl_ids= vdoCipherIds.get(position);

        // These five values are read at index 0 whatever the position. Every row sees the same
        // summary, but only row 0 shows it, in the card fields sdt, edt, state, m and g.
        String summaryStartDate = this.startDates.get(0);
        String summaryEndDate = this.endDates.get(0);
        String summaryState = this.states.get(0);
        String summaryMarks= this.marks.get(0);
        String summaryGrade= this.grades.get(0);

        View newView;
        // Reuses a recycled row when the list offers one. A recycled row keeps every visibility,
        // text, background and child view the previous position left, which is why the feedback
        // area and link tables are reset before being filled again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout parameters on the layout's root are not
            // resolved against the list.
            newView = inflater.inflate(R.layout.assessment_quiz_review_items, null);
        } else {
            newView = convertView;
        }
        String rowStartDate = this.startDates.get(position);
        // The question container is set visible for every row further down.
        final LinearLayout linearlayout = newView.findViewById(R.id.ll_layout);
        final LinearLayout linearlayouts = newView.findViewById(R.id.ll_layout_up);
        final LinearLayout linearlayoutss = newView.findViewById(R.id.ll_layout_down);
        final TextView id_text = newView.findViewById(R.id.q_id_no);


        // Question text view; shown when the question has text, hidden when it has only an image.
        final TextView txt_question = newView.findViewById(R.id.question_txt);
        final ImageView img_question =  newView.findViewById(R.id.question_img);

        final ImageView option1_img =  newView.findViewById(R.id.option1_img);
        final LinearLayout option1_layout =  newView.findViewById(R.id.option1);
        // The Button at the start of each option slot. Its background becomes green for a right
        // choice, red for a wrong one, and grey for the slots not chosen.
        final Button option1_first_img =  newView.findViewById(R.id.option1_first);
        final TextView option1_txt =  newView.findViewById(R.id.option1_txt);
        // The image at the end of each option slot. Its background becomes the correct tick or the
        // wrong cross, or it is hidden.
        final ImageView option1_last_img =  newView.findViewById(R.id.option1_last);

        final ImageView option2_img =  newView.findViewById(R.id.option2_img);
        final LinearLayout option2_layout = newView.findViewById(R.id.option2);
        final Button option2_first_img =  newView.findViewById(R.id.option2_first);
        final TextView option2_txt =  newView.findViewById(R.id.option2_txt);
        final ImageView option2_last_img = newView.findViewById(R.id.option2_last);

        final ImageView option3_img =newView.findViewById(R.id.option3_img);
        final LinearLayout option3_layout =  newView.findViewById(R.id.option3);
        final Button option3_first_img =  newView.findViewById(R.id.option3_first);
        final TextView option3_txt =  newView.findViewById(R.id.option3_txt);
        final ImageView option3_last_img =  newView.findViewById(R.id.option3_last);

        final ImageView option4_img =  newView.findViewById(R.id.option4_img);
        final LinearLayout option4_layout =  newView.findViewById(R.id.option4);
        final Button option4_first_img =  newView.findViewById(R.id.option4_first);
        final TextView option4_txt =  newView.findViewById(R.id.option4_txt);
        final ImageView option4_last_img =  newView.findViewById(R.id.option4_last);

        // Feedback text view; also used for the red message when no option was chosen.
        final TextView feedback_txt=newView.findViewById(R.id.option_feedback_txt);

        // Holds one row per feedback link. It is emptied at the start of every getView and filled
        // again only when the feedback text contains "__".
        final TableLayout feedback_videotablelayout=newView.findViewById(R.id.option_feedback_video_tablelayout);

        // Holds at most one player row per getView, added when the row's vdoCipherIds entry is
        // non-empty; it is emptied at the start of every getView as well.
        final TableLayout vdocipher_videotablelayout=newView.findViewById(R.id.vdocipher_tablelayout);

        final ImageView feedback_image=newView.findViewById(R.id.option_feedback_img);

        // Summary card, shown only on row 0 and hidden on every other position.
        final CardView card_view = newView.findViewById(R.id.card_view);

        // Finish button, shown only on the last row; its click starts the rating flow and prepares
        // the local quiz table.
        AppCompatButton btn_finish=newView.findViewById(R.id.btn_finish);

        TextView assetstudentname_label=newView.findViewById(R.id.assignment_review_student_name_label);
        TextView assetschoolname=newView.findViewById(R.id.assignment_review_school_name);

        TextView assetstudentname=newView.findViewById(R.id.assignment_review_studentname);
        TextView assetschoolnameval=newView.findViewById(R.id.assignment_review_schoolname);


        TextView quizname=newView.findViewById(R.id.assignment_review_quiz_topic_tt);
        TextView tq =newView.findViewById(R.id.assignment_review_tnoq_tt);
        TextView sdt =newView.findViewById(R.id.assignment_review_sdt_tt);
        TextView edt =newView.findViewById(R.id.assignment_review_edt_tt);
        TextView state =newView.findViewById(R.id.assignment_review_state_tt);
        TextView tt =newView.findViewById(R.id.assignment_review_tt_tt);
        TextView m =newView.findViewById(R.id.assignment_review_m_tt);
        TextView g =newView.findViewById(R.id.assignment_review_g_tt);


        // MyPrefs is read on every getView, so changes to it show up the next time a row is built.
        // quiz_name, totalquestion and timehms fill the summary card; a missing totalquestion
        // shows 0.
        preferences =context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
         String quizname_pref = preferences.getString("quiz_name", "");
        int totalquestion=preferences.getInt("totalquestion",0);
        String timehms=preferences.getString("timehms","");

        // quizId comes from the userid key and questionId from the quizid key; both default to 0
        // and are later sent by submitRating.
        quizId =preferences.getInt("userid",0);
        questionId=preferences.getInt("quizid",0);
        // Missing name or schoolname keys give a single space rather than null, so setText never
        // receives null from these reads.
        fullname=preferences.getString("name"," ");
        organization=preferences.getString("schoolname"," ");
        role=preferences.getInt("role",0);
        // A missing exam_ldm key gives 0, which after a successful rating returns to
        // NavigationActivity with the assessmentfragmentplus extra.
        examLdm=preferences.getInt("exam_ldm",0);

        // The feedback branches below append rows with addView. Clearing both tables first keeps a
        // recycled view from showing another question's links or player row next to this one's.
        feedback_videotablelayout.removeAllViews();
        vdocipher_videotablelayout.removeAllViews();

        // Header setup runs only for the first row. Example: role 5 shows the school label and
        // value and sets the name label; role 1 shows the school without touching the label text;
        // role 18 hides the school; a role such as 12 matches no branch and keeps what the view
        // already had.
        if (position==0) {
            if(role==3 || role==6 || role==10 || role==11
                    || role==7 || role==8 || role==9) {
                assetschoolname.setVisibility(View.GONE);
                assetschoolnameval.setVisibility(View.GONE);
                assetstudentname_label.setText(R.string.name);

            }
            else if(role==2 || role==4 || role==5 || role==21) {
                assetschoolname.setVisibility(View.VISIBLE);
                assetschoolnameval.setVisibility(View.VISIBLE);
                assetschoolnameval.setText(organization);
                assetstudentname_label.setText(R.string.name);

            }
            else  if (role==1){
                assetschoolname.setVisibility(View.VISIBLE);
                assetschoolnameval.setVisibility(View.VISIBLE);
                assetschoolnameval.setText(organization);
            }
            else  if (role==18){
                assetschoolname.setVisibility(View.GONE);
                assetschoolnameval.setVisibility(View.GONE);
            }
            // Shown here and hidden for every other position in the else branch, so a recycled
            // view never carries the card onto a later row.
            card_view.setVisibility(View.VISIBLE);

                assetstudentname.setText(fullname);
            quizname.setText(quizname_pref);
            // Concatenated with an empty string so the int is shown as text; TextView.setText with
            // an int would treat the number as a string resource id.
            tq.setText(""+totalquestion);
            sdt.setText(summaryStartDate);
            edt.setText(summaryEndDate);
            state.setText(summaryState);
            // timehms is a preference string shown exactly as stored.
            tt.setText(timehms);
            m.setText(summaryMarks);
            g.setText(summaryGrade);


        }
        else {
            // Hiding the card on every other row clears it from views recycled out of position 0.
            card_view.setVisibility(View.GONE);
        }
        // The last position is getCount() minus one: with 10 questions the finish button appears
        // only at position 9, and every other row hides it.
        if (position == (getCount() -1)) {
            btn_finish.setVisibility(View.VISIBLE);
        }
        else {
            btn_finish.setVisibility(View.GONE);
        }
        linearlayout.setVisibility(View.VISIBLE);
        pageIndex = position+1;
        // Same string conversion as the question count, so pageIndex is not taken for a resource
        // id.
        id_text.setText(""+pageIndex);
        // Every feedback view starts hidden before the answer branches run. Each branch reveals
        // only what its data supports, and a question with neither feedback text nor feedback
        // image keeps all four hidden.
        feedback_image.setVisibility(View.GONE);
        feedback_txt.setVisibility(View.GONE);
        feedback_videotablelayout.setVisibility(View.GONE);
        vdocipher_videotablelayout.setVisibility(View.GONE);

        // Question display has three cases: text only, image only, and both. This first check
        // stands alone; the next check and its else branch handle the other two. When text and
        // image are both empty, none of the three runs.
        if (!questionTexts.get(position).equalsIgnoreCase("") && questionImages.get(position).equalsIgnoreCase("")) {

            txt_question.setVisibility(View.VISIBLE);
            txt_question.setText(question);
            img_question.setVisibility(View.GONE);

        }
        if (questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {

            txt_question.setVisibility(View.GONE);
            img_question.setVisibility(View.VISIBLE);
             // The popup below decodes the captured image string again instead of using
             // activeStarBitmap, because a later getView may have overwritten that field before
             // the tap.
             activeStarBitmap = decodeImage(image);
            img_question.setImageBitmap(activeStarBitmap );

            // Tapping the question image opens it in a larger popup built from dialog_imagepopup,
            // with a close control.
            img_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    imgdia =  dialogView.findViewById(R.id.imgdia);
                    imgclose = dialogView.findViewById(R.id.imgclose);
                    activeStarBitmap = decodeImage(image);
                    imgdia.setImageBitmap(activeStarBitmap );
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // dialog refers to the popup created in this click, because the
                            // assignment below runs before the close control can be tapped.
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setView(dialogView);
                    dialog = alertDialogBuilder.create();
                    dialog.show();
                    // After the popup is shown, touches outside it no longer close it; the close
                    // control dismisses it.
                    dialog.setCanceledOnTouchOutside(false);
                }
            });


        }

        else
        if (!questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            // Both parts present: the text is shown and the image is shown with the same
            // tap-to-enlarge popup.
            txt_question.setVisibility(View.VISIBLE);
            txt_question.setText(question);

            img_question.setVisibility(View.VISIBLE);
            activeStarBitmap = decodeImage(image);
            img_question.setImageBitmap(activeStarBitmap );

            img_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    imgdia =  dialogView.findViewById(R.id.imgdia);
                    imgclose = dialogView.findViewById(R.id.imgclose);
                    activeStarBitmap = decodeImage(image);
                    imgdia.setImageBitmap(activeStarBitmap );
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setView(dialogView);
                    dialog = alertDialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });


        }


        //options
         if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("")
            && !option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")
                 && !option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")
                 && !option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {

            // All four options are text only: the text views are shown and the image views hidden.
            // This branch binds no image listeners, since no image is visible.
            option1_layout.setVisibility(View.VISIBLE);
            option2_layout.setVisibility(View.VISIBLE);
            option3_layout.setVisibility(View.VISIBLE);
            option4_layout.setVisibility(View.VISIBLE);

            option1_first_img.setVisibility(View.VISIBLE);
            option2_first_img.setVisibility(View.VISIBLE);
            option3_first_img.setVisibility(View.VISIBLE);
            option4_first_img.setVisibility(View.VISIBLE);

            option1_txt.setVisibility(View.VISIBLE);
            option2_txt.setVisibility(View.VISIBLE);
            option3_txt.setVisibility(View.VISIBLE);
            option4_txt.setVisibility(View.VISIBLE);

            option1_img.setVisibility(View.GONE);
            option2_img.setVisibility(View.GONE);
            option3_img.setVisibility(View.GONE);
            option4_img.setVisibility(View.GONE);

            option1_txt.setText(option1Text);
            option2_txt.setText(option2Text);

            option3_txt.setText(option3Text);
            option4_txt.setText(option4Text);
        }
        // All four options are image only: the text views are hidden and each image gets its own
        // popup listener bound to its own string, so tapping slot 3 enlarges option3Image.
        if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")
                && option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")
                && option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")
                && option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {

            option1_layout.setVisibility(View.VISIBLE);
            option2_layout.setVisibility(View.VISIBLE);
            option3_layout.setVisibility(View.VISIBLE);
            option4_layout.setVisibility(View.VISIBLE);

            option1_first_img.setVisibility(View.VISIBLE);
            option2_first_img.setVisibility(View.VISIBLE);
            option3_first_img.setVisibility(View.VISIBLE);
            option4_first_img.setVisibility(View.VISIBLE);

            option1_txt.setVisibility(View.GONE);
            option2_txt.setVisibility(View.GONE);
            option3_txt.setVisibility(View.GONE);
            option4_txt.setVisibility(View.GONE);

            option1_img.setVisibility(View.VISIBLE);
            option2_img.setVisibility(View.VISIBLE);
            option3_img.setVisibility(View.VISIBLE);
            option4_img.setVisibility(View.VISIBLE);

            // Slot 1's picture is decoded once for display and again inside its listener on every
            // tap.
            inactiveStarBitmap = decodeImage(option1Image);
            option1_img.setImageBitmap(inactiveStarBitmap );

            option1_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    imgdia =  dialogView.findViewById(R.id.imgdia);
                    imgclose = dialogView.findViewById(R.id.imgclose);
                    inactiveStarBitmap = decodeImage(option1Image);
                    imgdia.setImageBitmap(inactiveStarBitmap );
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setView(dialogView);
                    dialog = alertDialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });

            // halfStarBitmap holds the slot 2 image, from option2Images.
            halfStarBitmap = decodeImage(option2Image);
            option2_img.setImageBitmap(halfStarBitmap );

            option2_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    imgdia =  dialogView.findViewById(R.id.imgdia);
                    imgclose = dialogView.findViewById(R.id.imgclose);
                    halfStarBitmap = decodeImage(option2Image);
                    imgdia.setImageBitmap(halfStarBitmap );
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setView(dialogView);
                    dialog = alertDialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
            // option3Bitmap holds the slot 3 image, taken from option3Images.
            option3Bitmap = decodeImage(option3Image);
            option3_img.setImageBitmap(option3Bitmap );

            option3_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    imgdia =  dialogView.findViewById(R.id.imgdia);
                    imgclose = dialogView.findViewById(R.id.imgclose);
                    option3Bitmap = decodeImage(option3Image);
                    imgdia.setImageBitmap(option3Bitmap );
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setView(dialogView);
                    dialog = alertDialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
            // option4Bitmap holds the slot 4 image, taken from option4Images.
            option4Bitmap = decodeImage(option4Image);
            option4_img.setImageBitmap(option4Bitmap );

            option4_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    imgdia =  dialogView.findViewById(R.id.imgdia);
                    imgclose = dialogView.findViewById(R.id.imgclose);
                    option4Bitmap = decodeImage(option4Image);
                    imgdia.setImageBitmap(option4Bitmap );
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setView(dialogView);
                    dialog = alertDialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
        }

        if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")
                && !option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")
                && !option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")
                && !option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {

            // All four options carry both text and image, so every part of each slot is shown.
            option1_layout.setVisibility(View.VISIBLE);
            option2_layout.setVisibility(View.VISIBLE);
            option3_layout.setVisibility(View.VISIBLE);
            option4_layout.setVisibility(View.VISIBLE);
            option1_first_img.setVisibility(View.VISIBLE);
            option2_first_img.setVisibility(View.VISIBLE);
            option3_first_img.setVisibility(View.VISIBLE);
            option4_first_img.setVisibility(View.VISIBLE);
            option1_txt.setVisibility(View.VISIBLE);
            option2_txt.setVisibility(View.VISIBLE);
            option3_txt.setVisibility(View.VISIBLE);
            option4_txt.setVisibility(View.VISIBLE);
            option1_img.setVisibility(View.VISIBLE);
            option2_img.setVisibility(View.VISIBLE);
            option3_img.setVisibility(View.VISIBLE);
            option4_img.setVisibility(View.VISIBLE);

            // Same mapping as the text-only case.
            option1_txt.setText(option1Text);
            option2_txt.setText(option2Text);
            option3_txt.setText(option3Text);
            option4_txt.setText(option4Text);

            // Slot 1's image and popup are set exactly as in the image-only case, alongside its
            // text.
            inactiveStarBitmap = decodeImage(option1Image);
            option1_img.setImageBitmap(inactiveStarBitmap );

            option1_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    imgdia =  dialogView.findViewById(R.id.imgdia);
                    imgclose = dialogView.findViewById(R.id.imgclose);
                    inactiveStarBitmap = decodeImage(option1Image);
                    imgdia.setImageBitmap(inactiveStarBitmap );
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setView(dialogView);
                    dialog = alertDialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });

            halfStarBitmap = decodeImage(option2Image);
            option2_img.setImageBitmap(halfStarBitmap );

            option2_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    imgdia =  dialogView.findViewById(R.id.imgdia);
                    imgclose = dialogView.findViewById(R.id.imgclose);
                    halfStarBitmap = decodeImage(option2Image);
                    imgdia.setImageBitmap(halfStarBitmap );
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setView(dialogView);
                    dialog = alertDialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });

            option3Bitmap = decodeImage(option3Image);
            option3_img.setImageBitmap(option3Bitmap );

            option3_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    imgdia =  dialogView.findViewById(R.id.imgdia);
                    imgclose = dialogView.findViewById(R.id.imgclose);
                    option3Bitmap = decodeImage(option3Image);
                    imgdia.setImageBitmap(option3Bitmap );
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setView(dialogView);
                    dialog = alertDialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });

            option4Bitmap = decodeImage(option4Image);
            option4_img.setImageBitmap(option4Bitmap );

            option4_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    imgdia =  dialogView.findViewById(R.id.imgdia);
                    imgclose = dialogView.findViewById(R.id.imgclose);
                    option4Bitmap = decodeImage(option4Image);
                    imgdia.setImageBitmap(option4Bitmap );
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setView(dialogView);
                    dialog = alertDialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });

        }

        // mixed options: each option shows its text, its image or both
        if (!(option1Texts.get(position).equalsIgnoreCase("")
                && option1Images.get(position).equalsIgnoreCase("") && option2Texts.get(position).equalsIgnoreCase("")
                && option2Images.get(position).equalsIgnoreCase("") && option3Texts.get(position).equalsIgnoreCase("")
                && option3Images.get(position).equalsIgnoreCase("") && option4Texts.get(position).equalsIgnoreCase("")
                && option4Images.get(position).equalsIgnoreCase(""))) {
            // This block runs for every row except one whose eight option strings are all empty,
            // which is skipped. For rows already handled by
            // a uniform branch above, it sets the same visibility and text again. After it, each
            // slot reflects its own pair of strings: text only, image only, or both.
            System.out.println("QWERTY21 " + option1Texts.get(position));
            System.out.println("QWERTY22 " + option2Texts.get(position));
            System.out.println("QWERTY23 " + option3Texts.get(position));
            System.out.println("QWERTY24" + option4Texts.get(position));

            // Per-slot pass: each option is judged on its own pair of strings. Example: option 1
            // with text "12" and no image takes this first branch, while option 2 with only an
            // image takes the second branch of its own check below. A slot with both strings empty
            // matches none of its three branches.
            if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("")) {
                option1_layout.setVisibility(View.VISIBLE);
                option1_first_img.setVisibility(View.VISIBLE);
                option1_txt.setVisibility(View.VISIBLE);
                option1_img.setVisibility(View.GONE);
                // The text is read from the list again rather than from option1Text. It is the same
                // entry.
                option1_txt.setText(option1Texts.get(position));
            } else if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")) {
                // Image-only slot 1: the text view is hidden and the popup listener is bound to
                // option1Image.
                option1_layout.setVisibility(View.VISIBLE);
                option1_first_img.setVisibility(View.VISIBLE);
                option1_txt.setVisibility(View.GONE);
                option1_img.setVisibility(View.VISIBLE);
                inactiveStarBitmap = decodeImage(option1Image);
                option1_img.setImageBitmap(inactiveStarBitmap);
                option1_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        imgdia =  dialogView.findViewById(R.id.imgdia);
                        imgclose = dialogView.findViewById(R.id.imgclose);
                        inactiveStarBitmap = decodeImage(option1Image);
                        imgdia.setImageBitmap(inactiveStarBitmap );
                        imgclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setView(dialogView);
                        dialog = alertDialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")) {
                // Slot 1 with both text and image shows both parts and keeps the popup on the
                // image.
                option1_layout.setVisibility(View.VISIBLE);
                option1_first_img.setVisibility(View.VISIBLE);
                option1_txt.setVisibility(View.VISIBLE);
                option1_txt.setText(option1Texts.get(position));
                option1_img.setVisibility(View.VISIBLE);
                inactiveStarBitmap = decodeImage(option1Image);
                option1_img.setImageBitmap(inactiveStarBitmap);
                option1_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        imgdia =  dialogView.findViewById(R.id.imgdia);
                        imgclose = dialogView.findViewById(R.id.imgclose);
                        inactiveStarBitmap = decodeImage(option1Image);
                        imgdia.setImageBitmap(inactiveStarBitmap );
                        imgclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setView(dialogView);
                        dialog = alertDialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Slot 2 uses option2Texts and option2Images.
            if (!option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")) {
                // Slot 2 text only: the image view is hidden and no popup is bound.
                option2_layout.setVisibility(View.VISIBLE);
                option2_first_img.setVisibility(View.VISIBLE);
                option2_txt.setVisibility(View.VISIBLE);
                option2_img.setVisibility(View.GONE);
                option2_txt.setText(option2Texts.get(position));
            } else if (option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")) {
                // Slot 2 image only: the text view is hidden and the image opens option2Image in a
                // popup on tap.
                option2_layout.setVisibility(View.VISIBLE);
                option2_first_img.setVisibility(View.VISIBLE);
                option2_txt.setVisibility(View.GONE);
                option2_img.setVisibility(View.VISIBLE);
                halfStarBitmap = decodeImage(option2Image);
                option2_img.setImageBitmap(halfStarBitmap);
                option2_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        imgdia =  dialogView.findViewById(R.id.imgdia);
                        imgclose = dialogView.findViewById(R.id.imgclose);
                        halfStarBitmap = decodeImage(option2Image);
                        imgdia.setImageBitmap(halfStarBitmap );
                        imgclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setView(dialogView);
                        dialog = alertDialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")) {
                // Slot 2 with both: text and image are shown together, with the popup on the
                // image.
                option2_layout.setVisibility(View.VISIBLE);
                option2_first_img.setVisibility(View.VISIBLE);
                option2_txt.setVisibility(View.VISIBLE);
                option2_txt.setText(option2Texts.get(position));
                option2_img.setVisibility(View.VISIBLE);
                halfStarBitmap = decodeImage(option2Image);
                option2_img.setImageBitmap(halfStarBitmap);
                option2_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        imgdia =  dialogView.findViewById(R.id.imgdia);
                        imgclose = dialogView.findViewById(R.id.imgclose);
                        halfStarBitmap = decodeImage(option2Image);
                        imgdia.setImageBitmap(halfStarBitmap );
                        imgclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setView(dialogView);
                        dialog = alertDialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Slot 3 uses option3Texts and option3Images.
            if (!option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")) {
                // Slot 3 text only: text shown, image view hidden.
                option3_layout.setVisibility(View.VISIBLE);
                option3_first_img.setVisibility(View.VISIBLE);
                option3_txt.setVisibility(View.VISIBLE);
                option3_img.setVisibility(View.GONE);
                option3_txt.setText(option3Texts.get(position));
            } else if (option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")) {
                // Slot 3 image only: text view hidden, image decoded from option3Image with a
                // popup listener.
                option3_layout.setVisibility(View.VISIBLE);
                option3_first_img.setVisibility(View.VISIBLE);
                option3_txt.setVisibility(View.GONE);
                option3_img.setVisibility(View.VISIBLE);
                option3Bitmap = decodeImage(option3Image);
                option3_img.setImageBitmap(option3Bitmap);
                option3_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        imgdia =  dialogView.findViewById(R.id.imgdia);
                        imgclose = dialogView.findViewById(R.id.imgclose);
                        option3Bitmap = decodeImage(option3Image);
                        imgdia.setImageBitmap(option3Bitmap );
                        imgclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setView(dialogView);
                        dialog = alertDialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")) {
                // Slot 3 with both parts shows the text and the image, each from its own slot 3
                // list.
                option3_layout.setVisibility(View.VISIBLE);
                option3_first_img.setVisibility(View.VISIBLE);
                option3_txt.setVisibility(View.VISIBLE);
                option3_txt.setText(option3Texts.get(position));
                option3_img.setVisibility(View.VISIBLE);
                option3Bitmap = decodeImage(option3Image);
                option3_img.setImageBitmap(option3Bitmap);
                option3_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        imgdia =  dialogView.findViewById(R.id.imgdia);
                        imgclose = dialogView.findViewById(R.id.imgclose);
                        option3Bitmap = decodeImage(option3Image);
                        imgdia.setImageBitmap(option3Bitmap );
                        imgclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setView(dialogView);
                        dialog = alertDialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Slot 4 uses option4Texts and option4Images.
            if (!option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {
                // Slot 4 text only: text shown from option4Texts, image view hidden.
                option4_layout.setVisibility(View.VISIBLE);
                option4_first_img.setVisibility(View.VISIBLE);
                option4_txt.setVisibility(View.VISIBLE);
                option4_img.setVisibility(View.GONE);
                option4_txt.setText(option4Texts.get(position));
            } else if (option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
                // Slot 4 image only: text view hidden, image from option4Images with a popup.
                option4_layout.setVisibility(View.VISIBLE);
                option4_first_img.setVisibility(View.VISIBLE);
                option4_txt.setVisibility(View.GONE);
                option4_img.setVisibility(View.VISIBLE);
                option4Bitmap = decodeImage(option4Image);
                option4_img.setImageBitmap(option4Bitmap);
                option4_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        imgdia =  dialogView.findViewById(R.id.imgdia);
                        imgclose = dialogView.findViewById(R.id.imgclose);
                        option4Bitmap = decodeImage(option4Image);
                        imgdia.setImageBitmap(option4Bitmap );
                        imgclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setView(dialogView);
                        dialog = alertDialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
                // Slot 4 with both: text and image shown, the image tappable for a larger view.
                option4_layout.setVisibility(View.VISIBLE);
                option4_first_img.setVisibility(View.VISIBLE);
                option4_txt.setVisibility(View.VISIBLE);
                option4_txt.setText(option4Texts.get(position));
                option4_img.setVisibility(View.VISIBLE);
                option4Bitmap = decodeImage(option4Image);
                option4_img.setImageBitmap(option4Bitmap);
                option4_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        imgdia =  dialogView.findViewById(R.id.imgdia);
                        imgclose = dialogView.findViewById(R.id.imgclose);
                        option4Bitmap = decodeImage(option4Image);
                        imgdia.setImageBitmap(option4Bitmap );
                        imgclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setView(dialogView);
                        dialog = alertDialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
        }

        // mark the chosen option and reveal the correct one, then show the feedback
        if (ans1 == questionid) {
            // Reached when slot 1 holds the chosen option. The chain checks slots in order 1 to 4,
            // so if two slots share an id the first wins; if no slot id equals questionid, no
            // branch runs. This inner case is a right choice, for example ans1 = 41, picked 41,
            // answer 41.
            if (questionid == answer) {
                // Green on the chosen slot, grey on the other three, and a green frame on the
                // lower layout.
                option1_first_img.setBackgroundResource(R.drawable.optiongreen_shape);
                option2_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                linearlayoutss.setBackgroundResource(R.drawable.assessment_square_shape_green);
                // Only slot 1 keeps an end image, the tick; the other three are hidden, clearing
                // any end image a recycled row carried.
                option1_last_img.setVisibility(View.VISIBLE);
                option1_last_img.setBackgroundResource(R.drawable.correct);
                option2_last_img.setVisibility(View.GONE);
                option3_last_img.setVisibility(View.GONE);
                option4_last_img.setVisibility(View.GONE);

                // Feedback text without image. Example: "Revise__p=A1,q=B2" splits into "Revise"
                // plus two link rows, p=A1 and q=B2; tapping q=B2 stores B2 under youtube_code.
                // Text without "__" is shown whole and the link table stays hidden.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    if (FeedBackUrl.contains("__")) {
                        // The -1 limit keeps an empty trailing part, so "Revise__" still yields
                        // two parts and parts[1] is "". Because the string contains "__", index 1
                        // always exists; anything after a second "__" is dropped.
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        // The remedial_text resource is appended after the feedback text, behind
                        // the fixed "Feedback : " prefix.
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        // Splitting "" on commas gives one empty element, so "Revise__" produces a
                        // single blank link row.
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            // Inflated without attaching, then placed into the table by addView
                            // below.
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            // Each iteration captures its own final link, so a tap acts on the
                            // link of the row that was tapped.
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Keeps the text after the last "=": "q=B2" gives "B2". A link
                                    // with no "=" has lastIndexOf -1, so substring(0) passes the
                                    // whole link on.
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    // The code is written to MyPrefs under youtube_code before
                                    // VideoYoutubeActivity starts; the intent itself carries no
                                    // extra.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // No "__": the whole string follows the Feedback label, with no remedial
                        // text and no link rows.
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    feedback_image.setVisibility(View.GONE);
                    // The player row is added only when feedback text exists and vdoCipherIds has
                    // a non-empty entry for this position. An image-only feedback never gets one.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        // One player row per question, however many links were built above.
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Stores this question's vdoCipherIds entry under
                                // feedback_vdocipher_id before starting CastVdoPlayerActivity,
                                // which receives no intent extra.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        // Empty entry: no player row is added and the table stays hidden.
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Image-only feedback hides the text, the link table and the player row, even
                    // if vdoCipherIds holds an entry for this question.
                    feedback_txt.setVisibility(View.GONE);
                    feedback_videotablelayout.setVisibility(View.GONE);
                    vdocipher_videotablelayout.setVisibility(View.GONE);
                    // Only the image is shown, with the same tap-to-enlarge popup used for
                    // question images.
                    feedback_image.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Feedback with both text and image: text, link rows and player row are
                    // handled as in the text-only case, and the image is then shown below with its
                    // popup.
                    if (FeedBackUrl.contains("__")) {
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        // Example: "See diagram__x=M5,y=N6,z=P7" gives three link rows; tapping
                        // the second stores N6.
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    // The player row check is the same as for text-only feedback.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                    // Unlike the text-only case, the feedback image is also made visible here.
                    feedback_image.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            } else {
                // Slot 1 was chosen but is wrong: its button turns red, the lower frame turns red,
                // and its end image shows the cross.
                option1_first_img.setBackgroundResource(R.drawable.optionred_shape);
                option2_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                linearlayoutss.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option1_last_img.setVisibility(View.VISIBLE);
                option1_last_img.setBackgroundResource(R.drawable.wrong);
                // The tick goes to the slot whose id equals answer, checked in order 2, 3, 4.
                // Example: ids 41, 42, 43, 44 with answer 43 tick slot 3 and hide slots 2 and 4.
                if (ans2 == answer) {
                    option2_last_img.setVisibility(View.VISIBLE);
                    option2_last_img.setBackgroundResource(R.drawable.correct);
                    option3_last_img.setVisibility(View.GONE);
                    option4_last_img.setVisibility(View.GONE);
                } else if (ans3 == answer) {
                    option3_last_img.setVisibility(View.VISIBLE);
                    option3_last_img.setBackgroundResource(R.drawable.correct);
                    option2_last_img.setVisibility(View.GONE);
                    option4_last_img.setVisibility(View.GONE);
                } else if (ans4 == answer) {
                    option4_last_img.setVisibility(View.VISIBLE);
                    option4_last_img.setBackgroundResource(R.drawable.correct);
                    option3_last_img.setVisibility(View.GONE);
                    option2_last_img.setVisibility(View.GONE);
                }

                // After a wrong choice, feedback takes the same three forms as after a right one:
                // text only, image only, or both.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    if (FeedBackUrl.contains("__")) {
                        // Example: "Recheck units__a=K1" gives the text "Recheck units" and a
                        // single link row a=K1.
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        // Default split drops trailing empty parts, so "a=K1," gives one link,
                        // while "a=K1,,b=L2" keeps a blank middle row.
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A blank link row yields an empty code: lastIndexOf returns
                                    // -1 and substring(0) of "" is "".
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // Plain feedback after a wrong slot 1 choice: the full string is shown and
                        // the link table hidden.
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    feedback_image.setVisibility(View.GONE);
                    // The player row is added here whenever this question's vdoCipherIds entry is
                    // non-empty, regardless of the wrong answer.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedback_txt.setVisibility(View.GONE);
                    feedback_videotablelayout.setVisibility(View.GONE);
                    vdocipher_videotablelayout.setVisibility(View.GONE);
                    feedback_image.setVisibility(View.VISIBLE);
                    // Image-only feedback for a wrong slot 1 choice: decoded and shown with its
                    // popup.
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Both feedback parts after a wrong slot 1 choice: the text and links come
                    // first, then the player row check, then the image.
                    if (FeedBackUrl.contains("__")) {
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                    // The feedback image comes last, below the text and links.
                    feedback_image.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            }
        } else if (ans2 == questionid) {
            // Slot 2 holds the chosen option and matches answer: green on slot 2, grey on slots 1,
            // 3 and 4, green frame.
            if (questionid == answer) {
                option1_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first_img.setBackgroundResource(R.drawable.optiongreen_shape);
                option3_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                linearlayoutss.setBackgroundResource(R.drawable.assessment_square_shape_green);
                // Only slot 2 shows an end image, the tick; slots 1, 3 and 4 are hidden.
                option2_last_img.setVisibility(View.VISIBLE);
                option2_last_img.setBackgroundResource(R.drawable.correct);
                option1_last_img.setVisibility(View.GONE);
                option3_last_img.setVisibility(View.GONE);
                option4_last_img.setVisibility(View.GONE);

                // Feedback for a right slot 2 choice, with the same text-only handling as slot 1:
                // the "__" split into text and link rows, then an optional player row.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    if (FeedBackUrl.contains("__")) {
                        // Example: "Hint__w=T3__extra" splits into Hint, w=T3 and extra; only the
                        // first two parts are read, so one link row w=T3 appears.
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Example: tapping w=T3 stores T3 under youtube_code, then
                                    // starts the video activity.
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // No "__" in the text: shown in full with the blue colour, no link rows.
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    feedback_image.setVisibility(View.GONE);
                    // An empty vdoCipherIds entry hides the player table instead of adding a row.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedback_txt.setVisibility(View.GONE);
                    feedback_videotablelayout.setVisibility(View.GONE);
                    vdocipher_videotablelayout.setVisibility(View.GONE);
                    feedback_image.setVisibility(View.VISIBLE);
                    // Image-only feedback for slot 2: the image is decoded for display, and
                    // decoded again in its popup listener.
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Text and image feedback for a right slot 2 choice; every feedback view that
                    // has data is shown.
                    if (FeedBackUrl.contains("__")) {
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    // Same player row rule as elsewhere: a non-empty entry adds one tappable row.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                    // The image is shown after the text, links and player row.
                    feedback_image.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            } else {
                // Slot 2 chosen but wrong: red on slot 2 with the cross, grey on the other three,
                // red frame.
                option1_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first_img.setBackgroundResource(R.drawable.optionred_shape);
                option3_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                linearlayoutss.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option2_last_img.setVisibility(View.VISIBLE);
                option2_last_img.setBackgroundResource(R.drawable.wrong);
                // The correct slot is searched among 1, 3 and 4 in that order; for example answer
                // equal to ans4 ticks slot 4 and hides slots 1 and 3.
                if (ans1 == answer) {
                    option1_last_img.setVisibility(View.VISIBLE);
                    option1_last_img.setBackgroundResource(R.drawable.correct);
                    option3_last_img.setVisibility(View.GONE);
                    option4_last_img.setVisibility(View.GONE);
                } else if (ans3 == answer) {
                    option3_last_img.setVisibility(View.VISIBLE);
                    option3_last_img.setBackgroundResource(R.drawable.correct);
                    option1_last_img.setVisibility(View.GONE);
                    option4_last_img.setVisibility(View.GONE);
                } else if (ans4 == answer) {
                    option4_last_img.setVisibility(View.VISIBLE);
                    option4_last_img.setBackgroundResource(R.drawable.correct);
                    option3_last_img.setVisibility(View.GONE);
                    option1_last_img.setVisibility(View.GONE);
                }

                // Text-only feedback after a wrong slot 2 choice, split on "__" as before.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    if (FeedBackUrl.contains("__")) {
                        // Example: "Note__abc" gives one link abc; with no "=" in it, a tap stores
                        // the whole string abc.
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Everything after the last "=" becomes the stored code;
                                    // "m=1=2" gives 2.
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    // The feedback image stays hidden for text-only feedback.
                    feedback_image.setVisibility(View.GONE);
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedback_txt.setVisibility(View.GONE);
                    feedback_videotablelayout.setVisibility(View.GONE);
                    vdocipher_videotablelayout.setVisibility(View.GONE);
                    feedback_image.setVisibility(View.VISIBLE);
                    // Image-only feedback after a wrong slot 2 choice, tappable to enlarge.
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Both feedback parts after a wrong slot 2 choice: text, links, optional
                    // player row, then the image.
                    if (FeedBackUrl.contains("__")) {
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        // Each comma-separated part becomes one row, so two commas with text on
                        // all sides give three rows.
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                    // Image shown below everything else, with its own popup listener.
                    feedback_image.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            }
        } else if (ans3 == questionid) {
            // Slot 3 chosen and matches answer: green on slot 3, grey elsewhere, green frame.
            if (questionid == answer) {
                option1_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first_img.setBackgroundResource(R.drawable.optiongreen_shape);
                option4_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                linearlayoutss.setBackgroundResource(R.drawable.assessment_square_shape_green);
                // Slot 3 gets the tick; slots 1, 2 and 4 lose any end image.
                option3_last_img.setVisibility(View.VISIBLE);
                option3_last_img.setBackgroundResource(R.drawable.correct);
                option1_last_img.setVisibility(View.GONE);
                option2_last_img.setVisibility(View.GONE);
                option4_last_img.setVisibility(View.GONE);

                // Text-only feedback for a right slot 3 choice.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    if (FeedBackUrl.contains("__")) {
                        // Example: "A___b=1" contains "__", and splitting gives "A" and "_b=1"; a
                        // tap on that link stores 1.
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Code taken after the last "=" of the tapped link.
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // Without "__", the feedback text is shown whole.
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    feedback_image.setVisibility(View.GONE);
                    // A non-empty vdoCipherIds entry adds the player row.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedback_txt.setVisibility(View.GONE);
                    feedback_videotablelayout.setVisibility(View.GONE);
                    vdocipher_videotablelayout.setVisibility(View.GONE);
                    feedback_image.setVisibility(View.VISIBLE);
                    // Image-only feedback for slot 3, decoded from FeedBackUrl_image.
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Text and image feedback for a right slot 3 choice.
                    if (FeedBackUrl.contains("__")) {
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    // The player row check for the combined case.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                    // Combined feedback ends with the image and its popup.
                    feedback_image.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            } else {
                // Slot 3 chosen but wrong: red on slot 3 with the cross, grey on the others, red
                // frame.
                option1_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first_img.setBackgroundResource(R.drawable.optionred_shape);
                option4_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                linearlayoutss.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option3_last_img.setVisibility(View.VISIBLE);
                option3_last_img.setBackgroundResource(R.drawable.wrong);
                // The correct slot is searched among 1, 2 and 4; for example answer equal to ans1
                // ticks slot 1 and hides slots 2 and 4.
                if (ans1 == answer) {
                    option1_last_img.setVisibility(View.VISIBLE);
                    option1_last_img.setBackgroundResource(R.drawable.correct);
                    option2_last_img.setVisibility(View.GONE);
                    option4_last_img.setVisibility(View.GONE);
                } else if (ans2 == answer) {
                    option2_last_img.setVisibility(View.VISIBLE);
                    option2_last_img.setBackgroundResource(R.drawable.correct);
                    option1_last_img.setVisibility(View.GONE);
                    option4_last_img.setVisibility(View.GONE);
                } else if (ans4 == answer) {
                    option4_last_img.setVisibility(View.VISIBLE);
                    option4_last_img.setBackgroundResource(R.drawable.correct);
                    option2_last_img.setVisibility(View.GONE);
                    option1_last_img.setVisibility(View.GONE);
                }

                // Text-only feedback after a wrong slot 3 choice.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    if (FeedBackUrl.contains("__")) {
                        // Example: "Look again__k=Q8,k2=R9" gives two link rows storing Q8 and R9
                        // respectively.
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The stored code is the text after the last "=".
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // No "__": whole string shown, no links.
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    feedback_image.setVisibility(View.GONE);
                    // Player row added for a non-empty vdoCipherIds entry.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedback_txt.setVisibility(View.GONE);
                    feedback_videotablelayout.setVisibility(View.GONE);
                    vdocipher_videotablelayout.setVisibility(View.GONE);
                    feedback_image.setVisibility(View.VISIBLE);
                    // Image-only feedback after a wrong slot 3 choice.
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Both feedback parts after a wrong slot 3 choice.
                    if (FeedBackUrl.contains("__")) {
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    // Same player row rule for the combined case.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                    // The image follows the text and links.
                    feedback_image.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            }
        } else if (ans4 == questionid) {
            // Slot 4 chosen and matches answer: green on slot 4, grey on slots 1 to 3, green
            // frame.
            if (questionid == answer) {
                option1_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first_img.setBackgroundResource(R.drawable.optiongreen_shape);
                linearlayoutss.setBackgroundResource(R.drawable.assessment_square_shape_green);
                // Only slot 4 shows the tick; slots 1, 2 and 3 are hidden.
                option4_last_img.setVisibility(View.VISIBLE);
                option4_last_img.setBackgroundResource(R.drawable.correct);
                option1_last_img.setVisibility(View.GONE);
                option2_last_img.setVisibility(View.GONE);
                option3_last_img.setVisibility(View.GONE);

                // Text-only feedback for a right slot 4 choice.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    if (FeedBackUrl.contains("__")) {
                        // Example: "Revise__" leaves an empty link part, which becomes one blank
                        // row.
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The tapped link's code is stored before the video activity
                                    // starts.
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // Text without "__" is shown in full.
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    feedback_image.setVisibility(View.GONE);
                    // Player row added for a non-empty vdoCipherIds entry.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedback_txt.setVisibility(View.GONE);
                    feedback_videotablelayout.setVisibility(View.GONE);
                    vdocipher_videotablelayout.setVisibility(View.GONE);
                    feedback_image.setVisibility(View.VISIBLE);
                    // Image-only feedback for slot 4.
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Text and image feedback for a right slot 4 choice.
                    if (FeedBackUrl.contains("__")) {
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    // Player row check for the combined case.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                    // The image comes last.
                    feedback_image.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            } else {
                // Slot 4 chosen but wrong: red on slot 4 with the cross, grey on slots 1 to 3, red
                // frame.
                option1_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first_img.setBackgroundResource(R.drawable.optionred_shape);
                linearlayoutss.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option4_last_img.setVisibility(View.VISIBLE);
                option4_last_img.setBackgroundResource(R.drawable.wrong);
                // The correct slot is searched among 1, 2 and 3; for example answer equal to ans2
                // ticks slot 2 and hides slots 1 and 3.
                if (ans1 == answer) {
                    option1_last_img.setVisibility(View.VISIBLE);
                    option1_last_img.setBackgroundResource(R.drawable.correct);
                    option2_last_img.setVisibility(View.GONE);
                    option3_last_img.setVisibility(View.GONE);
                } else if (ans2 == answer) {
                    option2_last_img.setVisibility(View.VISIBLE);
                    option2_last_img.setBackgroundResource(R.drawable.correct);
                    option1_last_img.setVisibility(View.GONE);
                    option3_last_img.setVisibility(View.GONE);
                } else if (ans3 == answer) {
                    option3_last_img.setVisibility(View.VISIBLE);
                    option3_last_img.setBackgroundResource(R.drawable.correct);
                    option2_last_img.setVisibility(View.GONE);
                    option1_last_img.setVisibility(View.GONE);
                }

                // Text-only feedback after a wrong slot 4 choice.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    if (FeedBackUrl.contains("__")) {
                        // Example: "See diagram__x=M5" gives one link row, storing M5 when tapped.
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Stored code comes from after the last "=".
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // Feedback without "__" is shown whole.
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    feedback_image.setVisibility(View.GONE);
                    // Player row added for a non-empty vdoCipherIds entry.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    feedback_txt.setVisibility(View.GONE);
                    feedback_videotablelayout.setVisibility(View.GONE);
                    vdocipher_videotablelayout.setVisibility(View.GONE);
                    feedback_image.setVisibility(View.VISIBLE);
                    // Image-only feedback after a wrong slot 4 choice.
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Both feedback parts after a wrong slot 4 choice.
                    if (FeedBackUrl.contains("__")) {
                        String[] feedbackParts = FeedBackUrl.split("__", -1);
                        String feedbackText = feedbackParts[0];
                        String videoLinks = feedbackParts[1];
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + feedbackText + context.getResources().getString(R.string.remedial_text));
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        String[] links = videoLinks.split(",");
                        feedback_videotablelayout.setVisibility(View.VISIBLE);
                        for (videoLinkIndex = 0; videoLinkIndex < links.length; videoLinkIndex++) {
                            View linkRow = ((Activity) context).getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView linkText = linkRow.findViewById(R.id.remedialvideo_link_text);
                            final String link = links[videoLinkIndex];
                            System.out.println(link);
                            linkText.setText(link);
                            linkText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                            feedback_videotablelayout.addView(linkRow);
                            linkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("youtube_code", youtubeCode);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(videoLinkIndex);
                                    System.out.println(youtubeCode);
                                    Intent intent = new Intent(context, VideoYoutubeActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        feedback_txt.setVisibility(View.VISIBLE);
                        feedback_txt.setText("Feedback : " + FeedBackUrl);
                        feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        feedback_videotablelayout.setVisibility(View.GONE);
                    }
                    // Player row check in the combined case.
                    if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                        vdocipher_videotablelayout.setVisibility(View.VISIBLE);
                        View vdoRow = ((Activity) context).getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdoLink = vdoRow.findViewById(R.id.remedialvideo_link);
                        vdocipher_videotablelayout.addView(vdoRow);
                        vdoLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("feedback_vdocipher_id", vdocipherUrl_ids);
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(context, CastVdoPlayerActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        vdocipher_videotablelayout.setVisibility(View.GONE);
                    }
                    // The image is shown last, with its popup.
                    feedback_image.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeImage(FeedBackUrl_image);
                    feedback_image.setImageBitmap(feedbackBitmap);
                    feedback_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                            imgdia =  dialogView.findViewById(R.id.imgdia);
                            imgclose = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeImage(FeedBackUrl_image);
                            imgdia.setImageBitmap(feedbackBitmap );
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.setView(dialogView);
                            dialog = alertDialogBuilder.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            }
        }

        // no answer chosen: show the correct option only
        if (questionid==0){

            // Runs after the answer chain, so for an unanswered question its settings replace any
            // colours and end images set above: all four buttons grey, a red frame, and only the
            // correct slot's tick. Example: answer equal to ans3 shows the tick on slot 3 and
            // hides slots 1, 2 and 4.
            option1_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
            option2_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
            option3_first_img.setBackgroundResource(R.drawable.optiongrey_shape);
            option4_first_img.setBackgroundResource(R.drawable.optiongrey_shape);

            linearlayoutss.setBackgroundResource(R.drawable.assessment_square_shape_red);
            if (ans1 == answer) {
                option1_last_img.setVisibility(View.VISIBLE);
                option1_last_img.setBackgroundResource(R.drawable.correct);
                option2_last_img.setVisibility(View.GONE);
                option3_last_img.setVisibility(View.GONE);
                option4_last_img.setVisibility(View.GONE);
            } else if (ans2 == answer) {
                option2_last_img.setVisibility(View.VISIBLE);
                option2_last_img.setBackgroundResource(R.drawable.correct);
                option1_last_img.setVisibility(View.GONE);
                option3_last_img.setVisibility(View.GONE);
                option4_last_img.setVisibility(View.GONE);
            } else if (ans3 == answer) {
                option3_last_img.setVisibility(View.VISIBLE);
                option3_last_img.setBackgroundResource(R.drawable.correct);
                option2_last_img.setVisibility(View.GONE);
                option1_last_img.setVisibility(View.GONE);
                option4_last_img.setVisibility(View.GONE);
            } else if (ans4 == answer) {
                option4_last_img.setVisibility(View.VISIBLE);
                option4_last_img.setBackgroundResource(R.drawable.correct);
                option2_last_img.setVisibility(View.GONE);
                option1_last_img.setVisibility(View.GONE);
                option3_last_img.setVisibility(View.GONE);
            }
            // The fixed message replaces any feedback text and is shown in red; the link and
            // player tables are hidden, though any rows already added stay inside them.
            String txt1="You didn't choose any answer";
            feedback_txt.setVisibility(View.VISIBLE);
            feedback_txt.setText(txt1);
            feedback_txt.setTextColor(ContextCompat.getColor(context, R.color.red));
            feedback_videotablelayout.setVisibility(View.GONE);
            vdocipher_videotablelayout.setVisibility(View.GONE);
        }

        // Set on every row, though the button is only visible on the last. The dialog opens first,
        // then the database is opened if needed, the table is created if missing and emptied, and
        // timeinseconds is removed from MyPrefs.
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRatingDialog();
                dbHelper = new DatabaseHelper(context);
                // Opens only when there is no handle or it was closed, so repeated taps reuse one
                // open handle.
                if (database == null || !database.isOpen()) {
                    openDatabase();
                }
                // The table is created before it is cleared, so the DELETE never meets a missing
                // table.
                createQuizTable();
                clearQuizTable();
                SharedPreferences.Editor editor =preferences.edit();
                // Removes timeinseconds so it is no longer stored once the rating flow begins.
                editor.remove("timeinseconds").apply();
                editor.commit();
            }
        });

        // The same view object is returned whether it was inflated or recycled.
        return newView;

    }

}
