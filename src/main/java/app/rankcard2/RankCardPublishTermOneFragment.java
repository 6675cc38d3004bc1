/*
 * Shows the term one publish settings for one grade, section and subject as six checkboxes and six
 * switches, and saves them back. bindViews reads the user and the selection from the MyPrefs
 * preferences, starts a fetch, and attaches listeners that mirror each widget into an int flag
 * field. PublishCallback fills the widgets from the fetched record and installs a create or modify
 * listener on the submit button. That listener calls submitRankCard, whose callback restores the
 * button and, on success, fetches again so the button gets a fresh listener. The fragment's
 * package-private fields are the shared state that all four classes read and write.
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

public class RankCardPublishTermOneFragment extends Fragment {

    /**
     * The checkboxes feed the is... flags in order. summativeCheckBox maps to isCa and nmCheckBox
     * to isNbm.
     */
    CheckBox wa1CheckBox, wa2CheckBox, wa3CheckBox, summativeCheckBox, seCheckBox, nmCheckBox;
    /**
     * The switches feed the ...Enabled flags in the same order. summativeSwitch maps to caEnabled
     * and nmSwitch to nbmEnabled.
     */
    SwitchCompat wa1Switch, wa2Switch, wa3Switch, summativeSwitch, seSwitch, nmSwitch;
    AppCompatButton submitButton;
    /**
     * These three labels are renamed to PT 1, PT 2 and PT 3 for grades 6 to 8.
     */
    TextView wa1Text, wa2Text, wa3Text;
    SharedPreferences preferences;
    /**
     * This is the subject id of the last fetched record. Comparing it with subjectId decides
     * between the create and modify listeners.
     */
    int fetchedSubjectId;
    String prefsName = "MyPrefs";
    String email, md5Password;
    /**
     * bindViews reads each of these from preferences, with 0 when the key is missing.
     */
    int role, userId, schoolId, subjectId, syllabusId, gradeId, sectionId, rankcardYearId, rankcardSchoolId;
    /**
     * PublishCallback sets this only on a subject match. Only ModifyClickListener sends it, so a
     * later fetch that finds no record leaves the old value unused.
     */
    int publishedRecordId;
    /**
     * Each flag holds 0 or 1 from the checkboxes or the fetched record, and starts at 0 as an int
     * field.
     */
    int isPt1, isPt2, isPt3, isCa, isSe, isNbm;
    /**
     * These mirror the switches the same way and are sent as the ...Enabled arguments.
     */
    int pt1Enabled, pt2Enabled, pt3Enabled, caEnabled, subjectEnrichmentEnabled, nbmEnabled;
    ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_rankcardpublish_termone, container, false);

        // bindViews runs on each view creation, so a recreated view reads preferences and fetches
        // again.
        bindViews(view);

        return view;
    }


    private void bindViews(View view) {

        // The activity is available here because onCreateView runs only while the fragment is
        // attached.
        preferences = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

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
        wa1Text = view.findViewById(R.id.txt_wa1);
        wa2Text = view.findViewById(R.id.txt_wa2);
        wa3Text = view.findViewById(R.id.txt_wa3);

        // Missing keys default to an empty string or 0. A grade or role of 0 matches no branch
        // below, so no fetch starts.
        email = preferences.getString("email", "");
        md5Password = preferences.getString("md5_password", "");
        userId = preferences.getInt("userid", 0);
        role = preferences.getInt("role", 0);
        schoolId = preferences.getInt("schoolid", 0);
        syllabusId = preferences.getInt("syllabusid", 0);
        gradeId = preferences.getInt("rankcard_publish_gradeid", 0);
        sectionId = preferences.getInt("rankcard_publish_sectionid", 0);
        subjectId = preferences.getInt("rankcard_publish_subjectid", 0);
        rankcardYearId = preferences.getInt("rankcard_publish_yearid", 0);
        rankcardSchoolId = preferences.getInt("rankcard_publish_schoolid", 0);

        // Only a fetch callback hides this bar, so it stays visible when role or grade starts no
        // fetch.
        progressBar.setVisibility(View.VISIBLE);

        if (gradeId == 1 || gradeId == 2 || gradeId == 3 || gradeId == 4 || gradeId == 5) {
            // grades 1 to 5 keep the labels from the layout

        } else if (gradeId == 6 || gradeId == 7 || gradeId == 8) {
            wa1Text.setText("PT 1");
            wa2Text.setText("PT 2");
            wa3Text.setText("PT 3");

        }

        // role decides which school is queried: 2, 4, 5 and 21 use the user's schoolid, and the
        // rest use the rankcard_publish_schoolid selection.
        switch (role) {
            case 2:
            case 4:
            case 5:
            case 21:

                // Grades 1 to 5 send AppConstants.termOneId as the term id and grades 6 to 8 send
                // AppConstants.termOneIdGrades6To8. Both click listeners and the reload after publishing repeat
                // this split, so a change here has to be made in each of them.
                if (gradeId == 1 || gradeId == 2 || gradeId == 3 || gradeId == 4 || gradeId == 5) {

                    // For example, role 4 with grade 3 lands here and fetches with schoolId and
                    // termOneId. Role 7 with grade 7 uses rankcardSchoolId and
                    // termOneIdGrades6To8.
                    fetchRankCard(email, md5Password, rankcardYearId, schoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termOneId);


                } else if (gradeId == 6 || gradeId == 7 || gradeId == 8) {

                    fetchRankCard(email, md5Password, rankcardYearId, schoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termOneIdGrades6To8);

                }
                break;
            case 6:
            case 10:
            case 11:
            case 7:
            case 8:
            case 9:

                if (gradeId == 1 || gradeId == 2 || gradeId == 3 || gradeId == 4 || gradeId == 5) {

                    fetchRankCard(email, md5Password, rankcardYearId, rankcardSchoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termOneId);


                } else if (gradeId == 6 || gradeId == 7 || gradeId == 8) {

                    fetchRankCard(email, md5Password, rankcardYearId, rankcardSchoolId, gradeId, syllabusId, sectionId, subjectId, AppConstants.termOneIdGrades6To8);

                }
                break;

            // Other roles fetch nothing, so no submit listener is ever installed on this view.
            default:
                break;


        }


        // Set listeners for checkboxes
        wa1CheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Each listener also fires when PublishCallback calls setChecked and the state
            // changes, so the flags and widgets stay aligned.
            isPt1 = isChecked ? 1 : 0;

        });
        wa2CheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            isPt2 = isChecked ? 1 : 0;

        });
        wa3CheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            isPt3 = isChecked ? 1 : 0;

        });
        summativeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            isCa = isChecked ? 1 : 0;

        });
        seCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            isSe = isChecked ? 1 : 0;

        });
        nmCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            isNbm = isChecked ? 1 : 0;

        });

        // Set listeners for switches
        wa1Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // The switch listeners set the ...Enabled flags that go out as the second group of
            // eleven values.
            pt1Enabled = isChecked ? 1 : 0;

        });
        wa2Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            pt2Enabled = isChecked ? 1 : 0;

        });
        wa3Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            pt3Enabled = isChecked ? 1 : 0;

        });
        summativeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            caEnabled = isChecked ? 1 : 0;

        });
        seSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            subjectEnrichmentEnabled = isChecked ? 1 : 0;

        });
        nmSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            nbmEnabled = isChecked ? 1 : 0;

        });

    }

    /**
     * Builds a service for each call and enqueues the fetch. The PublishCallback records gradeId,
     * email, md5Password and syllabusId so that the submit listeners reuse exactly what was
     * fetched.
     */
    private void fetchRankCard(String email, String md5Password, int yearId, int schoolId, int gradeId, int syllabusId, int sectionId, int subjectId, int termId) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.getPublishedReportCard(email, md5Password, yearId, schoolId, gradeId, syllabusId, sectionId, subjectId, termId);

        // enqueue returns at once, and the result arrives later in PublishCallback.
        call.enqueue(new PublishCallback(this, gradeId, email, md5Password, syllabusId));
    }


    /**
     * The parameters mirror savePublishedReportCard one to one in the same order, so callers must
     * keep this positional sequence. The ids come first, then eight point flags from pt1 to
     * portfolio, then subjectEnrichment, ca and nbm, then the same eleven as ...Enabled values.
     * CreateClickListener passes recordId as null and ModifyClickListener passes the published
     * record id.
     */
    final void submitRankCard(String email, String md5Password, Integer recordId, String createdBy, String modifiedBy, int gradeId, int sectionId, int termId, int subjectId, int yearId, int schoolId, int syllabusId, int pt1, int pt2, int pt3, int pt4, int pt5,
                              int pt6, int ma, int portfolio, int subjectEnrichment, int ca, int nbm, int pt1Enabled, int pt2Enabled, int pt3Enabled, int pt4Enabled, int pt5Enabled, int pt6Enabled, int maEnabled, int portfolioEnabled, int subjectEnrichmentEnabled, int caEnabled, int nbmEnabled) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.savePublishedReportCard(email, md5Password, recordId, createdBy, modifiedBy, gradeId, sectionId, termId, subjectId, yearId,
                schoolId, syllabusId, pt1, pt2, pt3, pt4, pt5, pt6, ma, portfolio,
                subjectEnrichment, ca, nbm, pt1Enabled, pt2Enabled, pt3Enabled, pt4Enabled, pt5Enabled,
                pt6Enabled, maEnabled, portfolioEnabled, subjectEnrichmentEnabled, caEnabled, nbmEnabled);
        // Every path past the activity check re-enables the button and restores its look.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                System.out.println("000000");
                if (getActivity() == null) {
                    return;
                }

                // This is the same test as response.isSuccessful(), meaning any 2xx status.
                if (response.isSuccessful() != false) {
                    System.out.println("11111");

                    ApiResponse apiResponse = response.body();

                    if (apiResponse != null) {
                        System.out.println("22222");

                        // Only status code 200 shows the success message and reloads. Any other
                        // code in the body restores the button and shows the server error.
                        if (apiResponse.getStatusCode() == 200) {

                            // The bar stays visible and the button stays enabled with no listener
                            // until the reload's PublishCallback installs a create or modify one.
                            progressBar.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(true);
                            submitButton.setOnClickListener(null);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));


                            Toast.makeText(getActivity(), "Published Successfully", Toast.LENGTH_SHORT).show();

                            // reload the saved settings with the fragment's own selection
                            switch (role) {
                                case 2:
                                case 4:
                                case 5:
                                case 21:


                                    // Inside this anonymous class, the submitRankCard parameters
                                    // schoolId, gradeId, syllabusId, sectionId and subjectId
                                    // shadow the fields, hence the explicit
                                    // RankCardPublishTermOneFragment.this prefix. email and
                                    // md5Password are the parameters the listeners took from
                                    // PublishCallback. role, rankcardYearId and rankcardSchoolId
                                    // are fields.
                                    if (RankCardPublishTermOneFragment.this.gradeId == 1 || RankCardPublishTermOneFragment.this.gradeId == 2 || RankCardPublishTermOneFragment.this.gradeId == 3 || RankCardPublishTermOneFragment.this.gradeId == 4 || RankCardPublishTermOneFragment.this.gradeId == 5) {

                                        fetchRankCard(email, md5Password, rankcardYearId, RankCardPublishTermOneFragment.this.schoolId, RankCardPublishTermOneFragment.this.gradeId, RankCardPublishTermOneFragment.this.syllabusId, RankCardPublishTermOneFragment.this.sectionId, RankCardPublishTermOneFragment.this.subjectId, AppConstants.termOneId);


                                    } else if (RankCardPublishTermOneFragment.this.gradeId == 6 || RankCardPublishTermOneFragment.this.gradeId == 7 || RankCardPublishTermOneFragment.this.gradeId == 8) {

                                        fetchRankCard(email, md5Password, rankcardYearId, RankCardPublishTermOneFragment.this.schoolId, RankCardPublishTermOneFragment.this.gradeId, RankCardPublishTermOneFragment.this.syllabusId, RankCardPublishTermOneFragment.this.sectionId, RankCardPublishTermOneFragment.this.subjectId, AppConstants.termOneIdGrades6To8);

                                    }
                                    break;
                                case 6:
                                case 10:
                                case 11:
                                case 7:
                                case 8:
                                case 9:

                                    if (RankCardPublishTermOneFragment.this.gradeId == 1 || RankCardPublishTermOneFragment.this.gradeId == 2 || RankCardPublishTermOneFragment.this.gradeId == 3 || RankCardPublishTermOneFragment.this.gradeId == 4 || RankCardPublishTermOneFragment.this.gradeId == 5) {

                                        // rankcardSchoolId is not shadowed, so the field is used
                                        // directly for these roles.
                                        fetchRankCard(email, md5Password, rankcardYearId, rankcardSchoolId, RankCardPublishTermOneFragment.this.gradeId, RankCardPublishTermOneFragment.this.syllabusId, RankCardPublishTermOneFragment.this.sectionId, RankCardPublishTermOneFragment.this.subjectId, AppConstants.termOneId);


                                    } else if (RankCardPublishTermOneFragment.this.gradeId == 6 || RankCardPublishTermOneFragment.this.gradeId == 7 || RankCardPublishTermOneFragment.this.gradeId == 8) {

                                        fetchRankCard(email, md5Password, rankcardYearId, rankcardSchoolId, RankCardPublishTermOneFragment.this.gradeId, RankCardPublishTermOneFragment.this.syllabusId, RankCardPublishTermOneFragment.this.sectionId, RankCardPublishTermOneFragment.this.subjectId, AppConstants.termOneIdGrades6To8);

                                    }
                                    break;

                                // Any other role gets no reload, which leaves the button enabled
                                // with no listener.
                                default:
                                    break;


                            }

                        } else {
                            // The body arrived with a statusCode other than 200. The button is
                            // restored so the user can retry, and nothing is reloaded.
                            progressBar.setVisibility(View.GONE);
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        // An empty 2xx body also restores the button, and no reload happens.
                        progressBar.setVisibility(View.GONE);
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));


                        System.out.println("33333");

                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();

                    }

                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                    // The error body is handled as in PublishCallback: the JSON status string is
                    // shown, or the server error if parsing fails.
                    System.out.println("44444");

                    progressBar.setVisibility(View.GONE);
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String message = jObjError.getString("status"); // Extract the message from the response
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    System.out.println("555555");
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    // Retrofit leaves body() null for unsuccessful responses, so the server error
                    // toast below is shown.
                    ApiResponse apiResponse = response.body();

                    if (apiResponse == null) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }


                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                System.out.println("6666");
                // Returns before touching the button or the progress bar when the fragment is
                // detached.
                if (getActivity() == null) {
                    return;
                }

                submitButton.setEnabled(true);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));


                progressBar.setVisibility(View.GONE);
                Log.d( "failure", String.valueOf(t.getMessage()));
                // The result of isConnected() picks between the server error and the disconnected
                // message. The button has already been restored either way.
                if (ConnectivityReceiver.isConnected()) {
                    // Connected, so the failure is treated as a server error
                    call.cancel();

                    // No toast is shown when getActivity() returns null.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Network error
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
