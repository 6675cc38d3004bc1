/*
 * Handles the reply to the request that loads the published term-one attendance record and writes
 * the result into TermOneAttendanceFragment's fields and views. When the body status is 200, it
 * copies the record's id and its two 0/1 flags into the fragment, sets the checkbox and switch
 * from them, and wires the submit button to ModifyClickListener. When the body status is 204, it
 * clears both controls and wires CreateClickListener instead. Both listeners read the credentials,
 * grade and syllabus kept here, so the record they save matches the request that loaded it. Every
 * other reply hides the progress bar and, in most cases, shows a toast.
 */
package app.rankcard4;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AttendanceLoadCallback implements Callback<ApiResponse> {

    // data
    final int gradeId;
    /**
     * Kept exactly as loadAttendance received them, so that a later save sends the same login,
     * grade and syllabus that loaded the record.
     */
    final String email;
    final String md5_password;
    final int syllabusId;
    /**
     * Both click listeners reach the fragment's views and shared fields through this reference.
     */
    final TermOneAttendanceFragment fragment;

    AttendanceLoadCallback(TermOneAttendanceFragment fragment, int gradeId, String email, String md5_password, int syllabusId) {
        this.fragment = fragment;
        this.gradeId = gradeId;
        this.email = email;
        this.md5_password = md5_password;
        this.syllabusId = syllabusId;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        System.out.println("000000");
        // The reply can arrive after the fragment has been detached; with no activity there is
        // nothing to show a toast in, so the reply is dropped without touching the views.
        if (fragment.getActivity() == null)
            return;

        // response successfull
        if (response.isSuccessful()) {
            System.out.println("11111");
            // get body
            ApiResponse apiResponse = response.body();

            // got the body - not null
            if (apiResponse != null) {
                System.out.println("22222");
                // status code - 200 (SUCCESS)
                if (apiResponse.getStatusCode() == 200) {
                    // hide loading progressBar
                    fragment.progressBar.setVisibility(View.GONE);

                    // get data
                    if (apiResponse.getMsg() == null)
                        return;

                    System.out.println("ccccc");
                    // A 200 with no msg has already returned above and attaches no listener. After
                    // a successful save the button then has none, because the save callback clears
                    // it. This id is what ModifyClickListener sends back, so the update targets
                    // this exact record.
                    fragment.attendanceId = apiResponse.getMsg().getId();

                    if (apiResponse.getMsg().getIsAttendance() != null) {
                        fragment.isAttendance = apiResponse.getMsg().getIsAttendance();

                        // Only 0 and 1 move the checkbox. setChecked fires the fragment's change
                        // listener only when the state flips, and that listener writes back the
                        // same 0 or 1. Any other value stays in the field and leaves the control
                        // untouched.
                        if (fragment.isAttendance == 0)
                            fragment.attendanceCheckBox.setChecked(false);
                        else if (fragment.isAttendance == 1)
                            fragment.attendanceCheckBox.setChecked(true);
                    }

                    if (apiResponse.getMsg().getAttendance() != null) {
                        fragment.attendanceFlag = apiResponse.getMsg().getAttendance();

                        // The switch follows the same rule: a 0 or 1 updates the control, and its
                        // listener stores the matching value again.
                        if (fragment.attendanceFlag == 0)
                            fragment.attendanceSwitch.setChecked(false);
                        else if (fragment.attendanceFlag == 1)
                            fragment.attendanceSwitch.setChecked(true);
                    }

                    // initialize listener
                    fragment.submitButton.setOnClickListener(new ModifyClickListener(this));
                } else if (apiResponse.getStatusCode() == 204) {
                    // This 204 is the status inside the body, not the HTTP code, so it arrives
                    // through a successful response and means no record exists yet.
                    System.out.println("FFF");

                    // no data found
                    fragment.attendanceCheckBox.setChecked(false);
                    // Unchecking a control that was checked fires its fragment listener, which
                    // sets the matching field to 0. A create then starts from unchecked controls
                    // unless the user changes them.
                    fragment.attendanceSwitch.setChecked(false);

                    // hide loading progressBar
                    fragment.progressBar.setVisibility(View.GONE);

                    // initialize listener
                    fragment.submitButton.setOnClickListener(new CreateClickListener(this));
                } else {
                    // hide loading progressBar
                    fragment.progressBar.setVisibility(View.GONE);

                    // server error
                    Toast.makeText(fragment.getActivity(), R.string.server_error,
                            Toast.LENGTH_SHORT).show();
                }
            }
            // got the body - null
            else {
                // hide progessbar
                fragment.progressBar.setVisibility(View.GONE);
                System.out.println("33333");

                // no data found
                Toast.makeText(fragment.getActivity(), R.string.no_data_found,
                        Toast.LENGTH_SHORT).show();
            }
        }

        // response not successfull but has an error status
        else if ((response.code() == 400) || (response.code() == 401)
                || (response.code() == 402)) {
            // Only these three HTTP codes have their error body read, and the toast shows the JSON
            // "status" field from it.
            System.out.println("44444");
            // hide progessbar
            fragment.progressBar.setVisibility(View.GONE);

            // bad request, unauthorized
            try {
                // A null error body, JSON that fails to parse or a missing "status" key all throw,
                // and each falls through to the server-error toast below.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());

                Toast.makeText(fragment.getActivity(),
                        jsonObject.getString("status"), Toast.LENGTH_LONG)
                        .show();
            } catch (Exception e) {
                // server error
                Toast.makeText(fragment.getActivity(), R.string.server_error,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // hide progessbar
            fragment.progressBar.setVisibility(View.GONE);
            // For any other HTTP code, a present body returns without a message; only a missing
            // body produces the server-error toast.
            System.out.println("555555");
            // some server error
            ApiResponse apiResponse = response.body();

            if (apiResponse != null) {
                return;
            }

            // server error
            else {
                Toast.makeText(fragment.getActivity(), R.string.server_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {

        System.out.println("6666");
        // hide loading progressBar
        fragment.progressBar.setVisibility(View.GONE);

        // String.valueOf lets the log call go through even when the throwable has no message; it
        // then logs "null".
        Log.d("failure", String.valueOf(t.getMessage()));

        // internet is connected
        if (ConnectivityReceiver.isConnected()) {
            // ConnectivityReceiver.isConnected picks the toast: when connected, the failure is
            // reported as a server error; otherwise it is reported as no internet.
            call.cancel();

            // internet is connected but server not working
            if (fragment.getActivity() == null)
                return;

            Toast.makeText(fragment.getActivity(),
                    R.string.server_error,
                    Toast.LENGTH_SHORT).show();
        }

        // internet is not connected
        else {
            if (fragment.getActivity() == null)
                return;

            Toast.makeText(fragment.getActivity(),
                    R.string.internet_disconnected,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
