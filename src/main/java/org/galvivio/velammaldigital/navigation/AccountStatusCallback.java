/*
 * Handles the reply to an account-status request for the user in userCode. A successful reply with
 * status code 200 stores the user status on the activity. Any status other than Active opens a
 * logout dialog that cannot be dismissed, and its button runs AccountDisabledLogoutListener. Other
 * outcomes end in a toast: no data, the server's error text, a server error, or a lost connection.
 */
package org.galvivio.velammaldigital.navigation;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class AccountStatusCallback implements Callback<ApiResponse> {
    final NavigationActivity activity;
    final String userCode;

    AccountStatusCallback(NavigationActivity navigationActivity,
                          String userCodee) {
        this.activity = navigationActivity;
        this.userCode = userCodee;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // A failure while still connected is shown as a server error; without a connection the
        // user is told the internet is off.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(this.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        } else {
            Toast.makeText(this.activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                // A body status code other than 200 ends quietly at the return below, with no
                // message.
                if ((response.body().getStatusCode()).intValue() == 200) {
                    this.activity.userStatus = apiResponse.getUserStatus();
                    // The compare ignores case, so "active" or "ACTIVE" also keeps the user signed
                    // in with no dialog.
                    if (this.activity.userStatus.equalsIgnoreCase("Active")) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    // The dialog cannot be cancelled, so the only way out is the Logout button,
                    // which gets this callback for its activity and userCode.
                    builder.setCancelable(false);
                    builder.setTitle("Logout from your device");
                    builder.setMessage("Your account is disabled.");
                    builder.setPositiveButton("Logout", new AccountDisabledLogoutListener(this));
                    builder.create().show();
                }
                return;
            }
            Toast.makeText(this.activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
        } else if ((response.code() == 400) || (response.code() == 401) || (response.code() == 204) || (response.code() == 402)) {
            try {
                // For these codes the error body is read as JSON and its status string is shown. A
                // missing key or an unreadable body falls through to the server error toast.
                JSONObject errorJson = new JSONObject(response.errorBody().string());
                Toast.makeText(this.activity, errorJson.getString("status"), Toast.LENGTH_LONG).show();
                return;
            } catch (Exception e) {
                Toast.makeText(this.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (response.body() == null) {
            Toast.makeText(this.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
