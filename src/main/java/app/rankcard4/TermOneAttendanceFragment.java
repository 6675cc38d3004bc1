/*
 * Shows and saves the published term-one attendance settings, one checkbox and one switch, for a
 * grade, section, year and school stored in SharedPreferences. initViews reads those values,
 * starts loadAttendance and then installs the control listeners. AttendanceLoadCallback fills the
 * controls and attaches CreateClickListener or ModifyClickListener to the submit button. Tapping
 * the button calls submitAttendance, whose callback on success clears that listener and loads
 * again, so the button is rewired for the record now stored. attendanceId, isAttendance and
 * attendanceFlag are shared state: the load callback and the control listeners write them, and the
 * click listeners read them when sending.
 */
package app.rankcard4;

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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.AppConstants;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermOneAttendanceFragment extends Fragment
{
    // SharedPreferences
    SharedPreferences prefs;
    /**
     * All selections and the saved login come from this one private preferences file.
     */
    String prefsName = "MyPrefs";

    // data
    String email;
    /**
     * Sent with every load and save; a missing key reads as an empty string.
     */
    String md5_password;
    int userId;
    /**
     * role picks which school is sent: 2, 4, 5 and 21 use schoolId, and 6 to 11 use
     * attendanceSchoolId. Any other value starts no load.
     */
    int role;
    int schoolId;
    int yearId;
    int syllabusId;
    /**
     * gradeId picks the term id: grades 1 to 5 use termOneId and grades 6 to 8 use
     * termOneIdGrades6To8.
     */
    int gradeId;
    int sectionId;
    /**
     * Id of the loaded record, set by AttendanceLoadCallback and sent by ModifyClickListener. It
     * stays 0 until a record loads.
     */
    int attendanceId;
    /**
     * Set to 0 or 1 by the checkbox listener. The load callback stores the server's value here
     * first, so any value the server sends is kept until the checkbox flips.
     */
    int isAttendance;
    /**
     * Same rule for the switch: its listener writes 0 or 1, and the load callback writes the
     * server's value.
     */
    int attendanceFlag;
    /**
     * School chosen for publishing, sent in place of schoolId for roles 6 to 11 on both load and
     * save.
     */
    int attendanceSchoolId;

    // views
    CheckBox attendanceCheckBox;
    SwitchCompat attendanceSwitch;
    AppCompatButton submitButton;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The views are found and filled before the layout is returned, so they exist by the time the
     * load callback touches them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rankcardpublish_termoneattendance, container, false);
        initViews(v);
        return v;
    }

    /**
     * Runs from onCreateView, while the fragment is attached, so getActivity can supply the
     * preferences here.
     */
    private void initViews(View v) {

        // get sharedpreferences
        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // Pack views
        attendanceCheckBox = v.findViewById(R.id.checkBox_atten);
        attendanceSwitch = v.findViewById(R.id.switch_atten);
        submitButton = v.findViewById(R.id.btn_submit);
        progressBar = v.findViewById(R.id.progress);

        // get data
        email = prefs.getString("email", "");
        md5_password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        schoolId = prefs.getInt("schoolid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        // Missing int keys read as 0. A grade or role of 0 matches no branch below, so no load
        // starts and the bar keeps showing.
        gradeId = prefs.getInt("rankcard_publish_attendance_gradeid", 0);
        sectionId = prefs.getInt("rankcard_publish_attendance_sectionid", 0);
        yearId = prefs.getInt("rankcard_publish_attendance_yearid", 0);
        attendanceSchoolId = prefs.getInt("rankcard_publish_attendance_schoolid", 0);

        // show loading progressBar
        progressBar.setVisibility(View.VISIBLE);

        // role - 2
        if(role == 2) {

            // grade - 1 to 5
            if(gradeId == 1 || gradeId == 2 || gradeId == 3 || gradeId == 4 || gradeId == 5) {
                // Grades 1 to 5 use termOneId and grades 6 to 8 termOneIdGrades6To8. Submit
                // uses the same split, so the saved record matches the loaded one. Any other
                // grade, or a role not listed here, starts no load. The bar then keeps showing and
                // the submit button gets no click listener, because only the load callback
                // attaches one.
                loadAttendance(email, md5_password, yearId, schoolId, gradeId, syllabusId, sectionId,
                        AppConstants.termOneId);
            }
            // grade - 6 to 8
            else if(gradeId == 6 || gradeId == 7 || gradeId == 8) {
                // Grades 6 to 8 load the record filed under termOneIdGrades6To8.
                loadAttendance(email, md5_password, yearId, schoolId, gradeId, syllabusId, sectionId,
                        AppConstants.termOneIdGrades6To8);
            }
        }
        // role - 4 or 5 or 21
        else if((role == 4) || (role == 5) || (role == 21)) {

            // grade - 1 to 5
            if(gradeId == 1 || gradeId == 2 || gradeId == 3 || gradeId == 4 || gradeId == 5) {
                // Roles 4, 5 and 21 load with the user's own schoolId, as role 2 does.
                loadAttendance(email, md5_password, yearId, schoolId, gradeId, syllabusId, sectionId,
                        AppConstants.termOneId);
            }
            // grade - 6 to 8
            else if(gradeId == 6 || gradeId == 7 || gradeId == 8) {
                loadAttendance(email, md5_password, yearId, schoolId, gradeId, syllabusId, sectionId,
                        AppConstants.termOneIdGrades6To8);
            }
        }
        // role - 6 or 10 or 11 or 7 or 8 or 9: uses the school selected for publishing
        else if((role == 6) || (role == 10) || (role == 11) || (role == 7) || (role == 8) || (role == 9)) {

            // grade - 1 to 5
            if(gradeId == 1 || gradeId == 2 || gradeId == 3 || gradeId == 4 || gradeId == 5) {
                // For example, role 8 with grade 2 loads the termOneId record of
                // attendanceSchoolId rather than of the user's schoolId.
                loadAttendance(email, md5_password, yearId, attendanceSchoolId, gradeId, syllabusId, sectionId,
                        AppConstants.termOneId);
            }
            // grade - 6 to 8
            else if(gradeId == 6 || gradeId == 7 || gradeId == 8) {
                loadAttendance(email, md5_password, yearId, attendanceSchoolId, gradeId, syllabusId, sectionId,
                        AppConstants.termOneIdGrades6To8);
            }
        }

        // listeners
        initListeners();
    }

    /**
     * Keeps isAttendance and attendanceFlag in step with the controls, whether the user taps them
     * or the load callback calls setChecked. The listeners are installed after loadAttendance is
     * enqueued, but Retrofit on Android delivers the reply on the main thread after initViews
     * returns, so they are in place when the reply arrives.
     */
    private void initListeners() {

        // attendance checkbox listener
        attendanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Checked maps to 1 and unchecked to 0, the only two values the click listeners
                // send after a tap.
                if(b)
                    isAttendance = 1;
                else
                    isAttendance = 0;
            }
        });

        // attendance flag listener
        attendanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b)
                    attendanceFlag = 1;
                else
                    attendanceFlag = 0;
            }
        });
    }

    /**
     * Builds a fresh service and fetches the record for the given year, school, grade, syllabus,
     * section and term. The parameters shadow the fields, so each caller decides which school and
     * term are sent. The callback keeps gradeId, the credentials and syllabusId, so the click
     * listener it attaches saves with the same values.
     */
    private void loadAttendance(String email, String md5_password, int yearId, int schoolId, final int gradeId,
                                int syllabusId, int sectionId, int termId)
    {
        // creating service
        ApiService service =
                ApiClientFactory.createApiService().create(ApiService.class);

        // creating call
        Call<ApiResponse> call = service.getPublishedAttendance(email, md5_password, yearId,
                schoolId, gradeId, syllabusId, sectionId, termId);
        call.enqueue(new AttendanceLoadCallback(this, gradeId, email, md5_password, syllabusId));
    }

    /**
     * Saves the record. As the two click listeners call it, a null attendanceId with a creator set
     * means create, and an attendanceId with a modifier set means update. The term, school and
     * flags arrive as arguments taken at tap time. A body status of 200 leads to a reload; every
     * other reply only restores the button and shows a message.
     */
    final void submitAttendance(String email, String md5_password, Integer attendanceId, String createdBy,
                                String modifiedBy, int gradeId, int sectionId, int termId, int schoolId,
                                int syllabusId, int yearId, int isAttendance, int attendanceFlag)
    {

        // creating service
        ApiService service =
                ApiClientFactory.createApiService().create(ApiService.class);

        // creating call
        Call<ApiResponse> call = service.savePublishedAttendance(email, md5_password, attendanceId, createdBy,
                modifiedBy, gradeId, sectionId, termId, schoolId, syllabusId, yearId, isAttendance, attendanceFlag);
        // Each reply that arrives while the fragment is attached re-enables the submit button and
        // restores the rounded_shape background.
        call.enqueue(new Callback<ApiResponse>() {
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                System.out.println("000000");
                // When the fragment is detached, the reply is dropped: no toast, no view change
                // and no reload.
                if(getActivity() == null)
                    return;

                // response successfull
                if(response.isSuccessful())
                {
                    System.out.println("11111");
                    // get body
                    ApiResponse apiResponse = response.body();

                    // got the body - not null
                    if(apiResponse != null)
                    {
                        System.out.println("22222");
                        // status code - 200 (SUCCESS)
                        if(apiResponse.getStatusCode() == 200)
                        {
                            // show loading progressBar
                            progressBar.setVisibility(View.VISIBLE);

                            // enable
                            submitButton.setEnabled(true);
                            // Removing the listener leaves the button without an action until the
                            // reload's callback attaches ModifyClickListener or
                            // CreateClickListener for the record now stored. The bar shown above
                            // is hidden by that reload's callback.
                            submitButton.setOnClickListener(null);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                            // published
                            Toast.makeText(getActivity(), "Published Successfully",
                                    Toast.LENGTH_SHORT).show();

                            // reload with the stored values, not the submitted ones
                            TermOneAttendanceFragment fragment = TermOneAttendanceFragment.this;

                            // role - 2
                            if(role == 2) {

                                // grade - 1 to 5
                                if(fragment.gradeId == 1 || fragment.gradeId == 2 || fragment.gradeId == 3
                                        || fragment.gradeId == 4 || fragment.gradeId == 5) {
                                    // email and md5_password here are submitAttendance's
                                    // parameters, the login the click listener passed. The year,
                                    // school, grade, syllabus and section come from the fragment
                                    // fields.
                                    loadAttendance(email, md5_password, fragment.yearId, fragment.schoolId,
                                            fragment.gradeId, fragment.syllabusId, fragment.sectionId,
                                            AppConstants.termOneId);
                                }
                                // grade - 6 to 8
                                else if(fragment.gradeId == 6 || fragment.gradeId == 7 || fragment.gradeId == 8) {
                                    // Grades 6 to 8 reload with termOneIdGrades6To8, mirroring
                                    // initViews, so the reload reads back the record just saved.
                                    loadAttendance(email, md5_password, fragment.yearId, fragment.schoolId,
                                            fragment.gradeId, fragment.syllabusId, fragment.sectionId,
                                            AppConstants.termOneIdGrades6To8);
                                }
                            }
                            // role - 4 or 5 or 21
                            else if((role == 4) || (role == 5) || (role == 21)) {

                                // grade - 1 to 5
                                if(fragment.gradeId == 1 || fragment.gradeId == 2 || fragment.gradeId == 3
                                        || fragment.gradeId == 4 || fragment.gradeId == 5) {
                                    loadAttendance(email, md5_password, fragment.yearId, fragment.schoolId,
                                            fragment.gradeId, fragment.syllabusId, fragment.sectionId,
                                            AppConstants.termOneId);
                                }
                                // grade - 6 to 8
                                else if(fragment.gradeId == 6 || fragment.gradeId == 7 || fragment.gradeId == 8) {
                                    loadAttendance(email, md5_password, fragment.yearId, fragment.schoolId,
                                            fragment.gradeId, fragment.syllabusId, fragment.sectionId,
                                            AppConstants.termOneIdGrades6To8);
                                }
                            }
                            // role - 6 or 10 or 11 or 7 or 8 or 9
                            else if((role == 6) || (role == 10) || (role == 11) || (role == 7) || (role == 8) || (role == 9)) {

                                // grade - 1 to 5
                                if(fragment.gradeId == 1 || fragment.gradeId == 2 || fragment.gradeId == 3
                                        || fragment.gradeId == 4 || fragment.gradeId == 5) {
                                    // attendanceSchoolId is the fragment field here, matching the
                                    // school initViews used for these roles.
                                    loadAttendance(email, md5_password, fragment.yearId, attendanceSchoolId,
                                            fragment.gradeId, fragment.syllabusId, fragment.sectionId,
                                            AppConstants.termOneId);
                                }
                                // grade - 6 to 8
                                else if(fragment.gradeId == 6 || fragment.gradeId == 7 || fragment.gradeId == 8) {
                                    loadAttendance(email, md5_password, fragment.yearId, attendanceSchoolId,
                                            fragment.gradeId, fragment.syllabusId, fragment.sectionId,
                                            AppConstants.termOneIdGrades6To8);
                                }
                            }
                        }
                        // status code - other
                        else
                        {
                            // hide progessbar
                            progressBar.setVisibility(View.GONE);

                            // enable
                            submitButton.setEnabled(true);
                            // For any body status other than 200, the listener stays attached, so
                            // the user can send the same create or update again.
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                            // server error
                            Toast.makeText(getActivity(), R.string.server_error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    // got the body - null
                    else
                    {
                        // hide progessbar
                        progressBar.setVisibility(View.GONE);
                        // A null body gets the same button recovery, followed by the no-data
                        // toast.
                        System.out.println("33333");
                        // enable
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                        // no data found
                        Toast.makeText(getActivity(), R.string.no_data_found,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                // response not successfull but has an error status
                else if((response.code() == 400) || (response.code() == 401)
                        || (response.code() == 204) || (response.code() == 402))
                {
                    // The button is restored before the error body is read, so it is usable
                    // whichever toast appears.
                    System.out.println("44444");
                    // hide progessbar
                    progressBar.setVisibility(View.GONE);

                    // enable
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    // bad request, unauthorized
                    try
                    {
                        // The JSON "status" field of the error body becomes the toast text. Any
                        // failure reading it, including a null error body, falls back to the
                        // server-error toast.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());

                        Toast.makeText(getActivity(),
                                jsonObject.getString("status"), Toast.LENGTH_LONG)
                                .show();
                    }
                    catch (Exception e)
                    {
                        // server error
                        Toast.makeText(getActivity(), R.string.server_error,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                // response not successfull - other status
                else
                {
                    // hide progessbar
                    progressBar.setVisibility(View.GONE);
                    // For any other HTTP code, the button is restored, and the server-error toast
                    // appears only when there is no body.
                    System.out.println("555555");
                    // enable
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                    // some server error
                    ApiResponse apiResponse = response.body();

                    if(apiResponse != null)
                    {
                        return;
                    }

                    // server error
                    else
                    {
                        Toast.makeText(getActivity(), R.string.server_error,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            public void onFailure(Call<ApiResponse> call, Throwable t) {

                System.out.println("6666");
                // Checked before any view is touched, so a failure that arrives after detachment
                // changes nothing.
                if(getActivity() == null)
                    return;

                // hide loading progressBar
                progressBar.setVisibility(View.GONE);

                // enable
                submitButton.setEnabled(true);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                // String.valueOf logs "null" when the throwable carries no message.
                Log.d("failure", String.valueOf(t.getMessage()));

                // internet is connected
                if(ConnectivityReceiver.isConnected())
                {
                    // When connected, the call is cancelled and the failure is reported as a
                    // server error; otherwise the no-internet toast is shown.
                    call.cancel();

                    // server not working
                    if(getActivity() == null)
                        return;

                    Toast.makeText(getActivity(),
                            R.string.server_error,
                            Toast.LENGTH_SHORT)
                            .show();
                }

                // internet is not connected
                else
                {
                    if(getActivity() == null)
                        return;

                    Toast.makeText(getActivity(),
                            R.string.internet_disconnected,
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }
}
