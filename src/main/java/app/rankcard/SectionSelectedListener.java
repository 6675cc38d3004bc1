/*
 * Starts the rank card load once a real section is picked, for roles without a school choice.
 */
package app.rankcard;

import android.view.View;
import android.widget.AdapterView;

class SectionSelectedListener implements AdapterView.OnItemSelectedListener {
    final SectionLoadCallback sectionLoad;

    SectionSelectedListener(SectionLoadCallback callback) {
        sectionLoad = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The placeholder only hides the flags; no request is sent.
        if (i == 0) {
            sectionLoad.fragment.coscholasticLayout.setVisibility(View.GONE);
        } else if (i != 0) {
            sectionLoad.fragment.coscholasticLayout.setVisibility(View.GONE);
            // Sends the preference schoolId and gradeId, the chosen year and section, and the
            // syllabusId captured by SectionLoadCallback. selectedYearId is still 0 if no year has
            // been picked.
            sectionLoad.fragment.selectedSectionId = sectionLoad.fragment.sectionIds.get(i);
            sectionLoad.fragment.selectedSectionName = sectionLoad.fragment.sectionNames.get(i);
            sectionLoad.fragment.progressBar.setVisibility(View.VISIBLE);
            sectionLoad.fragment.loadRankCard(sectionLoad.fragment.email, sectionLoad.fragment.md5Password, sectionLoad.fragment
                    .selectedYearId, sectionLoad.fragment.schoolId, sectionLoad.fragment.gradeId, sectionLoad.syllabusId, sectionLoad.fragment
                    .selectedSectionId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
