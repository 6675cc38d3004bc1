/*
 * Handles the grade-list reply for a NavigationActivity. On a 200 status it rebuilds the
 * activity's parallel gradeIds and gradeNames lists, and falls back to the first grade when
 * preferences hold none. It then requests a Firebase Messaging token, and GradeTokenListener
 * handles its completion. The email, user id and flag carried here are read by that listener,
 * which chooses notification topics and fills the grade spinner from the lists built here. Errors
 * end in a toast.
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

class GradeCallback implements Callback<ApiResponse> {

    final NavigationActivity navigation;
    /**
     * Passed through to GradeTokenListener, where a value of 1 adds extra notification topics for
     * role 2.
     */
    final int flag;

    final String email;
    /**
     * User id that GradeTokenListener sends with the status, device and topic calls in place of
     * the activity's own userId.
     */
    final int userId;

    GradeCallback(NavigationActivity navigation, String email, int userId, int flag) {
        this.navigation = navigation;
        this.email = email;
        this.userId = userId;
        this.flag = flag;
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

                if (statusCode == 200) {

                    // Both lists are cleared together so that index i in one matches index i in
                    // the other; the spinner adapters and the selection loop in GradeTokenListener
                    // depend on that pairing.
                    navigation.gradeNames.clear();
                    navigation.gradeIds.clear();

                    for (int x = 0; x < apiResponse.getGradeBasedSubjects().size(); x++) {
                        // An entry missing either its grade name or its id is skipped, so both
                        // lists stay the same length; for example, three entries with the middle
                        // one lacking an id give two pairs.
                        if (apiResponse.getGradeBasedSubjects().get(x).getGrade() == null || apiResponse.getGradeBasedSubjects().get(x).getGradeId() == null)
                            continue;
                        navigation.gradeIds.add(apiResponse.getGradeBasedSubjects().get(x).getGradeId());
                        navigation.gradeNames.add(apiResponse.getGradeBasedSubjects().get(x).getGrade());
                    }

                    // No grade chosen yet: default to the first one
                    if (navigation.preferences.getInt("gradeid", 0) == 0 && !navigation.gradeIds.isEmpty()) {
                        // Zero counts as unset because getInt returns it for a missing key; the
                        // non-empty check keeps get(0) from throwing when no grade survived the
                        // loop.
                        SharedPreferences.Editor edits = navigation.preferences.edit();
                        edits.putInt("gradeid", navigation.gradeIds.get(0));
                        edits.putString("gradename", navigation.gradeNames.get(0));
                        edits.commit();
                        edits.apply();
                        // The activity fields are updated along with preferences, so the
                        // updateDeviceStatus call in GradeTokenListener sees the chosen grade id.
                        navigation.gradeName = navigation.gradeNames.get(0);
                        navigation.gradeId = navigation.gradeIds.get(0);

                    }

                    // The token is requested whether or not a saved grade already existed.
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new GradeTokenListener(this));

                } else {
                    Toast.makeText(navigation, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(navigation, R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            // For 400, 401 and 204 the JSON error body's "status" text is shown; a parse failure
            // or missing body shows the generic server error.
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
