/*
 * Sends a new term-two rank card when the submit button is tapped. It disables and greys the
 * button, shows the progress bar, prints the toggle values, then calls the fragment's
 * publishRankCard with values chosen by role and grade. Credentials, grade and syllabus id come
 * from the PublishCallbackTerm2 it was built with. Section, subject, year, school and toggle
 * values are read from the fragment at tap time.
 */
package app.rankcard2;

import android.view.View;

import org.galvivio.velammaldigital.R;

import app.analytics.AppConstants;

/**
 * Submit handler used when no saved record exists. It publishes with a null loaded id, the user id
 * as user_id and an empty publish_user_id.
 */
class CreateClickListenerTerm2 implements View.OnClickListener {
    /**
     * Source of the fragment, e-mail, md5 password, grade and syllabus id used in every call
     * below.
     */
    final PublishCallbackTerm2 callback;

    CreateClickListenerTerm2(PublishCallbackTerm2 publishCallback) {
        this.callback = publishCallback;
    }

    @Override
    public void onClick(View view) {
        // The button stays disabled and grey until the publish response
        // re-enables it, so repeated taps send nothing more meanwhile.
        this.callback.fragment.progressBar.setVisibility(View.VISIBLE);
        this.callback.fragment.submitButton.setEnabled(false);
        this.callback.fragment.submitButton.setTextColor(this.callback.fragment.getResources().getColor(R.color.white));
        this.callback.fragment.submitButton.setBackground(this.callback.fragment.getResources().getDrawable(R.drawable.rounded_shape_grey));
        // Prints the six flag fields and six check fields to standard output; nothing here changes
        // what is sent.
        System.out.println("CREATING");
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
        // Uses the same role and grade table as the load. Roles 2, 4, 5 and 21 submit with
        // schoolId, roles 6 to 11 with publishSchoolId. The captured grade picks termTwoId or
        // termTwoIdGrades6To8. Any other role or grade returns without sending.
        RankCardPublishFragment2 fragment = this.callback.fragment;
        switch (fragment.role) {
            case 2:
            case 4:
            case 5:
            case 21:
                // The grade comes from the callback, not the fragment, so it is the value captured
                // when that callback was built. Example: role 4 with grade 7 takes the
                // termTwoIdGrades6To8 branch with schoolId.
                switch (this.callback.grade) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Positions match publishRankCard's parameter list. The literal zeros fill
                        // the slots this screen never sets, so the toggle fields must stay exactly
                        // in these positions.
                        fragment.publishRankCard(this.callback.email, this.callback.md5Password, null, String.valueOf(fragment.userId), "", this.callback.grade, fragment.sectionId, AppConstants.termTwoId, fragment.subjectId, fragment.yearId, fragment.schoolId, this.callback.syllabusId, 0, 0, 0, fragment.pt1Flag, fragment.pt2Flag, fragment.pt3Flag, 0, 0, fragment.seFlag, fragment.caFlag, fragment.nbmFlag, 0, 0, 0, fragment.pt1Check, fragment.pt2Check, fragment.pt3Check, 0, 0, fragment.seCheck, fragment.caCheck, fragment.nbmCheck);
                        // Each branch returns after its one call, so a tap sends at most one
                        // publish request.
                        return;
                    case 6:
                    case 7:
                    case 8:
                        // Only the term id differs from the grades 1 to 5 call:
                        // termTwoIdGrades6To8 replaces termTwoId.
                        fragment.publishRankCard(this.callback.email, this.callback.md5Password, null, String.valueOf(fragment.userId), "", this.callback.grade, fragment.sectionId, AppConstants.termTwoIdGrades6To8, fragment.subjectId, fragment.yearId, fragment.schoolId, this.callback.syllabusId, 0, 0, 0, fragment.pt1Flag, fragment.pt2Flag, fragment.pt3Flag, 0, 0, fragment.seFlag, fragment.caFlag, fragment.nbmFlag, 0, 0, 0, fragment.pt1Check, fragment.pt2Check, fragment.pt3Check, 0, 0, fragment.seCheck, fragment.caCheck, fragment.nbmCheck);
                        return;
                    // A grade outside 1 to 8, such as 0 or 9, sends nothing. The button stays
                    // disabled and the progress bar stays visible, since nothing here restores
                    // them.
                    default:
                        return;
                }
            // Only roles 6 to 11 reach this case. The inner switch above returns on every path, so
            // control never falls through from the 2/4/5/21 case.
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
                        // The arguments match the role-2 branch except that publishSchoolId fills
                        // the school slot. Example: role 9 with grade 3 sends termTwoId and
                        // publishSchoolId.
                        fragment.publishRankCard(this.callback.email, this.callback.md5Password, null, String.valueOf(fragment.userId), "", this.callback.grade, fragment.sectionId, AppConstants.termTwoId, fragment.subjectId, fragment.yearId, fragment.publishSchoolId, this.callback.syllabusId, 0, 0, 0, fragment.pt1Flag, fragment.pt2Flag, fragment.pt3Flag, 0, 0, fragment.seFlag, fragment.caFlag, fragment.nbmFlag, 0, 0, 0, fragment.pt1Check, fragment.pt2Check, fragment.pt3Check, 0, 0, fragment.seCheck, fragment.caCheck, fragment.nbmCheck);
                        return;
                    case 6:
                    case 7:
                    case 8:
                        fragment.publishRankCard(this.callback.email, this.callback.md5Password, null, String.valueOf(fragment.userId), "", this.callback.grade, fragment.sectionId, AppConstants.termTwoIdGrades6To8, fragment.subjectId, fragment.yearId, fragment.publishSchoolId, this.callback.syllabusId, 0, 0, 0, fragment.pt1Flag, fragment.pt2Flag, fragment.pt3Flag, 0, 0, fragment.seFlag, fragment.caFlag, fragment.nbmFlag, 0, 0, 0, fragment.pt1Check, fragment.pt2Check, fragment.pt3Check, 0, 0, fragment.seCheck, fragment.caCheck, fragment.nbmCheck);
                        return;
                    default:
                        return;
                }
            // Any unlisted role returns the same way, leaving the button disabled.
            default:
                return;
        }
    }
}
