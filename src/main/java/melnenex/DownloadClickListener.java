/*
 * Handles the view button of a student row: it saves the student, whose name later names the
 * downloaded PDF, opens a blocking progress dialog and starts the download through the fragment.
 */
package melnenex;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.galvivio.velammaldigital.R;

class DownloadClickListener implements View.OnClickListener {
    final StudentLoadCallback studentLoadCallback;
    final int studentId;
    final String studentName;
    final int fileStatus;

    DownloadClickListener(StudentLoadCallback studentLoadCallback, int studentId, String studentName, int fileStatus) {
        this.studentLoadCallback = studentLoadCallback;
        this.studentId = studentId;
        this.studentName = studentName;
        this.fileStatus = fileStatus;
    }

    @Override
    public void onClick(View view) {

        System.out.println("RRRR  "+ studentLoadCallback.fragment.rowIndex + studentId + studentName);
        // openPdf reads studentName back from these preferences to build the saved file name.
        SharedPreferences.Editor editor = studentLoadCallback.fragment.prefs.edit();
        editor.putInt("studentId", studentId);
        editor.putString("studentName", studentName);
        editor.putInt("fileStatus", fileStatus);
        editor.apply();
        editor.commit();
        AlertDialog.Builder builder = new AlertDialog.Builder(studentLoadCallback.fragment.getContext());
        // The user cannot close this dialog. openPdf dismisses it, and so does a download that
        // brings no file.
        builder.setCancelable(false);
        LayoutInflater inflater = studentLoadCallback.fragment.getLayoutInflater();
        View dialogView=inflater.inflate(R.layout.progress_dialog,null);
        builder.setView(dialogView);
        // The dialog is kept in the fragment field because the download callbacks and openPdf
        // dismiss it there. It must exist before downloadPortfolio is called, since each of those
        // paths calls dismiss on it.
        studentLoadCallback.fragment.progressDialog = builder.create();
        studentLoadCallback.fragment.progressDialog.show();

        // Role is read from the fragment now, while the other request values are the ones the
        // row's list was loaded with.
        studentLoadCallback.fragment.downloadPortfolio(studentLoadCallback.email, studentLoadCallback.md5Password, studentLoadCallback.userId, studentId, studentLoadCallback.fragment.role, studentLoadCallback.currentYear, studentLoadCallback.termId);
    }
}
