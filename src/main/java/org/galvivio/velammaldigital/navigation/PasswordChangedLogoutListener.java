/*
 * Signs the user out after they confirm the password-changed dialog built by
 * PasswordChangedCallback2. It runs the same steps as the account-disabled logout. Preferences are
 * reset, the shared database helper is rebuilt and opened, and each local content table is
 * prepared and then emptied. For certain roles the device is unsubscribed from notification
 * topics. Every path ends with sendMobileRequest, using state held on the callback's
 * NavigationActivity.
 */
package org.galvivio.velammaldigital.navigation;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.db.DatabaseHelper;

import app.analytics.AppConstants;

class PasswordChangedLogoutListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the activity and to the userCode sent with the unsubscribe call.
     */
    final PasswordChangedCallback2 callback;

    PasswordChangedLogoutListener(
            PasswordChangedCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply writes the logged-out flag, the blank name and the removed grade key. clear then
        // commit asks for all stored preferences to be removed, synchronously, before the database
        // work.
        SharedPreferences.Editor editor = this.callback.activity.preferences.edit();
        editor.putBoolean("isLoggedIn", false);
        editor.putString("name", "");
        editor.remove("elog_gradeid");
        editor.apply();
        editor.clear();
        editor.commit();

        // A new helper on the application context goes into the static field shared through
        // NavigationActivity, and the database is opened before the table calls.
        NavigationActivity.dbHelper = new DatabaseHelper(this.callback.activity.getApplication());

        this.callback.activity.openDatabase();

        // Recreate the local tables, then clear their stored data
        this.callback.activity.createAthenaAssessmentQuizTable();
        this.callback.activity.createAssessmentTables();
        this.callback.activity.createAssessmentTables2();
        this.callback.activity.createElogTable();
        this.callback.activity.createElogTable2();
        this.callback.activity.createDlmTable();
        this.callback.activity.createCreativeCornerTable();
        this.callback.activity.createAccomplishmentsTable();
        this.callback.activity.createTalleRaTable();
        this.callback.activity.createFensaRioTable();
        this.callback.activity.createDevelopmentPortfolioTable();
        this.callback.activity.createHomeworkTable();
        this.callback.activity.createStoreTable();
        this.callback.activity.createCircularTable();

        this.callback.activity.clearAssessmentQuizzes();
        this.callback.activity.clearAssessmentTables();
        this.callback.activity.clearElogData();
        this.callback.activity.clearElogFilesTable();
        this.callback.activity.clearDlmData();
        this.callback.activity.clearGradingTables();
        this.callback.activity.clearCreativeCornerData();
        this.callback.activity.clearAccomplishments();
        this.callback.activity.clearTalleRaTable();
        this.callback.activity.clearFensaRioTable();
        this.callback.activity.clearDevelopmentPortfolioTable();
        this.callback.activity.clearHomework();
        this.callback.activity.clearStoreIcTable();
        this.callback.activity.clearStoredCirculars();
        int i = this.callback.activity.role;
        // Roles 1, 2, 4, 5, 20 and 21 unsubscribe first. Any other role, such as 7, only sends the
        // mobile request, which both paths end with.
        if ((i != 1) && (i != 2) && (i != 4) && (i != 5) && (i != 21) && (i != 20)) {
            this.callback.activity.sendMobileRequest();
            return;
        }
        this.callback.activity.unsubscribeTopics(this.callback.userCode, this.callback.activity.md5Password,
                this.callback.activity.userId, i, this.callback.activity.schoolShortName,
                this.callback.activity.schoolId, this.callback.activity.currentYearId,
                this.callback.activity.token, AppConstants.deviceModel, "subscribed");
        this.callback.activity.sendMobileRequest();
    }
}
