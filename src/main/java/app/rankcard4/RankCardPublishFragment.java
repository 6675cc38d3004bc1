/*
 * Loads and saves a term-two attendance publish setting for one selected grade and section.
 * bindViews reads login and selection values from shared preferences, picks a term id and school
 * id from role and grade, and fetches the current record through loadAttendance. The load reply
 * sets the checkbox and switch, then gives the submit button an update listener when the server
 * answers 200 with a record, or a create listener when it answers 204. Both listeners send the
 * fields isAttendance and attendance through publishAttendance. A 200 publish reply runs the same
 * load again, and that reply attaches the next submit listener.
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

/**
 * State is shared through fields. The load callback writes attendanceId and the two 0/1 flags. The
 * check listeners rewrite the flags on every toggle. The submit listeners read all of them at
 * click time, so a toggle made after loading is what gets published.
 */
public class RankCardPublishFragment extends Fragment {

    /**
     * Every key read in bindViews comes from this one preferences file, opened in private mode.
     */
    String prefsName = "MyPrefs";
    /**
     * role and the ids are read once per view creation. isAttendance mirrors the checkbox and
     * attendance mirrors the switch, each as 1 or 0. attendanceId is only set by a 200 load reply
     * and is sent by the update listener.
     */
    int role,schoolId,yearId,syllabusId,gradeId,sectionId,isAttendance, attendance,attendanceSchoolId,attendanceId,userId;
    /**
     * Both values go out with every load and publish request, as the first two arguments.
     */
    String email, md5Password;
    SharedPreferences prefs;
    //view elements
    CheckBox checkBoxAttendance;
    /**
     * Drives the attendance field, while checkBoxAttendance drives isAttendance.
     */
    SwitchCompat switchAttendance;
    /**
     * Has no click listener until a load reply attaches one, so taps before that do nothing.
     */
    AppCompatButton submitButton;

    /**
     * Shown while a request is in flight and hidden by each reply or failure path.
     */
    ProgressBar progressBar;


