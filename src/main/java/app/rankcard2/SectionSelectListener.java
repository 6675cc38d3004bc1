/*
 * Reacts to a section pick made after a grade pick, filling the subject spinner from the response
 * held by the GradeSelectListener it wraps. The fragment is reached through
 * callback.callback.fragment. A real section sets sectionId, sectionName and sectionIndex and
 * attaches a SubjectSelectListener. The placeholder empties the subject spinner to its placeholder
 * and disables it. The lookup relies on gradeIndex having been set by GradeSelectListener for the
 * same response.
 */
package app.rankcard2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

class SectionSelectListener implements AdapterView.OnItemSelectedListener {
    final GradeSelectListener callback;

    SectionSelectListener(GradeSelectListener gradeSelectListener) {
        this.callback = gradeSelectListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int item_position, long id) {
        // Item id equals position for ArrayAdapter, so 0 is the "Select Section" row.
        long spinnerId = callback.callback.fragment.sectionSpinner.getSelectedItemId();
        // Hidden on every pick, so the tabs only come back through a later subject pick.
        callback.callback.fragment.part1HeaderText.setVisibility(View.GONE);
        callback.callback.fragment.tabLayout.setVisibility(View.GONE);
        callback.callback.fragment.viewPager.setVisibility(View.GONE);
        if (spinnerId != 0) {
            callback.callback.fragment.sectionId = callback.callback.fragment.sectionIds.get(item_position);
            callback.callback.fragment.sectionName = callback.callback.fragment.sectionNames.get(item_position);
            System.out.println("section" + callback.callback.fragment.sectionId + callback.callback.fragment.sectionName);

            callback.callback.fragment.subjectIds.clear();
            callback.callback.fragment.subjectNames.clear();
            callback.callback.fragment.subjectSpinner.setEnabled(true);
            // Spinner rows are shifted by the placeholder, so row 1 maps to section 0 and row 3 to
            // section 2 of the grade at gradeIndex.
            callback.callback.fragment.sectionIndex = callback.callback.fragment.sectionSpinner.getSelectedItemPosition() - 1;
            // Subject rows follow the same pattern: a placeholder at 0 with id 0, then each
            // subject with both a name and an id, kept index-aligned with subjectIds.
            callback.callback.fragment.subjectNames.add(0, "Select Subject");
            callback.callback.fragment.subjectIds.add(0, 0);
            for (callback.callback.fragment.subjectLoopIndex = 0; callback.callback.fragment.subjectLoopIndex < callback.responseData.getGradeBasedSubjects().get(callback.callback.fragment.gradeIndex).getSectionDetails().get(callback.callback.fragment.sectionIndex).getSubjectDetails().size(); callback.callback.fragment.subjectLoopIndex++) {
                if (callback.responseData.getGradeBasedSubjects().get(callback.callback.fragment.gradeIndex).getSectionDetails().get(callback.callback.fragment.sectionIndex).getSubjectDetails().get(callback.callback.fragment.subjectLoopIndex).getSubject() != null) {
                    if (callback.responseData.getGradeBasedSubjects().get(callback.callback.fragment.gradeIndex).getSectionDetails().get(callback.callback.fragment.sectionIndex).getSubjectDetails().get(callback.callback.fragment.subjectLoopIndex).getSubjectId() != null) {
                        callback.callback.fragment.subjectIds.add(callback.responseData.getGradeBasedSubjects().get(callback.callback.fragment.gradeIndex).getSectionDetails().get(callback.callback.fragment.sectionIndex).getSubjectDetails().get(callback.callback.fragment.subjectLoopIndex).getSubjectId());
                        callback.callback.fragment.subjectNames.add(callback.responseData.getGradeBasedSubjects().get(callback.callback.fragment.gradeIndex).getSectionDetails().get(callback.callback.fragment.sectionIndex).getSubjectDetails().get(callback.callback.fragment.subjectLoopIndex).getSubject());

                        // Rebuilt per kept subject, so the adapter and SubjectSelectListener are
                        // installed only if at least one subject qualifies.
                        callback.callback.fragment.subjectAdapter = new ArrayAdapter<>(callback.callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, callback.callback.fragment.subjectNames);
                        callback.callback.fragment.subjectSpinner.setAdapter(callback.callback.fragment.subjectAdapter);

                        callback.callback.fragment.subjectSpinner.setOnItemSelectedListener(new SubjectSelectListener(this));
                    }
                }
            }
        } else {
            // Placeholder picked: the subject spinner is reset to its single placeholder and
            // disabled, while the stored sectionId keeps its last value.
            callback.callback.fragment.subjectNames.clear();
            callback.callback.fragment.subjectIds.clear();
            callback.callback.fragment.subjectNames.add(0, "Select Subject");
            callback.callback.fragment.subjectIds.add(0, 0);

            callback.callback.fragment.subjectAdapter = new ArrayAdapter<>(callback.callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, callback.callback.fragment.subjectNames);
            callback.callback.fragment.subjectSpinner.setAdapter(callback.callback.fragment.subjectAdapter);
            callback.callback.fragment.subjectSpinner.setEnabled(false);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
