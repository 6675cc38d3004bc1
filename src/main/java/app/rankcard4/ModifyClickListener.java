/*
 * Runs when the submit button is tapped after an existing record was loaded, and updates that
 * record through TermOneAttendanceFragment.submitAttendance. It differs from the create path only
 * in the id, creator and modifier it sends; the term id and the school are chosen by the same role
 * and grade branches. On a body status of 200, the fragment's save callback removes this listener
 * and reloads, so the next tap uses whichever listener that reload attaches.
 */
package app.rankcard4;

import android.view.View;

import app.analytics.AppConstants;
import org.galvivio.velammaldigital.R;

class ModifyClickListener implements View.OnClickListener {
    /**
     * Gives access to the load's credentials, grade and syllabus, and to the fragment that holds
     * attendanceId and the two flags.
     */
    final AttendanceLoadCallback callback;

    ModifyClickListener(AttendanceLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Greying and disabling the button before the request stops a second tap from sending a
     * duplicate update. The fragment's save callback re-enables it on each reply that arrives
     * while the fragment is attached.
     */
    @Override
    public void onClick(View v)
    {

        // show progressbar
        callback.fragment.progressBar.setVisibility(View.VISIBLE);

        // disable
        callback.fragment.submitButton.setEnabled(false);
        callback.fragment.submitButton.setTextColor(callback.fragment.getResources().getColor(R.color.white));
        callback.fragment.submitButton.setBackground(callback.fragment.getResources().getDrawable(R.drawable.rounded_shape_grey));

        System.out.println("MODIFYING");
        // These flags hold the values from the load, or from later taps on the checkbox and
        // switch, whichever came last.
        System.out.println("is_attendance" + callback.fragment.isAttendance);
        System.out.println("attendance" + callback.fragment.attendanceFlag);

        // role - 2
        if (callback.fragment.role == 2) {

            // grade - 1 to 5
            if (callback.gradeId == 1 || callback.gradeId == 2 || callback.gradeId == 3 || callback.gradeId == 4 || callback.gradeId == 5) {
                // No creator is sent on modify, and attendanceId is the one from the last load.
                // Credentials, grade and syllabus come from the load callback; section, year,
                // school and the flags come from the fragment at click time.
                callback.fragment.submitAttendance(callback.email, callback.md5_password, callback.fragment.attendanceId, null,
                        String.valueOf(callback.fragment.userId), callback.gradeId, callback.fragment.sectionId,
                        AppConstants.termOneId, callback.fragment.schoolId, callback.syllabusId, callback.fragment.yearId, callback.fragment.isAttendance, callback.fragment.attendanceFlag);
            }
            // grade - 6 to 8
            else if (callback.gradeId == 6 || callback.gradeId == 7 || callback.gradeId == 8) {
                // Grades 6 to 8 use termOneIdGrades6To8, the same term id the load used for them,
                // so the update hits the record that was read.
                callback.fragment.submitAttendance(callback.email, callback.md5_password, callback.fragment.attendanceId, null,
                        String.valueOf(callback.fragment.userId), callback.gradeId, callback.fragment.sectionId,
                        AppConstants.termOneIdGrades6To8, callback.fragment.schoolId, callback.syllabusId, callback.fragment.yearId, callback.fragment.isAttendance, callback.fragment.attendanceFlag);
            }
        }
        // role - 4 or 5 or 21
        else if ((callback.fragment.role == 4) || (callback.fragment.role == 5) || (callback.fragment.role == 21)) {

            // grade - 1 to 5
            if (callback.gradeId == 1 || callback.gradeId == 2 || callback.gradeId == 3 || callback.gradeId == 4 || callback.gradeId == 5) {
                // Roles 4, 5 and 21 send the user's own schoolId, as role 2 does.
                callback.fragment.submitAttendance(callback.email, callback.md5_password, callback.fragment.attendanceId, null,
                        String.valueOf(callback.fragment.userId), callback.gradeId, callback.fragment.sectionId,
                        AppConstants.termOneId, callback.fragment.schoolId, callback.syllabusId, callback.fragment.yearId, callback.fragment.isAttendance, callback.fragment.attendanceFlag);
            }
            // grade - 6 to 8
            else if (callback.gradeId == 6 || callback.gradeId == 7 || callback.gradeId == 8) {
                callback.fragment.submitAttendance(callback.email, callback.md5_password, callback.fragment.attendanceId, null,
                        String.valueOf(callback.fragment.userId), callback.gradeId, callback.fragment.sectionId,
                        AppConstants.termOneIdGrades6To8, callback.fragment.schoolId, callback.syllabusId, callback.fragment.yearId, callback.fragment.isAttendance, callback.fragment.attendanceFlag);
            }
        }
        // role - 6 or 10 or 11 or 7 or 8 or 9
        else if ((callback.fragment.role == 6) || (callback.fragment.role == 10) || (callback.fragment.role == 11)
                || (callback.fragment.role == 7) || (callback.fragment.role == 8) || (callback.fragment.role == 9)) {

            // grade - 1 to 5
            if (callback.gradeId == 1 || callback.gradeId == 2 || callback.gradeId == 3 || callback.gradeId == 4 || callback.gradeId == 5) {
                // Roles 6 to 11 send attendanceSchoolId instead. For example, role 9 with grade 3
                // sends termOneId and attendanceSchoolId.
                callback.fragment.submitAttendance(callback.email, callback.md5_password, callback.fragment.attendanceId, null,
                        String.valueOf(callback.fragment.userId), callback.gradeId, callback.fragment.sectionId,
                        AppConstants.termOneId, callback.fragment.attendanceSchoolId, callback.syllabusId, callback.fragment.yearId, callback.fragment.isAttendance, callback.fragment.attendanceFlag);
            }
            // grade - 6 to 8
            else if (callback.gradeId == 6 || callback.gradeId == 7 || callback.gradeId == 8) {
                // A grade outside 1 to 8 sends nothing, and the button then stays disabled with
                // the progress bar showing.
                callback.fragment.submitAttendance(callback.email, callback.md5_password, callback.fragment.attendanceId, null,
                        String.valueOf(callback.fragment.userId), callback.gradeId, callback.fragment.sectionId,
                        AppConstants.termOneIdGrades6To8, callback.fragment.attendanceSchoolId, callback.syllabusId, callback.fragment.yearId, callback.fragment.isAttendance, callback.fragment.attendanceFlag);
            }
        }
    }
}
