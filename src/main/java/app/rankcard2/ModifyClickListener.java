/*
 * Handles a tap on the submit button when the fetched record belongs to the selected subject, and
 * saves the edited flags over that record. It follows the same steps as CreateClickListener: lock
 * the button, pick the school and term id by role and grade, then call submitRankCard. The
 * difference is that it passes the fragment's publishedRecordId as the record id, null as
 * createdBy and userId as modifiedBy. PublishCallback sets publishedRecordId before it installs
 * this listener, so the id sent is the one from the most recent matching fetch.
 */
package app.rankcard2;

import android.view.View;

import org.galvivio.velammaldigital.R;

import app.analytics.AppConstants;

/**
 * Only PublishCallback installs this listener, after copying the record's id and non-null flags
 * into the fragment.
 */
class ModifyClickListener implements View.OnClickListener {

    /**
     * This callback supplies the grade, email, md5Password and syllabusId that the record was
     * fetched with. The listener reuses them so the update targets the same selection.
     */
    final PublishCallback publishCallback;


    ModifyClickListener(PublishCallback publishCallback) {
        this.publishCallback = publishCallback;
    }

    @Override
    public void onClick(View v) {
        // Progress stays visible and the button stays disabled and grey until submitRankCard's
        // callback resets them. Without the disable, a second tap could send the same update
        // twice.
        this.publishCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        this.publishCallback.fragment.submitButton.setEnabled(false);
        this.publishCallback.fragment.submitButton.setTextColor(this.publishCallback.fragment.getResources().getColor(R.color.white));
        this.publishCallback.fragment.submitButton.setBackground(this.publishCallback.fragment.getResources().getDrawable(R.drawable.rounded_shape_grey));
        // These values started as the fetched record's flags and have since been changed by any
        // taps, through the listeners set in bindViews.
        System.out.println("MODIFYING");

        System.out.println("is_pt1" + this.publishCallback.fragment.isPt1);
        System.out.println("is_pt2" + this.publishCallback.fragment.isPt2);
        System.out.println("is_pt3" + this.publishCallback.fragment.isPt3);
        System.out.println("is_ca" + this.publishCallback.fragment.isCa);
        System.out.println("is_se" + this.publishCallback.fragment.isSe);
        System.out.println("is_nbm" + this.publishCallback.fragment.isNbm);

        // The Enabled values mirror the switches, which PublishCallback set from the record's
        // plain pt1, pt2, pt3, continuousAssessment, subjectEnrichment and noteBookMaintenance
        // fields.
        System.out.println("pt1" + this.publishCallback.fragment.pt1Enabled);
        System.out.println("pt2" + this.publishCallback.fragment.pt2Enabled);
        System.out.println("pt33" + this.publishCallback.fragment.pt3Enabled);
        System.out.println("ca" + this.publishCallback.fragment.caEnabled);

        System.out.println("subject_enrichment" + this.publishCallback.fragment.subjectEnrichmentEnabled);
        System.out.println("nbm" + this.publishCallback.fragment.nbmEnabled);
        // School and term id follow the same role and grade split as CreateClickListener. Roles
        // or grades outside it send nothing and leave the button disabled.
        int role =    this.publishCallback.fragment.role;

        // The role preference defaults to 0 when missing, and that default matches no case here.
        switch (role){
            case 2:
            case 4:
            case 5:
            case 21:

                // grade is the value the record was fetched with, so the term id here matches the
                // one used for loading.
                if(this.publishCallback.grade == 1 || this.publishCallback.grade == 2 || this.publishCallback.grade == 3 ||
                        this.publishCallback.grade == 4 || this.publishCallback.grade == 5) {

                    // The third argument is publishedRecordId, boxed to Integer. createdBy is null
                    // and modifiedBy is the user id as a string. The remaining arguments follow
                    // the create call position for position.
                    this.publishCallback.fragment.submitRankCard(this.publishCallback.email, this.publishCallback.md5Password, this.publishCallback.fragment.publishedRecordId, null, String.valueOf(this.publishCallback.fragment.userId), this.publishCallback.grade,this.publishCallback.fragment.sectionId, AppConstants.termOneId, this.publishCallback.fragment.subjectId, this.publishCallback.fragment.rankcardYearId, this.publishCallback.fragment.schoolId,this.publishCallback.syllabusId, this.publishCallback.fragment.isPt1, this.publishCallback.fragment.isPt2, this.publishCallback.fragment.isPt3, 0, 0, 0, 0, 0,
                            this.publishCallback.fragment.isSe, this.publishCallback.fragment.isCa, this.publishCallback.fragment.isNbm, this.publishCallback.fragment.pt1Enabled, this.publishCallback.fragment.pt2Enabled, this.publishCallback.fragment.pt3Enabled, 0, 0, 0, 0, 0, this.publishCallback.fragment.subjectEnrichmentEnabled, this.publishCallback.fragment.caEnabled, this.publishCallback.fragment.nbmEnabled);


                } else if(this.publishCallback.grade == 6 || this.publishCallback.grade == 7|| this.publishCallback.grade == 8) {

                    // This call differs from the grades 1 to 5 call only in the term id for grades
                    // 6 to 8.
                    this.publishCallback.fragment.submitRankCard(this.publishCallback.email, this.publishCallback.md5Password, this.publishCallback.fragment.publishedRecordId, null, String.valueOf(this.publishCallback.fragment.userId),this.publishCallback.grade,this.publishCallback.fragment.sectionId, AppConstants.termOneIdGrades6To8, this.publishCallback.fragment.subjectId, this.publishCallback.fragment.rankcardYearId,this.publishCallback.fragment.schoolId,this.publishCallback.syllabusId, this.publishCallback.fragment.isPt1, this.publishCallback.fragment.isPt2, this.publishCallback.fragment.isPt3, 0, 0, 0, 0, 0,
                            this.publishCallback.fragment.isSe, this.publishCallback.fragment.isCa, this.publishCallback.fragment.isNbm, this.publishCallback.fragment.pt1Enabled, this.publishCallback.fragment.pt2Enabled, this.publishCallback.fragment.pt3Enabled, 0, 0, 0, 0, 0, this.publishCallback.fragment.subjectEnrichmentEnabled, this.publishCallback.fragment.caEnabled, this.publishCallback.fragment.nbmEnabled);

                }
                // This break stops these roles from also running the rankcardSchoolId branch.
                break;
            // These roles update using the rankcard_publish_schoolid selection instead of the
            // user's schoolid.
            case 6:
            case 10:
            case 11:
            case 7:
            case 8:
            case 9:


                if(this.publishCallback.grade == 1 || this.publishCallback.grade == 2 || this.publishCallback.grade == 3 ||
                        this.publishCallback.grade == 4 || this.publishCallback.grade == 5) {

                    // rankcardSchoolId replaces schoolId for these roles; the zeros fill the
                    // pt4 to portfolio fields as in CreateClickListener.
                    this.publishCallback.fragment.submitRankCard(this.publishCallback.email, this.publishCallback.md5Password, this.publishCallback.fragment.publishedRecordId, null, String.valueOf(this.publishCallback.fragment.userId), this.publishCallback.grade, this.publishCallback.fragment.sectionId, AppConstants.termOneId, this.publishCallback.fragment.subjectId, this.publishCallback.fragment.rankcardYearId,this.publishCallback.fragment.rankcardSchoolId,this.publishCallback.syllabusId, this.publishCallback.fragment.isPt1, this.publishCallback.fragment.isPt2, this.publishCallback.fragment.isPt3, 0, 0, 0, 0, 0,
                            this.publishCallback.fragment.isSe, this.publishCallback.fragment.isCa, this.publishCallback.fragment.isNbm, this.publishCallback.fragment.pt1Enabled, this.publishCallback.fragment.pt2Enabled, this.publishCallback.fragment.pt3Enabled, 0, 0, 0, 0, 0, this.publishCallback.fragment.subjectEnrichmentEnabled, this.publishCallback.fragment.caEnabled, this.publishCallback.fragment.nbmEnabled);


                } else if(this.publishCallback.grade == 6 || this.publishCallback.grade == 7 || this.publishCallback.grade == 8) {

                    // This is the grades 6 to 8 update for these roles, with
                    // AppConstants.termOneIdGrades6To8 as the term id.
                    this.publishCallback.fragment.submitRankCard(this.publishCallback.email, this.publishCallback.md5Password, this.publishCallback.fragment.publishedRecordId, null, String.valueOf(this.publishCallback.fragment.userId), this.publishCallback.grade,this.publishCallback.fragment.sectionId, AppConstants.termOneIdGrades6To8, this.publishCallback.fragment.subjectId, this.publishCallback.fragment.rankcardYearId,this.publishCallback.fragment.rankcardSchoolId,this.publishCallback.syllabusId, this.publishCallback.fragment.isPt1, this.publishCallback.fragment.isPt2, this.publishCallback.fragment.isPt3, 0, 0, 0, 0, 0,
                            this.publishCallback.fragment.isSe, this.publishCallback.fragment.isCa, this.publishCallback.fragment.isNbm, this.publishCallback.fragment.pt1Enabled, this.publishCallback.fragment.pt2Enabled, this.publishCallback.fragment.pt3Enabled, 0, 0, 0, 0, 0,this.publishCallback.fragment.subjectEnrichmentEnabled, this.publishCallback.fragment.caEnabled, this.publishCallback.fragment.nbmEnabled);

                }
                break;

        }


    }
}
