/*
 * Handles the reply to the grade-and-section list request made for roles 20 and 4, filling the
 * fragment's grade lists and wiring the grade spinner so that a grade pick leads to a section pick
 * and then to a routine load. It writes directly into the fragment's package-private lists,
 * spinners and adapter fields. GradeSelectListener and GradeSectionListener later read those
 * fields through this object. The date, weekday and credentials it holds are carried forward for
 * the section listener's routine request.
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

class GradeResponseCallback implements Callback<ApiResponse> {
    /**
     * Fragment whose views and shared lists the branches update; toasts are skipped when
     * getActivity() is null, so a reply arriving after detach shows no message.
     */
    final RoutineFragment fragment;
    final String dayName;
    final String email;
    final String md5Password;
    final String date;
    /**
     * Display date in day-month-year order, as built by loadServerDate and shown by the section
     * listener; date holds the year-month-day form that is sent with the routine request.
     */
    final String formattedDate;

    GradeResponseCallback(RoutineFragment fragment, String formattedDate, String dayName, String email, String md5Password, String date) {
        this.fragment = fragment;
        this.formattedDate=formattedDate;
        this.dayName=dayName;
        this.email=email;
        this.md5Password= md5Password;
        this.date=date;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        fragment.progressBar.setVisibility(View.GONE);
        // A failure while the network is up counts as a server problem and cancels the call;
        // without a network the user sees the disconnected message instead.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (fragment.getActivity() == null) {
                return;
            }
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
                // Both the HTTP status and the body's own status code must be 200 before any list
                // is touched.
                if (apiResponses.getStatusCode() == 200) {
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    fragment.gradeSpinner.setVisibility(View.VISIBLE);
                    fragment.sectionSpinner.setVisibility(View.VISIBLE);
                    // All four lists are cleared so a repeated reply does not append to the
                    // earlier grades or keep sections from an old grade.
                    fragment.gradeIds.clear();
                    fragment.gradeNames.clear();
                    fragment.sectionIds.clear();
                    fragment.sectionNames.clear();
                    // fragment.gradeIndex is itself the loop counter, so after the loop it equals
                    // the size of the grade list.
                    for (fragment.gradeIndex = 0; fragment.gradeIndex < apiResponses.getGradeSectionList().size(); fragment.gradeIndex++) {
                        // Entries missing a grade name or id are skipped; ids and names are
                        // appended together, so one spinner position indexes both lists.
                        if (apiResponses.getGradeSectionList().get(fragment.gradeIndex).getGrade() != null && apiResponses.getGradeSectionList().get(fragment.gradeIndex).getGradeId() != null) {
                            fragment.gradeIds.add(apiResponses.getGradeSectionList().get(fragment.gradeIndex).getGradeId());
                            fragment.gradeNames.add(apiResponses.getGradeSectionList().get(fragment.gradeIndex).getGrade());
                            // The adapter and listener are set again for each kept entry; the
                            // adapter is backed by gradeNames, so the last pass leaves it showing
                            // every kept grade.
                            fragment.gradeAdapter = new ArrayAdapter<String>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.gradeNames);
                            fragment.gradeSpinner.setAdapter(fragment.gradeAdapter);
                            System.out.println("1111111");
                            // A Spinner with items reports its first selection after layout, so
                            // this listener starts the grade, section and routine chain without a
                            // user tap.
                            fragment.gradeSpinner.setOnItemSelectedListener(new GradeSelectListener(this, apiResponses));
                        }
                    }
                } else if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (fragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();

            }
        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
            try {
                if (fragment.getActivity() == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                Toast.makeText(fragment.getActivity(),
                        jsonObject.getString("status"),
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                if (fragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            ApiResponse apiResponses = response.body();
            // Any other code shows the server error only when no body was parsed and the fragment
            // is still attached.
            if (apiResponses != null || fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
