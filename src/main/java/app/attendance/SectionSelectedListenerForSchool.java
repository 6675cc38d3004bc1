/*
 * Does the same section step as SectionSelectedListener, but for the path that starts with a
 * school pick. It therefore reaches the fragment and grade id through the SchoolSelectedListener
 * that created it. It stores the picked section's id and name and rebuilds the two term labels
 * when the grade id is 1 to 12. It then attaches a TermSelectedListenerForSchool that keeps a
 * reference to this listener.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

class SectionSelectedListenerForSchool implements AdapterView.OnItemSelectedListener {
    final SchoolSelectedListener schoolListener;

    SectionSelectedListenerForSchool(SchoolSelectedListener l) {
        schoolListener = l;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the section lists that SchoolSelectedListener just refilled for the
        // chosen school.
        schoolListener.callback.fragment.selectedSectionId = schoolListener.callback.fragment.sectionIds.get(i);
        schoolListener.callback.fragment.selectedSectionName = schoolListener.callback.fragment.sectionNames.get(i);
        // Any grade id outside 1 to 12 leaves the term spinner unchanged. The labels written here
        // are the exact strings the term listener matches.
        if (schoolListener.callback.gradeId == 1 || schoolListener.callback.gradeId == 2 || schoolListener.callback.gradeId == 3 || schoolListener.callback.gradeId == 4 ||
                schoolListener.callback.gradeId == 5 || schoolListener.callback.gradeId == 6 || schoolListener.callback.gradeId == 7 || schoolListener.callback.gradeId == 8 ||
                schoolListener.callback.gradeId == 9 || schoolListener.callback.gradeId == 10 || schoolListener.callback.gradeId == 11 || schoolListener.callback.gradeId == 12) {
            schoolListener.callback.fragment.termNames.clear();
            schoolListener.callback.fragment.termNames.add("Term 1");
            schoolListener.callback.fragment.termNames.add("Term 2");
            schoolListener.callback.fragment.termAdapter = new ArrayAdapter<String>(schoolListener.callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, schoolListener.callback.fragment.termNames);
            schoolListener.callback.fragment.termSpinner.setAdapter(schoolListener.callback.fragment.termAdapter);
        }
        schoolListener.callback.fragment.termSpinner.setOnItemSelectedListener(new TermSelectedListenerForSchool(this));

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
