/*
 * Stores the subject picked in the school or section flow and prepares the term spinner, handing
 * term choices to SubjectTermSelectListener. The two fixed term labels are loaded only when the
 * gradeId held by SubjectCallback lies between 1 and 12.
 */
package app.attendance;

import android.view.View;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

class SubjectTermListener implements android.widget.AdapterView.OnItemSelectedListener {
    final SubjectCallback subjectCallback;

    SubjectTermListener(SubjectCallback subjectCallback) {
        this.subjectCallback = subjectCallback;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // position indexes the lists that SubjectCallback filled in spinner order.
        subjectCallback.fragment.subjectId = subjectCallback.fragment.subjectIds.get(position);
        subjectCallback.fragment.subjectName = subjectCallback.fragment.subjectNames.get(position);
        System.out.println("subject" + subjectCallback.fragment.subjectId + subjectCallback.fragment.subjectName);

        // Uses the grade id sent with the subject request rather than the fragment's field;
        // outside 1 to 12 termNames and the term spinner's adapter keep their previous contents.
        if (subjectCallback.gradeId == 1 || subjectCallback.gradeId == 2 ||
                subjectCallback.gradeId == 3 || subjectCallback.gradeId == 4 ||
                subjectCallback.gradeId == 5 || subjectCallback.gradeId == 6 ||
                subjectCallback.gradeId == 7 || subjectCallback.gradeId == 8 ||
                subjectCallback.gradeId == 9 || subjectCallback.gradeId == 10 ||
                subjectCallback.gradeId == 11 || subjectCallback.gradeId == 12) {
            subjectCallback.fragment.termNames.clear();
            subjectCallback.fragment.termNames.add("Term 1");
            subjectCallback.fragment.termNames.add("Term 2");
            subjectCallback.fragment.termAdapter = new ArrayAdapter<>(subjectCallback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, subjectCallback.fragment.termNames);
            subjectCallback.fragment.termSpinner.setAdapter(subjectCallback.fragment.termAdapter);
        }

        // The term listener is attached in every case, so SubjectTermSelectListener reads
        // termNames at whatever position is chosen.
        subjectCallback.fragment.termSpinner.setOnItemSelectedListener(new SubjectTermSelectListener(this));
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
