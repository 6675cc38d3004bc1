/*
 * Processes the login reply for a NavigationActivity. On a 200 status it saves the returned
 * password hash and, for roles 1, 2, 4, 5, 20 and 21, the school id and names. It then compares
 * the hash with PasswordHasher hashes of five fixed strings. A match shows a non-cancellable
 * dialog whose OK button, through DialogOkListener, calls loadDetails; otherwise submitComment
 * runs at once. In both cases postRecord and fetchUserProfile follow straight after, without
 * waiting for the dialog. Errors end in a toast.
 */
package org.galvivio.velammaldigital.navigation;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import app.analytics.PasswordHasher;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class LoginCallback implements Callback<ApiResponse> {

    final NavigationActivity navigation;

    /**
     * Login email, reused by DialogOkListener and passed twice to postRecord.
     */
    final String email;

    LoginCallback(NavigationActivity navigation, String email) {
        this.navigation = navigation;
        this.email = email;
    }

    @Override
    public void onFailure(Call call, Throwable t) {

        // String.valueOf turns a null message into the text "null" before logging.
        Log.d("failure", String.valueOf(t.getMessage()));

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

                // A successful response with any status other than 200 is ignored silently.
                if (statusCode == 200) {


                    // Every later call in this method uses the hash taken from the reply, not one
                    // computed locally; it is saved under "md5_password".
                    navigation.md5Password = apiResponse.getPassword();
                    SharedPreferences.Editor edits = navigation.preferences.edit();
                    edits.putString("md5_password", navigation.md5Password);
                    edits.apply();
                    edits.commit();

                    System.out.println("Role1111  " + navigation.role);

                    // Only these roles store school details; other roles keep whatever schoolId
                    // and school names the activity already held.
                    if (navigation.role == 1 || navigation.role == 2 || navigation.role == 4 || navigation.role == 5 || navigation.role == 21 || navigation.role == 20) {
                        navigation.schoolId = apiResponse.getSchoolId();

                        navigation.schoolFullName = apiResponse.getSchoolName();
                        navigation.schoolShortName = apiResponse.getSchoolShortName();

                        System.out.println("sch" + navigation.schoolId + navigation.schoolShortName);
                        SharedPreferences.Editor edits1 = navigation.preferences.edit();
                        edits1.putString("schoolfullname", navigation.schoolFullName);
                        edits1.putString("schoolname", navigation.schoolShortName);
                        edits1.putInt("schoolid", navigation.schoolId);

                        edits1.apply();
                        edits1.commit();
                    }


                    // The five reference hashes are recomputed on every successful login, for
                    // comparison with the returned hash below.
                    String md5String1 = PasswordHasher.hash("changeme");
                    System.out.println("md5 Password1 for changeme is :" + md5String1);


                    String md5String2 = PasswordHasher.hash("changeme@123");
                    System.out.println("md5 Password2 for changeme@123 is :" + md5String2);


                    String md5String3 = PasswordHasher.hash("Changeme");
                    System.out.println("md5 Password3 for Changeme is :" + md5String3);

                    String md5String4 = PasswordHasher.hash("Changeme@123");
                    System.out.println("md5 Password4 for Changeme@123 is :" + md5String4);


                    String md5String5 = PasswordHasher.hash("default_password");
                    System.out.println("md5 Password5 for default_password is :" + md5String5);


                    // A stored hash equal to a default password's hash means the password was never changed
                    if (navigation.md5Password.equals(md5String1) || navigation.md5Password.equals(md5String2) || navigation.md5Password.equals(md5String3) || navigation.md5Password.equals(md5String4) || navigation.md5Password.equals(md5String5)) {
                        System.out.println("same");
                        AlertDialog.Builder builder = new AlertDialog.Builder(navigation);
                        // Without a cancel option, back presses and outside taps do not close the
                        // dialog, so the user has to use the OK button.
                        builder.setCancelable(false);
                        LayoutInflater inflater = navigation.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.alert_dialog_gmeet, null);

                        // The dialog's views are kept in activity fields, replacing any left by an
                        // earlier dialog.
                        navigation.alertText = (TextView) dialogView.findViewById(R.id.alert_txt_gmeet);
                        navigation.alertText.setText(R.string.pass_change);

                        navigation.okButton = (AppCompatButton) dialogView.findViewById(R.id.btn_ok);

                        navigation.okButton.setOnClickListener(new DialogOkListener(this));

                        builder.setView(dialogView);
                        navigation.alertDialog = builder.create();
                        navigation.alertDialog.show();
                    } else {
                        System.out.println("different");
                        // submitComment runs only when no reference hash matches; the matching
                        // path relies on loadDetails from the dialog button instead.
                        navigation.submitComment(email, navigation.md5Password);
                    }


                    // Runs on both paths, before the dialog is answered, because show() returns
                    // immediately.
                    navigation.postRecord(email, navigation.md5Password, email);


                    // loginSecret is an activity field that this callback never sets.
                    navigation.fetchUserProfile(email, navigation.loginSecret);

                }
            } else {

                Toast.makeText(navigation, R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            // For 400, 401 and 204 the JSON error body's "status" text is shown; any parsing
            // problem falls back to the server error toast.
            if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                try {
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());

                    Toast.makeText(navigation, jsonObject.getString("status"), Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Toast.makeText(navigation, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            } else if (response.body() != null) {


            } else {
                Toast.makeText(navigation, R.string.server_error, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
