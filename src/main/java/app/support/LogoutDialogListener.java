/*
 * Performs the local logout after the password-changed dialog is confirmed. It empties the
 * preferences file, reopens the app database and makes sure every local table exists before
 * deleting its rows. It then unsubscribes push topics for certain roles and sends the logout
 * request that opens the login screen on success. The credentials for those two requests come from
 * the fragment's fields, which setupViews loaded, so wiping the preferences first does not lose
 * them.
 */
package app.support;

import android.content.DialogInterface;

import app.analytics.AppConstants;
import app.db.DatabaseHelper;

class LogoutDialogListener implements android.content.DialogInterface.OnClickListener {

    final LogoutCallback callback;

    LogoutDialogListener(LogoutCallback logoutcallback) {
        callback = logoutcallback;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        SettingsFragment settingsFragment = callback.settingsFragment;
        android.content.SharedPreferences.Editor editor = settingsFragment.prefs.edit();
        editor.putBoolean("isLoggedIn", false);
        editor.putString("name", "");

        // Clear elog_gradeid from SharedPreferences
        editor.remove("elog_gradeid");

        // The clear and commit that follow remove every key in the file, including the two values
        // written here.
        editor.apply();

        // Then clear all remaining preferences
        editor.clear();
        editor.commit();

        SettingsFragment.dbHelper = new DatabaseHelper(settingsFragment.getContext());

        // openDatabase assigns the static database that every create and clear call below uses, so
        // it must run first.
        settingsFragment.openDatabase();

        // Each table is created if it is missing before the deletes run, because DELETE FROM a
        // table that does not exist throws.
        settingsFragment.createAthenaAssessmentQuizTable();
        settingsFragment.createAthenaPlusAssessmentTables();
        settingsFragment.createTeacherGradingTables();
        SettingsFragment.createAddElogTable();
        settingsFragment.createElogFilesTable();
        SettingsFragment.createAddDlmTable();
        SettingsFragment.createStoreCreativeCornerTable();
        settingsFragment.createStoreAccomplishmentsTable();
        settingsFragment.createStoreTalleRaTable();
        settingsFragment.createStoreFensarioTable();
        settingsFragment.createStoreDevelopmentPortfolioTable();
        settingsFragment.createStoreHomeworkTable();
        settingsFragment.createStoreIcTable();
        settingsFragment.createStoreCircularTable();

        // Clear tables
        SettingsFragment.clearAthenaAssessmentQuiz();
        SettingsFragment.clearAthenaPlusAssessment();
        SettingsFragment.clearAddElog();
        settingsFragment.clearElogFiles();
        SettingsFragment.clearAddDlm();
        SettingsFragment.clearTeacherGradingTables();
        SettingsFragment.clearStoreCreativeCorner();
        settingsFragment.clearStoreAccomplishments();
        settingsFragment.clearStoreTalleRa();
        settingsFragment.clearStoreFensario();
        settingsFragment.clearStoreDevelopmentPortfolio();
        settingsFragment.clearStoreHomework();
        settingsFragment.clearStoreIc();
        settingsFragment.clearStoreCircular();

        // Unsubscribe from topics for these roles
        if (settingsFragment.role == 1 || settingsFragment.role == 2 || settingsFragment.role == 4 || settingsFragment.role == 5 || settingsFragment.role == 21 || settingsFragment.role == 20) {
            // Runs only for roles 1, 2, 4, 5, 20 and 21; other roles skip the topic unsubscribe.
            settingsFragment.unsubscribeTopics(callback.email, settingsFragment.md5Password, settingsFragment.userId, settingsFragment.role, settingsFragment.schoolName, settingsFragment.schoolId, settingsFragment.currentYear, settingsFragment.token, AppConstants.deviceModel, "subscribed");
        }

        // Fired without waiting for the unsubscribe request; both requests are asynchronous and
        // may finish in either order.
        settingsFragment.logoutWithStoredCredentials();

    }
}
