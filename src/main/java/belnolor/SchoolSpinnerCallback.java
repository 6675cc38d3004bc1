/*
 * Handles the school-list response for BelnoLorFragment2 by writing straight into that fragment's
 * fields. On a body status of 200 it appends each school's name and id to the parallel spinner
 * lists, builds an ArrayAdapter over the names and installs a SpinnerSelectionListener that loads
 * sections for the chosen school. On errors it hides the progress bar and shows a toast while the
 * fragment is still attached.
 */
package belnolor;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class SchoolSpinnerCallback implements Callback<ApiResponse> {
    final BelnoLorFragment2 fragment;
    /**
     * The user id the school list was requested for; SpinnerSelectionListener passes it on to
     * loadItemsBySchool.
     */
    final int userId;

    SchoolSpinnerCallback(BelnoLorFragment2 fragment, int userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            // An empty successful body returns without touching the progress bar or the spinner.
            if (apiResponse == null) {
                return;
            }
            if (apiResponse.getStatusCode() == 200) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                // Each name and id go in at the same index; for example, the second school lands
                // at index 1 of both lists, which lets a spinner position map back to its id.
                for (int i = 0; i < apiResponse.getSchoolListData().size(); i++) {
                    fragment.spinnerNames.add(apiResponse.getSchoolListData().get(i).getSchoolName());
                    fragment.spinnerIds.add(apiResponse.getSchoolListData().get(i).getSchoolId());
                }

                // The lists are filled before this check, but the adapter needs the activity as
                // its Context, so nothing is shown once the fragment is detached.
                if (fragment.getActivity() == null)
                    return;
                fragment.spinnerAdapter = new ArrayAdapter<>
                        (fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.spinnerNames);
                fragment.schoolSpinner.setAdapter(fragment.spinnerAdapter);
                // Once the adapter is set, the spinner normally reports its initial selection, so
                // the first school's sections are requested without a tap.
                fragment.schoolSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
            }
            // This is not an else branch: a body status of 400 is checked on its own and its
            // status text is shown as a toast.
            if (response.body().getStatusCode() == 400) {
                fragment.progressBar.setVisibility(View.INVISIBLE);

                if (fragment.getActivity() == null)
                    return;
                Toast.makeText(fragment.getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.progressBar.setVisibility(View.INVISIBLE);

            ApiResponse apiError = response.body();
            if (apiError == null) {
                if (fragment.getActivity() == null)
                    return;
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        fragment.progressBar.setVisibility(View.INVISIBLE);

        // When connected, the failure is reported as a server error; otherwise the
        // internet-disconnected message is shown.
        if (ConnectivityReceiver.isConnected()) {//server issues
            call.cancel();
            if (fragment.getActivity() == null)
                return;
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            if (fragment.getActivity() == null)
                return;
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
