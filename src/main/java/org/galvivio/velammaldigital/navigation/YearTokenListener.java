/*
 * Completes CurrentYearCallback's token request. On success it stores the token on the activity
 * and in preferences, then reports user status and details; for role 19 it also registers the
 * device and fetches circulars. A failed task is only logged.
 */
package org.galvivio.velammaldigital.navigation;

import android.content.SharedPreferences;
import android.util.Log;

import app.analytics.DetailsSubmitter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class YearTokenListener implements OnCompleteListener<String> {

    final CurrentYearCallback callback;

    YearTokenListener(CurrentYearCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<String> task) {

        if (!task.isSuccessful()) {
            Log.w("111", "Fetching FCM registration token failed", task.getException());
            return;
        }

        // Get new FCM registration token
        callback.navigation.token = task.getResult();
        Log.e("My Token", callback.navigation.token);
        System.out.println(callback.navigation.token);

        SharedPreferences.Editor edits = callback.navigation.preferences.edit();
        edits.putString("token", callback.navigation.token);
        edits.apply();
        edits.commit();
        // Unlike GradeTokenListener, this uses the activity's own userId for every call.
        callback.navigation.submitUserStatus(callback.email, callback.navigation.md5Password, callback.navigation.userId, callback.navigation.role, callback.navigation.token);

        DetailsSubmitter.submitDetails(callback.email, callback.navigation.md5Password, callback.navigation.userId, callback.navigation.role, "VDA", "Homepage", callback.navigation.token, "mobile");

        if (callback.navigation.role == 19) {
            // gradeId is whatever the activity currently holds, since this path never loads
            // grades.
            callback.navigation.registerDevice(callback.navigation.gradeId, callback.navigation.userId, callback.navigation.role, callback.navigation.token);
            callback.navigation.fetchCirculars(callback.navigation.userId);
        }

    }
}
