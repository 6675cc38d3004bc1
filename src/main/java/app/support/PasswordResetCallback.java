/*
 * Handles the server's check of the secret code typed into the reset dialog. A valid code turns
 * the same dialog into the new-password form and wires its send and cancel texts. Other results
 * leave the code form showing, with an error or a toast. SecretCodeClickListener greys out and
 * disables the OK button before the request. This callback restores it on failure, on status 200
 * or 400, and on an unsuccessful HTTP response. The checked code is kept so the reset request can
 * send it.
 */
package app.support;

import android.view.View;
import android.widget.Toast;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class PasswordResetCallback implements Callback<ApiResponse> {

    final SettingsFragment settingsFragment;
    /**
     * The code that passed the check; it is later passed to resetPassword together with the new
     * password hash.
     */
    final String secretCode;

    PasswordResetCallback(SettingsFragment settingsfragment, String secretCode) {
        settingsFragment = settingsfragment;
        this.secretCode = secretCode;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        // Re-enabled before the activity check, so the button works again even when no toast can
        // be shown.
        settingsFragment.okButton.setEnabled(true);
        settingsFragment.okButton.setTextColor(settingsFragment.getResources().getColor(R.color.white));
        settingsFragment.okButton.setBackground(settingsFragment.getResources().getDrawable(R.drawable.rounded_shape));
        // A failure while connected is reported as a server error; otherwise the toast reports
        // lost connectivity.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (settingsFragment.getActivity() == null) {
                return;
            } else {
                Toast.makeText(settingsFragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (settingsFragment.getActivity() == null) {
            return;
        } else {
            Toast.makeText(settingsFragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            final ApiResponse responseData = response.body();
            if (responseData == null) {
                return;
            }

            String responseMessage = response.body().getStatus();
            // Status 200 alone is not enough: the status text must equal the valid-code message,
            // ignoring case, or the code field shows Invalid Code.
            if (response.body().getStatusCode() == 200) {
                settingsFragment.okButton.setEnabled(true);
                settingsFragment.okButton.setTextColor(settingsFragment.getResources().getColor(R.color.white));
                settingsFragment.okButton.setBackground(settingsFragment.getResources().getDrawable(R.drawable.rounded_shape));
                if (responseMessage.equalsIgnoreCase("Your secret code is valid")) {
                    settingsFragment.titleText.setText(R.string.reset_pass);
                    settingsFragment.messageText.setVisibility(View.GONE);
                    settingsFragment.secretCodeInput.setVisibility(View.GONE);
                    settingsFragment.sendCodeButton.setVisibility(View.GONE);
                    settingsFragment.newPasswordInput.setVisibility(View.VISIBLE);
                    settingsFragment.confirmPasswordInput.setVisibility(View.VISIBLE);
                    settingsFragment.passwordLayout.setVisibility(View.VISIBLE);
                    // Send now reads the password fields and cancel closes the dialog; both
                    // listeners hold this callback to reach the fragment and the code.
                    settingsFragment.sendText.setOnClickListener(new ResetPasswordClickListener(this));
                    settingsFragment.cancelText.setOnClickListener(new CancelClickListener(this));
                } else {
                    settingsFragment.secretCodeInput.setError("Invalid Code");
                }
            }

            // A 400 status shows the server's status text; a 200 with a null activity still
            // updates the dialog views above.
            if (response.body().getStatusCode() == 400) {
                if (settingsFragment.getActivity() == null) {
                    return;
                }

                settingsFragment.okButton.setEnabled(true);
                settingsFragment.okButton.setTextColor(settingsFragment.getResources().getColor(R.color.white));
                settingsFragment.okButton.setBackground(settingsFragment.getResources().getDrawable(R.drawable.rounded_shape));
                Toast.makeText(settingsFragment.getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            final ApiResponse responseData = response.body();
            settingsFragment.okButton.setEnabled(true);
            settingsFragment.okButton.setTextColor(settingsFragment.getResources().getColor(R.color.white));
            settingsFragment.okButton.setBackground(settingsFragment.getResources().getDrawable(R.drawable.rounded_shape));
            // On an unsuccessful HTTP response, a toast appears only when the body is null and the
            // activity is still attached.
            if (responseData != null || settingsFragment.getActivity() == null) {
                return;
            }

            Toast.makeText(settingsFragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
