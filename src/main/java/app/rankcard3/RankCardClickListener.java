/*
 * Opens or downloads one student's rank card when the view button on that student's row is tapped.
 * It first writes the student, grade and school to the fragment's preferences. Then, for
 * syllabusId 4, it shows a non-cancelable progress dialog and calls downloadRankCard; otherwise it
 * starts StudentRankCardActivity with no extras.
 */
package app.rankcard3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.rankcard.StudentRankCardActivity;

class RankCardClickListener implements View.OnClickListener {

    private final StudentListCallback callback;
    private final int studentId;
    private final String studentName;

    RankCardClickListener(StudentListCallback callback, int studentId, String studentName) {
        this.callback = callback;
        this.studentId = studentId;
        this.studentName = studentName;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = callback.fragment.prefs.edit();
        editor.putInt("rank_student_id", studentId);
        editor.putString("rank_student_name", studentName);
        editor.putInt("rank_gradeid", callback.gradeId);
        editor.putInt("rank", 1);
        editor.putString("rank_spinnerschoolname", callback.fragment.schoolName);
        // commit() writes synchronously, so the values are stored before the next screen or
        // download starts.
        editor.commit();

        System.out.println("111111 " + studentId + studentName);

        if (callback.fragment.syllabusId == 4) {
            AlertDialog.Builder builder = new AlertDialog.Builder(callback.fragment.getContext());
            builder.setCancelable(false);
            View customLayout = callback.fragment.getLayoutInflater().inflate(R.layout.progress_dialog, null);
            builder.setView(customLayout);
            // Stored on the fragment so downloadRankCard and savePdfAndOpen can dismiss it.
            callback.fragment.progressDialog = builder.create();
            callback.fragment.progressDialog.show();
            // Passes 1 as roleId rather than the fragment's role.
            callback.fragment.downloadRankCard(callback.email, callback.md5Password, studentId, 1, studentName);
        } else {
            Intent intent = new Intent(callback.fragment.getActivity(), StudentRankCardActivity.class);
            callback.fragment.startActivity(intent);
        }
    }
}
