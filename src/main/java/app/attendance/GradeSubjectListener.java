/*
 * Stores the subject picked in the grade flow on the fragment and prepares the term spinner, then
 * hands term selection to GradeTermListener. The term list is the two fixed labels Term 1 and Term
 * 2, rebuilt only when the fragment's gradeId lies between 1 and 12.
 */
package app.attendance;

import android.view.View;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

class GradeSubjectListener implements android.widget.AdapterView.OnItemSelectedListener {
    final GradeSectionListener gradeSectionListener;

    GradeSubjectListener(GradeSectionListener gradeSectionListener) {
        this.gradeSectionListener = gradeSectionListener;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // position indexes the subjectIds and subjectNames lists that GradeSectionListener filled
        // in spinner order.
        gradeSectionListener.gradeCallback.fragment.subjectId = gradeSectionListener.gradeCallback.fragment.subjectIds.get(position);
        gradeSectionListener.gradeCallback.fragment.subjectName = gradeSectionListener.gradeCallback.fragment.subjectNames.get(position);
        System.out.println("subject " + gradeSectionListener.gradeCallback.fragment.subjectId + " " + gradeSectionListener.gradeCallback.fragment.subjectName);

        // The check covers gradeId values 1 through 12; for any other value termNames and the term
        // spinner's adapter are left as they were.
        if (gradeSectionListener.gradeCallback.fragment.gradeId == 1 || gradeSectionListener.gradeCallback.fragment.gradeId == 2 ||
                gradeSectionListener.gradeCallback.fragment.gradeId == 3 || gradeSectionListener.gradeCallback.fragment.gradeId == 4 ||
                gradeSectionListener.gradeCallback.fragment.gradeId == 5 || gradeSectionListener.gradeCallback.fragment.gradeId == 6 ||
                gradeSectionListener.gradeCallback.fragment.gradeId == 7 || gradeSectionListener.gradeCallback.fragment.gradeId == 8 ||
                gradeSectionListener.gradeCallback.fragment.gradeId == 9 || gradeSectionListener.gradeCallback.fragment.gradeId == 10 ||
                gradeSectionListener.gradeCallback.fragment.gradeId == 11 || gradeSectionListener.gradeCallback.fragment.gradeId == 12) {
            // Clearing before adding keeps the list at exactly two entries when subjects are
            // picked repeatedly.
            gradeSectionListener.gradeCallback.fragment.termNames.clear();
            gradeSectionListener.gradeCallback.fragment.termNames.add("Term 1");
            gradeSectionListener.gradeCallback.fragment.termNames.add("Term 2");
            gradeSectionListener.gradeCallback.fragment.termAdapter = new ArrayAdapter<>(gradeSectionListener.gradeCallback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeSectionListener.gradeCallback.fragment.termNames);
            gradeSectionListener.gradeCallback.fragment.termSpinner.setAdapter(gradeSectionListener.gradeCallback.fragment.termAdapter);
        }

        // The term listener is attached whatever the grade, so GradeTermListener later reads
        // termNames at the chosen position.
        gradeSectionListener.gradeCallback.fragment.termSpinner.setOnItemSelectedListener(new GradeTermListener(this));
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
