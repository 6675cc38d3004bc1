package org.galvivio.velammaldigital.navigation;

import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
import org.json.JSONObject;

import app.model.ReportResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the user's authorization for the current year. Once the portal accepts it, the drawer
 * header shows the school and the user, and the messaging token is fetched for FcmTokenListener
 * (for roles 2, 4 and 20, once their grades are in: NavigationActivity.fetchGrades).
 */
class UserInfoCallback implements Callback<ReportResponse> {
    final NavigationActivity activity;
    final String userCode;

    UserInfoCallback(NavigationActivity activity, String userCode) {
        this.activity = activity;
        this.userCode = userCode;
    }

    @Override
    public void onFailure(Call<ReportResponse> call, Throwable t) {
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
        ReportResponse reply = response.body();
        if (response.isSuccessful() && reply != null) {
            if (reply.getStatusCode() == 200) {
                activity.titleView.setText(activity.schoolName);
                activity.emailText.setText(userCode);
                if (activity.role == 2 || activity.role == 4 || activity.role == 20) {
                    // Class teachers, principals and KG coordinators work grade by grade: their
                    // grades come first (GradeCallback), then the token (GradeTokenListener).
                    activity.fetchGrades(userCode);
                } else {
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this));
                }
            } else if (reply.getStatusCode() == 400) {
                Toast.makeText(activity, reply.getStatus(), Toast.LENGTH_SHORT).show();
            }
        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
            try {
                Toast.makeText(activity, new JSONObject(response.errorBody().string()).getString("status"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
