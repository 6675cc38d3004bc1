/*
 * Checks a password-status reply. When the body carries status 400, a non-cancellable dialog tells
 * the user the password has changed, and its Logout button runs LogoutClickListener to wipe local
 * state. Status 200 and any other status leave the screen unchanged.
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

class PasswordChangedCallback implements Callback<ApiResponse> {

    final NavigationActivity navigation;

    /**
     * Email handed on to the unsubscribe call in LogoutClickListener.
     */
    final String email;

    PasswordChangedCallback(NavigationActivity navigation, String email) {
        this.navigation = navigation;
        this.email = email;
    }


    @Override
    public void onFailure(Call call, Throwable t) {

        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(navigation, R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(navigation, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();

            if (apiResponse != null) {

                int statusCode = apiResponse.getStatusCode();

                if (statusCode != 200) {

                    if (statusCode == 400) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(navigation);
                        // Without a cancel option, the Logout button is the only way past this
                        // dialog.
                        builder.setCancelable(false);
                        builder.setTitle("Logout from your device");
                        builder.setMessage("Your password has been changed.");

                        builder.setPositiveButton("Logout", new LogoutClickListener(this));

                        AlertDialog uploadPhotoDialog = builder.create();
                        uploadPhotoDialog.show();
                    }


                }
            }
        } else {

            // Retrofit leaves body() null for unsuccessful HTTP responses, so this toast appears
            // for every HTTP error code.
            if (response.body() == null) {
                Toast.makeText(navigation, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
