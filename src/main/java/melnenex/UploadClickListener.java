/*
 * Handles the upload button of a student row: it saves that student to the shared preferences and
 * opens the file choice dialog.
 */
package melnenex;

import android.content.SharedPreferences;
import android.view.View;

class UploadClickListener implements View.OnClickListener {
    final StudentLoadCallback studentLoadCallback;
    final int studentId;
    final String studentName;
    final int fileStatus;

    UploadClickListener(StudentLoadCallback studentLoadCallback, int studentId, String studentName, int fileStatus) {
        this.studentLoadCallback = studentLoadCallback;
        this.studentId = studentId;
        this.studentName = studentName;
        this.fileStatus = fileStatus;
    }

    @Override
    public void onClick(View view) {
        System.out.println("RRRR  "+ studentLoadCallback.fragment.rowIndex + studentId + studentName);
        SharedPreferences.Editor editor = studentLoadCallback.fragment.prefs.edit();
        // uploadPortfolio reads studentId back from the preferences once the picker returns, after
        // this listener has finished.
        editor.putInt("studentId", studentId);
        editor.putString("studentName", studentName);
        editor.putInt("fileStatus", fileStatus);
        editor.apply();
        editor.commit();
        studentLoadCallback.fragment.showFilePickerDialog();
    }
}
