/*
 * Reacts to a grade pick by clearing the shown routine and storing the chosen grade on the
 * fragment. It then rebuilds the section spinner from that grade's section details in the saved
 * response. It hands itself to GradeSectionListener so the section pick can reach the same
 * callback data.
 */
package app.questionnaire;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class GradeSelectListener implements AdapterView.OnItemSelectedListener {
    final GradeResponseCallback callback;
    /**
     * Parsed grade list reply, kept so that sections can be looked up for each grade without
     * another request.
     */
    final ApiResponse response;

    GradeSelectListener(GradeResponseCallback callback, ApiResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        callback.fragment.routineItems.clear();
        callback.fragment.pagerAdapter = new StudentPagerAdapter(callback.fragment.getActivity(), callback.fragment.routineItems);
        callback.fragment.routineViewPager.setAdapter(callback.fragment.pagerAdapter);
        // position indexes gradeIds and gradeNames, and the loop below also uses it as the index
        // into response.getGradeSectionList().
        callback.fragment.gradeId = callback.fragment.gradeIds.get(position);
        callback.fragment.gradeName = callback.fragment.gradeNames.get(position);
        System.out.println("grade" + callback.fragment.gradeId + callback.fragment.gradeName + position);
        // Sections are cleared so a new grade never keeps the sections of the grade picked before.
        callback.fragment.sectionIds.clear();
        callback.fragment.sectionNames.clear();
        // fragment.sectionIndex serves as the loop counter, which leaves it equal to the section
        // count after the loop.
        for (callback.fragment.sectionIndex = 0; callback.fragment.sectionIndex < response.getGradeSectionList().get(position).getSectionDetails().size(); callback.fragment.sectionIndex++) {
            // Sections lacking a name or an id are skipped, so sectionIds and sectionNames keep
            // the same length and order.
            if (response.getGradeSectionList().get(position).getSectionDetails().get(callback.fragment.sectionIndex).getSection() != null &&
                    response.getGradeSectionList().get(position).getSectionDetails().get(callback.fragment.sectionIndex).getSectionId() != null) {
                callback.fragment.sectionIds.add(response.getGradeSectionList().get(position).getSectionDetails().get(callback.fragment.sectionIndex).getSectionId());
                callback.fragment.sectionNames.add(response.getGradeSectionList().get(position).getSectionDetails().get(callback.fragment.sectionIndex).getSection());
                System.out.println("222222" + callback.fragment.sectionNames);
                // requireContext() throws if the fragment is no longer attached; the adapter is
                // rebuilt for each kept section over the shared sectionNames list.
                callback.fragment.sectionAdapter = new ArrayAdapter<>(callback.fragment.
                        requireContext(), R.layout.spinner_textview_viewhomework_admin, callback.fragment.sectionNames);
                callback.fragment.sectionSpinner.setAdapter(callback.fragment.sectionAdapter);
                // Once this listener is set, the spinner's initial selection triggers a routine
                // load for the first section.
                callback.fragment.sectionSpinner.setOnItemSelectedListener(new GradeSectionListener(this));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
