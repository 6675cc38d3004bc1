/*
 * Sends a new co-scholastic rank card to the server when the submit button is pressed and no card
 * exists yet for the chosen year and section. RankCardLoadCallback attaches this listener after a
 * status 204 load and hands itself in. The email, md5Password and syllabusId therefore come from
 * that load, while grade, section, school, year and the six 0/1 flags are read from the fragment
 * at click time. The role field decides which grade, section and school ids are sent.
 */
package app.rankcard;

import android.view.View;

import org.galvivio.velammaldigital.R;

class CreateClickListener implements View.OnClickListener {
    /**
     * The load this listener came from; it supplies the login values and syllabusId and is the
     * route to the fragment whose fields are published.
     */
    final RankCardLoadCallback loadCallback;

    CreateClickListener(RankCardLoadCallback load) {
        loadCallback = load;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled and greyed before the request so a second tap cannot send a
        // duplicate. publishRankCard's callback re-enables it and restores the rounded_shape
        // background in each branch it reaches while the fragment is attached.
        loadCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        loadCallback.fragment.submitButton.setEnabled(false);
        loadCallback.fragment.submitButton.setTextColor(loadCallback.fragment.getResources().getColor(R.color.white));
        loadCallback.fragment.submitButton.setBackground(loadCallback.fragment.getResources().getDrawable(R.drawable.rounded_shape_grey));
        System.out.println("CREATING");
        System.out.println("is_ae"+loadCallback.fragment.artChecked);
        System.out.println("is_a_pe"+loadCallback.fragment.healthChecked);
        System.out.println("is_we"+loadCallback.fragment.workChecked);
        System.out.println("ae"+loadCallback.fragment.artSwitchOn);
        System.out.println("a_pe"+loadCallback.fragment.healthSwitchOn);
        System.out.println("we"+loadCallback.fragment.workSwitchOn);
        // Role 2 publishes for the grade and section stored under the elog preference keys, with
        // the fragment's own schoolId. The id argument is null, userId goes in as createdBy, and
        // publishedBy is empty.
        if (loadCallback.fragment.role == 2) {
            loadCallback.fragment.publishRankCard(loadCallback.email, loadCallback.md5Password, null, loadCallback.fragment.userId+"", "", loadCallback.fragment.elogGradeId, loadCallback.fragment.elogSectionId, loadCallback.fragment.schoolId, loadCallback.syllabusId,
                    loadCallback.fragment.selectedYearId, loadCallback.fragment.artChecked, loadCallback.fragment.healthChecked, loadCallback.fragment.workChecked, loadCallback.fragment.artSwitchOn, loadCallback.fragment.healthSwitchOn, loadCallback.fragment.workSwitchOn);
        } else if (loadCallback.fragment.role == 4 || loadCallback.fragment.role == 5||loadCallback.fragment.role==21) {
            // Roles 4, 5 and 21 send the preference gradeId and schoolId together with the section
            // picked in the section spinner.
            loadCallback.fragment.publishRankCard(loadCallback.email, loadCallback.md5Password, null, loadCallback.fragment.userId+"","", loadCallback.fragment.gradeId, loadCallback.fragment.selectedSectionId, loadCallback.fragment.schoolId, loadCallback.syllabusId,
                    loadCallback.fragment.selectedYearId, loadCallback.fragment.artChecked, loadCallback.fragment.healthChecked, loadCallback.fragment.workChecked, loadCallback.fragment.artSwitchOn, loadCallback.fragment.healthSwitchOn, loadCallback.fragment.workSwitchOn);
        } else if (loadCallback.fragment.role == 6||loadCallback.fragment.role==10||loadCallback.fragment.role==11 || loadCallback.fragment.role == 7||loadCallback.fragment.role==8|| loadCallback.fragment.role == 9) {
            // These roles choose a school first, so selectedSchoolId replaces schoolId. A role
            // outside all three lists sends nothing, which leaves the button disabled and the
            // progress bar showing.
            loadCallback.fragment.publishRankCard(loadCallback.email, loadCallback.md5Password, null, loadCallback.fragment.userId+"","", loadCallback.fragment.gradeId, loadCallback.fragment.selectedSectionId, loadCallback.fragment.selectedSchoolId, loadCallback.syllabusId,
                    loadCallback.fragment.selectedYearId, loadCallback.fragment.artChecked, loadCallback.fragment.healthChecked, loadCallback.fragment.workChecked, loadCallback.fragment.artSwitchOn, loadCallback.fragment.healthSwitchOn, loadCallback.fragment.workSwitchOn);
        }
    }
}
