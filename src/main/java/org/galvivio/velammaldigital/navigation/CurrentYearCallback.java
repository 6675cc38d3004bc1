/*
 * Handles the server's reply to a current-year request for a NavigationActivity. On a 200 status
 * it stores the year id on the activity and in its preferences, then branches on the activity's
 * role. Roles 1, 2, 4, 5, 20 and 21 go straight to fetchRecords. Every other role has the title
 * and email views filled, and a Firebase Messaging registration token is requested;
 * YearTokenListener handles that token using this callback's email. Network failures and HTTP
 * errors end in a toast.
 */
package org.galvivio.velammaldigital.navigation;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class CurrentYearCallback implements Callback<ApiResponse> {

    /**
     * Activity whose fields this callback reads and writes; it is also the context for every
     * toast.
     */
    final NavigationActivity navigation;

    /**
     * Email that is passed to fetchRecords, shown in the email view and read later by
     * YearTokenListener.
     */
    final String email;

    CurrentYearCallback(NavigationActivity navigation, String email) {
        this.navigation = navigation;
        this.email = email;
    }

    @Override
    public void onFailure(Call call, Throwable t) {

        // When the device is connected, the failure came from the call or the server, so a server
        // error is shown; otherwise the user is told the connection is down.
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

                // Any other status inside a successful response is ignored with no message.
                if (statusCode == 200) {

                    // Set before the role branch because fetchRecords and the later token handling
                    // both read currentYearId; it is also saved under "currentyear" so later
                    // sessions can read it.
                    navigation.currentYearId = apiResponse.getCurrentYearDetails().getCurrentYearId();
                    System.out.println("CURRENTYEAR :" + navigation.currentYearId);
                    SharedPreferences.Editor edits = navigation.preferences.edit();
                    edits.putInt("currentyear", navigation.currentYearId);
                    edits.apply();
                    edits.commit();

                    // Same role list that LoginCallback and LogoutClickListener test; roles
                    // outside it take the token path instead of fetchRecords.
                    if (navigation.role != 1 && navigation.role != 2 && navigation.role != 4 && navigation.role != 5 && navigation.role != 21 && navigation.role != 20) {

                        navigation.titleView.setText(navigation.schoolName);
                        navigation.emailText.setText(email);

                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new YearTokenListener(this));


                    } else {
                        navigation.fetchRecords(email, navigation.md5Password, navigation.userId, navigation.currentYearId);
                    }
                }
            } else {
                Toast.makeText(navigation, R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            // For 400, 401 and 204 the error body is parsed as JSON and its "status" text is
            // shown; a missing body or missing field throws into the catch, which falls back to
            // the generic server error.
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
