/*
 * Rebuilds the fragment's section and subject state when the grade spinner changes. For a real
 * grade it records the grade's id and name, resets the section and subject lists to their
 * placeholders, finds the grade in the stored ApiResponse, and copies its usable sections into the
 * list and array stores the section dialog reads. It then attaches a SectionClickListener to
 * sectionView, whose dialog result feeds the subject spinner. Choosing the placeholder instead
 * disables section entry and leaves the subject spinner disabled with only its placeholder.
 */
package app.homework;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

/**
 * GradesCallback creates this with the parsed grades response and sets a new instance on the
 * spinner each time a valid grade is appended.
 */
class GradeSelectedListener implements AdapterView.OnItemSelectedListener {
    final GradesCallback callback;
    /**
     * Kept so the section dialog listeners, which reach it through SectionClickListener, can later
     * look up the chosen grade's sections and subjects.
     */
    final ApiResponse response;

    GradeSelectedListener(GradesCallback callback, ApiResponse response) {
        this.callback = callback;
        this.response = response;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // ArrayAdapter reports an item id equal to its position, so this test is false only for
        // the placeholder row at index 0.
        if (callback.fragment.gradeSpinner.getSelectedItemId() != 0) {
            // gradeIds and gradeNames line up with the spinner rows, so position indexes both:
            // position 2 gives the second grade that passed the filter, because index 0 is the
            // placeholder.
            callback.fragment.gradeId = callback.fragment.gradeIds.get(position);
            callback.fragment.gradeName = callback.fragment.gradeNames.get(position);
            System.out.println("grade" + callback.fragment.gradeId + callback.fragment.gradeName + position);
            callback.fragment.sectionView.setEnabled(true);
            // Cleared before the placeholders go back in, so choosing another grade does not
            // append its sections after the previous grade's.
            callback.fragment.sectionIds.clear();
            callback.fragment.sectionNames.clear();
            callback.fragment.subjectIds.clear();
            callback.fragment.subjectNames.clear();
            callback.fragment.sectionView.setEnabled(true);
            callback.fragment.sectionView.setText("Select Section");

            // Each list starts with its placeholder and id 0: "Select Section" for the sections,
            // "Select Subject" for the subjects.
            callback.fragment.sectionNames.add(0, "Select Section");
            callback.fragment.sectionIds.add(0, 0);

            callback.fragment.subjectNames.add(0, "Select Subject");
            callback.fragment.subjectIds.add(0, 0);

            // Subjects stay disabled until sections are confirmed in the dialog.
            callback.fragment.subjectAdapter = new ArrayAdapter(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, callback.fragment.subjectNames);
            callback.fragment.subjectSpinner.setAdapter(callback.fragment.subjectAdapter);
            callback.fragment.subjectSpinner.setEnabled(false);

            // The response index of the picked grade, found by its id: entries without a grade name
            // or id have no spinner row.
            for (callback.fragment.gradePosition = 0; !Integer.valueOf(callback.fragment.gradeId).equals(response.getGradeBasedSubjects().get(callback.fragment.gradePosition).getGradeId()); callback.fragment.gradePosition++) {
            }

            // Dialog state from the previous grade is dropped; selectedSections is emptied by
            // removing its first element until none remain.
            callback.fragment.checkedPositions.clear();
            callback.fragment.dialogSectionNames.clear();
            callback.fragment.dialogSectionIds.clear();
            callback.fragment.sectionSelections.clear();
            while (callback.fragment.selectedSections.length() > 0) {
                callback.fragment.selectedSections.remove(0);
            }
            // sectionIndex is a fragment field used as the counter. Sections missing a name or id
            // are skipped, so the four lists stay parallel.
            for (callback.fragment.sectionIndex = 0; callback.fragment.sectionIndex < response.getGradeBasedSubjects().get(callback.fragment.gradePosition).getSectionDetails().size(); callback.fragment.sectionIndex++)
                if ((response.getGradeBasedSubjects().get(callback.fragment.gradePosition).getSectionDetails().get(callback.fragment.sectionIndex).getSection() != null) && (response.getGradeBasedSubjects().get(callback.fragment.gradePosition).getSectionDetails().get(callback.fragment.sectionIndex).getSectionId() != null)) {
                    // sectionIds and sectionNames carry the placeholder at index 0, so the first
                    // valid section is at index 1 there and at index 0 in the dialog lists.
                    callback.fragment.sectionIds.add(response.getGradeBasedSubjects().get(callback.fragment.gradePosition).getSectionDetails().get(callback.fragment.sectionIndex).getSectionId());
                    callback.fragment.sectionNames.add(response.getGradeBasedSubjects().get(callback.fragment.gradePosition).getSectionDetails().get(callback.fragment.sectionIndex).getSection());
                    callback.fragment.dialogSectionNames.add(response.getGradeBasedSubjects().get(callback.fragment.gradePosition).getSectionDetails().get(callback.fragment.sectionIndex).getSection());
                    callback.fragment.dialogSectionIds.add(response.getGradeBasedSubjects().get(callback.fragment.gradePosition).getSectionDetails().get(callback.fragment.sectionIndex).getSectionId());

                }
            // dialogSectionNames and dialogSectionIds are filled together, so tagNames and idArray
            // get the same length.
            callback.fragment.tagNames = new String[callback.fragment.dialogSectionNames.size()];
            callback.fragment.idArray = new Integer[callback.fragment.dialogSectionIds.size()];
            System.out.println("SIZE" + callback.fragment.dialogSectionNames.size());
            System.out.println("SIZEID" + callback.fragment.dialogSectionIds.size());
            // Arrays are built because the dialog's setMultiChoiceItems takes an item array and a
            // matching boolean array.
            for (int arrCount = 0; arrCount < callback.fragment.dialogSectionIds.size(); arrCount++) {
                callback.fragment.tagNames[arrCount] = callback.fragment.dialogSectionNames.get(arrCount);
                callback.fragment.idArray[arrCount] = callback.fragment.dialogSectionIds.get(arrCount);
                System.out.println("SECTION: " + callback.fragment.tagNames[arrCount] + " SECTIONID: " + callback.fragment.idArray[arrCount]);
            }

            // A new all-false array with one flag per name, so every section starts unchecked for
            // the new grade.
            callback.fragment.enabledFlags = new boolean[callback.fragment.tagNames.length];

            // Bound to this instance, so the dialog listeners read this grade's response.
            callback.fragment.sectionView.setOnClickListener(new SectionClickListener(this));
        } else {
            // Placeholder chosen: section entry is disabled and subjects reset to the placeholder,
            // while the section lists keep their earlier contents.
            callback.fragment.sectionView.setEnabled(false);
            callback.fragment.sectionView.setText("Select Section");
            callback.fragment.subjectIds.clear();
            callback.fragment.subjectNames.clear();
            callback.fragment.subjectNames.add(0, "Select Subject");
            callback.fragment.subjectIds.add(0, 0);
            callback.fragment.subjectAdapter = new ArrayAdapter(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, callback.fragment.subjectNames);
            callback.fragment.subjectSpinner.setAdapter(callback.fragment.subjectAdapter);
            callback.fragment.subjectSpinner.setEnabled(false);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
