/*
 * Handles a tap on the submit button when there is no published record to edit, and sends a new
 * rank card setting. The tap first locks the button and shows progress. The listener then reads
 * the current flags from the fragment, and the grade, email, md5Password and syllabusId held by
 * the PublishCallback that installed it. It calls the fragment's submitRankCard with no record id.
 * That method's callback later re-enables the button and, on success, fetches again so that a
 * fresh listener replaces this one.
 */
package app.rankcard2;

import android.view.View;

import org.galvivio.velammaldigital.R;

import app.analytics.AppConstants;

/**
 * PublishCallback installs this listener when the fetch returns no msg, or a msg for a different
 * subject. It keeps no state of its own beyond that callback.
 */
class CreateClickListener implements View.OnClickListener {

    /**
     * Two sources feed the request. The fragment supplies the widgets and the 0 or 1 flag fields.
     * This callback supplies the grade, email, md5Password and syllabusId that the fetch used.
     */
    final PublishCallback publishCallback;

    CreateClickListener(PublishCallback publishCallback) {
        this.publishCallback = publishCallback;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled before the request so that a second tap cannot send a duplicate
        // create. Every path in submitRankCard's callback that gets past its activity check
        // re-enables the button and restores white text and the rounded_shape background.
        this.publishCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        this.publishCallback.fragment.submitButton.setEnabled(false);
        this.publishCallback.fragment.submitButton.setTextColor(this.publishCallback.fragment.getResources().getColor(R.color.white));
        // rounded_shape_grey marks the busy state until the save callback swaps rounded_shape back
        // in.
        this.publishCallback.fragment.submitButton.setBackground(this.publishCallback.fragment.getResources().getDrawable(R.drawable.rounded_shape_grey));
        System.out.println("CREATING");


        // These are the values about to be sent. The checkbox listeners in bindViews keep them in
        // step with the checkboxes, and PublishCallback loads them from a fetched record.
        System.out.println("is_pt1" + this.publishCallback.fragment.isPt1);
        System.out.println("is_pt2" + this.publishCallback.fragment.isPt2);
        System.out.println("is_pt3" + this.publishCallback.fragment.isPt3);
        System.out.println("is_ca" + this.publishCallback.fragment.isCa);
        System.out.println("is_se" + this.publishCallback.fragment.isSe);
        System.out.println("is_nbm" + this.publishCallback.fragment.isNbm);

        // The ...Enabled values come from the six switches, while the is... values above come from
        // the six checkboxes.
        System.out.println("pt1" + this.publishCallback.fragment.pt1Enabled);
        System.out.println("pt2" + this.publishCallback.fragment.pt2Enabled);
        System.out.println("pt33" + this.publishCallback.fragment.pt3Enabled);
        System.out.println("ca" + this.publishCallback.fragment.caEnabled);

        System.out.println("subject_enrichment" + this.publishCallback.fragment.subjectEnrichmentEnabled);
        System.out.println("nbm" + this.publishCallback.fragment.nbmEnabled);

    // Role and grade pick the school and term id the same way bindViews does. Roles 2, 4, 5 and
    // 21 use schoolId; roles 6 to 11 use rankcardSchoolId. Grades 1 to 5 send AppConstants.termOneId and
    // grades 6 to 8 send AppConstants.termOneIdGrades6To8. Other roles or grades send nothing and leave the
    // button disabled.
    int role =    this.publishCallback.fragment.role;

    // role defaults to 0 when the role preference is missing, and 0 matches none of these cases.
    switch (role){
        case 2:
        case 4:
        case 5:
        case 21:



                                            // grade is the gradeId the fetch was made with, held
                                            // on the callback rather than re-read, so the term id
                                            // sent matches the one used when loading.
                                            if(this.publishCallback.grade == 1 || this.publishCallback.grade == 2 || this.publishCallback.grade == 3 ||
                                                    this.publishCallback.grade == 4 || this.publishCallback.grade == 5) {

                                                // Arguments follow the submitRankCard order. The
                                                // five zeros after isPt3 fill pt4, pt5,
                                                // pt6, ma and
                                                // portfolio. isSe, isCa and isNbm fill
                                                // subjectEnrichment, ca and nbm. The five zeros
                                                // after pt3Enabled fill their ...Enabled counterparts.
                                                this.publishCallback.fragment.submitRankCard(this.publishCallback.email, this.publishCallback.md5Password, null, String.valueOf(this.publishCallback.fragment.userId), "", this.publishCallback.grade, this.publishCallback.fragment.sectionId, AppConstants.termOneId, this.publishCallback.fragment.subjectId, this.publishCallback.fragment.rankcardYearId, this.publishCallback.fragment.schoolId,this.publishCallback.syllabusId, this.publishCallback.fragment.isPt1, this.publishCallback.fragment.isPt2, this.publishCallback.fragment.isPt3, 0, 0, 0, 0, 0,
                                                        this.publishCallback.fragment.isSe, this.publishCallback.fragment.isCa, this.publishCallback.fragment.isNbm, this.publishCallback.fragment.pt1Enabled, this.publishCallback.fragment.pt2Enabled, this.publishCallback.fragment.pt3Enabled, 0, 0, 0, 0, 0, this.publishCallback.fragment.subjectEnrichmentEnabled, this.publishCallback.fragment.caEnabled, this.publishCallback.fragment.nbmEnabled);


                                            } else if(this.publishCallback.grade == 6 || this.publishCallback.grade  == 7 || this.publishCallback.grade  == 8) {

                                                // This call is identical to the grades 1 to 5 call
                                                // except for the term id. For a create, recordId is
                                                // null, createdBy carries userId as a string and
                                                // modifiedBy is an empty string. ModifyClickListener
                                                // swaps these.
                                                this.publishCallback.fragment.submitRankCard(this.publishCallback.email, this.publishCallback.md5Password, null, String.valueOf(this.publishCallback.fragment.userId), "", this.publishCallback.grade,this.publishCallback.fragment.sectionId, AppConstants.termOneIdGrades6To8, this.publishCallback.fragment.subjectId, this.publishCallback.fragment.rankcardYearId, this.publishCallback.fragment.schoolId,this.publishCallback.syllabusId, this.publishCallback.fragment.isPt1, this.publishCallback.fragment.isPt2, this.publishCallback.fragment.isPt3, 0, 0, 0, 0, 0,
                                                        this.publishCallback.fragment.isSe, this.publishCallback.fragment.isCa, this.publishCallback.fragment.isNbm, this.publishCallback.fragment.pt1Enabled, this.publishCallback.fragment.pt2Enabled, this.publishCallback.fragment.pt3Enabled, 0, 0, 0, 0, 0, this.publishCallback.fragment.subjectEnrichmentEnabled, this.publishCallback.fragment.caEnabled, this.publishCallback.fragment.nbmEnabled);

                                            }
// Without this break, roles 2, 4, 5 and 21 would fall through into the rankcardSchoolId branch and
// submit a second time.
break;
        // These roles send rankcardSchoolId, read from the rankcard_publish_schoolid preference,
        // instead of the user's own schoolid.
        case 6:
        case 10:
        case 11:
        case 7:
        case 8:
        case 9:


            if(this.publishCallback.grade == 1 || this.publishCallback.grade == 2 || this.publishCallback.grade == 3 ||
                    this.publishCallback.grade == 4 || this.publishCallback.grade == 5) {

                // The eleventh argument is rankcardSchoolId. Everything else matches the schoolId
                // branch, including the zeros for pt4 to portfolio and for their enabled
                // counterparts.
                this.publishCallback.fragment.submitRankCard(this.publishCallback.email, this.publishCallback.md5Password, null, String.valueOf(this.publishCallback.fragment.userId), "", this.publishCallback.grade, this.publishCallback.fragment.sectionId, AppConstants.termOneId, this.publishCallback.fragment.subjectId, this.publishCallback.fragment.rankcardYearId,this.publishCallback.fragment.rankcardSchoolId,this.publishCallback.syllabusId, this.publishCallback.fragment.isPt1, this.publishCallback.fragment.isPt2, this.publishCallback.fragment.isPt3, 0, 0, 0, 0, 0,
                        this.publishCallback.fragment.isSe, this.publishCallback.fragment.isCa, this.publishCallback.fragment.isNbm, this.publishCallback.fragment.pt1Enabled, this.publishCallback.fragment.pt2Enabled, this.publishCallback.fragment.pt3Enabled, 0, 0, 0, 0, 0, this.publishCallback.fragment.subjectEnrichmentEnabled, this.publishCallback.fragment.caEnabled, this.publishCallback.fragment.nbmEnabled);


            } else if(this.publishCallback.grade == 6 || this.publishCallback.grade == 7 || this.publishCallback.grade == 8) {

                // This is the grades 6 to 8 form of the call above, differing only in
                // AppConstants.termOneIdGrades6To8.
                this.publishCallback.fragment.submitRankCard(this.publishCallback.email, this.publishCallback.md5Password, null, String.valueOf(this.publishCallback.fragment.userId), "",this.publishCallback.grade,this.publishCallback.fragment.sectionId, AppConstants.termOneIdGrades6To8, this.publishCallback.fragment.subjectId, this.publishCallback.fragment.rankcardYearId, this.publishCallback.fragment.rankcardSchoolId,this.publishCallback.syllabusId, this.publishCallback.fragment.isPt1, this.publishCallback.fragment.isPt2, this.publishCallback.fragment.isPt3, 0, 0, 0, 0, 0,
                        this.publishCallback.fragment.isSe, this.publishCallback.fragment.isCa, this.publishCallback.fragment.isNbm, this.publishCallback.fragment.pt1Enabled, this.publishCallback.fragment.pt2Enabled, this.publishCallback.fragment.pt3Enabled, 0, 0, 0, 0, 0, this.publishCallback.fragment.subjectEnrichmentEnabled, this.publishCallback.fragment.caEnabled, this.publishCallback.fragment.nbmEnabled);

            }
            // With no default case, any other role leaves the switch having sent nothing.
            break;

    }



    }
}
