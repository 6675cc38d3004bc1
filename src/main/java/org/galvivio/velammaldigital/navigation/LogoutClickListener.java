/*
 * Logs the user out when the positive button of PasswordChangedCallback's dialog is tapped. It
 * empties the activity's shared preferences, and replaces the database helper. Each local table is
 * created and then cleared, so the clear calls run against tables that have just been set up. For
 * roles 1, 2, 4, 5, 20 and 21 it unsubscribes from notification topics. sendMobileRequest is
 * called last.
 */
package org.galvivio.velammaldigital.navigation;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.db.DatabaseHelper;

import app.analytics.AppConstants;

class LogoutClickListener implements DialogInterface.OnClickListener {

    final PasswordChangedCallback callback;

    LogoutClickListener(PasswordChangedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The apply() writes the logged-out flag and empty name; the later clear() and commit()
        // then remove every stored value, so later reads fall back to their defaults.
        SharedPreferences.Editor editor = callback.navigation.preferences.edit();
        editor.putBoolean("isLoggedIn", false);
        editor.putString("name", "");
        editor.remove("elog_gradeid");
        editor.apply();
        editor.clear();
        editor.commit();


        // dbHelper is static and is replaced with a helper bound to the application context before
        // openDatabase uses it.
        NavigationActivity.dbHelper = new DatabaseHelper(callback.navigation.getApplication());
        callback.navigation.openDatabase();
        callback.navigation.createAthenaAssessmentQuizTable();
        callback.navigation.createAssessmentTables();
        callback.navigation.createAssessmentTables2();
        NavigationActivity.createElogTable();
        callback.navigation.createElogTable2();
        NavigationActivity.createDlmTable();
        NavigationActivity.createCreativeCornerTable();
        callback.navigation.createAccomplishmentsTable();
        callback.navigation.createTalleRaTable();
        callback.navigation.createFensaRioTable();
        callback.navigation.createDevelopmentPortfolioTable();
        callback.navigation.createHomeworkTable();
        callback.navigation.createStoreTable();
        callback.navigation.createCircularTable();
        NavigationActivity.clearAssessmentQuizzes();
        NavigationActivity.clearAssessmentTables();
        NavigationActivity.clearElogData();
        callback.navigation.clearElogFilesTable();
        NavigationActivity.clearDlmData();
        NavigationActivity.clearGradingTables();
        NavigationActivity.clearCreativeCornerData();
        callback.navigation.clearAccomplishments();
        callback.navigation.clearTalleRaTable();
        callback.navigation.clearFensaRioTable();
        callback.navigation.clearDevelopmentPortfolioTable();
        callback.navigation.clearHomework();
        callback.navigation.clearStoreIcTable();
        callback.navigation.clearStoredCirculars();



        // The unsubscribe arguments come from activity fields, which clearing preferences does not
        // reset, so they still hold the logged-in user's values.
        if (callback.navigation.role == 1 || callback.navigation.role == 2 || callback.navigation.role == 4 || callback.navigation.role == 5 || callback.navigation.role == 21 || callback.navigation.role == 20) {
            callback.navigation.unsubscribeTopics(callback.email, callback.navigation.md5Password, callback.navigation.userId, callback.navigation.role, callback.navigation.schoolShortName, callback.navigation.schoolId, callback.navigation.currentYearId, callback.navigation.token, AppConstants.deviceModel, "subscribed");
        }

        // Called only after local data has been wiped and any unsubscribe call has been made.
        callback.navigation.sendMobileRequest();
    }
}
