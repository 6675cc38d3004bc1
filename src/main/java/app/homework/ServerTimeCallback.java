/*
 * Handles the reply to a server-time request for HomeworkFragment2. When the body has status code
 * 200, it stores the ISO time string on the fragment and starts the subject load with the
 * fragment's stored credentials and ids. It then wires the start-date and valid-date icons to
 * listeners seeded with the server's year, month and day. Every other outcome hides the fragment's
 * progress bar and shows a toast, but only while the fragment still has an activity.
 */
package app.homework;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ServerTimeCallback implements Callback<ApiResponse> {
    /**
     * Fragment whose fields are read and written here; the date listeners reach it through this
     * callback.
     */
    final HomeworkFragment2 fragment;

    ServerTimeCallback(HomeworkFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse serverTimeResponse = response.body();
            if (serverTimeResponse != null && serverTimeResponse.getStatusCode() == 200) {
                fragment.serverTime = serverTimeResponse.getServerTimeIso();
                System.out.println("ServerTime : " + fragment.serverTime);
                fragment.loadSubjectDetails(fragment.email, fragment.passwordHash, fragment.userId, fragment.roleId);
                // Takes the part before "T" and splits it on "-", so a value shaped
                // year-month-dayTtime gives three ints, with the month kept 1-based as written.
                // That part needs at least three dash-separated numeric fields.
                String[] dateSplit = fragment.serverTime.split("T")[0].split("-");
                final int year = Integer.parseInt(dateSplit[0]);
                final int month = Integer.parseInt(dateSplit[1]);
                final int day = Integer.parseInt(dateSplit[2]);
                fragment.startDateImage.setOnClickListener(new StartDateClickListener(ServerTimeCallback.this, year, month, day));
                fragment.validDateImage.setOnClickListener(new ValidDateClickListener(ServerTimeCallback.this, year, month, day));
            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else if (response.code() == 402) {
            // A 402 reply carries a JSON error body whose "status" text is shown. Any exception
            // while reading or parsing that body, including a missing key, falls back to the
            // generic server-error toast.
            fragment.progressBar.setVisibility(View.INVISIBLE);
            try {
                // Toasts are shown only while fragment.getActivity() is non-null.
                if (fragment.getActivity() != null) {
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            if (fragment.getActivity() != null)
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // The bar is hidden first so it stops even when the fragment has lost its activity and no
        // toast is shown.
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // ConnectivityReceiver picks the message: with a connection the failure is reported as a
        // server error, and without one as lost internet.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            if (fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
