/*
 * Starts the rank card load once a real section is picked, for roles that choose a school first.
 * It reaches the fragment through SchoolSelectedListener and SchoolLoadCallback.
 */
package app.rankcard;

import android.view.View;
import android.widget.AdapterView;

class SectionSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SchoolSelectedListener schoolSelected;

    SectionSpinnerListener(SchoolSelectedListener listener) {
        schoolSelected = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the Select Section placeholder, so only the flag layout is hidden.
        if (i == 0) {
            schoolSelected.schoolLoad.fragment.coscholasticLayout.setVisibility(View.GONE);
        } else if (i != 0) {
            schoolSelected.schoolLoad.fragment.coscholasticLayout.setVisibility(View.GONE);
            // The layout stays hidden until RankCardLoadCallback answers. Unlike the section-only
            // path, the selectedSchoolId from the school spinner is sent instead of the preference
            // schoolId.
            schoolSelected.schoolLoad.fragment.selectedSectionId = schoolSelected.schoolLoad.fragment.sectionIds.get(i);
            schoolSelected.schoolLoad.fragment.selectedSectionName = schoolSelected.schoolLoad.fragment.sectionNames.get(i);
            schoolSelected.schoolLoad.fragment.progressBar.setVisibility(View.VISIBLE);
            schoolSelected.schoolLoad.fragment.loadRankCard(schoolSelected.schoolLoad.fragment.email, schoolSelected.schoolLoad.fragment.md5Password, schoolSelected.schoolLoad.fragment
                    .selectedYearId, schoolSelected.schoolLoad.fragment.selectedSchoolId, schoolSelected.schoolLoad.fragment.gradeId, schoolSelected.schoolLoad.syllabusId, schoolSelected.schoolLoad.fragment
                    .selectedSectionId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