    /**
     * The framework recreates fragments through this no-argument constructor, so all inputs come
     * from preferences rather than from constructor parameters.
     */
    public RankCardPublishFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_rankcardpublish_termtwoattendance, container, false);
        // bindViews also starts the network load, so each new view creation issues a fresh fetch.
        bindViews(view);

        return  view;
    }


    //Bind views
    private void bindViews(View v){
        // getActivity() is attached during onCreateView, which is the only place bindViews is
        // called.
        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        checkBoxAttendance = v.findViewById(R.id.checkBox_atten);
        switchAttendance = v.findViewById(R.id.switch_atten);
        submitButton = v.findViewById(R.id.btn_submit);

        progressBar = v.findViewById(R.id.progress);

        // A missing key yields an empty string here and 0 for the integer keys below.
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");

        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        schoolId = prefs.getInt("schoolid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);

        // These keys hold the grade and section selection. With the default 0 for gradeId, no
        // branch of the switch below matches and no request is sent.
        gradeId = prefs.getInt("rankcard_publish_attendance_gradeid", 0);
        sectionId = prefs.getInt("rankcard_publish_attendance_sectionid", 0);
        yearId = prefs.getInt("rankcard_publish_attendance_yearid", 0);
        attendanceSchoolId = prefs.getInt("rankcard_publish_attendance_schoolid", 0);

        // The bar is hidden only by a load reply or failure. If no branch below calls
        // loadAttendance, it stays visible.
        progressBar.setVisibility(View.VISIBLE);
        //load the data
        switch (role) {
            // Example: role 2, gradeId 4 loads with schoolId from "schoolid" and
            // AppConstants.termTwoId. The same role with gradeId 7 uses
            // AppConstants.termTwoIdGrades6To8 instead.
            case 2:
                // Grades 1 to 5 and 6 to 8 differ only in the term id passed. Any other gradeId
                // falls through without a request.
                if (gradeId == 1 || gradeId == 2 ||
                        gradeId == 3 || gradeId == 4 ||
                        gradeId == 5) {

                    loadAttendance(email, md5Password, yearId, schoolId, gradeId,
                            syllabusId, sectionId, AppConstants.termTwoId);


                } else if (gradeId == 6 || gradeId == 7
                        || gradeId == 8) {

                    loadAttendance(email, md5Password, yearId, schoolId, gradeId,
                            syllabusId, sectionId, AppConstants.termTwoIdGrades6To8);

                }
                break;


            // These roles follow exactly the same grade and term rules and the same school id as
            // case 2.
            case 4:
            case 5:
            case 21:
                if (gradeId == 1 || gradeId == 2 ||
                        gradeId == 3 || gradeId == 4 ||
                        gradeId == 5) {
                    loadAttendance(email, md5Password,  yearId,
                            schoolId,  gradeId,  syllabusId,   sectionId,
                            AppConstants.termTwoId);


                } else if (gradeId == 6 || gradeId == 7
                        || gradeId == 8) {
                    loadAttendance(email, md5Password,  yearId,
                            schoolId,  gradeId,  syllabusId,   sectionId,
                            AppConstants.termTwoIdGrades6To8);

                }

                break;
            // These roles differ from the cases above only in the school id. They use
            // attendanceSchoolId from the selection key instead of the user's "schoolid". The
            // grade ranges are checked in the opposite order, which cannot change the result
            // because the ranges do not overlap.
            case 6:
            case 10:
            case 11:
            case 7:
            case 8:
            case 9:
                if (gradeId == 6 || gradeId == 7
                        || gradeId == 8) {
                    // Example: role 7, gradeId 8 loads with attendanceSchoolId and
                    // AppConstants.termTwoIdGrades6To8.
                    loadAttendance(email, md5Password,  yearId,
                            attendanceSchoolId,  gradeId,  syllabusId,   sectionId,
                            AppConstants.termTwoIdGrades6To8);


                } else if (gradeId == 1 || gradeId == 2 ||
                        gradeId == 3 || gradeId == 4 ||
                        gradeId == 5) {
                    loadAttendance(email, md5Password,  yearId,
                            attendanceSchoolId,  gradeId,  syllabusId,   sectionId,
                            AppConstants.termTwoId);


                }
                break;
        }


        //onCheckedChangeListeners
        checkBoxAttendance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // This listener also fires when the load reply calls setChecked and the state
                // changes, so the field and the widget stay equal.
                isAttendance = b ? 1 : 0;

            }
        });

        // Registered after the load is only enqueued. The reply arrives later on the main thread,
        // so its setChecked calls still reach this listener.
        switchAttendance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the switch to 1 or 0. This is the value later sent as the attendance
                // argument of publishAttendance.
                attendance = isChecked ? 1 : 0;
            }
        });
    }

    /**
     * Enqueues the fetch asynchronously and returns at once. The outcome is handled entirely in
     * AttendanceLoadCallback.
     */
    private void loadAttendance(String email,String md5Password,int yearId,int schoolId,
                                int gradeId,int syllabusId,int sectionId,int termId){
        // A new service instance is built on every call, here and in publishAttendance.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getPublishedAttendance(email,md5Password,yearId,schoolId,gradeId,syllabusId,sectionId,termId);
        // The callback keeps gradeId, email, md5Password and syllabusId from this call. The submit
        // listeners it creates use these kept values, while sectionId, yearId, schoolId and role
        // are read from the fragment when the button is clicked.
        call.enqueue(new AttendanceLoadCallback(gradeId,email,md5Password,syllabusId));

    }
    /**
     * Handles the load reply. Its outcome decides which submit listener, if any, the button gets.
     */
    class AttendanceLoadCallback implements Callback<ApiResponse> {
        /**
         * Kept for the listener to reuse, so a publish targets the grade that was loaded.
         */
        final int gradeId;
        final String email;
        final String md5Password;
        final int syllabusId;

        AttendanceLoadCallback(int gradeId, String email, String md5Password, int syllabusId) {
            this.gradeId = gradeId;
            this.email = email;
            this.md5Password = md5Password;
            this.syllabusId = syllabusId;
        }

        /**
         * A 200 status fills the widgets and arms an update. A 204 status clears them and arms a
         * create. Other statuses and error paths only hide the progress bar and show a toast.
         */
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            Toast makeText;
            System.out.println("000000");
            // Returns before any UI work when the fragment is detached. Toasts and getResources()
            // below need an attached activity.
            if (getActivity() == null)
                return;
            if (response.isSuccessful()) {
                System.out.println("11111");
                ApiResponse body = response.body();
                if (body != null) {
                    System.out.println("22222");
                    // getStatusCode() is the status inside the body, checked separately from the
                    // HTTP status tested above.
                    if (body.getStatusCode().intValue() == 200) {
                        progressBar.setVisibility(View.GONE);
                        // With no record payload, the progress bar is hidden but no submit
                        // listener is attached.
                        if (body.getMsg() == null) {
                            return;
                        }
                        System.out.println("ccccc");
                        // Kept so the update listener can send it as the record id.
                        attendanceId = body.getMsg().getId();


                        // A null value leaves both the field and the checkbox as they were.
                        if (body.getMsg().getIsAttendance() != null) {

                            isAttendance = body.getMsg().getIsAttendance();

                            // A value other than 0 or 1 is stored in the field but does not change
                            // the checkbox.
                            if (isAttendance == 0) {
                                // setChecked notifies the check listener only when the state
                                // actually changes.
                                checkBoxAttendance.setChecked(false);
                            } else if (isAttendance == 1) {
                                checkBoxAttendance.setChecked(true);
                            }

                        }

                        // Same handling as isAttendance, applied to the switch and the attendance
                        // field.
                        if (body.getMsg().getAttendance() != null) {

                            attendance = body.getMsg().getAttendance();

                            if (attendance == 0) {
                                switchAttendance.setChecked(false);
                            } else if (attendance == 1) {
                                switchAttendance.setChecked(true);
                            }

                        }

                        // Replaces any earlier listener, because a view holds only one click
                        // listener.
                        submitButton.setOnClickListener(new UpdateClickListener(this));
                        return;
                    } else if (body.getStatusCode().intValue() == 204) {
                        System.out.println("FFF");
                        // Unchecking a checked widget fires its listener, which sets the matching
                        // field back to 0.
                        checkBoxAttendance.setChecked(false);
                        switchAttendance.setChecked(false);
                        progressBar.setVisibility(View.GONE);
                        submitButton.setOnClickListener(new CreateClickListener(this));
                        return;
                    } else {
                        // Any other status shows server_error, and no listener is attached.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                // Reached only when response.isSuccessful() is true but the body is null.
                progressBar.setVisibility(View.GONE);
                System.out.println("33333");
                // The toast is only built here and shown by the shared call at the end of the
                // method.
                makeText = Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT);
            } else {
                // For 400, 401, 402 and 204, the text from response.errorBody().string() is parsed as JSON and
                // its "status" string is shown. If parsing fails or the key is absent, the
                // server_error toast is shown instead.
                if (!(response.code() == 400 || response.code() == 401 || response.code() == 402 || response.code() == 204)) {
                    // For statuses outside the parsed set, a non-null body ends the method with no
                    // toast. A null body falls through to server_error.
                    progressBar.setVisibility(View.GONE);
                    System.out.println("555555");
                    ApiResponse body = response.body();
                    if (body != null) {
                        return;
                    }
                } else {
                    System.out.println("44444");
                    progressBar.setVisibility(View.GONE);
                    try {
                        // errorBody().string() reads the error body. A missing "status" key or
                        // malformed JSON throws and lands in the catch below.
                        Toast.makeText(getActivity(), new JSONObject(response.errorBody().string()).getString("status"), Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception unused) {
                    }
                }
                makeText = Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT);
            }
            // Reached by the no-data path and by both server_error fallbacks, each of which
            // assigned makeText.
            makeText.show();
        }

        /**
         * Chooses the message from connectivity. Both branches skip the toast when getActivity() is null.
         */
        public void onFailure(Call<ApiResponse> call, Throwable t) {
            Toast makeText;
            System.out.println("6666");
            // The progress bar is hidden before the activity check, because it is a held view
            // rather than a call through the activity.
            progressBar.setVisibility(View.GONE);
            // String.valueOf turns a null message into the text "null".
            Log.d("failure", String.valueOf(t.getMessage()));
            // The connectivity state picks the message: server_error while connected,
            // internet_disconnected otherwise.
            if (ConnectivityReceiver.isConnected()) {

                // The call has already failed, and cancelling it does not trigger another
                // callback.
                call.cancel();

                if (getActivity() == null) {
                    return;
                }

                makeText = Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT);

            } else if (getActivity() == null) {
                return;
            } else {
                makeText = Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT);
            }

            makeText.show();
        }

        /**
         * Sends an update for the record returned by the load, passing its id and the current user
         * as modifier.
         */
        class UpdateClickListener implements View.OnClickListener {
            final AttendanceLoadCallback callback;
            UpdateClickListener(AttendanceLoadCallback callback){
                this.callback = callback;
            }
            public void onClick(View view) {
                // Disabling the button greys it out and ignores further taps until the publish
                // reply or failure restores it.
                progressBar.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                System.out.println("MODIFYING");
                System.out.println("is_attendance" + isAttendance);
                System.out.println("attendance" + attendance);
                // Uses the same role and grade table as bindViews. Example: role 5, gradeId 2
                // publishes with schoolId and AppConstants.termTwoId. With no matching role or
                // grade, nothing is sent and the button stays disabled.
                if (role == 2) {
                    if (callback.gradeId == 1 || callback.gradeId == 2 || callback.gradeId == 3 || callback.gradeId == 4 || callback.gradeId == 5) {
                        // Integer.valueOf boxes the stored id. createdBy is null and the user id
                        // goes in modifiedBy.
                        publishAttendance(callback.email, callback.md5Password, Integer.valueOf(attendanceId), null, String.valueOf(userId),
                                callback.gradeId, sectionId, AppConstants.termTwoId, schoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    } else if (callback.gradeId == 6 || callback.gradeId == 7 || callback.gradeId == 8) {
                        publishAttendance(callback.email, callback.md5Password, Integer.valueOf(attendanceId), null, String.valueOf(userId),
                                callback.gradeId, sectionId, AppConstants.termTwoIdGrades6To8, schoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    }
                } else if (role == 4 || role == 5 || role == 21) {
                    if (callback.gradeId == 1 || callback.gradeId == 2 || callback.gradeId == 3 || callback.gradeId == 4 || callback.gradeId == 5) {
                        publishAttendance(callback.email, callback.md5Password, Integer.valueOf(attendanceId), null, String.valueOf(userId),
                                callback.gradeId, sectionId, AppConstants.termTwoId, schoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    } else if (callback.gradeId == 6 || callback.gradeId == 7 || callback.gradeId == 8) {
                        publishAttendance(callback.email, callback.md5Password, Integer.valueOf(attendanceId), null, String.valueOf(userId),
                                callback.gradeId, sectionId, AppConstants.termTwoIdGrades6To8, schoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    }
                } else if (role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9) {
                    if (callback.gradeId == 1 || callback.gradeId == 2 || callback.gradeId == 3 || callback.gradeId == 4 || callback.gradeId == 5) {
                        // The school id comes from attendanceSchoolId here, matching the id the
                        // load used for these roles.
                        publishAttendance(callback.email, callback.md5Password, Integer.valueOf(attendanceId), null, String.valueOf(userId),
                                callback.gradeId, sectionId, AppConstants.termTwoId, attendanceSchoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    } else if (callback.gradeId == 6 || callback.gradeId == 7 || callback.gradeId == 8) {
                        publishAttendance(callback.email, callback.md5Password, Integer.valueOf(attendanceId), null, String.valueOf(userId),
                                callback.gradeId, sectionId, AppConstants.termTwoIdGrades6To8, attendanceSchoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    }
                }
            }
        }

        /**
         * Sends a new record after a 204 load. There is no record id, the user goes in createdBy
         * and modifiedBy is an empty string.
         */
        class CreateClickListener implements View.OnClickListener {
            final AttendanceLoadCallback callback;

            CreateClickListener(AttendanceLoadCallback callback) {
                this.callback = callback;
            }

            public void onClick(View view) {
                // Same disabling as the update path. It is undone by the publish reply or failure.
                progressBar.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                System.out.println("CREATING");
                System.out.println("is_attendance" + isAttendance);
                System.out.println("attendance" + attendance);
                if (role == 2) {
                    if (callback.gradeId == 1 || callback.gradeId == 2 || callback.gradeId == 3 || callback.gradeId == 4 || callback.gradeId == 5) {
                        // A null attendanceId is passed, since no record existed when the load
                        // answered 204.
                        publishAttendance(callback.email, callback.md5Password, null, String.valueOf(userId), "",
                                callback.gradeId, sectionId, AppConstants.termTwoId, schoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    } else if (callback.gradeId == 6 || callback.gradeId == 7 || callback.gradeId == 8) {
                        publishAttendance(callback.email, callback.md5Password, null, String.valueOf(userId), "",
                                callback.gradeId, sectionId, AppConstants.termTwoIdGrades6To8, schoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    }
                } else if (role == 4 || role == 5 || role == 21) {
                    if (callback.gradeId == 1 || callback.gradeId == 2 || callback.gradeId == 3 || callback.gradeId == 4 || callback.gradeId == 5) {
                        publishAttendance(callback.email, callback.md5Password, null, String.valueOf(userId), "",
                                callback.gradeId, sectionId, AppConstants.termTwoId, schoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    } else if (callback.gradeId == 6 || callback.gradeId == 7 || callback.gradeId == 8) {
                        publishAttendance(callback.email, callback.md5Password, null, String.valueOf(userId), "",
                                callback.gradeId, sectionId, AppConstants.termTwoIdGrades6To8, schoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    }
                } else if (role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9) {
                    if (callback.gradeId == 1 || callback.gradeId == 2 || callback.gradeId == 3 || callback.gradeId == 4 || callback.gradeId == 5) {
                        // Same attendanceSchoolId rule as the update listener for these roles.
                        publishAttendance(callback.email, callback.md5Password, null, String.valueOf(userId), "",
                                callback.gradeId, sectionId, AppConstants.termTwoId, attendanceSchoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    } else if (callback.gradeId == 6 || callback.gradeId == 7 || callback.gradeId == 8) {
                        publishAttendance(callback.email, callback.md5Password, null, String.valueOf(userId), "",
                                callback.gradeId, sectionId, AppConstants.termTwoIdGrades6To8, attendanceSchoolId, callback.syllabusId, yearId, isAttendance, attendance);
                    }
                }
            }
        }
    }


    // An update sends the existing record id and the user as the fifth argument; a new record sends the user as the fourth
    final void publishAttendance(String email,String md5,Integer attendanceId,String createdBy,String modifiedBy, int gradeId,int sectionId,int termId,
                           int schoolId,int syllabusId,int yearId,int isAttendance,int attendance){
        // Sends the save as one asynchronous call. The listeners above differ only in
        // attendanceId, createdBy and modifiedBy.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // Arguments are forwarded in the exact order of the parameters, so their order must match
        // the savePublishedAttendance declaration.
        Call<ApiResponse> call = apiService.savePublishedAttendance(email,md5,attendanceId,createdBy,modifiedBy,gradeId,sectionId,
                termId,schoolId,syllabusId,yearId,isAttendance,attendance);
        //create callback
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                System.out.println("000000");
                // Returns when the fragment is detached, so it leaves the button disabled in that
                // case.
                if ((getActivity()) == null)
                    return;
                if (response.isSuccessful()){
                    System.out.println("11111");
                    ApiResponse response1 = response.body();
                    if (response1 != null){
                        System.out.println("22222");
                        // The button is re-enabled before the reload; its listener is cleared
                        // until the reload reply attaches the next one.
                        if (response1.getStatusCode().intValue() == 200){

                            // The bar stays visible because the reload below hides it when its
                            // reply arrives.
                            progressBar.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(true);
                            submitButton.setOnClickListener(null);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                            // A fixed text, unlike the string resources used by the other toasts.
                            Toast.makeText(getActivity(),"Published Successfully",Toast.LENGTH_SHORT).show();

                            //reload with the stored selection
                            RankCardPublishFragment fragment = RankCardPublishFragment.this;
                            // Repeats bindViews' role and grade choice, using the fragment's
                            // stored ids and the credentials passed into this call. The reply
                            // re-reads the saved record and attaches the update listener.
                            switch (role) {
                                case 2:

                                    if (fragment.gradeId == 1 || fragment.gradeId == 2 ||
                                            fragment.gradeId == 3 || fragment.gradeId == 4 ||
                                            fragment.gradeId == 5) {

                                        // The reload always uses the fragment's schoolId for these
                                        // roles, the same value used by the publish.
                                        loadAttendance(email, md5, fragment.yearId, fragment.schoolId, fragment.gradeId,
                                                fragment.syllabusId, fragment.sectionId, AppConstants.termTwoId);
                                        

                                    } else if (fragment.gradeId == 6 || fragment.gradeId == 7
                                            || fragment.gradeId == 8) {

                                        loadAttendance(email, md5, fragment.yearId, fragment.schoolId, fragment.gradeId,
                                                fragment.syllabusId, fragment.sectionId, AppConstants.termTwoIdGrades6To8);
                                        

                                    }
                                    break;


                                case 4:
                                case 5:
                                case 21:
                                    if (fragment.gradeId == 1 || fragment.gradeId == 2 ||
                                            fragment.gradeId == 3 || fragment.gradeId == 4 ||
                                            fragment.gradeId == 5) {
                                        loadAttendance(email, md5,  fragment.yearId,
                                                fragment.schoolId,  fragment.gradeId,  fragment.syllabusId,   fragment.sectionId,
                                                AppConstants.termTwoId);
                                        

                                    } else if (fragment.gradeId == 6 || fragment.gradeId == 7
                                            || fragment.gradeId == 8) {
                                        loadAttendance(email, md5,  fragment.yearId,
                                                fragment.schoolId,  fragment.gradeId,  fragment.syllabusId,   fragment.sectionId,
                                                AppConstants.termTwoIdGrades6To8);
                                        
                                    }

                                    break;
                                case 6:
                                case 10:
                                case 11:
                                case 7:
                                case 8:
                                case 9:
                                    if (fragment.gradeId == 6 || fragment.gradeId == 7
                                            || fragment.gradeId == 8) {
                                        // Uses attendanceSchoolId, as the first load did for these
                                        // roles.
                                        loadAttendance(email, md5,  fragment.yearId,
                                                attendanceSchoolId,  fragment.gradeId,  fragment.syllabusId,   fragment.sectionId,
                                                AppConstants.termTwoIdGrades6To8);
                                        

                                    } else if (fragment.gradeId == 1 || fragment.gradeId == 2 ||
                                            fragment.gradeId == 3 || fragment.gradeId == 4 ||
                                            fragment.gradeId == 5) {
                                        loadAttendance(email, md5,  fragment.yearId,
                                                attendanceSchoolId,  fragment.gradeId,  fragment.syllabusId,   fragment.sectionId,
                                                AppConstants.termTwoId);
                                        

                                    }

                                    break;
                            }


                        } else {
                            // A non-200 status inside a successful reply re-enables the button,
                            // keeping its current listener for a retry.
                            progressBar.setVisibility(View.GONE);
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                            Toast.makeText(getActivity(),R.string.server_error,Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Reached when response.isSuccessful() is true but the body is null.
                        progressBar.setVisibility(View.GONE);
                        System.out.println("33333");
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                        Toast.makeText(getActivity(),R.string.no_data_found,Toast.LENGTH_SHORT).show();
                    }
                }else{

                    // Same status set as the load error path. The "status" text from
                    // response.errorBody().string() is shown for longer, and server_error is shown if it cannot
                    // be read.
                    if (response.code() == 400||response.code() == 401||response.code() == 204||response.code() == 402){
                        // The button is restored before the error body is read, so a parse failure
                        // still leaves it usable.
                        System.out.println("44444");
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                        progressBar.setVisibility(View.GONE);
                        try {
                            // A missing "status" key or malformed text throws and is caught below,
                            // falling back to server_error.
                            JSONObject obj = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(),obj.getString("status"),Toast.LENGTH_LONG).show();

                        }catch (Exception e){
                            Toast.makeText(getActivity(),R.string.server_error,Toast.LENGTH_SHORT).show();

                        }

                    }else{
                        // For any other error status, a non-null body re-enables the button
                        // without a toast. Only a null body shows server_error.
                        progressBar.setVisibility(View.GONE);
                        System.out.println("555555");
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(getResources().getColor(R.color.white));
                        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                        ApiResponse response1 = response.body();
                        if (response1 == null){
                            Toast.makeText(getActivity(),R.string.server_error,Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                System.out.println("6666");
                submitButton.setEnabled(true);
                // getResources() needs an attached fragment, so the colour and background are set
                // only when the activity exists.
                if (getActivity() != null) {
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
                // The progress bar and the button's enabled state are held views, so they are
                // updated even when the fragment is detached.
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // The button is re-enabled before the toast, even when getActivity() is
                // null and the method returns early.
                if (ConnectivityReceiver.isConnected()) {

                    // The call has already failed. Cancelling it marks it done without another
                    // callback.
                    call.cancel();
                    if ((getActivity()) == null)
                        return;

                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {
                    // Returns when detached. Otherwise the disconnected message is shown, since
                    // the failure happened while offline.
                    if ((getActivity()) == null)
                        return;

                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();



                }
            }
        });
    }

}
