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
        SharedPreferences.Editor editor = callback.navigation.preferences.edit();
        editor.putBoolean("isLoggedIn", false);
        editor.putString("name", "");
        editor.remove("elog_gradeid");
        editor.apply();
        editor.clear();
        editor.commit();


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



        if (callback.navigation.gradeLevel == 1 || callback.navigation.gradeLevel == 2 || callback.navigation.gradeLevel == 4 || callback.navigation.gradeLevel == 5 || callback.navigation.gradeLevel == 21 || callback.navigation.gradeLevel == 20) {
            callback.navigation.unsubscribeTopics(callback.email, callback.navigation.deviceId, callback.navigation.userId, callback.navigation.gradeLevel, callback.navigation.appVersion, callback.navigation.itemId, callback.navigation.sectionId, callback.navigation.deviceInfo, AppConstants.deviceModel, "subscribed");
        }

        callback.navigation.sendMobileRequest();
    }
}
