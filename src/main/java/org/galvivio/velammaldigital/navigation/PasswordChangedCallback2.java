/*
 * Handles the server's reply for the user in userCode. Status code 200 reloads that user's data
 * through loadByCode. Status code 400 means the password has been changed, and it opens a logout
 * dialog that cannot be dismissed, whose button runs PasswordChangedLogoutListener.
 */
package org.galvivio.velammaldigital.navigation;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class PasswordChangedCallback2 implements Callback<ApiResponse> {
    final NavigationActivity activity;
    final String userCode;

    PasswordChangedCallback2(NavigationActivity navigationActivity,
                             String userCodee) {
        this.activity = navigationActivity;
        this.userCode = userCodee;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // A failure while connected shows a server error; otherwise the user is told the
        // connection is down.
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
            // An empty successful reply is ignored without a message, and body codes other than
            // 200 and 400 do nothing either.
            if (response.body() == null) {
                return;
            }
            if ((response.body().getStatusCode()).intValue() == 200) {
                this.activity.loadByCode(this.userCode);
            } else if ((response.body().getStatusCode()).intValue() == 400) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setCancelable(false);
                builder.setTitle("Logout from your device");
                builder.setMessage("Your password has been changed.");
                builder.setPositiveButton("Logout", new PasswordChangedLogoutListener(this));
                builder.create().show();
            }
        } else if (response.body() == null) {
            Toast.makeText(this.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
