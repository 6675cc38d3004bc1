/*
 * Handles the reply to a request for a secret code for userCode. When the server reports that the
 * code was emailed, it closes the dialog held in alertDialog and builds the secret-code dialog,
 * storing each of its views on the activity. SecretCodeVerifyClickListener, ResetCodeCheckCallback
 * and the password listeners later rely on those fields, so they must be set before any of these
 * runs. A 400 reply shows the server's status text.
 */
package org.galvivio.velammaldigital.navigation;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class SecretCodeRequestCallback implements Callback<ApiResponse> {
    final NavigationActivity activity;
    final String userCode;

    SecretCodeRequestCallback(NavigationActivity navigationActivity,
                              String userCodee) {
        this.activity = navigationActivity;
        this.userCode = userCodee;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // A failure while connected shows a server error; without a connection the user is told
        // the internet is off.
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
            if (response.body() == null) {
                return;
            }
            String status = response.body().getStatus();
            if ((response.body().getStatusCode()).intValue() == 200) {
                // Only this exact message, case ignored, opens the dialog; a 200 reply with any
                // other text does nothing.
                if (status.equalsIgnoreCase("Secret code sent to your email successfully. It will expire after 30 mins.")) {
                    this.activity.alertDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    // The dialog cannot be cancelled, so it stays until a handler calls dismiss on
                    // secretCodeDialog.
                    builder.setCancelable(false);
                    // The layout holds both the code-entry and the password-entry views;
                    // ResetCodeCheckCallback later hides or shows them in this same dialog.
                    View view = this.activity.getLayoutInflater().inflate(R.layout.secret_code_dialog, null);
                    this.activity.dialogTitle = view.findViewById(R.id.fp_title);
                    this.activity.codeInput = view.findViewById(R.id.fp_code);
                    this.activity.verifyCodeButton = view.findViewById(R.id.btn_codesend);
                    this.activity.newPasswordInput = view.findViewById(R.id.et_newpassword);
                    this.activity.confirmPasswordInput = view.findViewById(R.id.et_confirmnewpassword);
                    this.activity.buttonsLayout = view.findViewById(R.id.linearLayout2);
                    this.activity.cancelLabel = view.findViewById(R.id.fp_cancel);
                    this.activity.sendLabel = view.findViewById(R.id.fp_send);
                    this.activity.resetMessage = view.findViewById(R.id.reset_msg);
                    this.activity.okButton = view.findViewById(R.id.btn_ok);
                    this.activity.sentMessage = view.findViewById(R.id.fp_msg);
                    builder.setView(view);
                    // The title starts as the recovery-code text; ResetCodeCheckCallback replaces
                    // it with the change-password text once the code is accepted.
                    this.activity.dialogTitle.setText(R.string.recovery_code);
                    // The dialog is kept in secretCodeDialog so the cancel listener can dismiss
                    // it.
                    this.activity.secretCodeDialog = builder.create();
                    this.activity.secretCodeDialog.show();
                    this.activity.sentMessage.setText("Secret code sent to your email successfully");
                    // The verify listener keeps this callback so it can send userCode along with
                    // the typed code.
                    this.activity.verifyCodeButton.setOnClickListener(new SecretCodeVerifyClickListener(this));
                }
            } else {
                if ((response.body().getStatusCode()).intValue() == 400) {
                    Toast.makeText(this.activity, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (response.body() == null) {
            Toast.makeText(this.activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
