/*
 * Reacts to a grade pick on the fragment's grade spinner by rebuilding the section spinner from
 * the response kept by GradeResponseCallback. Choosing a real grade records gradeId, gradeName and
 * gradeIndex on the fragment and attaches a SectionSelectListener to the section spinner. Choosing
 * the placeholder resets both the section and subject spinners to a lone, disabled placeholder.
 * Every pick hides the header, tabs and pager, so the term tabs only reappear after a new subject
 * pick.
 */
package app.rankcard2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class GradeSelectListener implements AdapterView.OnItemSelectedListener {
    final GradeResponseCallback callback;
    final ApiResponse responseData;

    GradeSelectListener(GradeResponseCallback gradeResponseCallback, ApiResponse responseData) {
        this.callback = gradeResponseCallback;
        this.responseData = responseData;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int item_position, long id) {
        // With an ArrayAdapter the item id equals the position, so 0 means the "Select Grade"
        // placeholder row.
        long spinnerId = callback.fragment.gradeSpinner.getSelectedItemId();
        callback.fragment.part1HeaderText.setVisibility(View.GONE);
        callback.fragment.tabLayout.setVisibility(View.GONE);
        callback.fragment.viewPager.setVisibility(View.GONE);
        if (spinnerId != 0) {
            // item_position indexes the parallel name and id lists built by GradeResponseCallback;
            // for example, position 2 is the second grade that was kept.
            callback.fragment.gradeId = callback.fragment.gradeIds.get(item_position);
            callback.fragment.gradeName = callback.fragment.gradeNames.get(item_position);
            System.out.println("grade" + callback.fragment.gradeId + callback.fragment.gradeName);
            callback.fragment.sectionIds.clear();
            callback.fragment.sectionNames.clear();
            callback.fragment.sectionSpinner.setEnabled(true);
            // The response index of the picked grade, found by its id: entries without a grade name
            // or id have no spinner row. SectionSelectListener reuses this index.
            for (callback.fragment.gradeIndex = 0; !Integer.valueOf(callback.fragment.gradeId).equals(responseData.getGradeBasedSubjects().get(callback.fragment.gradeIndex).getGradeId()); callback.fragment.gradeIndex++) {
            }
            // Same scheme as the grade list: a placeholder at row 0 with id 0, then each section
            // of the chosen grade that has both a name and an id.
            callback.fragment.sectionNames.add(0, "Select Section");
            callback.fragment.sectionIds.add(0, 0);
            for (callback.fragment.sectionLoopIndex = 0; callback.fragment.sectionLoopIndex < responseData.getGradeBasedSubjects().get(callback.fragment.gradeIndex).getSectionDetails().size(); callback.fragment.sectionLoopIndex++) {
                if (responseData.getGradeBasedSubjects().get(callback.fragment.gradeIndex).getSectionDetails().get(callback.fragment.sectionLoopIndex).getSection() != null) {
                    if (responseData.getGradeBasedSubjects().get(callback.fragment.gradeIndex).getSectionDetails().get(callback.fragment.sectionLoopIndex).getSectionId() != null) {
                        callback.fragment.sectionIds.add(responseData.getGradeBasedSubjects().get(callback.fragment.gradeIndex).getSectionDetails().get(callback.fragment.sectionLoopIndex).getSectionId());
                        callback.fragment.sectionNames.add(responseData.getGradeBasedSubjects().get(callback.fragment.gradeIndex).getSectionDetails().get(callback.fragment.sectionLoopIndex).getSection());

                        // Installed inside the loop, so the adapter and SectionSelectListener are
                        // set only when at least one section of this grade qualifies.
                        callback.fragment.sectionAdapter = new ArrayAdapter<>(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, callback.fragment.sectionNames);
                        callback.fragment.sectionSpinner.setAdapter(callback.fragment.sectionAdapter);

                        callback.fragment.sectionSpinner.setOnItemSelectedListener(new SectionSelectListener(this));

                    }
                }
            }

        } else {
            // Placeholder picked: both downstream lists shrink to their placeholder and their
            // spinners are disabled, so no section or subject from an earlier grade can be chosen.
            callback.fragment.sectionNames.clear();
            callback.fragment.sectionIds.clear();
            callback.fragment.sectionNames.add(0, "Select Section");
            callback.fragment.sectionIds.add(0, 0);

            callback.fragment.sectionAdapter = new ArrayAdapter<>(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, callback.fragment.sectionNames);
            callback.fragment.sectionSpinner.setAdapter(callback.fragment.sectionAdapter);
            callback.fragment.sectionSpinner.setEnabled(false);

            callback.fragment.subjectNames.clear();
            callback.fragment.subjectIds.clear();
            callback.fragment.subjectNames.add(0, "Select Subject");
            callback.fragment.subjectIds.add(0, 0);

            callback.fragment.subjectAdapter = new ArrayAdapter<>(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, callback.fragment.subjectNames);
            callback.fragment.subjectSpinner.setAdapter(callback.fragment.subjectAdapter);
            callback.fragment.subjectSpinner.setEnabled(false);
        }

    }

    /**
     * No action; the stored gradeId and gradeIndex keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
