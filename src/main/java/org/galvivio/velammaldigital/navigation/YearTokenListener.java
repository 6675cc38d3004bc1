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
        callback.navigation.deviceInfo = task.getResult();
        Log.e("My Token", callback.navigation.deviceInfo);
        System.out.println(callback.navigation.deviceInfo);

        SharedPreferences.Editor edits = callback.navigation.preferences.edit();
        edits.putString("token", callback.navigation.deviceInfo);
        edits.apply();
        edits.commit();
        callback.navigation.submitUserStatus(callback.email, callback.navigation.deviceId, callback.navigation.userId, callback.navigation.gradeLevel, callback.navigation.deviceInfo);

        DetailsSubmitter.submitDetails(callback.email, callback.navigation.deviceId, callback.navigation.userId, callback.navigation.gradeLevel, "VDA", "Homepage", callback.navigation.deviceInfo, "mobile");

        if (callback.navigation.gradeLevel == 19) {
            callback.navigation.registerDevice(callback.navigation.gradeId2, callback.navigation.userId, callback.navigation.gradeLevel, callback.navigation.deviceInfo);
            callback.navigation.fetchCirculars(callback.navigation.userId);
        }

    }
}
