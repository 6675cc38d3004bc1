/*
 * Drives a screen that publishes a term-two rank card for one grade, section and subject.
 * bindViews reads the stored login and selection ids from SharedPreferences, binds the views and
 * starts loadRankCard, which fetches the current record through Retrofit. It also mirrors every
 * checkbox and switch into an int field as 0 or 1. publishRankCard sends those fields to the save
 * endpoint and, on a 200 status, reloads the record so the screen shows the saved state. bindViews
 * must run before any load, because both callbacks touch the bound views and read the fields it
 * fills.
 */
package app.rankcard2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.AppConstants;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;

/**
 * Fields use default access, so classes in app.rankcard2 can read and set them directly, such as
 * PublishCallbackTerm2, which receives this fragment.
 */
public class RankCardPublishFragment2 extends Fragment {
    /**
     * Assigned in bindViews; null before onCreateView runs.
     */
    SharedPreferences prefs;
    /**
     * Name of the preferences file read in bindViews; keys missing from it fall back to 0 or an
     * empty string.
     */
    String prefsName = "MyPrefs";
    /**
     * role selects which school id is sent, and gradeId selects the term id and the labels. Both
     * are read once per created view.
     */
    int role, schoolId, syllabusId;
    String email, md5Password;
    /**
     * The rankcard_publish_ ids are read only in bindViews, so a later change to those preferences
     * shows only after the view is created again.
     */
    int userId, gradeId, sectionId, subjectId,yearId,publishSchoolId;
    /**
     * View references are bound in bindViews and stay null until onCreateView has run.
     */
    CheckBox wa1CheckBox,wa2CheckBox,wa3CheckBox,summativeCheckBox,seCheckBox,nmCheckBox;
    SwitchCompat wa1Switch, wa2Switch,  wa3Switch, summativeSwitch, seSwitch, nmSwitch;
    AppCompatButton submitButton;
    TextView wa1Text,wa2Text,wa3Text;
    /**
     * Shown at the start of bindViews and hidden only by a load or publish callback.
     */
    ProgressBar progressBar;
    /**
     * The ...Flag fields mirror the checkboxes and the ...Check fields mirror the switches, always
     * as 0 or 1 through the listeners below. All start at 0 and are sent unchanged on submit.
     * PublishCallbackTerm2 fills loadedId and savedSubjectId from the loaded record.
     */
    int pt1Flag, pt2Flag, pt3Flag, caFlag, seFlag,nbmFlag,savedSubjectId,loadedId;
    /**
     * Defaults to 0 like the flags; a switch left untouched is sent as 0.
     */
    int pt1Check, pt2Check, pt3Check,seCheck,caCheck,nbmCheck;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_rankcardpublish_termone, container,
                false);
        // Binding also starts the network load, so the request goes out each time the view is
        // created.
        bindViews(view);


        return view;
    }

    private void bindViews(View view) {
        // getActivity() is attached during onCreateView, so the preferences lookup has a context.
        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        wa1CheckBox = view.findViewById(R.id.checkBox_wa1);
        wa2CheckBox = view.findViewById(R.id.checkBox_wa2);
        wa3CheckBox = view.findViewById(R.id.checkBox_wa3);
        summativeCheckBox = view.findViewById(R.id.checkBox_summative);
        seCheckBox = view.findViewById(R.id.checkBox_se);
        nmCheckBox = view.findViewById(R.id.checkBox_nm);

        wa1Switch = view.findViewById(R.id.switch_wa1);
        wa2Switch = view.findViewById(R.id.switch_wa2);
        wa3Switch = view.findViewById(R.id.switch_wa3);
        summativeSwitch = view.findViewById(R.id.switch_summative);
        seSwitch = view.findViewById(R.id.switch_se);
        nmSwitch = view.findViewById(R.id.switch_nm);

        submitButton = view.findViewById(R.id.btn_submit);
        progressBar = view.findViewById(R.id.progress);

        // Fetch SharedPreferences
        email = prefs.getString("email", "");
        // An empty default means a missing key sends an empty credential to the API rather than
        // failing here.
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        schoolId = prefs.getInt("schoolid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        // A missing grade reads as 0, which matches no case below: the labels stay unchanged, no
        // load starts and the progress bar stays visible.
        gradeId = prefs.getInt("rankcard_publish_gradeid", 0);
        sectionId = prefs.getInt("rankcard_publish_sectionid", 0);
        subjectId = prefs.getInt("rankcard_publish_subjectid", 0);
        yearId = prefs.getInt("rankcard_publish_yearid", 0);
        // publishSchoolId is used instead of schoolId only for roles 6 to 11.
        publishSchoolId = prefs.getInt("rankcard_publish_schoolid", 0);


        // These labels change only for grades 6 to 8; other grades keep the layout text.
        wa1Text=view.findViewById(R.id.txt_wa1);
        wa2Text=view.findViewById(R.id.txt_wa2);
        wa3Text=view.findViewById(R.id.txt_wa3);


        // Show progress bar initially
        progressBar.setVisibility(View.VISIBLE);

        // Grades 6 to 8 label the assessments as PT
        switch (gradeId) {
            // Grades 1 to 5 fall through to break and keep the default labels.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            case 6:
            case 7:
            case 8:
                wa1Text.setText("PT 1");
                wa2Text.setText("PT 2");
                wa3Text.setText("PT 3");
                break;
        }

        // Load data based on the role
        switch (role) {
            // Roles 2, 4, 5 and 21 use the user's own schoolId; roles 6 to 11 use publishSchoolId.
            // Grades 1 to 5 send AppConstants.termTwoId as the term id, and grades 6 to 8
            // send AppConstants.termTwoIdGrades6To8. Any other role or grade sends nothing. The same
            // table is repeated after a publish and in both click listeners, so they must change
            // together.
            case 2:
            case 4:
            case 5:
            case 21:
                switch (gradeId) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Example: role 4 with grade 3 loads with the user's schoolId and
                        // AppConstants.termTwoId.
                        loadRankCard(email, md5Password, yearId, schoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termTwoId);

                        break;
                    case 6:
                    case 7:
                    case 8:
                        loadRankCard(email, md5Password, yearId, schoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termTwoIdGrades6To8);
                        break;
                }
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                switch (gradeId) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Example: role 7 with grade 2 sends publishSchoolId instead of schoolId,
                        // with termTwoId.
                        loadRankCard(email, md5Password, yearId, publishSchoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termTwoId);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        // Example: role 9 with grade 7 sends publishSchoolId and
                        // termTwoIdGrades6To8.
                        loadRankCard(email, md5Password, yearId, publishSchoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termTwoIdGrades6To8);
                        break;
                }
                break;
        }
        // Checkbox mapping: wa1 to pt1Flag, wa2 to pt2Flag, wa3 to pt3Flag, summative to caFlag,
        // se to seFlag, nm to nbmFlag. A listener fires only when the checked state actually
        // changes, including setChecked calls from PublishCallbackTerm2.
        wa1CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the checkbox state change here
                pt1Flag=isChecked ? 1 : 0;
            }
        });
        wa2CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the checkbox state change here
                pt2Flag=isChecked ? 1 : 0;
            }
        });
        wa3CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the checkbox state change here
                pt3Flag=isChecked ? 1 : 0;
            }
        });
        summativeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the checkbox state change here
                caFlag=isChecked ? 1 : 0;
            }
        });
        seCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the checkbox state change here
                seFlag=isChecked ? 1 : 0;
            }
        });
        nmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the checkbox state change here
                nbmFlag=isChecked ? 1 : 0;
            }
        });
        // Switch mapping: wa1 to pt1Check, wa2 to pt2Check, wa3 to pt3Check, summative to caCheck,
        // se to seCheck, nm to nbmCheck.
        wa1Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the switch state change here
                pt1Check=isChecked ? 1 : 0;
            }
        });
        wa2Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the switch state change here
                pt2Check=isChecked ? 1 : 0;
            }
        });
        wa3Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the switch state change here
                pt3Check=isChecked ? 1 : 0;
            }
        });
        summativeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the switch state change here
                caCheck=isChecked ? 1 : 0;
            }
        });
        seSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the switch state change here
                seCheck=isChecked ? 1 : 0;
            }
        });
        nmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Handle the switch state change here
                nbmCheck=isChecked ? 1 : 0;
            }
        });

    }

    /**
     * Fetches the published record for this selection. The last parameter is the term id,
     * either termTwoId or termTwoIdGrades6To8. Each call hands the result to a new PublishCallbackTerm2, which
     * installs a fresh submit listener, so the button follows the latest load.
     */
    private void loadRankCard(String email, String md5Password, int yearId, int schoolId, int gradeId, int syllabusId, int section_id, int subjectId, int termId) {
        // A new service is built for each call. enqueue returns at once, and the result arrives
        // later in PublishCallbackTerm2 on the main thread.
        ApiClientFactory.createApiService()
                .create(ApiService.class)
                .getPublishedReportCard(email, md5Password, yearId, schoolId, gradeId, syllabusId, section_id, subjectId, termId)
                .enqueue(new PublishCallbackTerm2(this, gradeId, email, md5Password, syllabusId));
    }


    /**
     * <p>
     * This method is to Publish Report Card
     * </p>
     **/
    final void publishRankCard(String email, String md5_password, Integer loaded_id, String user_id, String publish_user_id, int grade_id, int section_id,
                                 int term_id, int subject_id, int year_id, int school_id, int syllabus_id, int is_pt1,
                                 int is_pt2, int is_pt3, int is_pt4, int is_pt5,
                                 int is_pt6, int is_ma, int is_portfolio,
                                 int is_se, int is_ca, int is_nbm, int pt1,
                                 int pt2, int pt3, int pt4, int pt5,
                                 int pt6, int ma, int portfolio, int subjectEnrichmentCheck, int ca_Check, int nbm_Check) {
        // Arguments are passed to savePublishedReportCard strictly by position. CreateClickListenerTerm2
        // and ModifyClickListenerTerm2 build their calls against this parameter order, so any reorder must
        // change all three together.
        ApiClientFactory.createApiService()
                .create(ApiService.class)
                .savePublishedReportCard(email, md5_password, loaded_id, user_id, publish_user_id, grade_id, section_id,
                        term_id, subject_id, year_id, school_id, syllabus_id, is_pt1,
                        is_pt2, is_pt3, is_pt4, is_pt5, is_pt6, is_ma, is_portfolio,
                        is_se, is_ca, is_nbm, pt1,
                        pt2, pt3, pt4, pt5,
                        pt6, ma, portfolio, subjectEnrichmentCheck, ca_Check, nbm_Check)

                .enqueue(new Callback<ApiResponse>() {
                    // Runs on the main thread after the save returns; the fragment may already be
                    // detached by then.
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Marker output to stdout tracing which branch the response took.
                        System.out.println("000000");
                        // getResources() throws when the fragment is not attached, so a detached
                        // fragment must return before any view or resource work.
                        if (getActivity() == null) {
                            return;
                        }
                        // isSuccessful() is true for HTTP 200 to 299; only then is a parsed body
                        // available.
                        if (response.isSuccessful()) {
                            System.out.println("11111");
                            ApiResponse apiResponse = response.body();
                            // A 2xx reply with no body, such as 204, gives null here and goes to
                            // the no-data branch below.
                            if (apiResponse != null) {
                                System.out.println("22222");
                                // Handle successful response
                                if (apiResponse.getStatusCode() == 200) {
                                    // Left visible on purpose: the reload below keeps it showing
                                    // until PublishCallbackTerm2 hides it on a 200.
                                    progressBar.setVisibility(View.VISIBLE);
                                    submitButton.setEnabled(true);
                                    // Removing the listener keeps the same data from being
                                    // submitted again before the reload's callback installs a new
                                    // one.
                                    submitButton.setOnClickListener(null);
                                    submitButton.setTextColor(getResources().getColor(R.color.white));
                                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                                    Toast.makeText(getActivity(), "Published Successfully", Toast.LENGTH_SHORT).show();
                                    // The reload uses the credentials passed to this method and
                                    // the fragment's own id fields for everything else.
                                    switch (role) {
                                        case 2:
                                        case 4:
                                        case 5:
                                        case 21:
                                            switch (gradeId) {
                                                case 1:
                                                case 2:
                                                case 3:
                                                case 4:
                                                case 5:
                                                    // Example: role 21 with grade 5 reloads with
                                                    // schoolId and termTwoId.
                                                    loadRankCard(email, md5_password, yearId, schoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termTwoId);
                                                    break;
                                                case 6:
                                                case 7:
                                                case 8:
                                                    loadRankCard(email, md5_password, yearId, schoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termTwoIdGrades6To8);
                                                    break;
                                            }
                                            break;
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                            switch (gradeId) {
                                                case 1:
                                                case 2:
                                                case 3:
                                                case 4:
                                                case 5:
                                                    loadRankCard(email, md5_password, yearId, publishSchoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termTwoId);
                                                    break;
                                                case 6:
                                                case 7:
                                                case 8:
                                                    // Example: role 11 with grade 8 reloads with
                                                    // publishSchoolId and termTwoIdGrades6To8.
                                                    loadRankCard(email, md5_password, yearId, publishSchoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termTwoIdGrades6To8);
                                                    break;
                                            }
                                            break;
                                    }

                                } else {
                                    // The current click listener is kept here, so the user can
                                    // press submit again to retry with the same field values.
                                    progressBar.setVisibility(View.GONE);
                                    submitButton.setEnabled(true);
                                    submitButton.setTextColor(getResources().getColor(R.color.white));
                                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Hides the bar because no reload follows on this path.
                                progressBar.setVisibility(View.GONE);
                                System.out.println("33333");
                                submitButton.setEnabled(true);
                                submitButton.setTextColor(getResources().getColor(R.color.white));
                                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                                // Handle response where apiResponse is null
                                Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // For these codes the server's error body is expected to hold a JSON
                            // object whose status string is shown to the user.
                            if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                                System.out.println("44444");
                                submitButton.setEnabled(true);
                                submitButton.setTextColor(getResources().getColor(R.color.white));
                                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                                progressBar.setVisibility(View.GONE);
                                // Handle error response
                                try {
                                    // errorBody().string() can be read only once. Any exception
                                    // here, such as a null error body, invalid JSON or a missing
                                    // status key, falls back to the generic server-error toast.
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Covers every other non-2xx code, such as 500.
                                progressBar.setVisibility(View.GONE);
                                System.out.println("555555");

                                submitButton.setEnabled(true);
                                submitButton.setTextColor(getResources().getColor(R.color.white));
                                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                                // Retrofit gives a null body() for any unsuccessful response, so
                                // the server-error toast shows for each code that reaches this
                                // branch.
                                ApiResponse apiResponse = response.body();
                                if (apiResponse == null) {
                                    // Handle response where apiResponse is null
                                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        System.out.println("6666");
                        if (getActivity() == null) {
                            return;
                        }
                        // The button is restored before choosing a message, so a failed request
                        // always leaves submit usable.
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                        progressBar.setVisibility(View.GONE);

                        // String.valueOf turns a null message into the text "null" instead of
                        // passing null to the logger.
                        Log.d("failure", String.valueOf(t.getMessage()));
                        // ConnectivityReceiver.isConnected() chooses the toast: a connected device
                        // gets the server-error message, and an offline one gets the
                        // internet-disconnected message.
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                        } else {
                            if (getActivity() == null) {
                                return;
                            }
                            // Shown only when ConnectivityReceiver reports no connection at the
                            // time of the failure.
                            Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                        }

                    }
                });
    }

}
