/*
 * Builds a form screen where a user composes a session plan and posts it to the server through
 * Retrofit. onCreate reads the stored login and profile values, then loadSegment fetches the
 * segment for the grade and, only when that succeeds, calls loadSubjects, whose subject spinner
 * listener fills the chapter spinner from that same response. Roles 3 and 6 to 11 also get a
 * school spinner filled by loadSchools, roles 2, 4, 5 and 21 use the school id from preferences,
 * and every other role gets an Add button with no click listener. The Add handler validates the
 * inputs, picks the chapter id and name according to the Yes/No radio choice, and calls
 * submitZenreVik, which opens NavigationActivity when the body reports status 200.
 */
package org.galvivio.velammaldigital.zenrevik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.GradeSubjects;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form state lives in fields rather than locals because the listeners and callbacks created here
 * set values that other handlers read later; for example subjectId is set by the subject spinner
 * listener and read by the Add handler when it submits.
 */
public class AddZenreVikActivity extends AppCompatActivity {

    /**
     * Session length sent with every plan; onCreate sets it to 30 and nothing else in this class
     * changes it.
     */
    int duration;
    AppCompatButton addButton;
    Spinner subjectSpinner, chapterSpinner, schoolSpinner;
    LinearLayout schoolLayout, chapterLayout;
    TextView segmentTxt, gradeTxt, chapterLabel, makaveError;
    /**
     * makaveType holds the label text of the checked radio button and starts as "Yes"; the Add
     * handler compares it case-insensitively with "No" and "Yes", so a label matching neither
     * leaves the handler without a submit. chapterName and subjectName are written both by the
     * load loops and by the spinner listeners.
     */
    String segmentName, email, md5Password, chapterName, subjectName, chapterText, topics, essentials,
            reference, makaveType, learningIntent, associatedLearning, etd, engage, explore, explain, elaborate, evaluate, token;
    EditText chapterEditText;
    /**
     * selectedSchoolId comes from the school spinner and is sent for roles that pick a school,
     * while schoolId comes from preferences and is sent for the other roles. makaveFlag becomes 1
     * for Yes and 0 for No at submit time, and subjectPosition is the subject spinner position
     * minus one, an index into the response's subject list.
     */
    int gradeId, role, userId, segmentId, subjectId, chapterId, syllabusId, selectedSchoolId, schoolId, makaveFlag, subjectPosition, subjectLoopIndex, chapterLoopIndex;
    /**
     * Each id list runs parallel to its name list: index 0 holds the placeholder with id 0 and
     * index i holds the id for spinner row i, so one spinner position indexes both lists directly.
     */
    ArrayList<Integer> subjectIds = null;
    ArrayList<String> subjectNames = null;
    ArrayList<Integer> chapterIds = null;
    ArrayList<String> chapterNames = null;
    ArrayList<String> schoolNames = null;
    ArrayList<Integer> schoolIds = null;
    ArrayAdapter<String> subjectAdapter, chapterAdapter;
    SharedPreferences prefs;
    RadioGroup makaveTypeGroup;
    RadioButton makaveYesButton, makaveNoButton;
    /**
     * Id of the checked radio button as reported by the group, -1 when none is checked.
     */
    int checkedMakaveId;
    EditText topicsText, essentialsText, referenceText, learningIntentText, associatedLearningText, etdText, engageText, exploreText, explainText, elaborateText, evaluateText;
    android.widget.ProgressBar progressBar;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.add_zenrevik_fragment);
        // Every session value read below comes from this private preference file; missing keys
        // fall back to "" or 0, and those defaults are sent to the server unchanged.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        segmentTxt = (TextView)findViewById(R.id.segment_txt);
        gradeTxt = (TextView)findViewById(R.id.grade_txt);
        subjectSpinner = (Spinner)findViewById(R.id.subject_spinner);
        makaveTypeGroup = (RadioGroup)findViewById(R.id.makavetype);
        makaveYesButton = (RadioButton)findViewById(R.id.type_yes);
        makaveNoButton = (RadioButton)findViewById(R.id.type_no);
        chapterSpinner = (Spinner)findViewById(R.id.chapter_spinner);
        chapterLayout = (LinearLayout)findViewById(R.id.chapter_ll);
        chapterLabel = (TextView)findViewById(R.id.chaptertxt);
        chapterEditText = (EditText)findViewById(R.id.chapter_txt);
        topicsText = (EditText)findViewById(R.id.topics_text);
        essentialsText = (EditText)findViewById(R.id.essentials_text);
        referenceText = (EditText)findViewById(R.id.reference_text);
        learningIntentText = (EditText)findViewById(R.id.learningintent_text);
        associatedLearningText = (EditText)findViewById(R.id.associated_learning_text);
        etdText = (EditText)findViewById(R.id.etd_text);
        engageText = (EditText)findViewById(R.id.engage_text);
        exploreText = (EditText)findViewById(R.id.explore_text);
        explainText = (EditText)findViewById(R.id.explain_text);
        elaborateText = (EditText)findViewById(R.id.elaborate_text);
        evaluateText = (EditText)findViewById(R.id.evaluate_text);
        addButton = (AppCompatButton)findViewById(R.id.btn_add);
        makaveError = (TextView)findViewById(R.id.makaveerr);
        schoolLayout = (LinearLayout)findViewById(R.id.school_ll);
        schoolSpinner = (Spinner)findViewById(R.id.school_spinner);
        toolbar = (Toolbar)findViewById(R.id.toolbar_zenrevik);
        // The toolbar is installed as the action bar first so that getSupportActionBar returns it
        // for the title call below.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(getResources().getString(R.string.add_zenrevik));

        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        role = prefs.getInt("role", 0);
        gradeId = prefs.getInt("gradeid", 0);
        userId = prefs.getInt("userid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        schoolId = prefs.getInt("schoolid", 0);
        token = prefs.getString("token", "");

        // Passes the stored credentials, user, role, token and a pair of page labels to
        // DetailsSubmitter once per creation of the screen, before any data is requested.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Session Plan", "Add Session Plan", token, "mobile");

        // The lists start empty; the loaders add a placeholder at index 0 followed by server rows,
        // and only the chapter lists are cleared again later, so the subject and school lists are
        // each filled once per creation.
        subjectIds = new ArrayList<>();
        subjectNames = new ArrayList<>();
        chapterIds = new ArrayList<>();
        chapterNames = new ArrayList<>();
        schoolNames = new ArrayList<>();
        schoolIds = new ArrayList<>();
        subjectIds.clear();
        subjectNames.clear();
        chapterIds.clear();
        chapterNames.clear();
        schoolNames.clear();
        schoolIds.clear();
        duration = 30;
        // The form opens in Yes mode: makaveType matches the checked Yes button, the chapter
        // spinner row is shown and the typed chapter field and its label are hidden, the same
        // state the Yes click listener sets.
        makaveType = "Yes";
        makaveYesButton.setChecked(true);
        chapterLayout.setVisibility(View.VISIBLE);
        chapterLabel.setVisibility(View.GONE);
        chapterEditText.setVisibility(View.GONE);
        makaveError.setVisibility(View.GONE);
        makaveNoButton.setChecked(false);

        // Starts the load chain; subjects are requested only from inside the segment callback, so
        // the subject spinner stays empty until the segment request returns status 200.
        loadSegment(email, md5Password, gradeId);
        // Shows the grade number at once; loadSegment writes the same text again after a
        // successful response.
        gradeTxt.setText("" + gradeId);

        // Keeps makaveType in step with the checked button's label and hides the type error
        // whenever a button becomes checked; visibility of the chapter widgets is handled by the
        // two click listeners below.
        makaveTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedMakaveId = makaveTypeGroup.getCheckedRadioButtonId();
                // checkedId is -1 when the group is cleared, so findViewById returns null and the
                // null and index checks skip the label read.
                RadioButton radioButton = (RadioButton)group.findViewById(checkedId);
                if (radioButton != null) {
                    if (checkedMakaveId > -1) {
                        makaveType = radioButton.getText().toString();
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("Makave Type : ");
                        stringBuilder.append(makaveType);
                        System.out.println(stringBuilder.toString());
                        makaveError.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A No click switches to a typed chapter: the spinner row is hidden and the free-text
        // field with its label appears.
        makaveNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((RadioButton)view).isChecked()) {
                    chapterLayout.setVisibility(View.GONE);
                    chapterLabel.setVisibility(View.VISIBLE);
                    chapterEditText.setVisibility(View.VISIBLE);
                    makaveError.setVisibility(View.GONE);
                }
            }
        });

        // A Yes click restores the spinner row and hides the typed chapter field, the reverse of
        // the No listener.
        makaveYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((RadioButton)view).isChecked()) {
                    chapterLayout.setVisibility(View.VISIBLE);
                    chapterLabel.setVisibility(View.GONE);
                    chapterEditText.setVisibility(View.GONE);
                    makaveError.setVisibility(View.GONE);
                }
            }
        });

        // Roles 2, 4, 5 and 21 take the final else branch, which hides the school row and sends
        // the school id from preferences; the roles listed in the inner test load a school list
        // and send the picked school id.
        if (role != 2 && role != 4 && role != 5 && role != 21) {
            // Only these roles choose a school; any other role gets no add action
            if (role != 3 && role != 6 && role != 7 && role != 8 && role != 9 && role != 10 && role != 11) {
                // Returning here leaves addButton without a click listener while the segment and
                // subject requests started above still run.
                return;
            }

            // The school request runs alongside the segment and subject chain; neither waits for
            // the other.
            loadSchools(userId, role, syllabusId, gradeId);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads every input into the shared fields, then marks each invalid input,
                    // then decides whether to submit; because marking and deciding are separate
                    // steps, all problems are shown on one click even though any one of them
                    // blocks the submit.
                    boolean bool;
                    int submitChapterId;
                    String submitChapterName;
                    chapterText = chapterEditText.getText().toString();
                    topics = topicsText.getText().toString();
                    essentials = essentialsText.getText().toString();
                    reference = referenceText.getText().toString();
                    learningIntent = learningIntentText.getText().toString();
                    associatedLearning = associatedLearningText.getText().toString();
                    etd = etdText.getText().toString();
                    engage = engageText.getText().toString();
                    explore = exploreText.getText().toString();
                    explain = explainText.getText().toString();
                    elaborate = elaborateText.getText().toString();
                    evaluate = evaluateText.getText().toString();
                    // ArrayAdapter reports an item's id as its position, so id 0 means the
                    // placeholder row is selected; the message is written into the row view the
                    // spinner shows, not into the adapter's list.
                    if (subjectSpinner.getSelectedItemId() == 0L) {
                        TextView textView = (TextView)subjectSpinner.getSelectedView();
                        textView.setError("");
                        textView.setTextColor(-65536);
                        textView.setText("Please Select Subject");
                    }
                    if (schoolSpinner.getSelectedItemId() == 0L) {
                        TextView textView = (TextView)schoolSpinner.getSelectedView();
                        textView.setError("");
                        textView.setTextColor(-65536);
                        textView.setText("Please Select School");
                    }
                    // The inner test repeats the outer one, so the error text appears exactly when
                    // neither radio button is checked.
                    if (!makaveYesButton.isChecked() && !makaveNoButton.isChecked()) {
                        if (!makaveYesButton.isChecked() && !makaveNoButton.isChecked()) {
                            System.out.println("Not checked");
                            makaveError.setVisibility(View.VISIBLE);
                            makaveError.setText("Please choose any one of the type");
                        }
                    } else {
                        System.out.println("checked 1");
                        makaveError.setVisibility(View.GONE);
                    }
                    // An empty topic gets the error border and a red hint; the normal border and
                    // hint come back only on a later click that passes the overall check.
                    if (topics.equalsIgnoreCase("")) {
                        topicsText.setBackground(getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                        topicsText.setHintTextColor(getResources().getColor(R.color.red));
                        topicsText.setHint("Please enter Topic");
                    }
                    // The typed chapter field is marked whenever it is empty, including in Yes
                    // mode where it is hidden; in that mode the mark has no effect on whether the
                    // plan is sent.
                    if (chapterEditText.getText().toString().equalsIgnoreCase("")) {
                        chapterEditText.setBackground(getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                        chapterEditText.setHintTextColor(getResources().getColor(R.color.red));
                        chapterEditText.setHint("Please enter Chapter");
                    }
                    // Submission needs a school and a subject beyond the placeholder, a non-empty
                    // topic and a checked type; the chapter is checked afterwards because which
                    // chapter input counts depends on the type. Example: school row 2, subject row
                    // 1, topic "Fractions" and Yes checked give true.
                    if (schoolSpinner.getSelectedItemId() <= 0L || subjectSpinner.getSelectedItemId() <= 0L || topics
                            .equalsIgnoreCase("") || (!makaveYesButton
                            .isChecked() && !makaveNoButton.isChecked())) {
                        bool = false;
                    } else {
                        bool = true;
                    }
                    if (bool) {
                        // No mode sends chapter id 0 with the typed text as the chapter name, and
                        // only when that text is non-empty.
                        if (makaveType.equalsIgnoreCase("No")) {
                            makaveFlag = 0;
                            makaveError.setVisibility(View.GONE);
                            if (chapterEditText.getText().toString().equalsIgnoreCase("")) {
                                chapterEditText.setBackground(getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                                chapterEditText.setHintTextColor(getResources().getColor(R.color.red));
                                chapterEditText.setHint("Please enter Chapter");
                            } else {
                                // A valid typed chapter resets its border and hint, shows the
                                // progress bar and sends the plan with the school picked in the
                                // spinner.
                                chapterEditText.setBackground(getResources().getDrawable(R.drawable.rounded_border_edittext));
                                chapterEditText.setHintTextColor(getResources().getColor(R.color.black));
                                chapterEditText.setHint("Chapter");
                                progressBar.setVisibility(View.VISIBLE);
                                submitChapterId = 0;
                                submitChapterName = chapterText;
                                AddZenreVikActivity.this.submitZenreVik(email, md5Password, userId, role, syllabusId, selectedSchoolId, segmentId, gradeId, subjectId, makaveFlag, submitChapterId, submitChapterName, topics, essentials, reference, duration, learningIntent, associatedLearning, etd, engage, explore, explain, elaborate, evaluate, "mobile");
                            }
                        } else if (makaveType.equalsIgnoreCase("Yes")) {
                            makaveFlag = 1;
                            makaveError.setVisibility(View.GONE);
                            // Yes mode needs a real chapter row; chapterId and chapterName then
                            // hold what the chapter spinner listener wrote for that row.
                            if (chapterSpinner.getSelectedItemId() == 0L) {
                                TextView textView = (TextView)chapterSpinner.getSelectedView();
                                textView.setError("");
                                textView.setTextColor(-65536);
                                textView.setText("Please Select Chapter");
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                submitChapterId = chapterId;
                                submitChapterName = chapterName;
                                AddZenreVikActivity.this.submitZenreVik(email, md5Password, userId, role, syllabusId, selectedSchoolId, segmentId, gradeId, subjectId, makaveFlag, submitChapterId, submitChapterName, topics, essentials, reference, duration, learningIntent, associatedLearning, etd, engage, explore, explain, elaborate, evaluate, "mobile");
                            }
                        }
                        // Runs whenever the overall check passed, even when the chapter check
                        // above stopped the submit, since a non-empty topic is part of that check.
                        topicsText.setBackground(getResources().getDrawable(R.drawable.rounded_border_edittext));
                        topicsText.setHintTextColor(getResources().getColor(R.color.black));
                        topicsText.setHint(getResources().getString(R.string.topics_concepts));
                    }
                }
            });
        } else {
            // For these roles the school comes from preferences, so the school row is hidden and
            // no school request is made.
            schoolLayout.setVisibility(View.GONE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same steps as the handler above except that the school spinner is neither
                    // checked nor sent; the school id from preferences is passed instead.
                    boolean bool;
                    int submitChapterId;
                    String submitChapterName;

                        chapterText = chapterEditText.getText().toString();
                        topics = topicsText.getText().toString();
                        essentials = essentialsText.getText().toString();
                        reference = referenceText.getText().toString();
                        learningIntent = learningIntentText.getText().toString();
                        associatedLearning = associatedLearningText.getText().toString();
                        etd = etdText.getText().toString();
                        engage = engageText.getText().toString();
                        explore = exploreText.getText().toString();
                        explain = explainText.getText().toString();
                        elaborate = elaborateText.getText().toString();
                        evaluate = evaluateText.getText().toString();
                        if (subjectSpinner.getSelectedItemId() == 0L) {
                            TextView textView = (TextView)subjectSpinner.getSelectedView();
                            textView.setError("");
                            textView.setTextColor(-65536);
                            textView.setText("Please Select Subject");
                        }
                        if (!makaveYesButton.isChecked() && !makaveNoButton.isChecked()) {
                            if (!makaveYesButton.isChecked() && !makaveNoButton.isChecked()) {
                                System.out.println("Not checked");
                                makaveError.setVisibility(View.VISIBLE);
                                makaveError.setText("Please choose any one of the type");
                            }
                        } else {
                            System.out.println("checked 1");
                            makaveError.setVisibility(View.GONE);
                        }
                        if (topics.equalsIgnoreCase("")) {
                            topicsText.setBackground(getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                            topicsText.setHintTextColor(getResources().getColor(R.color.red));
                            topicsText.setHint("Please enter Topic");
                        }
                        if (chapterEditText.getText().toString().equalsIgnoreCase("")) {
                            chapterEditText.setBackground(getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                            chapterEditText.setHintTextColor(getResources().getColor(R.color.red));
                            chapterEditText.setHint("Please enter Chapter");
                        }
                        // Matches the other handler's overall check without the school condition:
                        // subject, topic and a checked type are required.
                        if (subjectSpinner.getSelectedItemId() <= 0L || topics
                                .equalsIgnoreCase("") || (!makaveYesButton
                                .isChecked() && !makaveNoButton.isChecked())) {
                            bool = false;
                        } else {
                            bool = true;
                        }
                        if (bool) {
                            if (makaveType.equalsIgnoreCase("No")) {
                                makaveFlag = 0;
                                makaveError.setVisibility(View.GONE);
                                if (chapterEditText.getText().toString().equalsIgnoreCase("")) {
                                    chapterEditText.setBackground(getResources().getDrawable(R.drawable.err_rounded_border_edittext));
                                    chapterEditText.setHintTextColor(getResources().getColor(R.color.red));
                                    chapterEditText.setHint("Please enter Chapter");
                                } else {
                                    chapterEditText.setBackground(getResources().getDrawable(R.drawable.rounded_border_edittext));
                                    chapterEditText.setHintTextColor(getResources().getColor(R.color.black));
                                    chapterEditText.setHint("Chapter");
                                    progressBar.setVisibility(View.VISIBLE);
                                    submitChapterId = 0;
                                    submitChapterName = chapterText;
                                    // Sends schoolId from preferences rather than
                                    // selectedSchoolId, as does the Yes branch below.
                                    AddZenreVikActivity.this.submitZenreVik(email, md5Password, userId, role, syllabusId, schoolId, segmentId, gradeId, subjectId, makaveFlag, submitChapterId, submitChapterName, topics, essentials, reference, duration, learningIntent, associatedLearning, etd, engage, explore, explain, elaborate, evaluate, "mobile");
                                }
                            } else if (makaveType.equalsIgnoreCase("Yes")) {
                                makaveFlag = 1;
                                makaveError.setVisibility(View.GONE);
                                if (chapterSpinner.getSelectedItemId() == 0L) {
                                    TextView textView = (TextView)chapterSpinner.getSelectedView();
                                    textView.setError("");
                                    textView.setTextColor(-65536);
                                    textView.setText("Please Select Chapter");
                                } else {
                                    progressBar.setVisibility(View.VISIBLE);
                                    submitChapterId = chapterId;
                                    submitChapterName = chapterName;
                                    AddZenreVikActivity.this.submitZenreVik(email, md5Password, userId, role, syllabusId, schoolId, segmentId, gradeId, subjectId, makaveFlag, submitChapterId, submitChapterName, topics, essentials, reference, duration, learningIntent, associatedLearning, etd, engage, explore, explain, elaborate, evaluate, "mobile");
                                }
                            }
                            topicsText.setBackground(getResources().getDrawable(R.drawable.rounded_border_edittext));
                            topicsText.setHintTextColor(getResources().getColor(R.color.black));
                            topicsText.setHint(getResources().getString(R.string.topics_concepts));
                        }
                }
            });
        }
    }

    /**
     * Requests the segment for the grade; on status 200 it stores segmentId for the submit, shows
     * the segment name and chains into loadSubjects using the stored user, syllabus and role
     * fields.
     */
    private void loadSegment(String email, String md5Password, int gradeId) {
        ApiClientFactory.createApiService().create(ApiService.class).getZenreVikSegments(email, md5Password, gradeId)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // The progress bar is hidden on every failure;
                        // ConnectivityReceiver.isConnected chooses between the server error
                        // message and the offline message.
                        progressBar.setVisibility(View.INVISIBLE);
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            Toast.makeText(AddZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddZenreVikActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // With a null body nothing on screen changes; with a status other than 200
                        // the progress bar hides but subjects are never requested, so the subject
                        // spinner stays empty.
                        if (response.isSuccessful()) {
                            ApiResponse apiResponse = response.body();
                            if (apiResponse != null) {
                                progressBar.setVisibility(View.INVISIBLE);
                                if (apiResponse.getStatusCode().intValue() == 200) {
                                    segmentId = apiResponse.getSegment().getSegmentId();
                                    segmentName = apiResponse.getSegment().getSegment();
                                    segmentTxt.setText(segmentName);
                                    gradeTxt.setText(gradeId + "");
                                    loadSubjects(email, md5Password, userId, gradeId, syllabusId, role);
                                }
                            }
                        } else if (response.code() == 400) {
                            progressBar.setVisibility(View.INVISIBLE);
                            try {
                                JSONObject jSONObject = new JSONObject(response.errorBody().string());
                                Toast.makeText(AddZenreVikActivity.this, jSONObject.getString("status"), Toast.LENGTH_LONG).show();
                            } catch (Exception exception) {
                                Toast.makeText(AddZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Fills the subject spinner from the first entry of the subject list data; the subject
     * listener keeps the whole response, so chapters for each chosen subject are read from it
     * without another request.
     */
    private void loadSubjects(String email, String md5Password, int userId, int gradeId, int syllabusId, int role) {
        ApiClientFactory.createApiService().create(ApiService.class).getSubjectList(email, md5Password, userId, gradeId, syllabusId, role)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Log.d("failure", String.valueOf(t.getMessage()));
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            Toast.makeText(AddZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddZenreVikActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            ApiResponse apiResponse = response.body();
                            if (apiResponse != null) {
                                // These checks guard the get(0) and getSubjectList calls below; if
                                // any fails, the spinner gets no adapter and no message is shown.
                                if (apiResponse.getStatusCode().intValue() == 200 && apiResponse.getSubjectListData() != null && apiResponse.getSubjectListData().size() != 0 && apiResponse.getSubjectListData().get(0).getSubjectList() != null) {
                                    subjectSpinner.setEnabled(true);
                                    // The placeholder at index 0 shifts every server subject by
                                    // one: the k-th subject in the response sits at spinner
                                    // position k+1.
                                    subjectNames.add(0, "Select Subject");
                                    subjectIds.add(0, Integer.valueOf(0));
                                    for (subjectLoopIndex = 0; subjectLoopIndex < apiResponse.getSubjectListData().get(0).getSubjectList().size(); subjectLoopIndex++) {
                                        subjectId = apiResponse.getSubjectListData().get(0).getSubjectList().get(subjectLoopIndex).getSubjectId();
                                        subjectName = apiResponse.getSubjectListData().get(0).getSubjectList().get(subjectLoopIndex).getSubjectName();
                                        subjectIds.add(Integer.valueOf(subjectId));
                                        subjectNames.add(subjectName);
                                        // The adapter and listener are set again on each pass; the
                                        // adapter wraps the live subjectNames list, so after the
                                        // last pass it lists the placeholder and every subject in
                                        // response order.
                                        subjectAdapter = new ArrayAdapter<>(AddZenreVikActivity.this, R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                        subjectSpinner.setAdapter(subjectAdapter);
                                        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                // Also runs for the initial selection and for the
                                                // placeholder, which sets subjectId back to 0 and
                                                // subjectName to the placeholder text.
                                                subjectId = subjectIds.get(position).intValue();
                                                subjectName = subjectNames.get(position);
                                                StringBuilder stringBuilder = new StringBuilder();
                                                stringBuilder.append("Subjectid");
                                                stringBuilder.append(subjectId);
                                                stringBuilder.append(subjectName);
                                                System.out.println(stringBuilder.toString());
                                                if (subjectSpinner.getSelectedItemId() != 0L) {
                                                    chapterIds.clear();
                                                    chapterNames.clear();
                                                    chapterSpinner.setEnabled(true);
                                                    // Position minus one maps back to the response list:
                                                    // spinner position 3 reads the chapter list of the
                                                    // third subject, index 2. The chapter lists are
                                                    // cleared first so a new subject replaces the
                                                    // previous chapters rather than extending them.
                                                    subjectPosition = subjectSpinner.getSelectedItemPosition() - 1;
                                                    chapterNames.add(0, "Select Chapter");
                                                    chapterIds.add(0, Integer.valueOf(0));
                                                    for (chapterLoopIndex = 0; chapterLoopIndex < apiResponse.getSubjectListData().get(0).getSubjectList().get(subjectPosition).getChapterList().size(); chapterLoopIndex++) {
                                                        // chapterId and chapterName end the loop holding the
                                                        // last chapter of the subject until the chapter
                                                        // listener overwrites them.
                                                        chapterId = apiResponse.getSubjectListData().get(0).getSubjectList().get(subjectPosition).getChapterList().get(chapterLoopIndex).getChapterId();
                                                        chapterName = apiResponse.getSubjectListData().get(0).getSubjectList().get(subjectPosition).getChapterList().get(chapterLoopIndex).getChapterName();
                                                        chapterIds.add(Integer.valueOf(chapterId));
                                                        chapterNames.add(chapterName);
                                                        StringBuilder stringBuilder1 = new StringBuilder();
                                                        stringBuilder1.append("222222");
                                                        stringBuilder1.append(chapterNames);
                                                        System.out.println(stringBuilder1.toString());
                                                        // As with subjects, each pass re-sets the adapter
                                                        // over the live chapterNames list, so the final
                                                        // adapter shows the placeholder and every chapter of
                                                        // the chosen subject.
                                                        chapterAdapter = new ArrayAdapter<>(AddZenreVikActivity.this, R.layout.spinner_textview_viewhomework_admin, chapterNames);
                                                        chapterSpinner.setAdapter(chapterAdapter);
                                                        chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> chapterParent, View chapterView, int chapterPosition, long chapterRowId) {
                                                                // The placeholder row leaves chapterId and
                                                                // chapterName untouched; submitting is still blocked
                                                                // then because the Add handler checks the selected
                                                                // chapter id for 0 itself.
                                                                if (chapterSpinner.getSelectedItemId() != 0L) {
                                                                    chapterId = chapterIds.get(chapterPosition).intValue();
                                                                    chapterName = chapterNames.get(chapterPosition);
                                                                    StringBuilder stringBuilder = new StringBuilder();
                                                                    stringBuilder.append("Chapterid");
                                                                    stringBuilder.append(chapterId);
                                                                    stringBuilder.append(chapterName);
                                                                    System.out.println(stringBuilder.toString());
                                                                }
                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> chapterParent) {}
                                                        });
                                                    }
                                                } else {
                                                    // For the placeholder subject, a placeholder is
                                                    // inserted at index 0 of the current chapter lists,
                                                    // the adapter is rebuilt over them and the chapter
                                                    // spinner is disabled.
                                                    chapterNames.add(0, "Select Chapter");
                                                    chapterIds.add(0, Integer.valueOf(0));
                                                    chapterAdapter = new ArrayAdapter<>(AddZenreVikActivity.this, R.layout.spinner_textview_viewhomework_admin, chapterNames);
                                                    chapterSpinner.setAdapter(chapterAdapter);
                                                    chapterSpinner.setEnabled(false);
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {}
                                        });
                                    }
                                }
                            } else {
                                // Reached when a successful response has a null body.
                                Toast.makeText(AddZenreVikActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // For these listed codes the error body is parsed as JSON and its
                            // status string shown, with the generic server error as fallback when
                            // reading or parsing fails.
                            if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                                try {
                                    JSONObject jSONObject = new JSONObject(response.errorBody().string());
                                    Toast.makeText(AddZenreVikActivity.this, jSONObject.getString("status"), Toast.LENGTH_LONG).show();
                                } catch (Exception exception) {
                                    Toast.makeText(AddZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            // Any other unsuccessful code shows the generic server error unless a
                            // body is present.
                            if (response.body() != null)
                                return;
                            Toast.makeText(AddZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Loads the schools for the user's role, syllabus and grade into the school spinner, with a
     * "Select School" placeholder and id 0 at index 0 of the parallel lists.
     */
    private void loadSchools(int userId, int role, int syllabusId, int gradeId) {
        ApiClientFactory.createApiService().create(ApiService.class).getCreativeCornerSectionList(userId, role, syllabusId, gradeId)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        progressBar.setVisibility(View.INVISIBLE);
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            Toast.makeText(AddZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddZenreVikActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            ApiResponse apiResponse = response.body();
                            if (apiResponse != null && apiResponse
                                    .getStatusCode().intValue() == 200) {
                                schoolNames.add(0, "Select School");
                                schoolIds.add(0, Integer.valueOf(0));
                                // Each pass appends one school name and id and re-sets the adapter
                                // over the live name list, so the final adapter lists the
                                // placeholder and every school in response order.
                                for (int i = 0; i < apiResponse.getSectionData().getSchoolList().size(); i++) {
                                    schoolNames.add(apiResponse.getSectionData().getSchoolList().get(i).getSchoolName());
                                    schoolIds.add(apiResponse.getSectionData().getSchoolList().get(i).getSchoolId());
                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(AddZenreVikActivity.this, R.layout.spinner_textview_viewhomework_admin, schoolNames);
                                    schoolSpinner.setAdapter(arrayAdapter);
                                    schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // selectedSchoolId stays 0 until a real school is
                                            // picked, and choosing the placeholder later keeps the
                                            // last picked id; the Add handler still blocks then
                                            // because it checks the spinner's selected id itself.
                                            if (position != 0)
                                                selectedSchoolId = schoolIds.get(position).intValue();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {}
                                    });
                                }
                            }
                        } else if (response.code() == 400) {
                            // Only HTTP 400 gets a message here; other unsuccessful codes leave
                            // the school spinner empty without a toast.
                            progressBar.setVisibility(View.INVISIBLE);
                            try {
                                JSONObject jSONObject = new JSONObject(response.errorBody().string());
                                Toast.makeText(AddZenreVikActivity.this, jSONObject.getString("status"), Toast.LENGTH_LONG).show();
                            } catch (Exception exception) {
                                Toast.makeText(AddZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Disables Add while the request is in flight so another click cannot send a second plan; each
     * callback path decides whether it comes back on. Every argument is passed straight through to
     * postZenreVik in the same order.
     */
    private void submitZenreVik(String email, String md5Password, int userId, int role, int syllabusId, int schoolId, int segmentId, int gradeId, int subjectId, int makaveFlag, int chapterId, String chapterName, String topics, String essentials, String reference, int duration, String learningIntent, String associatedLearning, String etd, String engage, String explore, String explain, String elaborate, String evaluate, String source) {
        addButton.setEnabled(false);
        ApiClientFactory.createApiService().create(ApiService.class).postZenreVik(email, md5Password, userId, role, syllabusId, schoolId, segmentId, gradeId, subjectId, makaveFlag, chapterId, chapterName, topics, essentials, reference, duration, learningIntent, associatedLearning, etd, engage, explore, explain, elaborate, evaluate, source).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On failure Add is re-enabled and the progress bar hidden so the user can try
                // again.
                progressBar.setVisibility(View.INVISIBLE);
                addButton.setEnabled(true);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AddZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddZenreVikActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Add stays disabled only for a successful response whose body reports status 200,
                // the case that starts NavigationActivity; for example HTTP 200 with a body status
                // of 500 evaluates to true and re-enables it.
                addButton.setEnabled(!response.isSuccessful() || response.body() == null || response.body().getStatusCode().intValue() != 200);
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // A body status other than 200 hides the progress bar and shows no
                        // message.
                        if (apiResponse.getStatusCode().intValue() == 200) {
                            Toast.makeText(AddZenreVikActivity.this, "Session plan created successfully", Toast.LENGTH_SHORT).show();
                            // Opens the navigation screen with the extra "zenrevikActivity" set to
                            // "back_to_zenrevikActivity"; this activity does not call finish here.
                            Intent intent = new Intent(AddZenreVikActivity.this, NavigationActivity.class);
                            intent.putExtra("zenrevikActivity", "back_to_zenrevikActivity");
                            startActivity(intent);
                        }
                    }
                } else if (response.code() == 400) {
                    // For HTTP 400 the JSON error body's status string is shown, with the generic
                    // server error as fallback.
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        JSONObject jSONObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(AddZenreVikActivity.this, jSONObject.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception exception) {
                        Toast.makeText(AddZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other unsuccessful code hides the progress bar and shows the generic
                    // server error; Add was already re-enabled above.
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(AddZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
