/*
 * Receives the result of a messaging-token request and, on success, registers this device for the
 * signed-in user. The token is stored on the activity and in preferences. It is then passed to the
 * user-status, details and device-status submissions, and finally used to subscribe the device to
 * a topic list chosen from role and grade. If the task fails, only a warning is logged and nothing
 * is submitted or subscribed.
 */
package org.galvivio.velammaldigital.navigation;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import app.analytics.AppConstants;
import app.analytics.DetailsSubmitter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class FcmTokenListener implements OnCompleteListener<String> {
    /**
     * Supplies the activity, whose fields hold the user, school and role values used here, and the
     * userCode sent with each request.
     */
    final UserInfoCallback callback;

    FcmTokenListener(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            // From here on token holds the messaging token. It is also saved under "token".
            this.callback.activity.token = (task.getResult());
            Log.e("My Token", this.callback.activity.token);
            System.out.println(this.callback.activity.token);
            // apply writes in the background, and the following commit writes the same value again
            // synchronously.
            SharedPreferences.Editor editor = this.callback.activity.preferences.edit();
            editor.putString("token", this.callback.activity.token);
            editor.apply();
            editor.commit();

            // These three calls run only after token is set, since each of them is passed the new
            // token.
            this.callback.activity.submitUserStatus(this.callback.userCode, this.callback.activity.md5Password, this.callback.activity.userId, this.callback.activity.role, this.callback.activity.token);
            DetailsSubmitter.submitDetails(this.callback.userCode, this.callback.activity.md5Password, this.callback.activity.userId, this.callback.activity.role, "VDA", "Homepage", this.callback.activity.token, "mobile");
            this.callback.activity.updateDeviceStatus(this.callback.activity.schoolShortName, this.callback.activity.gradeId, this.callback.activity.userId, this.callback.activity.role, this.callback.activity.token);
            // Notification topics to subscribe to, chosen by grade level
            ArrayList<String> list = new ArrayList<>();
            // Example: role 1 with gradeId 14 gives circular, dlm and
            // internal_communication. With gradeId 3 it gives circular, homework, elog and
            // internal_communication.
            if (this.callback.activity.role == 1) {
                // Grades 13, 14 and 15 get dlm in place of homework and elog; any other grade for
                // role 1 gets the longer list.
                int i = this.callback.activity.gradeId;
                if ((i == 13) ||
                        (i == 14) ||
                        (i == 15)) {
                    list.add("circular");
                    list.add("dlm");
                } else {
                    list.add("circular");
                    list.add("homework");
                    list.add("elog");
                }

                list.add("internal_communication");
            } else if ((this.callback.activity.role == 21) || (this.callback.activity.role == 5)) {
                list.add("circular");
                list.add("homework");
                list.add("elog");
                list.add("internal_communication");
            }

            // Each topic is printed with the account values and then subscribed, in list order,
            // with one call per topic.
            for (int j = 0; j < list.size(); j++) {
                System.out.println(this.callback.userCode);
                System.out.println(this.callback.activity.md5Password);
                System.out.println(this.callback.activity.userId);
                System.out.println(this.callback.activity.role);
                System.out.println(this.callback.activity.token);
                System.out.println(AppConstants.deviceModel);
                System.out.println(list.get(j));

                // Only the homework topic passes true as the last argument, and each call passes
                // userId in three places.
                if (list.get(j).equalsIgnoreCase("homework")) {
                    System.out.println(true);
                    this.callback.activity.subscribeTopics(
                            this.callback.userCode, this.callback.activity.md5Password,
                            this.callback.activity.userId, this.callback.activity.role,
                            this.callback.activity.token, AppConstants.deviceModel,
                            this.callback.activity.schoolShortName, list.get(j),
                            this.callback.activity.userId, this.callback.activity.userId, true);
                } else {
                    System.out.println(false);
                    this.callback.activity.subscribeTopics(
                            this.callback.userCode, this.callback.activity.md5Password,
                            this.callback.activity.userId, this.callback.activity.role,
                            this.callback.activity.token, AppConstants.deviceModel,
                            this.callback.activity.schoolShortName, list.get(j),
                            this.callback.activity.userId, this.callback.activity.userId, false);
                }
            }
            return;
        }
        // On failure the token field and the preferences keep whatever they held before.
        Log.w("111", "Fetching FCM registration token failed", task.getException());
    }
}
