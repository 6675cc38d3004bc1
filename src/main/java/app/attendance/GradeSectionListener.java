/*
 * Reacts to a section chosen in the grade flow by storing its id and name on the fragment and
 * rebuilding the subject spinner from the ApiResponse that GradeCallback already received, so no
 * request is made here. The response is indexed by the fragment's gradeIndex, set by
 * GradeCallback, and by the section spinner's current position. Subject choices are then handed to
 * GradeSubjectListener.
 */
package app.attendance;

import android.view.View;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class GradeSectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    final GradeCallback gradeCallback;
    private final ApiResponse apiResponse;

    GradeSectionListener(GradeCallback gradeCallback, ApiResponse apiResponse) {
        this.gradeCallback = gradeCallback;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // position indexes sectionIds and sectionNames, which GradeCallback filled in the same
        // order as the spinner's items.
        gradeCallback.fragment.sectionId = gradeCallback.fragment.sectionIds.get(position);
        gradeCallback.fragment.sectionName = gradeCallback.fragment.sectionNames.get(position);
        System.out.println("section " + gradeCallback.fragment.sectionId + " " + gradeCallback.fragment.sectionName);
        gradeCallback.fragment.subjectIds.clear();
        gradeCallback.fragment.subjectNames.clear();
        // An empty adapter is set first so the subject spinner is cleared even when the chosen
        // section has no usable subjects.
        gradeCallback.fragment.subjectAdapter = new ArrayAdapter<>(gradeCallback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeCallback.fragment.subjectNames);
        gradeCallback.fragment.subjectSpinner.setAdapter(gradeCallback.fragment.subjectAdapter);
        gradeCallback.fragment.sectionIndex = gradeCallback.fragment.sectionSpinner.getSelectedItemPosition();

        // Subjects with a null name or a null id are skipped as a whole, keeping subjectIds and
        // subjectNames the same length and aligned; entries (3, Maths), (null, Art) and (5,
        // Science) give ids [3, 5] and names [Maths, Science].
        for (int i = 0; i < apiResponse.getGradeBasedSubjects().get(gradeCallback.fragment.gradeIndex).getSectionDetails().get(gradeCallback.fragment.sectionIndex).getSubjectDetails().size(); i++) {
            if (apiResponse.getGradeBasedSubjects().get(gradeCallback.fragment.gradeIndex).
                    getSectionDetails().get(gradeCallback.fragment.sectionIndex).getSubjectDetails().get(i).getSubject() != null) {
                if (apiResponse.getGradeBasedSubjects().get(gradeCallback.fragment.gradeIndex).
                        getSectionDetails().get(gradeCallback.fragment.sectionIndex).getSubjectDetails().get(i).getSubjectId() != null) {
                    gradeCallback.fragment.subjectIds.add(apiResponse.getGradeBasedSubjects().get(gradeCallback.fragment.gradeIndex).
                            getSectionDetails().get(gradeCallback.fragment.sectionIndex).getSubjectDetails().get(i).getSubjectId());
                    gradeCallback.fragment.subjectNames.add(apiResponse.getGradeBasedSubjects().get(gradeCallback.fragment.gradeIndex).
                            getSectionDetails().get(gradeCallback.fragment.sectionIndex).getSubjectDetails().get(i).getSubject());
                    gradeCallback.fragment.subjectAdapter = new ArrayAdapter<>(gradeCallback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeCallback.fragment.subjectNames);
                    gradeCallback.fragment.subjectSpinner.setAdapter(gradeCallback.fragment.subjectAdapter);
                    // GradeSubjectListener is attached only when at least one subject has been
                    // added.
                    gradeCallback.fragment.subjectSpinner.setOnItemSelectedListener(new GradeSubjectListener(this));
                }
            }
        }
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
