/*
 * Handles the reply to the request that emails a secret code when Change Password is chosen. On
 * success it inflates the secret-code dialog, stores each of its views in fields of the fragment,
 * and shows it. The later listeners and callbacks reach the dialog only through those fields. The
 * email is kept so the code check is sent for the same account. Failures and error statuses only
 * show toasts.
 */
package app.support;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class SecretCodeCallback implements Callback<ApiResponse> {
    final SettingsFragment settingsFragment;
    final String email;

    SecretCodeCallback(SettingsFragment settingsfragment, String email) {
        settingsFragment = settingsfragment;
        this.email = email;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        // A failure while connected is treated as a server error; otherwise the toast reports no
        // connection.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (settingsFragment.getActivity() == null) {
                return;
            }
            Toast.makeText(settingsFragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            if (settingsFragment.getActivity() == null) {
                return;
            }
            Toast.makeText(settingsFragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            if (response.body() == null) {
                return;
            }
            String status = response.body().getStatus();
            // The dialog opens only when the status is 200, the status text matches the sent
            // message ignoring case, and the activity is attached. A 200 with any other text shows
            // nothing.
            if (response.body().getStatusCode() == 200 && status.equalsIgnoreCase("Secret code sent to your email successfully. It will expire after 30 mins.") && settingsFragment.getActivity() != null) {
                settingsFragment.dialogBuilder = new AlertDialog.Builder(settingsFragment.getActivity());
                settingsFragment.dialogBuilder.setCancelable(true);
                // Inflated with a null parent because the dialog, not a view group, hosts this
                // layout.
                View view = settingsFragment.getActivity().getLayoutInflater().inflate(R.layout.secret_code_dialog, null);
                // Every view is stored before the dialog is created, because
                // PasswordResetCallback, ResetPasswordClickListener and resetPassword later read
                // these fields.
                settingsFragment.titleText = (TextView) view.findViewById(R.id.fp_title);
                settingsFragment.secretCodeInput = (EditText) view.findViewById(R.id.fp_code);
                settingsFragment.sendCodeButton = (AppCompatButton) view.findViewById(R.id.btn_codesend);
                settingsFragment.newPasswordInput = (EditText) view.findViewById(R.id.et_newpassword);
                settingsFragment.confirmPasswordInput = (EditText) view.findViewById(R.id.et_confirmnewpassword);
                settingsFragment.passwordLayout = (LinearLayout) view.findViewById(R.id.linearLayout2);
                settingsFragment.cancelText = (TextView) view.findViewById(R.id.fp_cancel);
                settingsFragment.sendText = (TextView) view.findViewById(R.id.fp_send);
                settingsFragment.resetMessageText = (TextView) view.findViewById(R.id.reset_msg);
                settingsFragment.okButton = (AppCompatButton) view.findViewById(R.id.btn_ok);
                settingsFragment.messageText = (TextView) view.findViewById(R.id.fp_msg);
                settingsFragment.dialogBuilder.setView(view);
                settingsFragment.titleText.setText(R.string.recovery_code);
                settingsFragment.dialog = settingsFragment.dialogBuilder.create();
                settingsFragment.dialog.show();
                settingsFragment.messageText.setText("Secret code sent to your email successfully");
                // Only the send-code button is wired here; later steps wire the OK button and the
                // send and cancel texts.
                settingsFragment.sendCodeButton.setOnClickListener(new SecretCodeClickListener(this));
            }
            // A 400 status shows the server's own status text.
            if (response.body().getStatusCode() == 400 && settingsFragment.getActivity() != null) {
                Toast.makeText(settingsFragment.getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // An unsuccessful response that has a body shows nothing.
            if (response.body() == null && settingsFragment.getActivity() != null) {
                Toast.makeText(settingsFragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
