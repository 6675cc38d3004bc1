/*
 * Handles the reply to the school-and-section list request made for role 19, filling the school
 * spinner. It wires that spinner so a school pick leads to a section pick and then a routine load.
 * It writes directly into the fragment's lists and spinners. The date, weekday and preferred grade
 * id it keeps are read later by SchoolSectionListener through SchoolSelectListener.
 */
package app.questionnaire;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SchoolResponseCallback implements Callback<ApiResponse> {
    final RoutineFragment fragment;
    final String formattedDate;
    final String dayName;
    final String date;
    /**
     * Grade id sent with each routine request in this flow, since role 19 has no grade spinner.
     */
    final int prefGradeId;

    SchoolResponseCallback(RoutineFragment fragment, String formattedDate, String dayName, String date, int prefGradeId) {
        this.fragment = fragment;
        this.formattedDate=formattedDate;
        this.dayName=dayName;
        this.date=date;
        this.prefGradeId= prefGradeId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        fragment.progressBar.setVisibility(View.GONE);
        // A failure while connected counts as a server error and cancels the call; otherwise the
        // disconnected message is shown.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected,
                    Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Every reply hides the bar; a section's pick shows it again while its routine loads.
        fragment.progressBar.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            ApiResponse apiResponses = response.body();
            if (apiResponses != null) {
                // Both the HTTP status and the body's status code must be 200 before the lists are
                // refilled.
                if (apiResponses.getStatusCode() == 200) {
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    fragment.schoolSpinner.setVisibility(View.VISIBLE);
                    // The grade spinner is hidden because this flow selects by school, not by
                    // grade.
                    fragment.gradeSpinner.setVisibility(View.GONE);
                    fragment.sectionSpinner.setVisibility(View.VISIBLE);
                    // Clearing the school and section lists keeps a repeated reply from appending
                    // to earlier entries.
                    fragment.schoolIds.clear();
                    fragment.schoolNames.clear();
                    fragment.sectionNames.clear();
                    fragment.sectionIds.clear();
                    // School entries are added without null checks, so names and ids stay aligned
                    // with getSchoolList positions.
                    for (int i = 0; i < apiResponses.getSectionData().getSchoolList().size(); i++) {
                        fragment.schoolNames.add(apiResponses.getSectionData().getSchoolList().get(i).getSchoolName());
                        fragment.schoolIds.add(apiResponses.getSectionData().getSchoolList().get(i).getSchoolId());
                        fragment.schoolAdapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.schoolNames);
                        fragment.schoolSpinner.setAdapter(fragment.schoolAdapter);
                        // The adapter and listener are set for each entry; after the last pass the
                        // spinner's initial selection picks the first school without a tap.
                        fragment.schoolSpinner.setOnItemSelectedListener(new SchoolSelectListener(this,apiResponses));
                    }
                } else if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (response.code() == 400) {
            try {
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                Toast.makeText(fragment.getActivity(),
                        jsonObject.getString("status"),
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
