/*
 * Handles the reply to the password check that is sent after a reset succeeds. A 400 status inside
 * a successful HTTP response opens a dialog that cannot be cancelled. Its only button, through
 * LogoutDialogListener, wipes local data and logs out, so the email is kept for that listener to
 * pass on. Network failures and empty error bodies only show toasts.
 */
package app.support;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class LogoutCallback implements Callback<ApiResponse> {

    final SettingsFragment settingsFragment;
    final String email;

    LogoutCallback(SettingsFragment settingsfragment, String email) {
        settingsFragment = settingsfragment;
        this.email = email;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        // Skips all UI once the fragment is detached, because the toasts need its activity.
        if (settingsFragment.getActivity() == null) {
            return;
        }
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(settingsFragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(settingsFragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (settingsFragment.getActivity() == null) {
            return;
        }
        if (response.isSuccessful()) {
            // Only a body with status code 400 shows the dialog; a 200 or any other code does
            // nothing.
            if (response.body() != null && response.body().getStatusCode() != 200 && response.body().getStatusCode() == 400) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.getActivity());
                // Not cancelable, so the user can leave only through the Logout button.
                builder.setCancelable(false);
                builder.setTitle("Logout from your device");
                builder.setMessage("Your password has been changed");
                builder.setPositiveButton("Logout", new LogoutDialogListener (this));
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        } else if (response.body() == null) {
            Toast.makeText(settingsFragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

}
