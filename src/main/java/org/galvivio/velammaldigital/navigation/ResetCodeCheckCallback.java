/*
 * Handles the reply to checking the emailed secret code, using the dialog views that
 * SecretCodeRequestCallback stored on the activity. When the server confirms the code, the same
 * dialog switches from code entry to password entry, and its send and cancel labels get their
 * listeners. A wrong code puts an error on the code field, and a 400 reply shows the server's
 * status text.
 */
package org.galvivio.velammaldigital.navigation;

import android.view.View;
import android.widget.Toast;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class ResetCodeCheckCallback implements Callback<ApiResponse> {
    final NavigationActivity activity;
    final String userCode;

    ResetCodeCheckCallback(NavigationActivity navigationActivity,
                           String userCodee) {
        this.activity = navigationActivity;
        this.userCode = userCodee;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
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
            // An empty successful reply is dropped with no message.
            if (response.body() == null) {
                return;
            }
            String status = response.body().getStatus();
            if ((response.body().getStatusCode()).intValue() == 200) {
                // Only this exact text, ignoring case, counts as accepted; any other status with
                // code 200 gives "Invalid Code".
                if (status.equalsIgnoreCase("Your secret code is valid")) {
                    this.activity.dialogTitle.setText(R.string.change_password);
                    this.activity.sentMessage.setVisibility(View.GONE);
                    this.activity.codeInput.setVisibility(View.GONE);
                    this.activity.verifyCodeButton.setVisibility(View.GONE);
                    this.activity.newPasswordInput.setVisibility(View.VISIBLE);
                    this.activity.confirmPasswordInput.setVisibility(View.VISIBLE);
                    this.activity.buttonsLayout.setVisibility(View.VISIBLE);
                    // Both listeners get this callback to reach the activity, and the send
                    // listener also uses its userCode for the reset request.
                    this.activity.sendLabel.setOnClickListener(new PasswordChangeClickListener(this));
                    this.activity.cancelLabel.setOnClickListener(new CancelDialogClickListener(this));
                } else {
                    this.activity.codeInput.setError("Invalid Code");
                }
            }
            // This is a separate check: a body code of 400 shows its status text as a toast.
            if ((response.body().getStatusCode()).intValue() == 400) {
                Toast.makeText(this.activity, response.body().getStatus(), Toast.LENGTH_SHORT).show();
            }
        } else if (response.body() == null) {
            Toast.makeText(this.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
