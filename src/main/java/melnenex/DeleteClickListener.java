/*
 * Handles the delete button of one student row: it records that student in the shared preferences,
 * swaps the student table for the progress bar and asks the fragment to delete that student's
 * portfolio file on the server. The credentials, year and term come from the StudentLoadCallback
 * that built the row, so the request targets the term the list was loaded for.
 */
package melnenex;

import android.content.SharedPreferences;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final StudentLoadCallback studentLoadCallback;
    final int studentId;
    final String studentName;
    final int fileStatus;

    DeleteClickListener(StudentLoadCallback studentLoadCallback, int studentId, String studentName, int fileStatus) {
        this.studentLoadCallback = studentLoadCallback;
        this.studentId = studentId;
        this.studentName = studentName;
        this.fileStatus = fileStatus;
    }

    @Override
    public void onClick(View view) {

        System.out.println("RRRR  "+ studentLoadCallback.fragment.rowIndex + studentId + studentName);
        SharedPreferences.Editor editor = studentLoadCallback.fragment.prefs.edit();
        editor.putInt("studentId", studentId);
        editor.putString("studentName", studentName);
        editor.putInt("fileStatus", fileStatus);
        editor.apply();
        editor.commit();
        studentLoadCallback.fragment.studentTable.setVisibility(View.INVISIBLE);
        studentLoadCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        // The student id is passed as an argument, so deleteMelneNex does not read it back from
        // the preferences.
        studentLoadCallback.fragment.deleteMelneNex(studentLoadCallback.email, studentLoadCallback.md5Password, "delete", studentLoadCallback.userId, studentId, studentLoadCallback.fragment.role, studentLoadCallback.currentYear, studentLoadCallback.termId);

    }
}
