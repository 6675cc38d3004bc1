/*
 * Runs once Firebase Messaging returns a registration token after a grade reply. It saves the
 * token on the activity and in preferences, then reports user status, details and device status.
 * For roles 2, 4 and 20 it also builds a list of notification topic names, sets up the menu, fills
 * the grade spinner and reselects the saved grade; each listed topic is then passed to
 * subscribeTopics. Other roles get the reports but no topics or spinner. It reads the grade lists
 * and flag through the GradeCallback that created it, so those lists must already be filled.
 */
package org.galvivio.velammaldigital.navigation;

import android.content.SharedPreferences;
import android.util.Log;

import app.analytics.AppConstants;
import app.analytics.DetailsSubmitter;
import app.grade.GradeSpinnerAdapter;
import app.grade.GradeSpinnerAdapter2;
import app.grade.GradeSpinnerAdapter4;

import java.util.ArrayList;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class GradeTokenListener implements OnCompleteListener<String> {

    final GradeCallback callback;

    GradeTokenListener(GradeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<String> task) {
        // On failure nothing is stored, reported or subscribed, and the activity keeps its
        // previous token.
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

        // These calls use callback.userId rather than the activity's userId.
        callback.navigation.submitUserStatus(callback.email, callback.navigation.md5Password, callback.userId, callback.navigation.role, callback.navigation.token);

        DetailsSubmitter.submitDetails(callback.email, callback.navigation.md5Password, callback.userId, callback.navigation.role, "VDA", "Homepage", callback.navigation.token, "mobile");

        // gradeId is the value GradeCallback set when preferences held none, or otherwise whatever
        // the activity already held.
        callback.navigation.updateDeviceStatus(callback.navigation.schoolShortName, callback.navigation.gradeId, callback.userId, callback.navigation.role, callback.navigation.token);

        ArrayList<String> notifTopicsList = new ArrayList<>();

        if (callback.navigation.role == 2) {
            // The int arguments are autoboxed, so this tests whether 13, 14 or 15 appears among
            // the grade ids; any one of them selects the first topic set.
            if (callback.navigation.gradeIds.contains(13) || callback.navigation.gradeIds.contains(14) || callback.navigation.gradeIds.contains(15)) {
                // With flag 1 and grade 14 present, for example, the list becomes circular, dlm,
                // internal_communication; with flag 0 it is just circular.
                int showBelnoLor = callback.flag;
                notifTopicsList.add("circular");
                if (showBelnoLor == 1) {
                    notifTopicsList.add("dlm");
                    notifTopicsList.add("internal_communication");
                }

            } else {

                // Without those grades homework is always listed; flag 0 gives circular and
                // homework, and flag 1 adds elog and internal_communication.
                int showBelnoLor = callback.flag;
                notifTopicsList.add("circular");
                notifTopicsList.add("homework");
                if (showBelnoLor == 1) {
                    notifTopicsList.add("elog");
                    notifTopicsList.add("internal_communication");
                }
            }

            callback.navigation.setupNavigationMenuWithPendingPage();
            // The adapter receives the same two lists, so spinner positions match the gradeIds
            // indexes used by the selection loop below.
            GradeSpinnerAdapter4 adapter2 = new GradeSpinnerAdapter4(callback.navigation, callback.navigation.gradeIds, callback.navigation.gradeNames);
            callback.navigation.gradeSpinner.setAdapter(adapter2);

            System.out.println("!!!!!!!!!!!!! " + callback.navigation.preferences.getInt("gradeid", 0));

            for (int a = 0; a < callback.navigation.gradeIds.size(); a++) {
                System.out.println("``````````````````" + String.valueOf(callback.navigation.gradeIds.get(a)));
                // Integer.equals receives the saved id autoboxed; a match at index a selects that
                // spinner position. If an id repeats, the last match wins, and if nothing matches,
                // the adapter's default selection stays.
                if (callback.navigation.gradeIds.get(a).equals(callback.navigation.preferences.getInt("gradeid", 0))) {
                    callback.navigation.gradeSpinner.setSelection(a);
                    System.out.println("&&&&&&" + a);
                }
            }

            System.out.println("!!!!!!!!!!!!! " + callback.navigation.gradeId + " " + callback.navigation.gradeName);
        } else if (callback.navigation.role == 4) {
            // Role 4 always gets circular, homework and elog, plus dlm when one of those grades is
            // present; internal_communication is added below in both cases.
            if (callback.navigation.gradeIds.contains(13) || callback.navigation.gradeIds.contains(14) || callback.navigation.gradeIds.contains(15)) {

                notifTopicsList.add("circular");
                notifTopicsList.add("homework");
                notifTopicsList.add("elog");
                notifTopicsList.add("dlm");

            } else {
                notifTopicsList.add("circular");
                notifTopicsList.add("homework");
                notifTopicsList.add("elog");
            }

            notifTopicsList.add("internal_communication");
            callback.navigation.updateMenuVisibility2();

            GradeSpinnerAdapter adapter2 = new GradeSpinnerAdapter(callback.navigation, callback.navigation.gradeIds, callback.navigation.gradeNames);
            callback.navigation.gradeSpinner.setAdapter(adapter2);
            System.out.println("Gradeid:  " + callback.navigation.preferences.getInt("gradeid", 0) + "Gradename : " + callback.navigation.preferences.getString("gradename", ""));
            for (int a = 0; a < callback.navigation.gradeIds.size(); a++) {
                System.out.println("```" + String.valueOf(callback.navigation.gradeIds.get(a)));
                if (callback.navigation.gradeIds.get(a).equals(callback.navigation.preferences.getInt("gradeid", 0))) {
                    callback.navigation.gradeSpinner.setSelection(a);
                }
            }
        } else if (callback.navigation.role == 20) {
            // Role 20 gets topics only when one of those grades is present; otherwise the list
            // stays empty and no subscribeTopics call is made, though the spinner is still filled.
            if (callback.navigation.gradeIds.contains(13) || callback.navigation.gradeIds.contains(14) || callback.navigation.gradeIds.contains(15)) {

                notifTopicsList.add("circular");
                notifTopicsList.add("dlm");
                notifTopicsList.add("internal_communication");
            }

            callback.navigation.applyRoleMenuVisibility();

            GradeSpinnerAdapter2 adapter2 = new GradeSpinnerAdapter2(callback.navigation, callback.navigation.gradeIds, callback.navigation.gradeNames);
            callback.navigation.gradeSpinner.setAdapter(adapter2);
            System.out.println("Gradeid:  " + callback.navigation.preferences.getInt("gradeid", 0) + "Gradename : " + callback.navigation.preferences.getString("gradename", ""));
            for (int a = 0; a < callback.navigation.gradeIds.size(); a++) {
                System.out.println("```" + String.valueOf(callback.navigation.gradeIds.get(a)));
                if (callback.navigation.gradeIds.get(a).equals(callback.navigation.preferences.getInt("gradeid", 0))) {
                    callback.navigation.gradeSpinner.setSelection(a);
                }
            }
        }

        // One subscribeTopics call per listed topic, in list order; the user id passed in three
        // positions is callback.userId each time.
        for (int b = 0; b < notifTopicsList.size(); b++) {

            System.out.println(callback.email);
            System.out.println(callback.userId);
            System.out.println(callback.navigation.role);
            System.out.println(callback.navigation.token);
            System.out.println(AppConstants.deviceModel);
            System.out.println(notifTopicsList.get(b));

            // The final argument is true only for homework, compared ignoring case.
            if (notifTopicsList.get(b).equalsIgnoreCase("homework")) {
                System.out.println(true);
                callback.navigation.subscribeTopics(callback.email, callback.navigation.md5Password, callback.userId, callback.navigation.role, callback.navigation.token, AppConstants.deviceModel, callback.navigation.schoolShortName, notifTopicsList.get(b), callback.userId, callback.userId, true);
            } else {
                System.out.println(false);
                callback.navigation.subscribeTopics(callback.email, callback.navigation.md5Password, callback.userId, callback.navigation.role, callback.navigation.token, AppConstants.deviceModel, callback.navigation.schoolShortName, notifTopicsList.get(b), callback.userId, callback.userId, false);
            }
        }


    }
}
