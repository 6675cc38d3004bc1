/*
 * This screen lets the user pick an academic year and, depending on the role number stored in
 * preferences, a school and section, then view and publish three co-scholastic checkboxes and
 * three switches for that class. initViews reads login and class values from shared preferences,
 * shows the controls that fit the role, and starts the year request plus, for some roles, a school
 * or section request. Every path through the spinners ends in loadRankCard, whose
 * RankCardLoadCallback fills the controls and attaches a create or modify listener to the submit
 * button. That listener calls publishRankCard, which reloads the card on success, and all the
 * helper classes read and write this fragment's package-private fields directly.
 */
package app.rankcard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankCardPublishFragment extends Fragment {

    /**
     * Preference file from which initViews reads the login, role and class ids.
     */
    String prefsName = "MyPrefs";
    Spinner yearSpinner;
    TextView gradeNameText;
    SharedPreferences prefs;
    CheckBox artCheckBox,healthCheckBox,workCheckBox;
    SwitchCompat artSwitch,healthSwitch,workSwitch;
    /**
     * Switch states as 0 or 1. The listeners set in initViews keep them in step with the switches,
     * and they are sent as the last three publish arguments.
     */
    int artSwitchOn,healthSwitchOn,workSwitchOn;
    /**
     * Checkbox states as 0 or 1, mirrored the same way and sent just before the switch values.
     */
    int artChecked,healthChecked,workChecked;
    String selectedSectionName;
    ProgressBar progressBar;
    int schoolId;
    int userId;
    /**
     * selectedSectionId, selectedYearId and selectedSchoolId stay 0 until the matching spinner
     * selects a real entry; gradeId comes from preferences.
     */
    int gradeId, selectedSectionId,selectedYearId,selectedSchoolId;
    /**
     * Role number from preferences. The branches for 2, for 4, 5 and 21, and for 6 to 11 choose
     * which spinners are shown and which ids are sent.
     */
    int role;
    int syllabusId;
    /**
     * Id of the loaded card, set by RankCardLoadCallback on status 200 and sent by
     * ModifyClickListener.
     */
    int rankCardId;
    /**
     * Grade and section ids used instead of spinner choices when the role is 2.
     */
    int elogSectionId,elogGradeId;
    String elogSectionName,elogGradeName;
    String email,md5Password;
    LinearLayout coscholasticLayout;
    /**
     * Each name list runs parallel to the id list below it, with a placeholder at index 0 paired
     * with id 0, so one spinner position indexes both lists.
     */
    ArrayList<String> gradeNames = null;
    ArrayList<Integer> gradeIds = null;
    Spinner gradeSpinner,sectionSpinner,schoolSpinner;
    ArrayList<String> sectionNames = null;
    ArrayList<Integer> sectionIds = null;
    ArrayList<String> yearNames = null;
    ArrayList<Integer> yearIds = null;
    ArrayList<String> schoolNames = null;
    ArrayList<Integer> schoolIds = null;
    String selectedSchoolName;
    String selectedYearName;
    AppCompatButton submitButton;
    ArrayAdapter<String> sectionAdapter;
    ArrayAdapter<String> yearAdapter;
    ArrayAdapter<String> schoolAdapter;
    /**
     * Loop counters kept on the fragment and advanced by SchoolLoadCallback, SectionLoadCallback
     * and SchoolSelectedListener instead of local variables.
     */
    int sectionLoopIndex,loopIndex;



    /**
     * Fetches the academic years, rebuilds the year spinner and installs the listener that drives
     * the rest of the selection chain.
     */
    private void loadYears() {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getAcademicYear();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            // The activity check comes before the lists are touched because the
                            // adapter below needs a context.
                            if (getActivity() == null)
                                return;
                            yearNames.clear();
                            yearIds.clear();
                            yearSpinner.setEnabled(true);
                            // Position 0 is a placeholder with id 0, so real years start at
                            // position 1.
                            yearNames.add(0, "Select Academic Year");
                            yearIds.add(0, 0);

                            // Only the two most recent academic years are offered
                            for (int i = Math.max(0, apiResponse.getAcademicYears().size() - 2); i < apiResponse.getAcademicYears().size(); i++) {
                                yearNames.add(apiResponse.getAcademicYears().get(i).getAcademicYear());
                                yearIds.add(apiResponse.getAcademicYears().get(i).getAcademicYearId());

                                                // The adapter and listener are rebuilt on every
                                                // pass, and the last pass leaves an adapter over the
                                                // full yearNames list. If the server returns no
                                                // years the loop never runs, and the spinner is
                                                // enabled but gets no adapter.
                                                yearAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, yearNames);
                                yearSpinner.setAdapter(yearAdapter);
                                yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // ArrayAdapter reports the position as the item id, so an
                                        // id of 0 means the placeholder is selected. Choosing it
                                        // disables and resets the school, grade and section
                                        // spinners.
                                        long selectedItemId = yearSpinner.getSelectedItemId();
                                        if (selectedItemId == 0) {
                                            schoolSpinner.setEnabled(false);
                                            schoolSpinner.setSelection(0);
                                            gradeSpinner.setEnabled(false);
                                            gradeSpinner.setSelection(0);
                                            sectionSpinner.setEnabled(false);
                                            sectionSpinner.setSelection(0);

                                        } else {

                                            // For example, with two years returned, position 2
                                            // maps to yearIds.get(2), the id of the second year.
                                            selectedYearId = yearIds.get(i);
                                            selectedYearName = yearNames.get(i);

                                            System.out.println("year" + selectedYearId + "" + selectedYearName);
                                            // Role 2 has no section spinner, so choosing a year
                                            // loads the card at once with the elog grade and
                                            // section. The other roles wait for a section to be
                                            // chosen.
                                            if (role == 2) {
                                                progressBar.setVisibility(View.VISIBLE);
                                                loadRankCard(email, md5Password, selectedYearId, schoolId, elogGradeId, syllabusId, elogSectionId);
                                            } else if (role == 4 || role == 5||role==21) {
                                                sectionSpinner.setEnabled(true);
                                                sectionSpinner.setSelection(0);
                                            } else if (role == 6 ||role==10||role==11|| role == 7 ||role==8|| role == 9) {
                                                schoolSpinner.setEnabled(true);
                                                schoolSpinner.setSelection(0);
                                                sectionSpinner.setEnabled(false);
                                                sectionSpinner.setSelection(0);

                                            }
                                        }
                                        // Any year change hides the flags until a new load
                                        // answers.
                                        coscholasticLayout.setVisibility(View.GONE);
                                    }


                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });


                            }


                        }
                    } else {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    // For these codes the error body is read as JSON and its status string is
                    // shown; a parse failure falls back to the generic error.
                    try {
                        if (getActivity() == null)
                            return;
                        JSONObject jobjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jobjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For any other code, the toast appears only when response.body() is null.
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null)
                        return;
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // ConnectivityReceiver chooses between the offline message and the generic error.
                if(!ConnectivityReceiver.isConnected()){
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }else{
                    call.cancel();
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Requests the school list through the same API call as loadSections. SchoolLoadCallback
     * builds the school spinner from the schoolList part of the response.
     */
    private void loadSchools(int userId, int role, int syllabusId, int classId) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getCreativeCornerSectionList(userId, role, syllabusId, classId);
        call.enqueue(new SchoolLoadCallback(this, syllabusId));

    }


    /**
     * SectionLoadCallback reads the sectionList part of the response and fills the section spinner
     * for roles that have no school choice.
     */
    private void loadSections(int userId, int role, int syllabusId, int classId) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getCreativeCornerSectionList(userId, role, syllabusId, classId);
        call.enqueue(new SectionLoadCallback(this, syllabusId));


    }

    /**
     * Needs an attached activity to read the preferences, so it runs from onCreateView.
     */
    private void initViews(View view) {
        // Missing keys fall back to 0 or an empty string. A role of 0 matches none of the branches
        // below, so no request starts.
        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        schoolId = prefs.getInt("schoolid", 0);
        elogGradeId = prefs.getInt("elog_gradeid",0);
        elogSectionId  = prefs.getInt("elog_sectionid",0);
        elogGradeName = prefs.getString("elog_gradename", "");
        elogSectionName = prefs.getString("elog_sectionname", "");
        gradeNameText = view.findViewById(R.id.gradename_txt);
        yearSpinner = view.findViewById(R.id.year_spinner);
        schoolSpinner = view.findViewById(R.id.school_spinner);
        gradeSpinner = view.findViewById(R.id.grade_spinner);
        sectionSpinner = view.findViewById(R.id.section_spinner);
        coscholasticLayout = view.findViewById(R.id.ll_rankcard_publish_coscholastic);
        artCheckBox = view.findViewById(R.id.checkBox_art);
        healthCheckBox = view.findViewById(R.id.checkBox_health);
        workCheckBox = view.findViewById(R.id.checkBox_work);
        artSwitch = view.findViewById(R.id.switch_art);
        healthSwitch = view.findViewById(R.id.switch_health);
        workSwitch = view.findViewById(R.id.switch_work);
        progressBar = view.findViewById(R.id.progress);
        submitButton = view.findViewById(R.id.btn_submit);
        gradeNames = new ArrayList<>();
        gradeIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        yearNames = new ArrayList<>();
        yearIds = new ArrayList<>();
        schoolNames = new ArrayList<>();
        schoolIds = new ArrayList<>();
        yearNames.clear();
        yearIds.clear();
        schoolNames.clear();
        schoolIds.clear();
        sectionNames.clear();
        sectionIds.clear();
        gradeNames.clear();
        gradeIds.clear();
        coscholasticLayout.setVisibility(View.GONE);

        // Role 2 shows a fixed grade and section label and hides every spinner except the year
        // spinner.
        if (role == 2) {
            gradeNameText.setVisibility(View.VISIBLE);
            gradeNameText.setText(getResources().getString(R.string.grade) + " " + elogGradeName + " " + elogSectionName);
            schoolSpinner.setVisibility(View.GONE);
            gradeSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);
            loadYears();
        } else if (role == 4 ||role==5||role==21) {
            // Roles 4, 5 and 21 keep the section spinner, which loadSections fills while the years
            // load.
            gradeNameText.setVisibility(View.VISIBLE);
            gradeNameText.setText("GRADE" + " " + gradeId);
            schoolSpinner.setVisibility(View.GONE);
            gradeSpinner.setVisibility(View.GONE);
            loadYears();
            loadSections(userId, role, syllabusId, gradeId);
        } else if (role == 6 ||role==10||role==11|| role == 7 ||role==8|| role == 9) {
            // Roles 6 to 11 keep both the school and section spinners; their sections come from
            // the chosen school's entry in the school response.
            gradeNameText.setVisibility(View.VISIBLE);
            gradeNameText.setText("GRADE" + " " + gradeId);
            gradeSpinner.setVisibility(View.GONE);
            loadYears();
            loadSchools(userId, role, syllabusId, gradeId);
        }


        // These six listeners keep the int fields equal to the controls, and the click listeners
        // send those fields. The setChecked calls in RankCardLoadCallback also pass through them.
        artCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                artChecked = isChecked ? 1:0;

            }
        });

        healthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                healthChecked = isChecked ? 1:0;

            }
        });

        workCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                workChecked = isChecked ? 1:0;

            }
        });

        artSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                artSwitchOn = isChecked ? 1:0;

            }
        });

        healthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                healthSwitchOn = isChecked ? 1:0;

            }
        });

        workSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                workSwitchOn = isChecked ? 1:0;

            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;
        // The drawer is unlocked and the title set before inflating; initViews then needs the
        // inflated view to find every control.
        NavigationActivity.unlockDrawer();

        getActivity().setTitle(R.string.rankcard_publish_coscholastic);
        view = inflater.inflate(R.layout.fragment_rankcard_publish_coscholastic, container, false);
        initViews(view);

        return view;
    }


    /**
     * Each call builds a fresh service and callback. The callback captures email, password and
     * syllabusId so that a later create or modify reuses them.
     */
    final void loadRankCard(String email, String password, int academicYearId, int schoolId, int gradeId, int syllabusId, int sectionId) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getPublishedCoScholasticArea(email, password, academicYearId, schoolId, gradeId, syllabusId, sectionId);
        call.enqueue(new RankCardLoadCallback(this, email, password, syllabusId));

    }

    /**
     * id is null when creating and the stored rankCardId when modifying. The user id fills
     * createdBy or publishedBy, depending on which listener calls.
     */
    final void publishRankCard(String email, String password, Integer id, String createdBy, String publishedBy, int gradeId, int sectionId, int schoolId, int syllabusId, int academicYearId, int artChecked, int healthChecked, int workChecked, int artSwitchOn, int healthSwitchOn, int workSwitchOn) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.savePublishedCoScholasticArea(email, password, id, createdBy,publishedBy,gradeId,sectionId,schoolId,syllabusId,academicYearId,artChecked,healthChecked,workChecked,artSwitchOn,healthSwitchOn,workSwitchOn );
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                System.out.println("000000");
                // A detached fragment skips all UI work, since getResources and Toast need the
                // activity.
                if (getActivity() == null)
                    return;
                if (response.isSuccessful()) {
                    System.out.println("11111");
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        System.out.println("22222");

                        if (apiResponse.getStatusCode() == 200) {

                            if (getActivity() == null)
                                return;
                            // On success the listener is removed and the progress bar shown.
                            // loadRankCard's callback later hides the bar and attaches a fresh
                            // listener, so a tap before that reply does nothing, and the reload
                            // decides whether the next click creates or modifies.
                            progressBar.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(true);
                            submitButton.setOnClickListener(null);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                            Toast.makeText(getActivity(), "Published Successfully", Toast.LENGTH_SHORT).show();

                            // The reload repeats the ids of the request just made. The fields are
                            // qualified with RankCardPublishFragment.this because the method
                            // parameters share their names.
                            if(role==2){
                                loadRankCard(email, password, selectedYearId, RankCardPublishFragment.this.schoolId, elogGradeId, RankCardPublishFragment.this.syllabusId, elogSectionId);
                            }
                            else if(role==4 ||role==5||role==21){
                                loadRankCard(email, password, selectedYearId, RankCardPublishFragment.this.schoolId, RankCardPublishFragment.this.gradeId, RankCardPublishFragment.this.syllabusId, selectedSectionId);
                            }
                            else if(role == 6 ||role==10||role==11|| role == 7 ||role==8|| role == 9){
                                loadRankCard(email, password, selectedYearId, selectedSchoolId, RankCardPublishFragment.this.gradeId, RankCardPublishFragment.this.syllabusId, selectedSectionId);
                            }


                        } else {
                            // Any other status code restores the button but keeps its current
                            // listener, so the same action can be retried.
                            if (getActivity() == null)
                                return;
                            progressBar.setVisibility(View.GONE);
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                        System.out.println("33333");
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }

                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                    // The button is restored before the error body is parsed, so it is usable
                    // whatever the parse outcome.
                    System.out.println("44444");
                    progressBar.setVisibility(View.GONE);
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    try {
                        JSONObject jobjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jobjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }


                } else {
                    progressBar.setVisibility(View.GONE);
                    System.out.println("555555");
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    ApiResponse apiResponse = response.body();
                    // The server error toast shows only when response.body() is null.
                    if (apiResponse != null)
                        return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                System.out.println("6666");
                // On failure the button is restored before the connectivity check so the user can
                // retry.
                if (getActivity() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                Log.d("failure", String.valueOf(t.getMessage()));
                if(!ConnectivityReceiver.isConnected()){
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }else{
                    call.cancel();
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }


            }
        });

    }
}
