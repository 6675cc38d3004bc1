/*
 * Handles a tap on a student's view button in the rank card list. It saves the student id, the
 * name and the grade id, and sets "rank" to 1, which RankCardAdapter reads to key its layout on
 * rank_gradeid. For syllabus 4 it shows a non-cancelable progress dialog and requests the PDF
 * through the fragment; otherwise it opens StudentRankCardActivity.
 */
package app.rankcard3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.rankcard.StudentRankCardActivity;

class StudentRankCardClickListener implements View.OnClickListener {
    final int studentId;
    final String studentName;
    /**
     * The callback gives access to its fragment, the grade id and the credentials.
     */
    final RankCardListCallback callback;

    StudentRankCardClickListener(RankCardListCallback callback, int studentId, String studentName) {
        this.callback = callback;
        this.studentId = studentId;
        this.studentName = studentName;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = callback.fragment.prefs.edit();
        editor.putInt("rank_student_id", studentId);
        editor.putString("rank_student_name", studentName);
        editor.putInt("rank_gradeid", callback.gradeId);
        editor.putInt("rank", 1);
        // commit writes synchronously, so the values are stored before the next screen or the PDF
        // request reads them.
        editor.commit();
        System.out.println("111111 " + studentId + studentName);
        if (callback.fragment.syllabusId == 4) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(callback.fragment.getContext());
            builder.setCancelable(false);
            View view1 = callback.fragment.getLayoutInflater().inflate(R.layout.progress_dialog, null);
            builder.setView(view1);
            // Stored on the fragment before the request starts, because the request's reply paths
            // dismiss it through that field.
            callback.fragment.progressDialog = builder.create();
            callback.fragment.progressDialog.show();
            // The role id passed to the report request is fixed at 1.
            callback.fragment.requestRankCardPdf(callback.email, callback.md5Password, studentId, 1, studentName);
        } else {
            Intent intent = new Intent(callback.fragment.getActivity(), StudentRankCardActivity.class);
            callback.fragment.startActivity(intent);
        }
    }

}
