/*
 * Re-sends an existing term-two rank card when submit is tapped. It disables and greys the button,
 * shows the progress bar and prints the toggles. It then calls publishRankCard through the same
 * role and grade table as the create handler. Roles 2, 4, 5 and 21 send schoolId, and roles 6 to
 * 11 send publishSchoolId. Grades 1 to 5 send termTwoId, and grades 6 to 8 send
 * termTwoIdGrades6To8.
 */
package app.rankcard2;

import android.view.View;

import org.galvivio.velammaldigital.R;

import app.analytics.AppConstants;

/**
 * Submit handler used when a saved record exists. Compared with CreateClickListenerTerm2, only three
 * arguments differ: loaded_id carries fragment.loadedId, user_id is null, and the user id moves to
 * publish_user_id.
 */
class ModifyClickListenerTerm2 implements View.OnClickListener {
    /**
     * Supplies the fragment, e-mail, md5 password, grade and syllabus id. The grade is the one
     * captured in that callback, not read from the fragment.
     */
    final PublishCallbackTerm2 callback;

    ModifyClickListenerTerm2(PublishCallbackTerm2 publishCallback) {
        this.callback = publishCallback;
    }

    @Override
    public void onClick(View view) {
        // The button stays disabled and grey until the publish response
        // re-enables it.
        this.callback.fragment.progressBar.setVisibility(View.VISIBLE);
        this.callback.fragment.submitButton.setEnabled(false);
        this.callback.fragment.submitButton.setTextColor(this.callback.fragment.getResources().getColor(R.color.white));
        this.callback.fragment.submitButton.setBackground(this.callback.fragment.getResources().getDrawable(R.drawable.rounded_shape_grey));
        // Logs the mode and the twelve toggle fields to standard output only; the request does not
        // depend on these prints.
        System.out.println("MODIFYING");
        System.out.println("is_pt1" + this.callback.fragment.pt1Flag);
        System.out.println("is_pt2" + this.callback.fragment.pt2Flag);
        System.out.println("is_pt3" + this.callback.fragment.pt3Flag);
        System.out.println("is_ca" + this.callback.fragment.caFlag);
        System.out.println("is_se" + this.callback.fragment.seFlag);
        System.out.println("is_nbm" + this.callback.fragment.nbmFlag);
        System.out.println("pt1" + this.callback.fragment.pt1Check);
        System.out.println("pt2" + this.callback.fragment.pt2Check);
        System.out.println("pt33" + this.callback.fragment.pt3Check);
        System.out.println("ca" + this.callback.fragment.caCheck);
        System.out.println("subject_enrichment" + this.callback.fragment.seCheck);
        System.out.println("nbm" + this.callback.fragment.nbmCheck);
        // loadedId and the toggle fields are read at click time, so they reflect the latest load
        // and any later user changes. Roles and grades outside the table below return without
        // sending.
        RankCardPublishFragment2 fragment = this.callback.fragment;
        switch (fragment.role) {
            case 2:
            case 4:
            case 5:
            case 21:
                // Example: role 21 with grade 2 reaches the first branch and sends termTwoId with
                // schoolId.
                switch (this.callback.grade) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Beyond the loaded id and the two user-id slots, the arguments must stay
                        // identical to CreateClickListenerTerm2's, position for position.
                        fragment.publishRankCard(this.callback.email, this.callback.md5Password, fragment.loadedId, null, String.valueOf(fragment.userId), this.callback.grade, fragment.sectionId, AppConstants.termTwoId, fragment.subjectId, fragment.yearId, fragment.schoolId, this.callback.syllabusId, 0, 0, 0, fragment.pt1Flag, fragment.pt2Flag, fragment.pt3Flag, 0, 0, fragment.seFlag, fragment.caFlag, fragment.nbmFlag, 0, 0, 0, fragment.pt1Check, fragment.pt2Check, fragment.pt3Check, 0, 0, fragment.seCheck, fragment.caCheck, fragment.nbmCheck);
                        // Every branch returns after its one call, so a tap sends at most one
                        // request.
                        return;
                    case 6:
                    case 7:
                    case 8:
                        // Grades 6 to 8 change only the term id, to termTwoIdGrades6To8. The
                        // loaded id, the null user_id and the user id as publish_user_id stay as
                        // in the branch above.
                        fragment.publishRankCard(this.callback.email, this.callback.md5Password, fragment.loadedId, null, String.valueOf(fragment.userId), this.callback.grade, fragment.sectionId, AppConstants.termTwoIdGrades6To8, fragment.subjectId, fragment.yearId, fragment.schoolId, this.callback.syllabusId, 0, 0, 0, fragment.pt1Flag, fragment.pt2Flag, fragment.pt3Flag, 0, 0, fragment.seFlag, fragment.caFlag, fragment.nbmFlag, 0, 0, 0, fragment.pt1Check, fragment.pt2Check, fragment.pt3Check, 0, 0, fragment.seCheck, fragment.caCheck, fragment.nbmCheck);
                        return;
                    // Grades outside 1 to 8 return with the button still disabled and the progress
                    // bar showing, since nothing here restores them.
                    default:
                        return;
                }
            // Roles 6 to 11 repeat the table with publishSchoolId in the school slot. The inner
            // switch above returns on every path, so control never falls into this case.
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                switch (this.callback.grade) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Example: role 7 with grade 5 sends termTwoId, publishSchoolId and the
                        // loaded id.
                        fragment.publishRankCard(this.callback.email, this.callback.md5Password, fragment.loadedId, null, String.valueOf(fragment.userId), this.callback.grade, fragment.sectionId, AppConstants.termTwoId, fragment.subjectId, fragment.yearId, fragment.publishSchoolId, this.callback.syllabusId, 0, 0, 0, fragment.pt1Flag, fragment.pt2Flag, fragment.pt3Flag, 0, 0, fragment.seFlag, fragment.caFlag, fragment.nbmFlag, 0, 0, 0, fragment.pt1Check, fragment.pt2Check, fragment.pt3Check, 0, 0, fragment.seCheck, fragment.caCheck, fragment.nbmCheck);
                        return;
                    case 6:
                    case 7:
                    case 8:
                        // Role 10 with grade 8, for instance, ends here with termTwoIdGrades6To8
                        // and publishSchoolId.
                        fragment.publishRankCard(this.callback.email, this.callback.md5Password, fragment.loadedId, null, String.valueOf(fragment.userId), this.callback.grade, fragment.sectionId, AppConstants.termTwoIdGrades6To8, fragment.subjectId, fragment.yearId, fragment.publishSchoolId, this.callback.syllabusId, 0, 0, 0, fragment.pt1Flag, fragment.pt2Flag, fragment.pt3Flag, 0, 0, fragment.seFlag, fragment.caFlag, fragment.nbmFlag, 0, 0, 0, fragment.pt1Check, fragment.pt2Check, fragment.pt3Check, 0, 0, fragment.seCheck, fragment.caCheck, fragment.nbmCheck);
                        return;
                    default:
                        return;
                }
            // Unlisted roles send nothing and leave the button disabled.
            default:
                return;
        }
    }
}
